/*
 * Per-client frame producer for the webcam server: each produceObject call grabs the Player's
 * current frame and converts it to an image and then to JPEG bytes. The bytes are returned as an
 * ImageIndexed only when their hash differs from that of the last published frame; otherwise the
 * vector is empty. Sequence numbers count published frames starting at 0.
 */
package bridaVia.tcp.server;

import aldo.graphic.ImageUtils14;

import bridaVia.tcp.commonOut.ImageIndexed;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Logger;

import javax.media.Buffer;
import javax.media.Player;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.VideoFormat;
import javax.media.util.BufferToImage;

import valdaRen.tcp.ClientListenerOut;

/**
 * Every ServerOut has also a class to manage a client.
 */
public class WebcamClientListener extends ClientListenerOut
{
  private static Logger l = Logger.getLogger(WebcamClientListener.class.getName());
  private Player p;
  /**
   * Index for the next published frame: the first frame goes out as 0, while the log line shows
   * the value after the increment.
   */
  private long lastIdx = 0;
  private byte[] image;
  
  private FrameGrabbingControl fgc;
  private Buffer buf;
  private VideoFormat vf;
  private BufferToImage btoi;
  private Image img;
  private int prevImgHashCode = 0;
  public WebcamClientListener(Player p, OutputStream os, int priority, int frameRate) throws IOException
  {
    super("Webcam client listener", os);
    this.p = p;
    setFrameRate(frameRate);
    setPriority(priority);
    fgc = (FrameGrabbingControl)
      p.getControl("javax.media.control.FrameGrabbingControl");    
  }
  protected Vector<Serializable> produceObject() throws Exception
  {
    Vector<Serializable> result = new Vector<Serializable>();
    Serializable o = null;
    // All listeners share one Player, so grabbing and converting are serialized on it.
    synchronized(p)
    {
      buf = fgc.grabFrame();
      // convert it to an image
      if (buf != null)
      {
        // The format is taken from the first non-null buffer and reused afterwards.
        if (vf == null)
          vf = (VideoFormat)buf.getFormat();
          
        btoi = new BufferToImage(vf);
        img = btoi.createImage(buf);    
        if (img!= null)
        {
          image = ImageUtils14.saveImageToMem(img, "jpg");
        }
      }
      // image keeps the previous bytes when the grab yields no buffer or no image, so the hash is
      // unchanged and nothing is sent.
      if (image != null)
      {
        int hc = Arrays.hashCode(image);
        if (hc != prevImgHashCode)
        {
          o = new ImageIndexed(image, lastIdx);
          prevImgHashCode = hc;
          lastIdx++;
          l.fine("Publishing image " + lastIdx + ", " + image.length + " bytes");
          result.add(o);
        }
      }
    }
    return result;
  }
}
