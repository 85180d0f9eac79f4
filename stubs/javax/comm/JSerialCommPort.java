// Stand-in for javax.comm 2.0 (Sun's Java Communications API, not available): the SerialPort
// that CommPortIdentifier.open returns, handing on to an opened jSerialComm port.
package javax.comm;

import com.fazecast.jSerialComm.SerialPortDataListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

class JSerialCommPort extends SerialPort {

	private String name;

	private com.fazecast.jSerialComm.SerialPort port;

	private volatile SerialPortEventListener listener;

	private volatile boolean notifyOnDataAvailable;

	private boolean closed;

	/**
	 * port is already open, with blocking reads set by CommPortIdentifier.open.
	 */
	JSerialCommPort(String name, com.fazecast.jSerialComm.SerialPort port) {
		this.name=name;
		this.port=port;
	}

	public String getName() {
		return name;
	}

	public InputStream getInputStream() {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() {
		return port.getOutputStream();
	}

	/**
	 * Also gives up the ownership taken by CommPortIdentifier.open; a second call does nothing.
	 */
	public synchronized void close() {
		if (!closed) {
			closed=true;
			port.closePort();
			CommPortIdentifier.release(port.getSystemPortPath());
		}
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		int jscStopBits;
		// jSerialComm numbers 1.5 and 2 stop bits the other way round.
		switch (stopBits) {
		case STOPBITS_1:
			jscStopBits=com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
			break;
		case STOPBITS_2:
			jscStopBits=com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS;
			break;
		case STOPBITS_1_5:
			jscStopBits=com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS;
			break;
		default:
			throw new UnsupportedCommOperationException("Unsupported stop bits " + stopBits);
		}
		if (dataBits < DATABITS_5 || dataBits > DATABITS_8) {
			throw new UnsupportedCommOperationException("Unsupported data bits " + dataBits);
		}
		// PARITY_NONE..PARITY_SPACE have the same values as jSerialComm's NO_PARITY..SPACE_PARITY.
		if (parity < PARITY_NONE || parity > PARITY_SPACE) {
			throw new UnsupportedCommOperationException("Unsupported parity " + parity);
		}
		if (!port.setComPortParameters(baudRate, dataBits, jscStopBits, parity)) {
			throw new UnsupportedCommOperationException("Port " + name + " refused " + baudRate + " baud, "
					+ dataBits + " data bits, stop bits " + stopBits + ", parity " + parity
					+ " (jSerialComm error " + port.getLastErrorCode() + ")");
		}
	}

	/**
	 * Events come on jSerialComm's event thread; the listener reads the bytes from
	 * getInputStream(). jSerialComm repeats the event while unread bytes remain.
	 */
	public void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
		if (listener != null) {
			throw new TooManyListenersException("Port " + name + " already has a listener");
		}
		listener=l;
		port.addDataListener(new SerialPortDataListener() {
			public int getListeningEvents() {
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
			}

			private int unread;

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
				if (notifyOnDataAvailable && port.bytesAvailable()>unread) {
					listener.serialEvent(new SerialPortEvent(JSerialCommPort.this, SerialPortEvent.DATA_AVAILABLE));
				} else {
					// javax.comm tells of new bytes once: those left unread wait for a reader
					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {
					}
				}
				unread=port.bytesAvailable();
			}
		});
	}

	public void notifyOnDataAvailable(boolean enable) {
		notifyOnDataAvailable=enable;
	}
}
