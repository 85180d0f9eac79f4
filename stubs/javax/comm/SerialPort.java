// Stand-in for javax.comm 2.0 (Sun's Java Communications API, not available): an open serial
// port, as returned by CommPortIdentifier.open. The constants have javax.comm's values; the
// jSerialComm-based implementation is JSerialCommPort.
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public abstract class SerialPort {

	public static final int DATABITS_5=5;
	public static final int DATABITS_6=6;
	public static final int DATABITS_7=7;
	public static final int DATABITS_8=8;

	public static final int STOPBITS_1=1;
	public static final int STOPBITS_2=2;
	public static final int STOPBITS_1_5=3;

	public static final int PARITY_NONE=0;
	public static final int PARITY_ODD=1;
	public static final int PARITY_EVEN=2;
	public static final int PARITY_MARK=3;
	public static final int PARITY_SPACE=4;

	public static final int FLOWCONTROL_NONE=0;

	public abstract String getName();

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract void close();

	public abstract void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException;

	/**
	 * Only one listener per port; a second one throws TooManyListenersException.
	 */
	public abstract void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;

	/**
	 * DATA_AVAILABLE events are sent to the listener only while this is on.
	 */
	public abstract void notifyOnDataAvailable(boolean enable);

	// The other event kinds are never sent, so these do nothing.

	public void notifyOnOutputEmpty(boolean enable) {
	}

	public void notifyOnCTS(boolean enable) {
	}

	public void notifyOnDSR(boolean enable) {
	}

	public void notifyOnRingIndicator(boolean enable) {
	}

	public void notifyOnCarrierDetect(boolean enable) {
	}

	public void notifyOnOverrunError(boolean enable) {
	}

	public void notifyOnParityError(boolean enable) {
	}

	public void notifyOnFramingError(boolean enable) {
	}

	public void notifyOnBreakInterrupt(boolean enable) {
	}
}
