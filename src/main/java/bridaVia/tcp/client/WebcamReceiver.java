/*
 * Client side of the webcam channel: each ImageIndexed read from a reconnecting socket is decoded
 * to a BufferedImage, shown on a PanelImage and kept as lastImage. The inner Intrf listener
 * reports the webcam socket state to FrameStats. While reconnecting, it overlays a "Connecting..."
 * caption on the last frame, or on a blank panel-sized image if no frame has arrived yet.
 */
package bridaVia.tcp.client;

import aldo.graphic.ImageUtils14;
import aldo.graphic.PanelImage;

import bridaVia.client.FrameStats;
import bridaVia.tcp.commonOut.ImageIndexed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.logging.Logger;

import valdaRen.tcp.IReconnectingSocket;
import valdaRen.tcp.ReconnectingSocketReceiverTh;

public class WebcamReceiver extends ReconnectingSocketReceiverTh
{
  private static Logger l = Logger.getLogger(WebcamReceiver.class.getName());
  /**
   * Shared with Intrf, which draws the reconnect caption onto this image in place, so the caption
   * stays on the stored frame.
   */
  private BufferedImage lastImage = null;
  private PanelImage panel;
  
  /**
   * Requires a non-null FrameStats, since every callback dereferences it without a check.
   */
  private class Intrf implements IReconnectingSocket
  {
    private PanelImage panel;
    private FrameStats frameStats;
    public Intrf(PanelImage panel, FrameStats frameStats)
    {
      this.panel = panel;
      this.frameStats = frameStats;
    }
    public void onReconnecting()
    {
      frameStats.setSocketWebcamConnected(false);
      Image current = lastImage == null ? 
        ImageUtils14.createImage(panel.getWidth(), panel.getHeight()) : lastImage;
      // a "connecting..." icon
      Graphics g = current.getGraphics();
      g.setFont(panel.getFont().deriveFont(32.0f));
      // The black text is drawn 2 px below and to the right of the red text, which is drawn on top
      // of it, giving the caption a shadow.
      g.setColor(Color.black);
      g.drawString("Connecting...", 50, 50);
      g.setColor(Color.red);
      g.drawString("Connecting...", 48, 48);
      // end icon stuff
      panel.setImage(current);
    }
    /**
     * After first connect or after reconnect on broken case.
     */  
    public void onReconnected()
    {
      frameStats.setSocketWebcamConnected(true);
    }
    /**
     * After close
     */  
    public void onAfterClose()
    {
      frameStats.setSocketWebcamConnected(false);
    }
  }
  public WebcamReceiver(String host, int port, int statsRetentionMillis, 
    PanelImage panel, FrameStats frameStats)
  {
    super("Webcam Receiver", host, port, statsRetentionMillis);
    setStopOnError(false);
    this.panel = panel; 
    addIReconnectingSocket(new Intrf(panel, frameStats));
  }
  protected void onObjectRead(Object o) throws Exception
  {
    // Null objects are skipped, and any other object that is not an ImageIndexed fails the cast.
    if (o != null)
    {
      // Image received
      ImageIndexed i = (ImageIndexed)o;
      BufferedImage bi = ImageUtils14.loadImageFromBytes(i.getImage());
      panel.setImage(bi);
      lastImage = bi;
      l.fine("Image " + i.getIdx() + " received, length " + " bytes");
    }
  }
}
