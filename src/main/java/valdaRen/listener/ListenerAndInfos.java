/*
 * Pairs each client's listener thread with the socket it serves, so a server keeps every accepted
 * socket next to its listener.
 */
package valdaRen.listener;

import java.net.Socket;

import pattern.loop.StoppableThread;

public class ListenerAndInfos<ListenerType extends StoppableThread>
{
	private ListenerType li;
	private Socket s;
	
	public ListenerAndInfos(ListenerType li,Socket s)
	{
		this.li=li;
		this.s=s;
	}
	
	public ListenerType getListenerType()
	{
		return li;
	}
	
	public Socket getSocket()
	{
		return s;
	}
}
