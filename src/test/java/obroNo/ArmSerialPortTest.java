package obroNo;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import bridaVia.cmps03.Cmps03;
import testutil.PtyPair;

public class ArmSerialPortTest {

	/** The built library, named relative to the working directory as [server] LinuxSerialPortLibPath names it. */
	@BeforeClass
	public static void relativeLibPath() {
		File lib=new File(System.getProperty("java.library.path"), "libnativelib.so").getAbsoluteFile();
		ArmLibLoader.libName=Paths.get("").toAbsolutePath().relativize(lib.toPath()).toString();
	}

	/** The port is raw (no byte is translated) and sends only the bytes it is given. */
	@Test(timeout=20000)
	public void writesAndReadsRawBytesOnAPty() throws Exception {
		byte[] raw={0x0A, 0x0D, 0x11, 0x13, 0x03, (byte) 0xFF, 0x00};
		try (PtyPair pty=new PtyPair("armport")) {
			ArmSerialPort port=new ArmSerialPort(pty.port, 0);
			port.open(Cmps03.getSCParams("test"));
			try {
				port._send(new byte[] {1, 2, 3, 4}, 2);
				port.send(raw);
				assertArrayEquals(new byte[] {1, 2}, pty.read(2, 2000));
				assertArrayEquals(raw, pty.read(raw.length, 2000));
				pty.write(raw);
				assertArrayEquals(raw, port.readExpectingFixedBytes(raw.length));
			} finally {
				port.close();
			}
		}
	}

	@Test(expected=IOException.class)
	public void openingAMissingPortThrows() throws Exception {
		new ArmSerialPort("/tmp/armport-missing", 0).open(Cmps03.getSCParams("test"));
	}
}
