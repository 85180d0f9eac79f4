// Stand-in for javax.comm 2.0 (Sun's Java Communications API, not available): thrown by
// CommPortIdentifier.open when the port is already owned, or the system would not open it.
package javax.comm;

public class PortInUseException extends Exception {

	public PortInUseException(String message) {
		super(message);
	}
}
