/*
 * Checked exception raised when a command-line parameter ends with no usable value.
 */
package ValreLia.cmdArgs;

public class EParamNotFoundException extends Exception
{
	public EParamNotFoundException(String paramName)
	{
		super("Parameter " + paramName + " not specified");
	}
}
