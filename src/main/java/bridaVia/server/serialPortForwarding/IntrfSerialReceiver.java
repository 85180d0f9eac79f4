/*
 * RMI remote callback that receives bytes read from a forwarded port, tagged with that port's
 * configured name.
 */
package bridaVia.server.serialPortForwarding;

import java.rmi.Remote;

public interface IntrfSerialReceiver extends Remote
{
	public void serialPortForwardReceived(String confPortName,byte[] data) throws Exception;
}
