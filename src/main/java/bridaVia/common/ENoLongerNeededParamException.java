/*
 * Reports a section parameter that is no longer supported, naming both.
 */
package bridaVia.common;

public class ENoLongerNeededParamException extends Exception {
	public ENoLongerNeededParamException(String section, String param){
		super("Parameter \""+param+"\" is no longer supported in section "+section);
	}
}
