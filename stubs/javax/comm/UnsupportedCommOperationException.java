// Stand-in for javax.comm 2.0 (Sun's Java Communications API, not available): thrown by
// SerialPort.setSerialPortParams for values the port does not accept.
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
