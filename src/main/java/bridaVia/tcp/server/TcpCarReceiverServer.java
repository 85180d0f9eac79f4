/*
 * For each accepted admin socket, builds a TcpCarReceiver on a new ObjectInputStream. Every
 * receiver gets the same Servos, ServerAbstractOut and iniFile, so replies from all connections go
 * out through one ServerAbstractOut.
 */
package bridaVia.tcp.server;

import bridaVia.server.servo.Servos;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.util.logging.Logger;

import valdaRen.listener.ServerAbstract;
import valdaRen.listener.ServerAbstractOut;

import pattern.loop.StoppableThread;

/**
 * Starts a remote control on a listener port.
 */
public class TcpCarReceiverServer extends ServerAbstract
{
	private static Logger l = Logger.getLogger(TcpCarReceiverServer.class.getName());
	private Servos servos;
	private ServerAbstractOut serverAbstractOut;
	private File iniFile;

	public TcpCarReceiverServer(int port, 
		Servos servos, ServerAbstractOut serverAbstractOut, int connectionCheckerAdminInChannelSleep, File iniFile) 
			throws IOException
	{
		// connectionCheckerAdminInChannelSleep is passed only to the superclass.
		super(port, TcpCarReceiverServer.class.getName(), connectionCheckerAdminInChannelSleep);
		this.servos = servos;
		this.serverAbstractOut = serverAbstractOut;
		this.iniFile = iniFile;
	}

	protected StoppableThread getListenerAbstract(Socket s, String thName) throws IOException
	{
		// The ObjectInputStream constructor reads the stream header, so this blocks until the
		// client's ObjectOutputStream has written one.
		ObjectInputStream ois = new ObjectInputStream(s.getInputStream());
		StoppableThread result = new TcpCarReceiver(ois, servos, serverAbstractOut, iniFile);
		return result;
	}
	@Override
	protected void socketConnected(Socket socket)
	{
		l.info("Connected remote administrator " + socket);
	}
}
