/*
 * Resolves a value for each declared command-line parameter from an argument array. For each
 * parameter in order, getValues uses the token after a case-insensitive match of its name. Failing
 * that, it uses the default, or prompts on standard input when the parameter allows it. Any
 * failure during resolution prints usage for all parameters, padded to the longest name, and
 * rethrows. Resolved values are then checked against each parameter's permitted values.
 */
package ValreLia.cmdArgs;

import ValreLia.string.StringUt;

import bridaVia.common.BridaViaCommonUtil;

import mySecurity.SingleKeyLibBase;

public class ArgsUtil
{
	
	private static String[] getParNames(CmdArgParam[] param)
	{
		String[] result = new String[param.length];
		for (int i = 0; i < param.length; i++)
			result[i] = param[i].getName();
		return result;
	}
	
	private static int getMaxLength(CmdArgParam[] param)
	{
		String[] parNames = getParNames(param);
		return StringUt.getMaxLength(parNames);
	}

	
	private static void printUsage(CmdArgParam[] param)
	{
		System.out.println("Parameters usage:");
		int maxLen = getMaxLength(param);
		for (int i = 0; i < param.length; i++)
			param[i].printUsage(maxLen);
		
	}
	
	/**
	 * Extracts values from args (eg. command line) 
	 * @param args
	 * @param param
	 */
	public static String[] getValues(String[] args, CmdArgParam[] param) throws Exception
	{
		// On ARM hosts the array is replaced by whatever decryptArgsIfNeeded returns, before any
		// matching.
		if (BridaViaCommonUtil.isARM())
			args = SingleKeyLibBase.decryptArgsIfNeeded(args);
		String[] result = new String[param.length];
		
		try
		{
			for (int j = 0; j < param.length; j++)
			{
				boolean paramFound = false;
				String value = null;
				// The scan does not stop at a match, so a repeated name keeps its last value, e.g.
				// "-a 1 -a 2" gives "2".
				for (int i = 0; i < args.length; i++)
				{
					if (args[i].equalsIgnoreCase(param[j].getName()))
					{
						if (i == args.length - 1)
							throw new Exception("Value of parameter " + param[j].getName() + " not specified");
						
						String s = args[i+1];
						
						// A following token that is itself a parameter name means the value was
						// omitted, e.g. "-a -b 3" fails for -a.
						if (contains(param, s))
							throw new Exception(s + " cannot be used as param");
						
						paramFound = true;
						value = s;
					}
				}
				
				if (!paramFound)
				{
					if (param[j].isOptional() && param[j].hasDefault())
						value = param[j].getDefaultValue();
					else if (param[j].isMaySetManualltAtRuntime())
					{
						System.out.println("Parameter " + param[j].getName() + " has not been specified.");
						System.out.print("Please manually enter a value or press enter ");
						String def = param[j].getDefaultValue();
						if (def != null && def.length() > 0)
							System.out.println("to enter default \"" + def + "\"");
						else
							System.out.println("to quit the program");
						
						if (param[j].hasExample())
							System.out.println("Example: " + param[j].getExamplesCommaSeparated());
						byte[] buff = new byte[1024];
						int totRead = System.in.read(buff);
						// Closed standard input reads -1, taken as an empty line.
						value = new String(buff,0, Math.max(totRead, 0));
						
						//delete eventual end-of-line at the end of the last parameter (eg. when runned in Windows cmd)
						int l = value.length();
						// Strips a trailing LF or CRLF by cutting the buffer at totRead, e.g.
						// "abc\r\n" read as 5 bytes becomes "abc\r" and then "abc".
						if (l > 0)
						{
							if (value.charAt(l-1) == '\n')
								value = new String(buff, 0, totRead - 1);
							if (l > 1)
								if (value.charAt(l-2) == '\r')
									value = new String(buff, 0, totRead - 2);
						}
						
						// A blank typed reply falls back to the default when one exists.
						if ((value == null || value.trim().length() == 0) && param[j].hasDefault())
							value = param[j].getDefaultValue();				
					}
				}
				
				// Whitespace-only values count as missing, including an empty reply when there is
				// no default.
				if (value == null || value.trim().length() == 0)
					throw new EParamNotFoundException(param[j].getName());
				
				result[j] = value;
			}
		}
		catch (Exception ex)
		{
			// Usage is printed for any failure here, prompt I/O errors included, and then the same
			// exception propagates.
			printUsage(param);
			throw ex;
		}
		
		//check all permitted values
		for (int i = 0; i < param.length; i++)
			param[i].checkPermittedValue(result[i]);
		
		return result;
	}
	
	private static boolean contains(CmdArgParam[] a, String value)
	{
		boolean result = false;
		for (int i = 0; i < a.length; i++)
			if (a[i].getName().equalsIgnoreCase(value))
			{
				result = true;
				break;
			}
		return result;
	}
	
	/**
	 * Check for existence of a parameter in cmd line args (usually to be found before parameters
	 * expecting a value)
	 * @param args
	 * @param param
	 */
	public static boolean hasParam(String[] args, String param)
	{
		boolean result = false;
		for (int i = 0; i < args.length; i++)
			if (args[i].equalsIgnoreCase(param))
			{
				result = true;
				break;
			}
		return result;
		
	}
}
