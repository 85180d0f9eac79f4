/*
 * Reports a channel value outside min..max, with all three in the message.
 */
package bridaVia.server.servo;

public class EServoValueOutOfRangeException extends Exception{
	public EServoValueOutOfRangeException(float val, float min, float max) {
		super("Channel value "+val+" out of range ["+min+","+max+"]");
	}
}
