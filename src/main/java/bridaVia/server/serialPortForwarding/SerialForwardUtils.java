/*
 * Builds the SerialForwards set: it reads the forward entries from the ini through
 * BridaViaCommonUtil, logs their count, and opens one SerialForward per entry. Every entry reports
 * to the same receiver.
 */
package bridaVia.server.serialPortForwarding;

import communication.SCParams;

import bridaVia.common.BridaViaCommonUtil;

import java.util.logging.Logger;

public class SerialForwardUtils
{
	private static Logger logger=Logger.getLogger(SerialForwardUtils.class.getName());

	public static SerialForwards initSerialForward(String ini,IntrfSerialReceiver intrf) throws Exception
	{
		IniSerialForward[] iniSerialForward = BridaViaCommonUtil.getSerialForward(ini);
		
		int count=iniSerialForward.length;
		// With zero entries this logs "No serial ports to be forwarded"; with three it logs "3
		// serial ports to be forwarded".
		logger.info((count>0?count:"No")+" serial ports to be forwarded");
		
		SerialForwards result=new SerialForwards();
		for(int i=0; i < iniSerialForward.length; i++)
		{
			SCParams scParams = iniSerialForward[i].getSCParams();
			String comPort = iniSerialForward[i].getPort();
			// An exception while opening any port leaves this method at once, so no SerialForwards
			// is returned.
			SerialForward serialForward=new SerialForward(intrf,comPort,scParams,iniSerialForward[i].getConfSection());
			result.add(serialForward);
		}
		
		return result;
	}
}
