/*
 * Listens on the given port and, for each accepted socket, wraps that socket's output stream in an
 * InfoClientListener; socketConnected adds nothing.
 */
package bridaVia.tcp.server;

import java.io.IOException;
import java.net.Socket;

import valdaRen.listener.ServerAbstractOut;
import valdaRen.tcp.ClientListenerOut;

/**
 * Server that creates an InfoClientListener for every connected client.
 */
public class ServerInfoOut extends ServerAbstractOut
{
  /**
   * Passed unchanged to every InfoClientListener it creates.
   */
  private int sleep;
  
  public ServerInfoOut(int port, int sleep) throws IOException
  {
    super(port, "Server Info Out");
    this.sleep = sleep;
  }
  protected ClientListenerOut getListenerAbstract(Socket socket, String thName) throws IOException
  {
    return new InfoClientListener(socket.getOutputStream(), sleep);
  }
  
  @Override
  protected void socketConnected(Socket socket)
  {
  }
}
