/*
 * Reads a heading value from a serial device. The constructor builds a communicator for the port,
 * open applies fixed port settings, getHeading trades a fixed request for a two-byte reply, and
 * close releases the port.
 */
package bridaVia.cmps03;

import ValreLia.byteLib.MyByte;

import aldo.bitConversion.BitConversion;

import communication.AbstractCommunicator;
import communication.SCParams;

public class Cmps03 {
	private AbstractCommunicator sc;
	private static byte[] sendData=BitConversion.parseSeq("55 c1 02 02", " ");
	public Cmps03(String comPort) throws Exception{
		sc=AbstractCommunicator.build(comPort, -1);
	}
	public void open() throws Exception{
		SCParams scp=getSCParams("test");
		scp.setOpenCorrespondingIfComOcom(false);
		sc.open(scp);
	}
	public static SCParams getSCParams(String appName){
		return new SCParams(19200, 8, 2, 0, 200, appName, true);
	}
	public double getHeading() throws Exception{
		byte[] b=sc.sendAndGetBytes(sendData, 2);
		double head=MyByte.bytesToInt(b);
		// Example: a reply that bytesToInt turns into 1234 yields 123.4.
		return head/10;
	}
	public void close(){
		sc.close();
	}
}
