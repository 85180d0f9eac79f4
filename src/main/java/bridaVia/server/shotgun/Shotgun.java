/*
 * Drives one bolt-action gun through relays and a trigger servo, reading its back, front, trigger
 * and jam sensors. getStatus turns the four digital inputs into a RifleStatus and switches the
 * power relay off whenever the bolt sits at either end. One listener on all four inputs rereads
 * that status on each event, drops a token into the matching blocking queue and sends the status
 * to clients. openBolt, closeBolt and fire hand those queues to relay or servo calls that wait on
 * them with a time limit. reload and reloadAndFire chain these steps and collect their durations
 * in a RifleTiming.
 */
package bridaVia.server.shotgun;

import bridaVia.phidget.PhidgetChannelDigital;
import bridaVia.phidget.advancedListeners.digitalInput.AdvancedDigitalInListener;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.ServoValue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import welneTra.relay.RelayChannel;

public class Shotgun {

	/**
	 * Pause in milliseconds before each jam check in closeBolt.
	 */
	private final static int JAM_DELAY=150;

	/**
	 * Longest wait in milliseconds for a clear token while closeBolt sees a jam; after it
	 * closeBolt throws.
	 */
	private final static int JAM_TIMEOUT=2000;

	/**
	 * Each event rereads every sensor, so one event can enqueue several tokens at once, and the
	 * status goes to clients even when nothing changed.
	 */
	private class AdvancedShotgunDigitalInListener extends AdvancedDigitalInListener {
		@Override
		protected void sensorDataReceived(Float[] data, int lostDataCount) {
			try {
				RifleStatus rifle = getStatus();
				// The queues are unbounded, so put never blocks and tokens accumulate while no
				// call is waiting.
				if (rifle.isBoltClosed()){
					qBoltClosed.put(new Object());
				} else if (rifle.isBoltOpened()) {
					qBoltOpened.put(new Object());
				}
				if (rifle.isTriggerUnloaded()){
					qTriggerPulled.put(new Object());
				}
				if (!rifle.isJammed()){
					qJamClear.put(new Object());
				}
				clients.shotgunStatus(getConfigName(),rifle);
				// Lost events are reported only after the status has been published, and the
				// exception is caught and printed below.
				if (lostDataCount>0){
					throw new Exception(lostDataCount+" digital input data lost");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


	private RelayChannel powerChannel;

	private RelayChannel movCh1;

	private RelayChannel movCh2;

	private RelayChannel movCh3;

	private RelayChannel movCh4;

	private String configName;

	private String label;

	private PhidgetChannelDigital backDigitalInput;

	private PhidgetChannelDigital frontDigitalInput;

	private PhidgetChannelDigital triggerDigitalInput;

	private HmClientInterface clients;

	/**
	 * The queues carry empty tokens from the listener to waiting calls; only qJamClear is cleared
	 * before it is used.
	 */
	private BlockingQueue<Object> qBoltClosed = new LinkedBlockingQueue<Object>();

	private BlockingQueue<Object> qBoltOpened = new LinkedBlockingQueue<Object>();

	private BlockingQueue<Object> qTriggerPulled = new LinkedBlockingQueue<Object>();

	private BlockingQueue<Object> qJamClear = new LinkedBlockingQueue<Object>();

	private long boltCloseTimeLimit;

	private long boltOpenTimeLimit;

	/**
	 * Fixed trigger-pull limit; the constructor does not set it, unlike the bolt limits.
	 */
	private long triggerPullTimeLimit = 1000;

	private AbsServo trigger;

	private PhidgetChannelDigital jamDigitalInput;

	public Shotgun(String configName, String label,
			RelayChannel powerChannel,
			PhidgetChannelDigital backDigitalInput,
			PhidgetChannelDigital frontDigitalInput,
			long boltCloseTimeLimit,
			long boltOpenTimeLimit, RelayChannel movCh1,
			RelayChannel movCh2, RelayChannel movCh3,
			RelayChannel movCh4, HmClientInterface clients,
			PhidgetChannelDigital triggerDigitalInput,
			AbsServo trigger,
			PhidgetChannelDigital jamDigitalInput) {
		this.jamDigitalInput=jamDigitalInput;
		this.trigger=trigger;
		this.triggerDigitalInput=triggerDigitalInput;
		this.boltCloseTimeLimit = boltCloseTimeLimit;
		this.boltOpenTimeLimit = boltOpenTimeLimit;
		this.powerChannel = powerChannel;
		this.backDigitalInput = backDigitalInput;
		this.frontDigitalInput = frontDigitalInput;
		this.label = label;
		this.configName = configName;
		this.clients=clients;
		this.movCh1 = movCh1;
		this.movCh2 = movCh2;
		this.movCh3 = movCh3;
		this.movCh4 = movCh4;
		// A single listener instance serves all four inputs because each event rereads the whole
		// status.
		AdvancedDigitalInListener listener = new Shotgun.AdvancedShotgunDigitalInListener();
		backDigitalInput.addDigitalListener(listener);
		frontDigitalInput.addDigitalListener(listener);
		triggerDigitalInput.addDigitalListener(listener);
		jamDigitalInput.addDigitalListener(listener);
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Drives the servo to its maximum and waits on qTriggerPulled up to triggerPullTimeLimit, then
	 * returns the servo to 0 percent in every case. The result adds the reset time to the pull
	 * time: for example, a pull of 300 plus a reset of 40 gives 340. A -1 from the pull is
	 * returned as -1.
	 */
	public long fire() throws Exception {
		ServoValue servoValue = new ServoValue(trigger.getMax(), trigger.getResetSleepFreq());
		long time = trigger.setAbortingIfOverTime(servoValue, qTriggerPulled, triggerPullTimeLimit);
		long t = System.currentTimeMillis();
		trigger.setValueAsPercentual(0.0F);
		long result;
		if (time!=-1) {
			result = (System.currentTimeMillis() - t) + time;
		} else {
			result = -1;
		}
		return result;
	}

	public String getConfigName() {
		return configName;
	}

	/**
	 * Refuses when the bolt is already open or the trigger is loaded. Otherwise it sets all four
	 * movement relays true (closeBolt sets them false), powers the motor and waits on qBoltOpened
	 * up to boltOpenTimeLimit. getStatus turns power off once the back sensor trips.
	 */
	public long openBolt() throws Exception {
		RifleStatus rifle = getStatus();
		if (rifle.isBoltOpened()) {
			throw new EBoltAlreadyOpenedException();
		} else if (rifle.isTriggerLoaded()) {
			throw new ETriggerIsLoadedException();
		}
		movCh1.set(true);
		movCh2.set(true);
		movCh3.set(true);
		movCh4.set(true);
		return powerChannel.setAbortingIfOverTime(true,qBoltOpened, boltOpenTimeLimit);
	}

	/**
	 * Before moving, the jam sensor must read clear on two consecutive checks spaced JAM_DELAY
	 * apart. Any jammed check resets the count and waits up to JAM_TIMEOUT for a clear token,
	 * throwing "JAM" if none comes. For example, the sequence jammed, clear, clear ends after
	 * three passes.
	 */
	public long closeBolt() throws Exception {
		boolean jamClear = false;
		boolean cicledOnce = false;
		// Drops clear tokens left by earlier events so the poll below waits for a fresh one.
		qJamClear.clear();
		do {
			// the jam sensor must read clear on two consecutive checks
			Thread.sleep(JAM_DELAY);
			RifleStatus rifle = getStatus();
			if (rifle.isJammed()) {
				cicledOnce = false;
				Object signal = qJamClear.poll(JAM_TIMEOUT, TimeUnit.MILLISECONDS);
				if (signal == null) {
					throw new Exception("JAM");
				}
			} else {
				if (cicledOnce){
					jamClear = true;
				}
				cicledOnce=true;
			}
		} while(jamClear==false);
		// Status is reread after the jam loop, so the already-closed check uses a current reading.
		RifleStatus rifle = getStatus();
		if (rifle.isBoltClosed()) {
			throw new EBoltAlreadyClosedException();
		}
		// All four relays go false, the opposite of openBolt, before power is applied and the call
		// waits on qBoltClosed.
		movCh1.set(false);
		movCh2.set(false);
		movCh3.set(false);
		movCh4.set(false);
		return powerChannel.setAbortingIfOverTime(true,qBoltClosed, boltCloseTimeLimit);
	}

	/**
	 * Refuses a loaded trigger. An open bolt is only closed, while a closed or mid-travel bolt is
	 * opened and then closed unless opening returned -1. The reload entry is total elapsed time:
	 * with open 800 and close 900 it is at least 1700.
	 */
	public RifleTiming reload() throws Exception {
		RifleTiming result = new RifleTiming();
		long time = System.currentTimeMillis();
		RifleStatus rifle = getStatus();
		if (rifle.isTriggerLoaded()) {
			throw new ETriggerIsLoadedException();
		} else if (rifle.isBoltOpened()) {
			result.setClose(closeBolt());
		} else if (rifle.isBoltRunning() || rifle.isBoltClosed()){
			result.setOpen(openBolt());
			if (result.getOpen() != -1) {
				result.setClose(closeBolt());
			}
		} else {
			throw new EInvalidShotgunStatus();
		}
		result.setReload(System.currentTimeMillis() - time);
		return result;
	}

	/**
	 * A loaded trigger skips the reload, leaving the open, close and reload entries unhandled, and
	 * fires anyway. The reloadFire entry covers the reload plus the fire, or is -1 when fire
	 * returned -1.
	 */
	public RifleTiming reloadAndFire() throws Exception {
		long t = System.currentTimeMillis();
		RifleTiming result = new RifleTiming();
		// Any other exception from reload propagates, and then nothing is fired.
		try {
			result = reload();
		} catch (ETriggerIsLoadedException ex) {
			// already loaded: fire anyway
		}
		long fireTime = fire();
		result.setFire(fireTime);
		long reloadFireTime;
		if (fireTime == -1) {
			reloadFireTime = -1;
		} else {
			reloadFireTime = System.currentTimeMillis() - t;
		}
		result.setReloadFire(reloadFireTime);
		return result;
	}

	/**
	 * A true back sensor means open and takes precedence over front; front alone means closed;
	 * neither means running. Reaching either end turns the power relay off, so every status read,
	 * including the listener's, cuts motor power there.
	 */
	public RifleStatus getStatus() throws Exception {
		boolean back = backDigitalInput.getDigitalInput();
		boolean front = frontDigitalInput.getDigitalInput();
		BoltStatus boltStatus = null;
		if (back) {
			boltStatus = BoltStatus.ST_BOLT_OPENED;
			powerChannel.set(false);
		} else if (front) {
			boltStatus = BoltStatus.ST_BOLT_CLOSED;
			powerChannel.set(false);
		} else {
			boltStatus = BoltStatus.ST_BOLT_RUNNING;
		}
		TriggerStatus triggerStatus = null;
		boolean triggerLoaded = triggerDigitalInput.getDigitalInput();
		triggerStatus = triggerLoaded?TriggerStatus.LOADED:TriggerStatus.UNLOADED;
		JamStatus jamStatus = null;
		boolean jammed = jamDigitalInput.getDigitalInput();
		jamStatus = jammed?JamStatus.JAMMED:JamStatus.CLEAR;
		return new RifleStatus(
				boltStatus, triggerStatus, jamStatus);
	}
}
