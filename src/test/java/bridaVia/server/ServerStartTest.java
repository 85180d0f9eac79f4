/*
 * Starts a server from the shipped conf.ini and checks its defaults over RMI. It then runs a
 * second server process on the same ini, which must print its refusal and exit with status 1. Also
 * checks that getIniFilename falls back to the default path when standard input is empty.
 */
package bridaVia.server;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import bridaVia.common.BridaViaCommonUtil;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import testutil.Robot;

public class ServerStartTest {

	@Test
	public void startsFromShippedIniAnswersRmiAndRefusesSecondCopy() throws Exception {
		String ini=Robot.ini("conf.ini");
		RmiToSrvReconnecting srv=Robot.startServer(ini);
		ServoSettingsCommon[] all=srv.getServoSettingsAll();
		assertEquals(0, all.length);
		assertNotNull(srv.getRelayPorts());
		assertEquals(5000, srv.getHalterMillisecs());

		Process second=Robot.serverProcess(ini).redirectErrorStream(true).start();
		String out=new String(second.getInputStream().readAllBytes());
		assertEquals(1, second.waitFor());
		assertTrue(out, out.contains("Server already running!"));
	}

	@Test
	public void iniLeftOutIsTheDefaultNotAPrompt() throws Exception {
		// With empty input, a prompt would read end of file at once instead of blocking the test.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		assertEquals("../conf.ini", BridaViaCommonUtil.getIniFilename(new String[]{"-mode", "server"}));
	}
}
