// Stand-in for javax.comm 2.0 (Sun's Java Communications API, not available): thrown by
// CommPortIdentifier.getPortIdentifier when the named port does not exist.
package javax.comm;

public class NoSuchPortException extends Exception {

	public NoSuchPortException(String message) {
		super(message);
	}
}
