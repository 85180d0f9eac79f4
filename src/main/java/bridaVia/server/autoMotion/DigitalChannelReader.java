package bridaVia.server.autoMotion;

import bridaVia.phidget.IPhidget;

/**
 * <p>Interruttori con lo switch a ON: (da verificare)<br>
 *   il singolo lettore deve gestire i digitalInput di ogni singolo phidget<br>
 */
public class DigitalChannelReader extends PhidgetChannelReader {
    private boolean lastData;

    public DigitalChannelReader(IPhidget iPhidget, int index) {
        super(iPhidget, index);
    }

    public Float getFeedbackValue() throws Exception {
        // Maps input on to 1.0 and off to 0.0, reading the device on each call.
        return getDigitalInput() ? 1.0f : 0.0f;
    }

    private void read() throws Exception {
        lastData = readDigital();
    }

    public boolean getDigitalInput() throws Exception {
        // lastData only holds the latest read; nothing is cached between calls.
        read();
        return lastData;
    }
}
