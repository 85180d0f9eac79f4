/*
 * Binds a device to one channel index and forwards digital and sensor reads for that channel to
 * the device. Unlike PhidgetChannelReader, it extends nothing and has no feedback method. Added
 * listeners go to the whole device.
 */
package bridaVia.server.autoMotion;

import com.phidgets.event.InputChangeListener;

import bridaVia.phidget.IPhidget;

public class PhidgetReader {
    private IPhidget iPhidget;
    private int index;

    public PhidgetReader(IPhidget iPhidget, int index) {
        this.iPhidget = iPhidget;
        this.index = index;
    }

    private IPhidget getIPhidget() {
        return iPhidget;
    }

    public void addInputChangeListener(InputChangeListener l) {
        iPhidget.addInputChangeListener(l);
    }

    protected boolean readDigital() throws Exception {
        return iPhidget.getDigitalInput(index);
    }

    protected int getSensorValue(boolean ratiometric) throws Exception {
        return iPhidget.getSensorValue(index, ratiometric);
    }

    public int hashCode() {
        return iPhidget.hashCode();
    }

    /**
     * Equality ignores the index. Because it uses instanceof PhidgetReader, an instance never
     * equals a PhidgetChannelReader that wraps the same device.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof  PhidgetReader) {
            PhidgetReader o = (PhidgetReader)obj;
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
