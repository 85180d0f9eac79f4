/*
 * Converts single objects, or arrays joined by a chosen separator, to strings, with an optional
 * fraction-digit limit.
 */
package myOracle;

public interface IObjConverter
{
    public String objToString(Object o) throws Exception;

    public String objToString(Object o, int maximumFractionDigits) throws Exception;

    public String objArrToString(Object[] o, String separator) throws Exception;

    public String objArrToString(Object[] o) throws Exception;

}
