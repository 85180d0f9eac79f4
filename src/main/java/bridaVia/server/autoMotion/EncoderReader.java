/*
 * Reads the position of one channel of an EncoderPhidget as a signed tick count, where
 * intDirection can flip the sign of the hardware count. Position reads and resets share the lock
 * field, so a reset never lands between a read and its log line. Serial number queries lock the
 * encoder object itself instead.
 */
package bridaVia.server.autoMotion;

import com.phidgets.EncoderPhidget;

import java.text.NumberFormat;
import java.util.logging.Logger;

public class EncoderReader extends SensorReader {
    private static Logger l = Logger.getLogger(EncoderReader.class.getName());

    private static NumberFormat nf = NumberFormat.getInstance();
    private EncoderPhidget encoder;
    private int encoderIndex;
    /**
     * Holds the last position read, already multiplied by intDirection; only read() updates it.
     */
    private int data; //Tacche di encoder totlai dall'accensione
    //lo faccio per fare il valore asssoluto avanti positivo e dietro negativo
    private int intDirection;
    private Object lock = new Object();




    /**
     * If the serial number cannot be read, the stack trace is printed and an empty string is
     * returned.
     */
    public String toString() {
        String result = "";
        try {
            result = encoder.getSerialNumber() + ", index=" + encoderIndex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public EncoderReader(EncoderPhidget encoder, int encoderIndex, boolean direction) {
        this.encoderIndex = encoderIndex;
        this.encoder = encoder;
        // Example: direction false gives -1, so a hardware position of 120 is reported as -120.
        intDirection = direction?1:-1;
    }

    public Float getFeedbackValue() throws Exception {
        read();
        return (float)data;
    }

    public int getPhidgetsSerialId() throws Exception {
        int result;
        // Locks the encoder object rather than lock, so serial queries through any readers sharing
        // this encoder run one at a time.
        synchronized (encoder) {
            result = encoder.getSerialNumber();
        }
        return result;
    }

    private void read() throws Exception {
        synchronized (lock) {
            data = encoder.getPosition(encoderIndex) * intDirection;
            l.fine("sid=" + getPhidgetsSerialId() + ", pos=" + nf.format(data));
        }
    }

    public EncoderPhidget getEncoder() {
        return encoder;
    }

    public int getEncoderIndex() {
        return encoderIndex;
    }

    /**
     * trim=reset
     */
    public void resetTo(int value) throws Exception {
      // Takes the same lock as read(), so a feedback value never mixes the states before and after
      // the reset.
      synchronized(lock){
          // Writes the hardware position with intDirection, so the next feedback reads value.
          encoder.setPosition(encoderIndex, value * intDirection);
      }
    }
}
