/*
 * Background loop that returns idle relay channels to a quiet value. Each cycle walks the
 * inactivity rules and, for each rule whose board config name equals this relay's name, calls
 * setValueIfUnused with the rule's port, quiet value and idle limit. A channel is therefore reset
 * only after it has been left alone for at least that long.
 */
package welneTra.relay.unusedRelayCloser;

import pattern.loop.StoppableThread;

import welneTra.relay.AbstractRelay;
import welneTra.relay.IniBoardPort;

public class CloseUnusedRelayThread extends StoppableThread {

	private RelayInactivity[] relayInactivity;
	private AbstractRelay relay;

	public CloseUnusedRelayThread(AbstractRelay relay, RelayInactivity[] relayInactivity, int sleep) {
		super("Unused Relay Closer");

		this.relayInactivity = relayInactivity;
		this.relay = relay;

		setStopOnError(false);
		setSleep(sleep);

		setPriority(MIN_PRIORITY);

	}

	@Override
	public boolean next() {
		return true;
	}

	@Override
	public void doOneCycle() throws Exception {

		for (int i = 0; i < relayInactivity.length; i++) {
			RelayInactivity r = relayInactivity[i];
			boolean quietValue = r.getQuietValue();
			IniBoardPort relayPort = r.getPort();

			long millInact = r.getMillisecsInactivity();

			// Every board's closer gets every board's rules: only this board's own rules apply.
			if (relayPort.getIniBoard().getConfigName().equals(relay.getName()))
				relay.setValueIfUnused(quietValue, relayPort.getPort(), millInact);

		}

	}

}
