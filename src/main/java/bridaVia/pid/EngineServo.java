/*
 * Models a motor-driven servo. A power request (0–254, where 127 means stop) is clamped and passed
 * to an inner worker thread, which publishes it as appliedPower. The run loop then integrates
 * appliedPower plus counterPower into a position kept within 0–100. The class serves as PID
 * feedback through that position and as PID destination through setPower, so one Pid can read and
 * drive the same object. The constructor starts only the worker thread; position updates also need
 * this thread to be started.
 */
package bridaVia.pid;

import bridaVia.server.autoMotion.Pid;
import bridaVia.server.autoMotion.PidFeedbackFeeder;
import bridaVia.server.servo.Channel;

import java.text.NumberFormat;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EngineServo extends Thread implements PidFeedbackFeeder, IPidDestination {
	/**
	 * Publishes power requests one at a time. Clamped powers are never negative, so their sign is
	 * 0 or 1, and the enginePowerApplyDelay pause happens only when switching between zero and
	 * non-zero power.
	 */
	private class EnginePowerApplierTh extends Thread {
		private BlockingQueue<Float> q = new LinkedBlockingQueue<Float>();
		private float lastSignum = 0.0f;

		public void run() {
			while (true) {
				try {
					// Blocks until setPower queues a value.
					float powerToApply = q.take();
					if (Float.isNaN(powerToApply)) {
						continue;
					}
					float currSignum = Math.signum(powerToApply);
					if (lastSignum != currSignum) {
						sleep(enginePowerApplyDelay);
						this.lastSignum = currSignum;
					}
					appliedPower = powerToApply;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Clearing first leaves only the newest request waiting; an older request not yet taken is
		 * discarded.
		 */
		public void setPower(float value) throws Exception {
			q.clear();
			q.put(new Float(value));
		}
	}

	private static final int minPower = 0;
	private static final int maxPower = 254;
	private static final int resetValue = 127;
	/**
	 * powerRange is 254, so stopPowerValue is 127, the same as resetValue.
	 */
	private static final int powerRange = Math.abs(maxPower - minPower);
	private static final float reductionFactor = 0.001f;
	private static final int enginePowerApplyDelay = 0;
	private static final int stopPowerValue = powerRange / 2;

	private Channel channel;
	/**
	 * Written by the worker thread and read by the run loop, hence volatile.
	 */
	private volatile float appliedPower = stopPowerValue;
	/**
	 * Last clamped request. getValue, isAtMax, increase and getCurrentDirection read this rather
	 * than appliedPower, so they see a request before the worker publishes it.
	 */
	private float requestedPower = stopPowerValue;
	/**
	 * Signed offset added to power in the speed formula; set from a percentage mapped onto
	 * -127..127.
	 */
	private float counterPower = 0.0f;
	/**
	 * Kept within 0..100 by run and returned as PID feedback.
	 */
	private float position = 0f;
	private EnginePowerApplierTh enginePowerApplierTh = new EnginePowerApplierTh();
	private Vector<IServoEngineListener> intrf = new Vector<IServoEngineListener>();
	private static NumberFormat nf = NumberFormat.getInstance();

	public void setChannel(Channel aChannel) {
		channel = aChannel;
	} // of setChannel

	public Channel getChannel() {
		return channel;
	} // of getChannel

	@Override
	public float getMin() {
		return minPower;
	}

	@Override
	public float getMax() {
		return maxPower;
	}

	public EngineServo(Channel aChannel) {
		nf.setMinimumFractionDigits(3);
		nf.setMaximumFractionDigits(3);
		channel = aChannel;
		enginePowerApplierTh.start();
	}

	public void addInterface(IServoEngineListener i) {
		intrf.add(i);
	}

	public int getStopPowerValue() {
		return stopPowerValue;
	}

	@Override
	public Float getFeedbackValue() throws Exception {
		return position;
	}

	public Integer getFeedback() throws Exception {
		return null;
	}

	/**
	 * The 0–100 percentage is mapped onto 0–254, so 50 asks for about the stop value 127.
	 */
	public void setValueAsPercentual(float value) throws Exception {
		float mapped = Pid.map(value, 0.0, 100.0, minPower, maxPower);
		setPower(mapped);
	}

	@Override
	public void setValueFromPid(float value) throws Exception {
		setPower(value);
	}

	public void increaseByPercentual(float perc) {
		int powerRange = Math.abs(maxPower - minPower);
		float value = (Math.abs(perc) * 100.0f) / powerRange;
		value *= value > 0 ? 1 : -1;
	}

	@Override
	public void increase(float value) throws Exception {
		// The step is relative to the last request, not the applied power, and setPower clamps the
		// sum; 250 + 10 becomes 254.
		setPower(requestedPower + value);
	}

	public void setPower(float value) throws Exception {
		// A NaN request changes nothing: it is not queued and no listener is told.
		if (Float.isNaN(value)) {
			return;
		}
		// Clamped to 0..254; listeners and the worker thread both receive the clamped value.
		value = value > maxPower ? maxPower : value;
		value = value < 0 ? 0 : value;
		requestedPower = value;
		enginePowerApplierTh.setPower(value);
		// Listeners run on the caller's thread, possibly before the worker has published the
		// value.
		for (IServoEngineListener i : intrf) {
			i.onPowerChanged(requestedPower);
		}
	}

	public void setCounterPowerAsPercentual(float value) {
		// 0% gives -127, 50% about 0 and 100% +127, so the counter power can cancel full power in
		// either direction.
		counterPower = Pid.map(value, 0.0, 100.0, minPower - stopPowerValue, maxPower - stopPowerValue);
		for (IServoEngineListener i : intrf) {
			i.onCounterPowerChanged(counterPower);
		}
	}

	/**
	 * Runs about every 10 ms. A pass with no elapsed millisecond only sleeps, and lastTime keeps
	 * its value so the next pass covers the whole interval.
	 */
	public void run() {
		try {
			long lastTime = System.currentTimeMillis();
			while (true) {
				long currentTime = System.currentTimeMillis();
				float gapTime = (currentTime - lastTime);
				if (gapTime == 0) {
					sleep(10);
					continue;
				}
				int powerRange = (maxPower - minPower);
				int stoppedValue = powerRange / 2;
				// With appliedPower 200, counterPower 0 and a 10 ms gap: (200 - 127) * 0.001 / 10
				// = 0.0073.
				float speed = ((appliedPower - stoppedValue) + counterPower) * reductionFactor / gapTime;
				for (IServoEngineListener i : intrf) {
					i.onSpeedChanged(speed);
				}
				// gapTime cancels out, so each pass moves the position by (appliedPower - 127 +
				// counterPower) * 0.001. At power 254 that is 0.127 per pass, or about 788 passes
				// to go from 0 to 100.
				float gapSpace = ((gapTime * speed));
				position += gapSpace;
				// The clamp stops the position at 0 and at 100 whatever the speed.
				position = position < 0 ? 0 : position;
				position = position > 100 ? 100 : position;
				for (IServoEngineListener i : intrf) {
					i.onPositionChanged(position);
				}
				lastTime = currentTime;
				sleep(10);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean isAtMax() {
		// Compares the requested power, not the applied one, with 254.
		return getValue() >= maxPower;
	}

	@Override
	public float getValue() {
		return requestedPower;
	}

	public int getSerialId() {
		return 0;
	} // of getSerialId

	/**
	 * 50 percent of the 0–254 range corresponds to resetValue 127.
	 */
	public float getResetValueAsPercentual() {
		return 50;
	}

	/**
	 * True when the requested power is above 127, where the speed term is positive if counterPower
	 * is 0.
	 */
	public boolean getCurrentDirection() throws Exception {
		return getValue() > stopPowerValue;
	} // of getCurrentDirection

	@Override
	public float getResetValue() {
		return resetValue;
	}
}
