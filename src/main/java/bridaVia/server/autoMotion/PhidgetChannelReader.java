/*
 * Abstract base for readers bound to one channel index of a device. Subclasses implement
 * getFeedbackValue with readDigital or getSensorValue, both of which pass the stored index.
 * Listeners added here are registered on the whole device, not on one channel.
 */
package bridaVia.server.autoMotion;

import com.phidgets.event.InputChangeListener;

import bridaVia.phidget.IPhidget;

public abstract class PhidgetChannelReader extends SensorReader {
    private IPhidget iPhidget;
    private int index;

    public PhidgetChannelReader(IPhidget iPhidget, int index) {
        this.iPhidget = iPhidget;
        this.index = index;
    }

    /**
     * This getter is private, but equals can still call it on another instance because Java
     * private access is per class.
     */
    private IPhidget getIPhidget() {
        return iPhidget;
    }

    public abstract Float getFeedbackValue() throws Exception;

    public void addInputChangeListener(InputChangeListener l) {
        iPhidget.addInputChangeListener(l);
    }

    protected boolean readDigital() throws Exception {
        return iPhidget.getDigitalInput(index);
    }

    protected int getSensorValue(boolean ratiometric) throws Exception {
        return iPhidget.getSensorValue(index, ratiometric);
    }

    /**
     * Hash and equality depend only on the device. Two readers on different channels of the same
     * device therefore compare equal.
     */
    public int hashCode() {
        return iPhidget.hashCode();
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof  PhidgetChannelReader) {
            PhidgetChannelReader o = (PhidgetChannelReader)obj;
            result = o.getIPhidget().equals(iPhidget);
        }
        return result;
    }

    public int getIndex() {
        return index;
    }

    public int getSerialId() throws Exception {
        return iPhidget.getSerialId();
    }
}
