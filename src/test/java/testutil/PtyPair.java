package testutil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.fazecast.jSerialComm.SerialPort;

/**
 * A serial cable made by socat: the program opens the port end, the test plays the device on the
 * device end.
 */
public class PtyPair implements AutoCloseable {
	public final String port;
	public final String device;
	private Process socat;
	private SerialPort dev;

	public PtyPair(String name) throws Exception {
		port="/tmp/"+name+"-port";
		device="/tmp/"+name+"-dev";
		new File(port).delete();
		new File(device).delete();
		socat=new ProcessBuilder("socat", "pty,raw,echo=0,link="+port, "pty,raw,echo=0,link="+device).start();
		// also when the JVM ends on the System.exit of a refused second server
		Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
		long end=System.currentTimeMillis()+5000;
		while (!(new File(port).exists() && new File(device).exists())) {
			if (System.currentTimeMillis()>end) throw new Exception("socat gave no pty pair");
			Thread.sleep(20);
		}
		dev=SerialPort.getCommPort(device);
		dev.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 200, 0);
		if (!dev.openPort()) throw new Exception("cannot open "+device);
	}

	/** Bytes the program wrote, waiting up to timeoutMs for n of them. */
	public byte[] read(int n, long timeoutMs) {
		byte[] b=new byte[n];
		int got=0;
		long end=System.currentTimeMillis()+timeoutMs;
		while (got<n && System.currentTimeMillis()<end) {
			int r=dev.readBytes(b, n-got, got);
			if (r>0) got+=r;
		}
		if (got<n) {
			byte[] c=new byte[got];
			System.arraycopy(b, 0, c, 0, got);
			return c;
		}
		return b;
	}

	/** Drops what the program wrote so far. */
	public void drain() throws InterruptedException {
		Thread.sleep(300);
		while (dev.bytesAvailable()>0) dev.readBytes(new byte[dev.bytesAvailable()], dev.bytesAvailable());
	}

	public void write(byte[] b) {
		dev.writeBytes(b, b.length);
	}

	public void close() throws Exception {
		dev.closePort();
		socat.destroy();
		socat.waitFor(2, TimeUnit.SECONDS);
	}
}
