/*
 * Checked exception that carries only a message string to callers.
 */
package myOracle;

public class EAldoOracleException extends Exception
{
    public EAldoOracleException(String msg)
    {
	super(msg);
    }
}
