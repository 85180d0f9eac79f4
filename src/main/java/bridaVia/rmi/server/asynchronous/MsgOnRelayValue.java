/*
 * Queued relay value for a port. A newer one replaces any waiting relay message for the same port.
 */
package bridaVia.rmi.server.asynchronous;

import java.util.Objects;

public class MsgOnRelayValue extends MsgAbstract {

	private Boolean value;
	private Integer port;

	public MsgOnRelayValue(Boolean value, Integer port) {
		this.value = value;
		this.port = port;
	}

	public Boolean getValue() {
		return value;
	}

	public Integer getPort() {
		return port;
	}

	@Override
	public boolean makeObsolete(MsgAbstract other) {
		boolean result = false;
		// Because of Objects.equals, null ports match each other; because of instanceof, a
		// subclass instance also matches.
		if (other instanceof MsgOnRelayValue) {
			MsgOnRelayValue old = (MsgOnRelayValue) other;
			result = Objects.equals(old.getPort(), this.getPort());
		}
		return result;
	}

}
