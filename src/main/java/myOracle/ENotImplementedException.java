/*
 * Checked exception with no message or fields, declared by blob building.
 */
package myOracle;

public class ENotImplementedException extends Exception
{
}
