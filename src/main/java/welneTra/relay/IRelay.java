/*
 * Listener called after a relay channel has been physically written.
 */
package welneTra.relay;

public interface IRelay {
	void onPhysicallySetValue(boolean value, int port) throws Exception;
}
