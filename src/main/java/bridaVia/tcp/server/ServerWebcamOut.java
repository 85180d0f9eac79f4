/*
 * Serves webcam frames: each connected socket gets a WebcamClientListener on its output stream,
 * and all listeners share one Player, priority and frame rate. Because the Player is shared,
 * WebcamClientListener locks on it while grabbing.
 */
package bridaVia.tcp.server;

import java.io.IOException;
import java.net.Socket;

import javax.media.Player;

import valdaRen.listener.ServerAbstract;

import pattern.loop.StoppableThread;

public class ServerWebcamOut extends ServerAbstract
{
  private Player p;
  private int priority, frameRate;
  public ServerWebcamOut(int port, Player p, int priority, int frameRate) throws IOException
  {
    super(port, "Webcam Server");
    this.p = p;
    this.priority = priority;
    this.frameRate = frameRate;
  }
  protected StoppableThread getListenerAbstract(Socket socket, String thName) throws IOException
  {
    return new WebcamClientListener(p, socket.getOutputStream(), priority, frameRate);
  }
  @Override
  protected void socketConnected(Socket socket)
  {
  }
}
