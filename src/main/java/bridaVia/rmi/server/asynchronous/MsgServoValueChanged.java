/*
 * Queued applied servo value. A newer one supersedes a waiting one whose value reports the same
 * internal channel.
 */
package bridaVia.rmi.server.asynchronous;

import bridaVia.tcp.commonOut.AppliedServoValueSerial;

public class MsgServoValueChanged extends MsgAbstract {

	private AppliedServoValueSerial appliedServoValueSerial;

	public MsgServoValueChanged(AppliedServoValueSerial appliedServoValueSerial) {
		this.appliedServoValueSerial = appliedServoValueSerial;
	}

	public AppliedServoValueSerial getAppliedServoValueSerial() {
		return appliedServoValueSerial;
	}

	@Override
	public boolean makeObsolete(MsgAbstract other) {
		boolean result = false;
		// This uses instanceof, so unlike the class-name checks in the other messages, a subclass
		// instance also matches.
		if (other instanceof MsgServoValueChanged) {
			MsgServoValueChanged old = (MsgServoValueChanged) other;
			AppliedServoValueSerial oldValue = old.getAppliedServoValueSerial();
			result = oldValue.getInternalChannel() == this.getAppliedServoValueSerial().getInternalChannel();
		}
		return result;
	}

}
