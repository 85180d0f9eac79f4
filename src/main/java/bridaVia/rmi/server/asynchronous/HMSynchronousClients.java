/*
 * Delivers each notification directly to the registered RMI clients on the caller's thread. Every
 * HmClientInterface method packs its arguments, in parameter order, into an Object array. iterate
 * passes the array to sendToClient, which invokes it on each client's remote interface through
 * LowLevelMethod.exec and drops clients that keep failing. Serial port data goes only to clients
 * whose endpoint asks for that port configuration.
 */
package bridaVia.rmi.server.asynchronous;

import ValreLia.EWrapException;

import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.serialPortForwarding.IntrfSerialReceiver;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

import pattern.rmiProject.ClientInfo;
import pattern.rmiProject.Clients;
import pattern.rmiProject.LowLevelMethod;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;

/**
 * Forwards client notifications synchronously to all registered RMI clients.
 */
public class HMSynchronousClients
		extends Clients<HmClientInterface, HMRmiEndpoint>
		implements HmClientInterface, IntrfSerialReceiver {

	private static Logger logger = Logger.getLogger(HMSynchronousClients.class.getName());

	/**
	 * Targets every client currently registered with the Clients base class.
	 */
	private void iterate(Object[] pars) throws Exception {
		sendToClient(pars, getAllClientsAsArray());
	}

	/**
	 * Null entries are skipped, which lets callers filter recipients by nulling array slots. An
	 * EWrapException whose cause is an InvocationTargetException is retried. Because trials is
	 * checked before it is incremented, failures at trials 0 through 10 retry and the twelfth
	 * failure removes the client. An EWrapException with any other cause ends the attempts for
	 * that client without removing it. Other exception types propagate and skip the remaining
	 * clients.
	 */
	private void sendToClient(Object[] pars, ClientInfo[] clientInfo) throws Exception {
		for (int i = 0; i < clientInfo.length; i++) {
			if (clientInfo[i] != null) {
				boolean repeat = true;
				int trials = 0;
				do {
					try {
						// Cleared first, so a successful call or an unretried failure leaves the
						// loop.
						repeat = false;
						LowLevelMethod.exec(HMSynchronousClients.class.getName(), pars, clientInfo[i].getRemoteInterface());
					} catch (EWrapException ex) {
						Throwable cause = ex.getCause();
						if (cause instanceof InvocationTargetException) {
							if (trials > 10) {
								// repeat is still false here, so after removal the loop moves on
								// to the next client.
								remove(clientInfo[i].getRmiEndpoint());
								logger.info("Removed " + clientInfo[i].getRmiEndpoint());
							} else {
								repeat = true;
								trials++;
							}
						}
					}
				} while (repeat);
			}
		}
	}

	@Override
	public void onRelayValue(Boolean value, Integer port) throws Exception {
		iterate(new Object[] { value, port });
	}

	@Override
	public void servoValueChanged(AppliedServoValueSerial v) throws Exception {
		iterate(new Object[] { v });
	}

	/**
	 * Nothing is sent for ping.
	 */
	@Override
	public void ping() throws Exception {
	}

	@Override
	public void servoAlignmentCompleted(String turretConfigName, Integer alignmentDeg) throws Exception {
		iterate(new Object[] { turretConfigName, alignmentDeg });
	}

	@Override
	public void deg360changed(String turretConfigName, Float deg360, Integer absCntPos) throws Exception {
		iterate(new Object[] { turretConfigName, deg360, absCntPos });
	}

	@Override
	public void servoAlignInputsChanged(String turretConfigName, Boolean i1, Boolean i2) throws Exception {
		iterate(new Object[] { turretConfigName, i1, i2 });
	}

	@Override
	public void shotgunStatus(String shotgunName, RifleStatus status) throws Exception {
		iterate(new Object[] { shotgunName, status });
	}

	public void pidChanged(Integer channel, Float calculatedP, Float calculatedD, Float calculatedI, Integer kIQ,
			Float targetPosition, Float processValue, Float enginePowerPerc100) throws Exception {
		iterate(new Object[] { channel, calculatedP, calculatedD, calculatedI, kIQ, targetPosition, processValue,
				enginePowerPerc100 });
	}

	@Override
	public void onAccelerometerCoords(AccelerometerCoords coords) throws Exception {
		iterate(new Object[] { coords });
	}

	@Override
	public void onAccelerometerMaxRect(AccelerometerMaxRect maxRect) throws Exception {
		iterate(new Object[] { maxRect });
	}

	@Override
	public void serialPortForwardReceived(String serialPortServerConfName, byte[] data) throws Exception {
		// Entries for endpoints not subscribed to this configuration are set to null below, and
		// sendToClient skips them.
		ClientInfo<HMRmiEndpoint>[] clients = getAllClientsAsArray();

		for (int i = 0; i < clients.length; i++) {
			HMRmiEndpoint currHMRmiEndpoint = clients[i].getRmiEndpoint();
			if (!currHMRmiEndpoint.wantsSerialPortForwarded(serialPortServerConfName)) {
				clients[i] = null;
			}
		}

		sendToClient(new Object[] { serialPortServerConfName, data }, clients);
	}
}
