/*
 * Converts loosely typed database values into strings, doubles, ints and longs, and offers small
 * array helpers. objToString picks a branch by runtime type and formats BigDecimal and Double
 * through the given NumberFormat. objToDoubl does the same, unwraps DbValue recursively and hands
 * text to stringToDouble, and the int and long variants truncate its result. The class holds no
 * state.
 */
package myOracle;

import ValreLia.string.StringUt;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import sealevel.cache.server.DbValue;

public class MyCast
{

    /** Uses nf for BigDecimal and Double values. */
    public static String objToString(Object o, NumberFormat nf) throws EAldoOracleException, SQLException, IOException
    {
	String result = null;
	// A null value yields an empty string rather than null.
	if(o!=null)
	{
	    String className = o.getClass().getName();

	    if(o instanceof String)
	    {
		result = (String)o;
	    }
	    else if(o instanceof Integer)
	    {
		result = ((Integer)o).toString();
	    }
	    else if(o instanceof Long)
	    {
		result = ((Long)o).toString();
	    }

	    else if(o instanceof BigDecimal)
	    {
		BigDecimal value = (BigDecimal)o;
		result = nf.format(value);
		
	    }
	    else if(o instanceof Timestamp)
	    {
		result = ((Timestamp)o).toString();
	    }
	    else if(o instanceof Date)
	    {
		// Also matches java.sql.Date, whose own toString is used.
		result = ((Date)o).toString();
	    }
	    else if(o instanceof byte[])
	    {
		// Bytes are decoded with the platform default charset.
		result = new String(((byte[])o));
	    }
	    else if(o instanceof Double)
	    {
		result = nf.format(((Double)o).doubleValue());
	    }
	    else if(o instanceof File)
	    {
		result = ((File)o).getAbsolutePath();
	    }
	    else if(o instanceof Boolean)
	    {
		result = ((Boolean)o).toString();
	    }
	    else if(o instanceof String[])
	    {
		String[] a = (String[])o;
		result = StringUt.objArrToString(a, ",");
	    }
	    else
	    {
		// Any other type, including other arrays and Float, is rejected.
		String errmsg = "Conversion from " + className + " to String not implemented";
		throw new EAldoOracleException(errmsg);
	    }
	}
	else
	{
	    result = "";
	}
	return result;
    }

    /** Uses nf without grouping and with max 2 fraction digits. */
    public static String objToString(Object o) throws EAldoOracleException, SQLException, IOException
    {
	// For example 1234.567 becomes "1234.57" and 3.0 becomes "3".
	NumberFormat nf = NumberFormat.getInstance();
	nf.setGroupingUsed(false);
	nf.setMaximumFractionDigits(2);

	return objToString(o, nf);

    }

     public static Double stringToDouble(String s)
    {
	Double result = null;

	// Blank text gives null; null input throws NullPointerException from trim, and non-numeric
	// text throws NumberFormatException.
	if(s.trim().length() > 0)
	{
	    result = new Double(s);
	}
	return result;
    }

    /**
     * Null or empty string gives defaultForNull if useDefault is true, otherwise null.
     */
    public static Double objToDoubl(Object o, double defaultForNull, boolean useDefault) throws Exception
    {
		Double result = null;
		// Only exactly empty text counts here; "  " falls through to stringToDouble and yields
		// null whatever useDefault is.
		if((o == null) || (o.toString().equals("")))
		{
			if(useDefault) result = new Double(defaultForNull);
		}
		else
		{

			if(o == null)
	    		throw new EAldoOracleException("Unable to convert null object to double");

			// The wrapped value is converted with the same default settings.
			if(o instanceof DbValue)
			{
	    		DbValue dbv = (DbValue)o;

	    		result = objToDoubl(dbv.getValue(), defaultForNull, useDefault);
			}
			else if(o instanceof Double)
			{
				result = (Double)o;
			}
			else if(o instanceof Number)
			{
	    		result = new Double(((Number)o).doubleValue());
			}
	    	else if(o instanceof String)
	    	{
				result = stringToDouble((String)o);
			}
			else if(o instanceof byte[])
			{
				String s = new String( ((byte[])o) );

				result = stringToDouble(s);
			}
	    	else throw new EAldoOracleException("Unable to convert class " + o.getClass().getName() + " to double");
		}
		return result;
    }

    public static double objToDoubl
	(Object o) throws Exception
    {
	// With no default, null or empty input makes doubleValue throw NullPointerException.
	return objToDoubl(o, 0, false).doubleValue();
    }

    public static int objToInt(Object o) throws Exception
    {
	double d = objToDoubl(o, 0, false).doubleValue();
	// The cast truncates toward zero: "2.9" gives 2 and -2.9 gives -2; values beyond int range
	// clamp to its limits.
	return (int)d;
    }

    public static long objToLong(Object o) throws Exception
    {
	double d = objToDoubl(o);

	return (long)d;
    }


    public static boolean  arrayContains(double[] a, double value)
    {
	for(int i = 0; i<a.length; i++)
	{
	    // Exact equality, so NaN never matches.
	    if(a[i] == value) return true;
	}

	return false;
    }

    /** If ignoreCase is true, compares with equalsIgnoreCase. **/
    public static boolean  arrayContains(String[] a, String value, boolean ignoreCase)
    {
	for(int i = 0; i<a.length; i++)
	{
	    // A null element throws NullPointerException.
	    boolean eq = ignoreCase ? (a[i].equalsIgnoreCase(value)) : a[i].equals(value);
	    if(eq) return true;
	}

	return false;
    }

    /** Returns major MINUS minor */
    public static String[] arrayDiff(String[] major, String[] minor)
    {
	Vector<String> result = new Vector<String>();
	// Sorting a clone leaves the caller's array untouched, and binarySearch needs it sorted.
	// Example: major {a,b,c} and minor {c,a} give {b}; duplicates in major are all kept.
	String[] _minor = minor.clone();
	Arrays.sort(_minor);

	for(int i = 0; i< major.length; i++)
	{
	    if(Arrays.binarySearch(_minor, major[i]) < 0)
		result.add(major[i]);
	}

	return result.toArray(new String[]{});
    }

    public static boolean isValidDouble(String s)
    {
	try {
	    // Leading or trailing spaces and "NaN" parse as valid; null is caught and reported as
	    // false.
	    Double.parseDouble(s);
	    return true;
	}
	catch(Exception ex)
	    {
		return false;
	    }
    }
}
