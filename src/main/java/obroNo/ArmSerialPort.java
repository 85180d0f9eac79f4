/*
 * Drives a port through a native library loaded once when the class initializes. _open stores the
 * int handle that the native openPort returns, and every later write, read and close passes that
 * handle back.
 */
package obroNo;

import communication.AbstractCommunicator;

import java.util.logging.Logger;

public class ArmSerialPort extends AbstractCommunicator {

	private static Logger l=Logger.getLogger(ArmSerialPort.class.getName());

	static {
		// System.load needs an absolute path, so the relative name is resolved against the working
		// directory at that moment.
		System.load(new java.io.File(ArmLibLoader.libName).getAbsolutePath());  
		l.fine("Loaded library "+ArmLibLoader.libName);
	}

	public ArmSerialPort(String port, int repeatTimeoutMillisec) {
		super(port, repeatTimeoutMillisec);
	}

	native byte[] loadFile(String fileName);

	private native int openPort(String port, int baudRate, int databits, int stopbits);

	private native void closePort(int handle);
	private native void write(int handle,byte[] data, int length);
	private native byte[] read(int handle, int buffSize);

	@Override
	protected AbstractCommunicator getInstance(String comPort,
			int repeatTimeoutMillisec) {
		return new ArmSerialPort(comPort,repeatTimeoutMillisec);
	}

	@Override
	protected void _open(String applicationName, int baudRate, int databits,
			int stopbits, int parity) throws Exception {
		l.fine("Variable settings not implemented for parity, always default (none)");
		portHandle=openPort(getPort(), baudRate, databits, stopbits);		
	}
	private int portHandle;
	
	public void _send(byte[] data, int dataLen) throws Exception {
		write(portHandle, data, dataLen);
		// Every send also prints its byte count to standard output.
		System.out.println("****** Sent "+dataLen+" bytes");
	}

	@Override
	protected void _close() {
		closePort(portHandle);		
	}
	@Override
	public byte[] read(int buffSize) throws Exception {
		return read(portHandle,buffSize);
	}
	
}
