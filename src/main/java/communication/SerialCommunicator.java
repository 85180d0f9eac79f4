/*
 * Drives a port through javax.comm. _open finds the port by name and opens it, registers this
 * object for every port event, sets the line parameters, and keeps the input and output streams
 * that read and _send use. Incoming data goes either to callers of read or, once listeners are
 * added, to each listener from serialEvent on the event thread. enableOnLineReadEvent adds a
 * listener that turns those bytes into lines for the same listener list.
 */
package communication;

import ValreLia.EWrapException;
import ValreLia.string.StringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class SerialCommunicator extends AbstractCommunicator implements
		SerialPortEventListener {

	private static Logger l = Logger.getLogger(SerialCommunicator.class
			.getName());

	protected InputStream inputStream;

	protected SerialPort sp;

	/**
	 * Shared with every line reader thread made by enableOnLineReadEvent, which reads it while
	 * this class adds to it.
	 */
	private Vector<ISerialListener> listeners = new Vector<ISerialListener>();

	public SerialCommunicator(String comPort, int repeatTimeoutMillisec) {
		super(comPort, repeatTimeoutMillisec);
	}

	public SerialCommunicator(String comPort) {
		this(comPort, 0);
	}

	protected AbstractCommunicator getInstance(String comPort,
			int repeatTimeoutMillisec) {
		return new SerialCommunicator(comPort, repeatTimeoutMillisec);
	}

	protected void _open(String applicationName, int baudRate, int databits,
			int stopbits, int parity) throws Exception {
		String p = getPort();
		CommPortIdentifier portId;
		try {
			portId = CommPortIdentifier.getPortIdentifier(p);
		} catch (Exception ex) {
			throw new EWrapException("Getting identifier for port " + p
					+ ".\r\nHave you copied a valid javax.comm.properties to "
					+ "your jre/lib folder?", ex);
		}
		int timeout = 2000;
		l.fine("Cpening port " + getPort() + " using timeout=" + timeout);
		// The 2000 ms is how long open blocks waiting for the port.
		sp = (SerialPort) portId.open(applicationName, timeout); // Timeout in
																	// msec.
		/**
		 * register for events
		 */
		sp.addEventListener(this);
		sp.notifyOnDataAvailable(true);
		sp.notifyOnBreakInterrupt(true);
		sp.notifyOnCTS(true);
		sp.notifyOnCarrierDetect(true);
		sp.notifyOnDSR(true);
		sp.notifyOnFramingError(true);
		sp.notifyOnOutputEmpty(true);
		sp.notifyOnOverrunError(true);
		sp.notifyOnParityError(true);
		sp.notifyOnRingIndicator(true);
		// Up to five attempts, with no pause between them. Success at any attempt ends the loop,
		// and the fifth failure throws, carrying the last error.
		int i = 0;
		Exception e = null;
		boolean err = true;
		while (err) {
			try {
				sp.setSerialPortParams(baudRate, databits, stopbits, parity);
				err = false;
			} catch (Exception ex) {
				i++;
				e = ex;
			}
			if (i >= 5) {
				throw new EWrapException(
						"Often this exception indicates a not supported Baud Rate"
								+ " or a not correct bit rate", e);
			}
		}
		// Streams are fetched only after the parameters are set; before the first open they are
		// null.
		inputStream = sp.getInputStream();
		out = sp.getOutputStream();
	}

	protected void _close() {
		if (sp != null) {
			sp.close();
		}
	}
	
	

	/**
	 * This command causes the COM port to generate onLineRead events
	 * @throws IOException 
	 */
	public void enableOnLineReadEvent() throws IOException{
		// Each call adds another line reader, so a second call makes every other listener get each
		// line twice.
		addListener(new LineReaderListener(listeners));		
	}
	
	public void addListener(ISerialListener listener){
		synchronized (listener){
			listeners.add(listener);
		}
	}

	private OutputStream out;

	/**
	 * Runs on the writer thread. A failed write is not rethrown: the trace is printed and the port
	 * is reopened with its last settings, and the failed chunk is not sent again.
	 */
	public void _send(byte[] b, int len) throws IOException {
		
		try {
			out.write(b,0,len);
			out.flush();

		} catch (Exception ex){
			ex.printStackTrace();
			l.severe("Reopening port "+getPort());
			try {
				reopen();		
			} catch (Exception exc){
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Lists every port javax.comm knows, serial or parallel, in its enumeration order.
	 */
	public static String[] getPortNames() {
		StringList v = new StringList();
		Enumeration e = CommPortIdentifier.getPortIdentifiers();
		while (e.hasMoreElements()) {
			CommPortIdentifier currPort = (CommPortIdentifier) e.nextElement();
			String currPortName = currPort.getName();
			v.add(currPortName);
		}
		String[] result = new String[v.size()];
		int i = 0;
		for (Enumeration e1 = v.elements(); e1.hasMoreElements();) {
			result[i++] = e1.nextElement().toString();
		}
		return result;
	}

	/**
	 * Any type other than parallel or serial gives an empty string.
	 */
	public static String getPortTypeName(CommPortIdentifier comm) {
		String result = "";
		switch (comm.getPortType()) {
		case CommPortIdentifier.PORT_PARALLEL:
			result = "Parallel";
			break;
		case CommPortIdentifier.PORT_SERIAL:
			result = "Serial";
			break;
		default:
			break;
		}
		return result;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * Returns just the bytes one stream read delivered, e.g. 3 bytes read into a 255-byte buffer
	 * give a 3-byte array.
	 */
	@Override
	public byte[] read(int maxBuffSize) throws Exception {
		byte[] result = null;
		byte[] buff = new byte[maxBuffSize];
		int len = inputStream.read(buff);
		result = new byte[len];
		System.arraycopy(buff, 0, result, 0, result.length);
		return result;
	}

	/**
	 * Only DATA_AVAILABLE does work; other events are logged. An exception from a listener skips
	 * the rest of this event's chunks and is printed, not thrown.
	 */
	public void serialEvent(SerialPortEvent event) {
		try {
			switch (event.getEventType()) {
			case SerialPortEvent.BI:
				l.info("BI: " + event);
				break;
			case SerialPortEvent.CD:
				l.info("CD: " + event);
				break;
			case SerialPortEvent.CTS:
				l.info("CTS: " + event);
				break;
			case SerialPortEvent.DATA_AVAILABLE:
				l.fine("DATA_AVAILABLE: " + event);
				try {
					if (inputStream != null) {
						// Drains everything buffered, in chunks of up to 255 bytes, only when someone
						// listens (otherwise readExpectingFixedBytes reads them). Each listener gets
						// every chunk, in order, on the event thread.
						while (!listeners.isEmpty() && inputStream.available() > 0) {
							byte[] b = read(0xff);

							// Delivery walks a copy of the listeners, so the line reader thread can take
							// the Vector's lock while a listener here waits for it to drain the pipe.
							for (Enumeration e = new Vector<ISerialListener>(listeners).elements(); e
									.hasMoreElements();) {
								((ISerialListener) e.nextElement())
										.onBytesReceived(b, b.length);
							}
						}
					} else {
						l.fine("Data available but null input stream");
					}
				} catch (IOException e) {
					e.printStackTrace();

				}
				break;
			case SerialPortEvent.DSR:
				l.info("DSR: " + event);
				break;
			case SerialPortEvent.FE:
				l.info("FE: " + event);
				break;
			case SerialPortEvent.OE:
				l.info("OE: " + event);
				break;
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
				l.fine("OUTPUT_BUFFER_EMPTY: " + event);
				break;
			case SerialPortEvent.PE:
				l.info("PE: " + event);

				break;
			case SerialPortEvent.RI:
				l.info("RI: " + event);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

}
