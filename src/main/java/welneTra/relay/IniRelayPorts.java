/*
 * List of labelled board ports; getByLabel returns the first port whose label equals the given
 * text, or null when none matches.
 */
package welneTra.relay;

import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("serial")
public class IniRelayPorts extends Vector<IniBoardPort>{

	public IniBoardPort getByLabel(String label) {
		IniBoardPort result = null;
		Enumeration<IniBoardPort> e = elements();
		while (e.hasMoreElements()) {
			IniBoardPort port = e.nextElement();
			if (port.getLabel().equals(label)) {
				result = port;
				break;
			}
		}
		return result;
	}	
}
