/*
 * Receives callbacks from the server over RMI and routes each one to local targets. Servo, relay,
 * alignment and shotgun data go to FrameStats. Rotation readings go to the matching
 * DataContinuousRotation labels. Accelerometer data goes to the panel found by name. Forwarded
 * serial bytes go to SerialForwards. Every target is handed in through the constructor and kept
 * for the life of the object. Calling the UnicastRemoteObject superclass constructor exports the
 * object, so the server can call it as soon as construction finishes. Only some of the methods are
 * synchronized on the instance.
 */
package bridaVia.rmi.clientImpl;

import bridaVia.client.FrameStats;
import bridaVia.client.poller.DataContinuousRotation;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.serialPortForwarding.IntrfSerialReceiver;
import bridaVia.server.serialPortForwarding.SerialForwards;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.NumberFormat;
import java.util.Vector;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;
import welneTra.accelerometer.PanelAccelerometer;
import welneTra.accelerometer.PanelAccelerometers;

public class HmRmiClientImpl extends UnicastRemoteObject implements HmClientInterface, IntrfSerialReceiver {
    /**
     * A single formatter is shared by all instances. It is configured once in the static block and
     * used only inside deg360changed.
     */
    private static NumberFormat nf3_1 = NumberFormat.getInstance();
    private FrameStats frameStats;
    /**
     * The constructor replaces this empty initial vector with the caller's vector. The caller's
     * vector is not copied.
     */
    private Vector<DataContinuousRotation> dataContinuousRotations = new Vector<>();
    private PanelAccelerometers panelAccelerometers;
    private SerialForwards serialForwards;

    static {
        // With at least three integer digits and exactly one decimal, 45.27 prints as "045.3" and
        // 7 prints as "007.0" in an English locale. Grouping stays on, so 1234.5 prints as
        // "1,234.5".
        nf3_1.setMinimumFractionDigits(1);
        nf3_1.setMaximumFractionDigits(1);
        nf3_1.setMinimumIntegerDigits(3);
    }

    /**
     * None of the arguments is checked for null. Only servoValueChanged and
     * servoAlignInputsChanged guard against a missing frameStats.
     */
    public HmRmiClientImpl(FrameStats frameStats, Vector<DataContinuousRotation> dataContinuousRotations, PanelAccelerometers panelAccelerometers, SerialForwards serialForwards)
            throws RemoteException {
        this.frameStats = frameStats;
        this.serialForwards = serialForwards;
        this.dataContinuousRotations = dataContinuousRotations;
        this.panelAccelerometers = panelAccelerometers;
    }

    @Override
    public synchronized void ping() throws RemoteException {
    }

    @Override
    public synchronized void onRelayValue(Boolean high, Integer relayPort) throws Exception {
        // The arguments are passed to FrameStats in the reverse order from the order they arrive:
        // port first, then level.
        frameStats.setRelayValue(relayPort, high);
    }

    @Override
    public synchronized void servoValueChanged(AppliedServoValueSerial appliedServoValue) {
        int intCh = appliedServoValue.getInternalChannel();
        // When there is no stats frame, the internal channel is still read but nothing is updated.
        if (frameStats != null)
            frameStats.setChannelValue(intCh, appliedServoValue.getValue(), appliedServoValue.getPerc());
    }

    @Override
    public synchronized void servoAlignmentCompleted(String nomeCfgServo, Integer aligmentDeg) throws Exception {
        System.out.println("Servo alignment completed for turret " + nomeCfgServo);
    }

    @Override
    public synchronized void deg360changed(String turretConfigName, Float deg360, Integer absCntPos) throws Exception {
        // The loop does not stop at the first hit, so every entry whose config name matches
        // case-insensitively is updated. If nothing matches, the call does nothing. Both labels
        // use the same formatter, so an absolute position of 12 shows as "012.0".
        for (int axI= 0 ; axI < dataContinuousRotations.size() ; ++axI) {
            DataContinuousRotation dataContRot = dataContinuousRotations.elementAt(axI);
            if (dataContRot.getConfigName().equalsIgnoreCase(turretConfigName)) {
                dataContRot.getLabContRotDegree().setText(nf3_1.format(deg360) + "°");
                dataContRot.getLabContRotAbsPos().setText(nf3_1.format(absCntPos));
            }
        }
    }

    @Override
    public void servoAlignInputsChanged(String turretConfigName, Boolean magnetZero, Boolean lightBarrier) throws Exception {
        if (frameStats != null)
            frameStats.servoAlignInputsChanged(turretConfigName, magnetZero, lightBarrier);
    }

    @Override
    public void shotgunStatus(String shotgunName, RifleStatus rifleStatus) throws Exception {
        frameStats.shotgunStatus(shotgunName, rifleStatus);
    }

    @Override
    public void onAccelerometerCoords(AccelerometerCoords coords) throws Exception {
        // A name with no matching panel is silently ignored.
        PanelAccelerometer pa = this.panelAccelerometers.getByAccelerometerName(coords.getAccelerometerName());
        if (pa != null)
            pa.getPaint().onCoords(coords);
    }

    @Override
    public void onAccelerometerMaxRect(AccelerometerMaxRect accelerometerMaxRect) throws Exception {
        PanelAccelerometer pa = this.panelAccelerometers.getByAccelerometerName(accelerometerMaxRect.getAccelerometerName());
        if (pa != null)
            pa.getPaint().onMaxRectCovered(accelerometerMaxRect);
    }

    /**
     * Bytes that the server forwarded from its serial port named by this config name are written
     * to the local serial port that is mapped to the same name.
     */
    @Override
    public void serialPortForwardReceived(String serialPortServerConfName, byte[] bytes) throws Exception {
        // Invio i dati alla seriale locale associata alla configurazione
        serialForwards.sendToConfigName(serialPortServerConfName, bytes);
    }
}
