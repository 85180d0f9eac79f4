/*
 * Receives serial input, either as raw byte chunks or as text lines.
 */
package communication;

public interface ISerialListener {
    public void onBytesReceived(byte[] b,int len) throws Exception;
    public void onLineReceived(String line) throws Exception;
}
