/*
 * Window that shows received webcam frames in a PanelImage filling its centre and passes key
 * presses on to an optional IWebcamFrameEvents listener.
 */
package bridaVia.tcp.client;

import aldo.graphic.PanelImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class WebcamReceiveFrame extends JFrame
{
  private PanelImage pImage = new PanelImage();
  private BorderLayout borderLayout1 = new BorderLayout();

  private IWebcamFrameEvents iWebcamFrameEvents;
  
  /**
   * An Exception from jbInit is printed rather than thrown, so the constructor does not fail on
   * it.
   */
  public WebcamReceiveFrame()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
    // The frame size of 400x300 wins over the panel's preferred 640x480 unless the frame is packed
    // afterwards.
    this.setSize(new Dimension(400, 300));
    this.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        this_keyPressed(e);
      }
    });
    pImage.setPreferredSize(new Dimension(640, 480));
    getContentPane().add(pImage, BorderLayout.CENTER);
  }
  public PanelImage getPImage()
  {
    return pImage;
  }
  /**
   * Key presses are dropped while no listener is set.
   */
  private void this_keyPressed(KeyEvent e)
  {
    if (iWebcamFrameEvents!= null)
      iWebcamFrameEvents.onWebcamFramekeyPressed(e);
  }
  public void setIWebcamFrameEvents(IWebcamFrameEvents iWebcamFrameEvents)
  {
    this.iWebcamFrameEvents = iWebcamFrameEvents;
  }
}
