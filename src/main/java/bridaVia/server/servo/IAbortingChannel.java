/*
 * Lets a channel take a tentative value and give back the value to restore if it is aborted.
 */
package bridaVia.server.servo;

public interface IAbortingChannel {
	public void setAbortingValue(IAbortingChannelValue v) 
							throws Exception;
	public IAbortingChannelValue getAbortingValueFromValue(IAbortingChannelValue v) 
							throws Exception;
}
