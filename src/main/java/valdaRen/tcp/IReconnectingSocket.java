/*
 * Callbacks around a ReconnectingSocket's reconnect attempts and its close.
 */
package valdaRen.tcp;

public interface IReconnectingSocket {
	public void onReconnecting();
	public void onReconnected();
	public void onAfterClose();
}
