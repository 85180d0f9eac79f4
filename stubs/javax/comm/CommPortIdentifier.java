// Stand-in for javax.comm 2.0 (Sun's Java Communications API, not available): finds and opens
// serial ports through jSerialComm. Names are device paths (symbolic links such as socat's are
// followed); a bare name such as CNCA0 means /dev/CNCA0, and COM3 works on Windows. No
// javax.comm.properties is read.
package javax.comm;

import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CommPortIdentifier {

	public static final int PORT_SERIAL=1;
	public static final int PORT_PARALLEL=2;

	/**
	 * Owning application by resolved device path, for the ports opened in this JVM and not closed.
	 */
	private static Map<String, String> owners=new HashMap<String, String>();

	private String name;

	private com.fazecast.jSerialComm.SerialPort port;

	private CommPortIdentifier(String name, com.fazecast.jSerialComm.SerialPort port) {
		this.name=name;
		this.port=port;
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		try {
			return new CommPortIdentifier(name, com.fazecast.jSerialComm.SerialPort.getCommPort(name));
		} catch (SerialPortInvalidPortException ex) {
			throw new NoSuchPortException("No such port: " + name);
		}
	}

	/**
	 * The ports jSerialComm lists (pseudo terminals are not among them), named by device path.
	 */
	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		Vector<CommPortIdentifier> v=new Vector<CommPortIdentifier>();
		for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
			v.add(new CommPortIdentifier(p.getSystemPortPath(), p));
		}
		return v.elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/**
	 * Throws PortInUseException at once if the port is owned in this JVM (timeout is not waited)
	 * or jSerialComm cannot open it, e.g. because another process holds it.
	 */
	public SerialPort open(String appName, int timeout) throws PortInUseException {
		String path=port.getSystemPortPath();
		synchronized (owners) {
			if (owners.containsKey(path)) {
				throw new PortInUseException("Port " + name + " is owned by " + owners.get(path));
			}
			// read() waits for at least one byte, write() until all is written.
			port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING
					| com.fazecast.jSerialComm.SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 0);
			if (!port.openPort()) {
				throw new PortInUseException("Cannot open port " + name + " (jSerialComm error "
						+ port.getLastErrorCode() + ")");
			}
			owners.put(path, appName);
		}
		return new JSerialCommPort(name, port);
	}

	static void release(String path) {
		synchronized (owners) {
			owners.remove(path);
		}
	}
}
