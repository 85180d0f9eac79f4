/*
 * Decouples event producers from RMI delivery. Each HmClientInterface call wraps its arguments in
 * a message object and queues it. This thread takes messages one at a time and replays them on the
 * HMSynchronousClients given to the constructor. Before queuing, put lets the new message flag any
 * still-waiting message it supersedes, so run skips stale updates and slow clients see the latest
 * value per key. The constructor does not start the thread, so start() must be called before
 * anything queued is delivered.
 */
package bridaVia.rmi.server.asynchronous;

import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;

public class HMAsynchronousClients extends Thread implements HmClientInterface {

	private static Logger logger = Logger.getLogger(HMAsynchronousClients.class.getName());

	/**
	 * Thrown when a queued message type has no handler in run().
	 */
	private class EDeveloperIdiotException extends Exception {
		public EDeveloperIdiotException(Object obj) {
			super("You forgot to implement handler for " + obj.getClass().getName());
		}
	}

	/**
	 * Unbounded queue shared between callers of put and the run thread; flagged entries stay in it
	 * until run takes and discards them.
	 */
	private BlockingQueue<MsgAbstract> queue = new LinkedBlockingQueue<MsgAbstract>();
	private HMSynchronousClients clients;

	public HMAsynchronousClients(HMSynchronousClients clientsSynchronous) {
		super(HMAsynchronousClients.class.getName());
		// Daemon, so this thread does not keep the JVM alive and messages still queued at shutdown
		// are not delivered.
		this.setDaemon(true);
		this.setPriority(Thread.MIN_PRIORITY);
		this.clients = clientsSynchronous;
	}

	@Override
	public void run() {
		while (true) {
			try {
				MsgAbstract message;
				// Blocks until a message is available.
				message = queue.take();
				// Superseded messages are flagged rather than removed by put, so they are dropped
				// here.
				if (!message.isDeleted()) {
					// The instanceof checks are independent; processed only records whether any
					// branch matched, so an unhandled type can be reported.
					boolean processed = false;
					if (message instanceof MsgServoAlignmentCompleted) {
						processed = true;
						MsgServoAlignmentCompleted r = (MsgServoAlignmentCompleted) message;
						clients.servoAlignmentCompleted(r.getConfigName(), r.getAlignmentDeg());
					}
					if (message instanceof MsgOnRelayValue) {
						processed = true;
						MsgOnRelayValue msg = (MsgOnRelayValue) message;
						clients.onRelayValue(msg.getValue(), msg.getPort());
					}

					if (message instanceof MsgServoValueChanged) {
						processed = true;
						MsgServoValueChanged msg = (MsgServoValueChanged) message;
						clients.servoValueChanged(msg.getAppliedServoValueSerial());
					}
					if (message instanceof MsgShotgunStatus) {
						processed = true;
						MsgShotgunStatus msg = (MsgShotgunStatus) message;
						RifleStatus status = msg.getStatus();
						clients.shotgunStatus(msg.getShotgunName(), status);
					}
					if (message instanceof MsgDeg360Changed) {
						processed = true;
						MsgDeg360Changed msg = (MsgDeg360Changed) message;
						clients.deg360changed(msg.getConfigName(), msg.getDeg360(), msg.getAbsCntPos());
						logger.fine("Notified 360 degree " + msg);
					}
					if (message instanceof MsgServoAlignInputs) {
						processed = true;
						MsgServoAlignInputs msg = (MsgServoAlignInputs) message;
						clients.servoAlignInputsChanged(msg.getConfigName(), msg.isI1(), msg.isI2());
					}
					if (message instanceof MsgPidCalculated) {
						processed = true;
						MsgPidCalculated msg = (MsgPidCalculated) message;
						clients.pidChanged(msg.getChannel(), msg.getCalculatedP(), msg.getCalculatedD(), msg.getCalculatedI(),
								msg.getCalculatedIQ(), msg.getTargetPosition(), msg.getProcessValue(),
								msg.getEnginePowerPerc100());
					}
					if (message instanceof MsgAccelerometerCoords) {
						processed = true;
						MsgAccelerometerCoords msg = (MsgAccelerometerCoords) message;
						clients.onAccelerometerCoords(msg.getAccelerometerCoords());
					}
					if (message instanceof MsgAccelerometerMaxRect) {
						processed = true;
						MsgAccelerometerMaxRect msg = (MsgAccelerometerMaxRect) message;
						clients.onAccelerometerMaxRect(msg.getAccelerometerMaxRect());
					}
					// A message class with no branch above ends up here; the exception is caught
					// just below, so it is only printed.
					if (!processed) {
						throw new EDeveloperIdiotException(message);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Queues message after flagging every waiting message it makes obsolete. For example, with a
	 * MsgDeg360Changed for turret T still queued, a new MsgDeg360Changed for T marks it deleted,
	 * so run delivers only the newer value. The lock on queue keeps concurrent put calls from
	 * interleaving their scan and append; run's take does not use this lock.
	 */
	private void put(MsgAbstract message) {
		synchronized (queue) {
			try {
				Iterator<MsgAbstract> i = queue.iterator();
				while (i.hasNext()) {
					MsgAbstract currMsg = i.next();
					if (message.makeObsolete(currMsg)) {
						currMsg.setDeleted(true);
					}
				}
				// The new message is appended after the scan, so it can never flag itself. On an
				// unbounded LinkedBlockingQueue, put does not wait.
				queue.put(message);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onRelayValue(Boolean value, Integer port) throws Exception {
		// A waiting relay message for the same port, null ports included, is superseded.
		put(new MsgOnRelayValue(value, port));
	}

	@Override
	public void servoValueChanged(AppliedServoValueSerial v) throws Exception {
		put(new MsgServoValueChanged(v));
	}

	/**
	 * Pings are neither queued nor forwarded.
	 */
	@Override
	public void ping() throws Exception {
	}

	@Override
	public void servoAlignmentCompleted(String turretConfigName, Integer alignmentDeg) throws Exception {
		// Boxed arguments are unboxed into the message's primitive fields, so a null alignmentDeg
		// throws NullPointerException in the caller's thread. The same happens for the Float,
		// Integer and Boolean arguments of deg360changed, servoAlignInputsChanged and pidChanged.
		put(new MsgServoAlignmentCompleted(turretConfigName, alignmentDeg));
	}

	@Override
	public void deg360changed(String turretConfigName, Float deg360, Integer absCntPos) throws Exception {
		put(new MsgDeg360Changed(turretConfigName, deg360, absCntPos));
	}

	@Override
	public void servoAlignInputsChanged(String turretConfigName, Boolean i1, Boolean i2) {
		put(new MsgServoAlignInputs(turretConfigName, i1, i2));
	}

	@Override
	public void shotgunStatus(String shotgunName, RifleStatus status) throws Exception {
		put(new MsgShotgunStatus(shotgunName, status));
	}

	public void pidChanged(Integer channel, Float calculatedP, Float calculatedD, Float calculatedI, Integer calculatedIQ,
			Float targetPosition, Float processValue, Float enginePowerPerc100) throws Exception {
		put(new MsgPidCalculated(channel, calculatedP, calculatedD, calculatedI, calculatedIQ, targetPosition, processValue,
				enginePowerPerc100));
	}

	@Override
	public void onAccelerometerCoords(AccelerometerCoords coords) throws Exception {
		put(new MsgAccelerometerCoords(coords));
	}

	@Override
	public void onAccelerometerMaxRect(AccelerometerMaxRect maxRect) throws Exception {
		put(new MsgAccelerometerMaxRect(maxRect));
	}
}
