/*
 * Reduces each batch of encoder readings to its last reading, truncated to an int absolute
 * position, and passes it with the lost-data count to subclasses.
 */
package bridaVia.server.autoMotion;

import bridaVia.phidget.advancedListeners.encoder.AdvancedEncoderPositionListener;

public abstract class RelativeEncoderListener extends AdvancedEncoderPositionListener {
	protected abstract void sensorDataReceivedWithAbsolutePosition(int lostDataCount,int absolutePosition) throws Exception;

	/**
	 * An empty batch throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void sensorDataReceived(Float[] d,int lostDataCount) throws Exception {
		sensorDataReceivedWithAbsolutePosition(lostDataCount,d[d.length-1].intValue());
	}
}
