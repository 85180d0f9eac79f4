/*
 * Callbacks fired when a server's client list turns non-empty or empty again.
 */
package valdaRen.listener;

public interface IServerAbstract
{
	public void onClientsNoMoreEmpty();
	public void onAllClientsDisconnected();
}
