/*
 * Runs a TCP server that accepts one connection per cycle, asks a subclass to build a listener for
 * the socket, records the pair in a shared list and starts the listener on its own thread. A
 * daemon checker thread, started by the constructor, periodically drops listeners whose stop was
 * requested. It also tells registered IServerAbstract callbacks when the list goes from empty to
 * non-empty or back. The clientListeners vector is shared by the accept path, the checker,
 * removeClient and subclasses, and the checker and getByListenerType lock it while scanning.
 */
package valdaRen.listener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;
import java.util.logging.Logger;

import pattern.loop.StoppableThread;

public abstract class ServerAbstract<ListenerType extends StoppableThread>
extends StoppableThread {
	private static Logger l = Logger.getLogger(ServerAbstract.class
			.getName());
    private ServerSocket serverSocket;
    protected Vector<ListenerAndInfos<ListenerType>> clientListeners = 
        new Vector<ListenerAndInfos<ListenerType>>();
    private String serverName;
    
    /** Periodically drops stopped listeners and notifies empty/non-empty transitions. */
    private class CheckerTh extends Thread {
    	/**
    	 * Size seen on the previous pass; because it starts at 0, the first pass that finds any
    	 * client fires onClientsNoMoreEmpty.
    	 */
    	private int lastSize = 0;
    	private int sleep;
    	public CheckerTh(int sleep) {
    		super("Connection Checker");
    		setDaemon(true);
    		this.sleep = sleep;
    	}
    	public void run() {
    		while (true) {
    			synchronized (clientListeners) {
    					// Stopped listeners are collected first and removed afterwards, so the
    					// index loop never skips entries while the vector shrinks.
    					Vector<ListenerAndInfos> v = new Vector<ListenerAndInfos>();
    					for (int i = 0; i < clientListeners.size(); i++) {
    						ListenerAndInfos l = clientListeners.elementAt(i);
    						if (l.getListenerType().isStopRequested()) {
    							v.add(l);
    						}
    					}
    					for (int i = 0; i < v.size(); i++) {
    						ListenerAndInfos li = v.elementAt(i);
    						try {
    							// Stop is requested again before removal, and any exception from
    							// it is swallowed so one failing listener cannot end the checker
    							// loop.
    							li.getListenerType().stopThisShit();
    						} catch (Exception ex) {
    							ex.getClass();
    						}
    						clientListeners.remove(li);
    						l.fine("Removed client " + li);
    					}
    					int currentSize = clientListeners.size();
    					// Only transitions fire callbacks: sizes 0, 2, 3, 0 over four passes fire
    					// onClientsNoMoreEmpty once (0 to 2) and onAllClientsDisconnected once (3
    					// to 0). Callbacks run while the clientListeners lock is held.
    					if (lastSize == 0 && currentSize > 0) {
    						onClientsNoMoreEmpty();
    					} else if (lastSize > 0 && currentSize == 0) {
    						onAllClientsDisconnected();
    					}
    					lastSize = currentSize;
    				}
    				try {
    					Thread.sleep(sleep);
    				} catch (Exception ex) {
    					ex.printStackTrace();
    				}
    			}
    		}
    	}
    
	
    /**
     * Costruisce il server
     * @param port Porta sulla quale mettersi in ascolto
     * @param serverName nome del server
     * @param connectionCheckerSleep millisecondi tra due controlli dei client
     */
    public ServerAbstract(int port,String serverName,int connectionCheckerSleep)
    throws IOException
    {
    	// Binding the ServerSocket throws IOException if the port is unavailable; the checker
    	// starts here whether or not this server thread is ever started.
    	super("TCP Server \""+serverName+"\", port "+port);
    	this.serverName = serverName;
        serverSocket = new ServerSocket(port);
        CheckerTh t = new CheckerTh(connectionCheckerSleep);
        t.start();
    }
    
    public ServerAbstract(int port,String serverName)
	throws IOException {
    	// Checker passes are 12000 milliseconds apart by default.
    	this(port,serverName,12000);	
    }
    
    private Vector<IServerAbstract> intrf = new Vector<IServerAbstract>();
    public void addIServerAbstract(IServerAbstract i) {
    	intrf.add(i);
    }
    private void onClientsNoMoreEmpty() {
		for (int i = 0; i < intrf.size(); i++) {
			intrf.elementAt(i).onClientsNoMoreEmpty();
		}
	}
    private void onAllClientsDisconnected() {
		for (int i = 0; i < intrf.size(); i++) {
			intrf.elementAt(i).onAllClientsDisconnected();
		}
	}
    
    /**
     * 
     * @param to socket of the connection with the client
     * @param clientName name for the listener
     * @return the new appropriate listener
     * @throws IOException 
     */
    protected abstract ListenerType getListenerAbstract(Socket to,String clientName) 
    throws IOException;
    
    
    /**
     * Chiamato quando un nuovo socket remoto si connette a questo server.
     * @param s il socket appena accettato
     */
    protected abstract void socketConnected(Socket s);
    
    protected boolean next() throws Exception {
        return true;
}
    
    protected void doOneCycle() throws Exception
    {
    	l.fine(serverName+" is accepting clients on "+
        		serverSocket.getInetAddress().getHostAddress()+
        		"/"+serverSocket.getInetAddress().getHostName()+
        		":"+serverSocket.getLocalPort());
        // accept blocks until a client connects; a SocketException leaves socket null, so the
        // cycle ends without registering anything.
        Socket socket= null;
        try {
        socket = serverSocket.accept();
        } catch (SocketException ex) {
        	String msg = ex.getMessage();
        	if (!msg.equals("Success")) {
        		ex.printStackTrace();
        	} else {
        		l.fine("The success exception is thrown");
        	}
        }  
        if (socket != null) {
        	
        	// socketConnected runs before the listener exists; if building the listener throws
        	// IOException, the socket is closed and never added to the list.
        	socketConnected(socket);
        	try {
        		InetAddress sa=socket.getInetAddress();
        		ListenerType listenerAbstract = getListenerAbstract(socket,"Listener for "+ sa);
        		// The add relies on Vector's own synchronization rather than the explicit lock;
        		// the checker sees the new entry on its next pass.
        		clientListeners.add(
        				new ListenerAndInfos(listenerAbstract,socket));
        		
        		l.fine("A remote socket as connected to "+ getName()+" , its InetAddress is "+ sa+"."
        				+ "\r\n"+ clientListeners.size()+" client listeners active");
        		
        		// The listener is started only after it is in the list, as the Runnable of a new
        		// Thread.
        		Thread t = new Thread(listenerAbstract);
        		t.start();
            } catch(IOException e) {
            	l.severe(
            			"***Errore nel far patrire un listener per il socket "+
            			socket+ "\r\n"+ e);
            	try {
            		socket.close();
            	} catch (IOException ex) {
            		ex.printStackTrace();
            	}
            }
        }
    }
    
    /**
     * Matches by identity; if the same listener appears twice the last entry wins, and null means
     * it was not found.
     */
    private ListenerAndInfos getByListenerType(ListenerType c) {
    	ListenerAndInfos result = null;
    	synchronized (clientListeners) {
    		for (int i = 0; i < clientListeners.size(); i++) {
    			ListenerAndInfos<ListenerType> li = clientListeners.elementAt(i);
    			if (li.getListenerType() == c) {
    				result = li;
    			}
    		}
    	}
    	return result;
    }
    
	/**
	 * The listener is stopped even when it is not in the list; when it is found, the overload
	 * below stops it again and removes it.
	 */
	protected void removeClient(ListenerType c) {
		l.fine("Removing client "+ c);
		c.stopThisShit();
		ListenerAndInfos li = getByListenerType(c);
		if (li != null) {
			removeClient(li);
		}
	}
    
	/**
	 * Removal uses equals, which ListenerAndInfos does not override, so it is by identity; the
	 * socket is not closed here.
	 */
	protected void removeClient(ListenerAndInfos c) {
		l.fine("Removing client "+ c);
		c.getListenerType().stopThisShit();
		clientListeners.remove(c);
	}
}
