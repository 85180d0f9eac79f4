/*
 * Turns encoder positions into a speed. Each call reads the position, passes it to its own
 * AbsoluteToRelative, and returns the change per millisecond since the previous call. The first
 * call returns 0.
 */
package bridaVia.server.autoMotion;

/**
 * Velocità ricavata dalla posizione letta dall'encoder
 */
public class EncoderReaderSpeed extends SensorReader {
    private EncoderReader encoderReader;
    private AbsoluteToRelative abs = new AbsoluteToRelative();

    public EncoderReaderSpeed(EncoderReader encoderReader) {
        this.encoderReader = encoderReader;
    }

    public Float getFeedbackValue() throws Exception {
        Float result = null;
        Float position = encoderReader.getFeedbackValue();
        if (position != null) {
            abs.updateAbsolute(position);
            result = abs.getSpeed();
        }
        return result;
    }
}
