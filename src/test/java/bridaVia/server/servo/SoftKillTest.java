package bridaVia.server.servo;

import static org.junit.Assert.*;

import org.junit.Test;

import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import pattern.rmiProject.RmiUtil;
import testutil.PtyPair;
import testutil.Robot;

/**
 * Soft Kill ends the server's JVM, so the server of conf/channels.ini runs in a process of its own.
 */
public class SoftKillTest {

	@Test
	public void softKillBringsEmergencyChannelsToTheirResetThenEnds() throws Exception {
		PtyPair[] boards={new PtyPair("pololu-servo"), new PtyPair("jrk"), new PtyPair("simple"), new PtyPair("hbridge"), new PtyPair("dalf")};
		String ini=Robot.ini("channels.ini", "showSimulators=true", "showSimulators=false");
		Process server=Robot.serverProcess(ini).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// waits for the server to bind
		new RmiToSrvReconnecting("127.0.0.1", 42099).setChannelRelativeValue(0, 0);
		byte[] up=boards[0].read(4096, 1500);
		assertEquals(0x89, up[up.length-1]&0xFF);
		try {
			((HmServerInterface) RmiUtil.lookupServerInterface("127.0.0.1", 42099, "ServerInterface")).softKill();
		} catch (Exception ended) {} // the server ends before it answers
		assertEquals(0, server.waitFor());
		byte[] frames=boards[0].read(4096, 1000);
		assertEquals("FF 00 7F", String.format("%02X %02X %02X", frames[frames.length-3], frames[frames.length-2], frames[frames.length-1]));
		for (PtyPair p : boards) p.close();
	}
}
