/*
 * Checks serial forwarding between a port on the server and one on the client. The server comes
 * from its ini. The client side is built by hand: forwards from the client ini, an RMI registry
 * and a bound HmRmiClientImpl holding them, then registration with the server. After that, bytes
 * written to either pty pair must come out of the other unchanged.
 */
package bridaVia.server.serialPortForwarding;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import bridaVia.client.BridaViaIniClient;
import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.clientImpl.HmRmiClientImpl;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import pattern.rmiProject.RmiUtil;
import testutil.PtyPair;
import testutil.Robot;

public class SerialForwardTest {

	@Test
	public void bytesCrossBetweenServerAndClientPortsBothWays() throws Exception {
		try (PtyPair srvPort=new PtyPair("fwsrv"); PtyPair cltPort=new PtyPair("fwclt")) {
			RmiToSrvReconnecting srv=Robot.startServer(Robot.ini("serialforward-server.ini"));
			// the client's side, joined as LaunchClient joins it
			String ini=Robot.ini("serialforward-client.ini");
			SerialForwards forwards=SerialForwardUtils.initSerialForward(ini, srv);
			HMRmiEndpoint endpoint=BridaViaIniClient.iniGetRmiClient(Robot.args("client", ini));
			RmiUtil.startRegistry(endpoint.getRmiPort(), endpoint.getServerName());
			RmiUtil.bind(endpoint.getServerName(), endpoint.getRmiPort(),
				new HmRmiClientImpl(null, new Vector<>(), null, forwards), "ClientInterface");
			srv.registerClient(endpoint);

			// more than one 255-byte read, every byte value
			byte[] data=new byte[600];
			// i runs to 599 and the byte cast wraps, so each value 0..255 appears at least twice.
			for (int i=0; i<data.length; i++) data[i]=(byte) i;
			srvPort.write(data);
			assertArrayEquals(data, cltPort.read(data.length, 5000));
			// Changing the first byte makes the return payload differ from the first transfer.
			data[0]=(byte) 0xAA;
			cltPort.write(data);
			assertArrayEquals(data, srvPort.read(data.length, 5000));
		}
	}
}
