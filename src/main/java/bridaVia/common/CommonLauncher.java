/*
 * Entry point that prints version and runtime details and stops unless the Phidgets library
 * reports the required version. It then checks that logging works and hands the same arguments to
 * the server or client launcher chosen by -mode.
 */
package bridaVia.common;

import ValreLia.cmdArgs.ArgsUtil;
import ValreLia.cmdArgs.CmdArgParam;

import com.phidgets.Phidget;

import bridaVia.client.LaunchClient;
import bridaVia.server.LaunchCar;

import java.util.logging.Logger;

public class CommonLauncher {
	private final static String version="1.0.19 - Sw Transient Voltage Suppressor";
	private static final String phidgetVersionRequired="Version 2.1.8";
	private static Logger l=Logger.getLogger(CommonLauncher.class.getName());
    public static void main(String[] args) throws Exception {
    	// The -mode argument has no default and lists client and server as its allowed values.
    	CmdArgParam[] cmdArgParam=new CmdArgParam[]{
        		new CmdArgParam("-mode", null, false, null, new String[]{"client", "server"})
        };
        String[] values=ArgsUtil.getValues(args, cmdArgParam);
        String mode=values[0];
        System.out.println("* * * * * * * * * * *");
		System.out.println("* Java Robot  "+version+" *");
		System.out.println("* * * * * * * * * * *");
		System.out.println("Java Home = "+ System.getProperty("java.home"));
		System.out.println("Java Library Path = "+ System.getProperty("java.library.path"));
		System.out.println(System.getProperty("java.vm.name")+ " "+ System.getProperty("java.version"));
		String lib=Phidget.getLibraryVersion();
		System.out.println("Phidgets Library Version "+lib);
		// The check is a substring match on the reported version text, so any longer string
		// containing it also passes.
		if(lib.indexOf(phidgetVersionRequired)==-1){
			throw new Exception(phidgetVersionRequired+" is required for Phidgets library. You are using:\r\n"+lib);
		}
		System.out.println("Checking logging configuration. Failing to see \"Log Correct\" below means you probably have a wrong log properties file");
		l.info("Log Correct");
		l.info("Configuration file is "+BridaViaCommonUtil.getIniFilename(args));
		// Any mode other than server, compared ignoring case, starts the client.
		if(mode.equalsIgnoreCase("server"))
			LaunchCar.main(args);
		else
			LaunchClient.main(args);
	}
}
