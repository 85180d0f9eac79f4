/*
 * Reads one analog channel of a phidget through the base class, with the ratiometric choice fixed
 * at construction and passed to every read.
 */
package bridaVia.server.autoMotion;

import bridaVia.phidget.IPhidget;

/**
 * Lettore di un singolo canale analogico di un phidget
 */
public class AnalogChannelReader extends PhidgetChannelReader {
    private Float lastData;
    private boolean ratiometric;

    public AnalogChannelReader(IPhidget iPhidget, int index, boolean ratiometric) {
        super(iPhidget, index);
        this.ratiometric = ratiometric;
    }

    /**
     * Never returns a stale value: read() runs first and sets lastData from this call's reading,
     * or throws.
     */
    public Float getFeedbackValue() throws Exception {
        read();
        return lastData;
    }

    private void read() throws Exception {
          int v=getSensorValue(ratiometric);
          lastData = new Float(v);
    }
}
