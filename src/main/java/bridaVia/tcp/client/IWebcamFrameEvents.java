/*
 * Callback through which WebcamReceiveFrame forwards each key pressed on it.
 */
package bridaVia.tcp.client;

import java.awt.event.KeyEvent;

public interface IWebcamFrameEvents
{
  public void onWebcamFramekeyPressed(KeyEvent e);
}
