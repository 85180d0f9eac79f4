/*
 * A checked exception that only carries a message to Exception's constructor.
 */
package ValreLia.string;

public class ParamException extends Exception {
	// ###################################################################
	public ParamException(String msg) {
		super(msg);
	}
}
