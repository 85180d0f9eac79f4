/*
 * Vector of opened encoders; getByName returns the first case-insensitive match, or null.
 */
package bridaVia.server;

import java.util.Vector;

public class OpenedEncoders extends Vector<OpenedEncoder> {
	
	public OpenedEncoder getByName(String name) {
		OpenedEncoder result = null;
		
		for(OpenedEncoder curr : this) {
			if(curr.getName().equalsIgnoreCase(name)) {
				result = curr;
				break;
			}
		}
		return result;
	}

}
