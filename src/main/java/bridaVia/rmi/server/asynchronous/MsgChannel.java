/*
 * Queued message keyed by an int channel. A newer message of the same concrete class on the same
 * channel supersedes a waiting one.
 */
package bridaVia.rmi.server.asynchronous;

public class MsgChannel extends MsgAbstract {
	private int channel;

	public MsgChannel(int channel) {
		this.channel = channel;
	}

	@Override
	public boolean makeObsolete(MsgAbstract other) {
		boolean result = false;
		// Comparing class names keeps subclasses apart, so a MsgPidCalculated replaces only
		// another MsgPidCalculated.
		if (other.getClass().getName() == this.getClass().getName()) {
			MsgChannel old = (MsgChannel) other;
			result = old.getChannel() == this.getChannel();
		}
		return result;
	}

	public int getChannel() {
		return channel;
	}

	@Override
	public String toString() {
		return super.toString() + " Ch=" + getChannel();
	}
}
