package ValreLia.cmdArgs;

import ValreLia.string.StringUt;

/**
 * A non-null default makes a parameter optional. The one- and two-argument constructors allow
 * prompting at runtime, with no examples and no permitted values.
 */
public class CmdArgParam
{
	private String name;
	private String defaultValue;
	private boolean maySetManualltAtRuntime;
	private String[] examples;
	private String[] permittedValues;
	
	@SuppressWarnings("serial")
	public class EValueNotPermittedException extends Exception
	{
		
	}
	
	public CmdArgParam(String name, String defaultValue, boolean maySetManualltAtRuntime, String[] examples, String[] permittedValues)
	{
		this.name = name;
		this.defaultValue = defaultValue;
		this.maySetManualltAtRuntime = maySetManualltAtRuntime;
		this.examples = permittedValues != null ? permittedValues : examples; //by convention, examples will also list all permitted values if specified
		this.permittedValues = permittedValues;
	}

	public CmdArgParam(String name, String defaultValue)
	{
		this(name, defaultValue, true, null, null);
	}
	
	/**
	 * With no permitted list, every value is allowed. Otherwise the comparison ignores case.
	 */
	private boolean permitsValue(String value)
	{
		boolean result = true;
		
		if (this.permittedValues != null)
		{
			result = false; //first presume false
			String a;
			for (int i = 0; i < permittedValues.length; i++)
			{
				a = permittedValues[i];
				if ((value == null && a == null) || value.equalsIgnoreCase(a))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public void checkPermittedValue(String value) throws EValueNotPermittedException
	{
		if (!permitsValue(value))
		{
			System.out.println("\"" + value + "\" not permitted for parameter " + this.name);
			printUsage(0);
			throw new EValueNotPermittedException();
		}
	}
	
	public CmdArgParam(String name)
	{
		this(name, null);
	}
	
	/** Name of the parameter. Eg. "-foo" */
	public String getName()
	{
		return name;
	}
	
	public boolean isOptional()
	{
		// An empty-string default still makes the parameter optional, while hasDefault reports
		// false for it.
		return defaultValue != null;
	}
	
	/** Value of this parameter if it is not specified */
	public String getDefaultValue()
	{
		return defaultValue;
	}
	
	/** Whether the parameter may be interactively specified after launching the program, in case it has not been specified */
	public boolean isMaySetManualltAtRuntime()
	{
		return maySetManualltAtRuntime;
	}
	
	/** Lists the example values for this parameter */
	public String getExamplesCommaSeparated()
	{
		return StringUt.objArrToString(examples , ", ");
	}
	
	public boolean hasExample()
	{
		return examples != null && examples.length > 0;
	}
	
	/** True if default value is a non empty string */
	public boolean hasDefault()
	{
		return defaultValue != null && defaultValue.length() > 0;
	}
	
	/**
	 * Prints information about this parameter
	 * @param padLen length of the longest name in the parameters list.
	 */
	public void printUsage(int padLen)
	{
		String parName = this.getName();
		System.out.print("\t" + StringUt.padRight(parName, " ", padLen));
		if (this.isOptional())
			System.out.print(" <optional>");
		
		if (examples != null)
		{
			System.out.println();
			for (int i = 0; i < examples.length; i++)
			{
				System.out.println("\t  [" + examples[i] + "]");
			}
		}
		
		System.out.println();
		
		
	}
}
