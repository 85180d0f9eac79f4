/*
 * Runs SerialCommunicator over pseudo-terminals. One test checks that no line is lost while a slow
 * line listener holds up delivery. The other checks that a virtual port opened through socat links
 * keeps the same paired communicator across reopen, and that close closes both ends.
 */
package communication;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import testutil.PtyPair;

public class SerialCommunicatorTest {

	@Test
	public void everyLineArrivesWhileALineListenerIsSlow() throws Exception {
		PtyPair pty=new PtyPair("serialcommunicator");
		SerialCommunicator sc=new SerialCommunicator(pty.port);
		final Vector<String> lines=new Vector<>();
		sc.addListener(new ISerialListener() {
			public void onBytesReceived(byte[] b, int len) {
			}
			public void onLineReceived(String line) throws Exception {
				// Only the first line sleeps for 500 ms, so the other 99 lines pile up behind it
				// and must still all be delivered.
				if (lines.isEmpty()) Thread.sleep(500);
				lines.add(line);
			}
		});
		sc.enableOnLineReadEvent();
		sc.open(new SCParams(9600, 8, 1, 0, 0, "test", false));
		StringBuilder sent=new StringBuilder();
		for (int i=0; i<100; i++) sent.append(String.format("line %03d of a slow listener\n", i));
		pty.write(sent.toString().getBytes());
		// Waits up to 10 s for all 100 lines.
		for (int i=0; i<100 && lines.size()<100; i++) Thread.sleep(100);
		assertEquals(100, lines.size());
		// The last line arrives whole, in its place, without the newline.
		assertEquals("line 099 of a slow listener", lines.get(99));
		sc.close();
		pty.close();
	}

	@Test
	public void reopeningAVirtualPortReopensItsPairAndCloseClosesBoth() throws Exception {
		// Links left by an earlier run are removed first, so the wait below sees links made by
		// this socat.
		new File("/dev/CNCA21").delete();
		new File("/dev/CNCB21").delete();
		// socat makes two raw ptys joined to each other and links them to /dev/CNCA21 and
		// /dev/CNCB21.
		Process pair=new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/CNCA21", "pty,raw,echo=0,link=/dev/CNCB21").start();
		try {
			while (!new File("/dev/CNCA21").exists() || !new File("/dev/CNCB21").exists()) Thread.sleep(20);
			SerialCommunicator sc=new SerialCommunicator("CNCA21");
			sc.open(SCParams.getStd9600("test"));
			// The communicator for the other end of the pair, which the following asserts compare
			// by identity.
			AbstractCommunicator paired=sc.getVirtualComOcom();
			sc.reopen();
			assertTrue(sc.isOpened());
			assertSame(paired, sc.getVirtualComOcom());
			assertTrue(paired.isOpened());
			sc.close();
			assertFalse(paired.isOpened());
		} finally {
			pair.destroy();
		}
	}
}
