package bridaVia.tcp.commonOut;

import java.io.Serializable;

/**
 * An image that contains also a sequence number.
 */
public class ImageIndexed implements Serializable
{
  private byte[] image;
  private long idx;
  
  public ImageIndexed(byte[] image, long idx)
  {
    this.image = image;
    this.idx = idx;
  }
  public byte[] getImage()
  {
    return image;
  }
  public long getIdx()
  {
    return idx;
  }
}
