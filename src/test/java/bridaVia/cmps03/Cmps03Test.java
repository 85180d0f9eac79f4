package bridaVia.cmps03;

import static org.junit.Assert.*;

import org.junit.Test;

import testutil.PtyPair;

public class Cmps03Test {

	/**
	 * Each heading query sends 55 C1 02 02 once and reads the two bytes of the answer (nobody else
	 * takes them), big-endian and unsigned, in tenths of a degree; nothing is resent meanwhile.
	 */
	@Test(timeout=20000)
	public void asksOnceAndReadsTheHeading() throws Exception {
		try (PtyPair pty=new PtyPair("cmps03")) {
			Cmps03 compass=new Cmps03(pty.port);
			compass.open();
			try {
				for (int tenths : new int[] {2000, 3599}) {
					byte[][] request=new byte[1][];
					Thread device=new Thread(() -> {
						request[0]=pty.read(4, 5000);
						pty.write(new byte[] {(byte) (tenths>>8), (byte) tenths});
					});
					device.start();
					assertEquals(tenths/10.0, compass.getHeading(), 0.001);
					device.join();
					assertArrayEquals(new byte[] {0x55, (byte) 0xC1, 0x02, 0x02}, request[0]);
					assertEquals(0, pty.read(1, 500).length);
				}
			} finally {
				compass.close();
			}
		}
	}
}
