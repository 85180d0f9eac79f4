/*
 * Reads robot settings from an INI file whose path comes from the -ini command-line argument.
 * Several values hold a comma-separated normal and virtual form, and toNormalOrVirtualAsString
 * picks one according to the common.virtualMode flag. Board sections become IniBoardsPhidget
 * entries, which getPhidgetReals then turns into opened Phidget interface kits. Serial forwarding
 * sections become port names paired with SCParams.
 */
package bridaVia.common;

import ValreLia.EWrapException;
import ValreLia.cmdArgs.ArgsUtil;
import ValreLia.cmdArgs.CmdArgParam;

import com.phidgets.InterfaceKitPhidget;

import communication.SCParams;

import bridaVia.phidget.IPhidgets;
import bridaVia.phidget.PhidgetReal;
import bridaVia.phidget.PhidgetUtil;
import bridaVia.server.ini.IniBoardPhidget;
import bridaVia.server.ini.IniBoardsPhidget;
import bridaVia.server.serialPortForwarding.IniSerialForward;

import inieditor.IniEditor;

import java.io.File;
import java.util.StringTokenizer;

public class BridaViaCommonUtil {
	/**
	 * Falls back to ../conf.ini when -ini is not given; the single value comes back at index 0.
	 */
	public static String getIniFilename(String[] args) throws Exception{
        CmdArgParam[] cmdArgParam=new CmdArgParam[]{
        		new CmdArgParam("-ini", "../conf.ini")
        };
        String[] values=ArgsUtil.getValues(args, cmdArgParam);
        String ini=values[0];
        return ini;
	}
	public static File getIniFile(String[] args) throws Exception{
		return new File(getIniFilename(args));
	}

	/**
	 * In normal mode this takes the first comma-separated token and in virtual mode the second,
	 * then trims it. A missing token or the word null in any case becomes null, and null or blank
	 * input also yields null. Example: "COM3, COM7" gives "COM3" normally and "COM7" in virtual
	 * mode, while "COM3" alone gives null in virtual mode. Any failure, including the virtual-mode
	 * lookup, is rethrown with the ini and the raw value.
	 */
	protected static String toNormalOrVirtualAsString(String ini, String s) throws Exception{
		String result=null;
		try{
			if(s!=null && s.trim().length()>0){
				StringTokenizer st=new StringTokenizer(s, ",");
				result=st.nextToken();
				if(iniIsVirtual(ini)){
					result=st.hasMoreTokens()?st.nextToken():null;
					if(result!=null && result.trim().equalsIgnoreCase("null")){
						result=null;
					}
				}
				if(result!=null)
					result=result.trim();
				if(result==null||result.equalsIgnoreCase("null")){
					result=null;
				}
			}
			return result;
		}catch(Exception ex){
			throw new EWrapException("Exception for ini="+ini+" and param="+s, ex);
		}
	}
	/**
	 * The default goes to IniEditor as text and is then resolved like any other value. A null
	 * result returns defaultValue only when useDefault is set and otherwise throws. Example:
	 * "5,null" in virtual mode with useDefault true returns defaultValue; a non-numeric value
	 * makes parseInt throw.
	 */
	protected static int toNormalOrVirtualAsInt(String ini, String section, String param, boolean caseSensitive, int defaultValue, boolean useDefault) throws Exception{
		String s=IniEditor.getString(ini, section, param, caseSensitive, Integer.toString(defaultValue), useDefault);
		s=toNormalOrVirtualAsString(ini, s);
		int result;
		if(s==null){
			if(useDefault){
				result=defaultValue;
			}else{
				throw new Exception("Null value not allowed for parameter "+section+"."+param);
			}
		}else
			result=Integer.parseInt(s);
		return result;
	}
	private static boolean iniIsVirtual(String ini) throws Exception {
		return IniEditor.getBoolean(ini, "common", "virtualMode");
	}
	public static boolean isWindows() {
 
		String osName = System.getProperty("os.name");
		return osName.equalsIgnoreCase("windows vista");
	}

	public static boolean isARM() {
 		String arch = System.getProperty("os.arch");
		return arch.equalsIgnoreCase("ARM");
	}
	public static String getImagesPath(String ini) throws Exception{
		return IniEditor.getString(ini, "client", "images path", false);
	}
	public static IniBoardsPhidget getIniBoardsPhidget(String ini) throws Exception{
		String[] sections=IniEditor.getSectionNamesBeginningWith(ini, "phidgets board ");
		IniBoardsPhidget result=new IniBoardsPhidget();
		for(int i=0; i<sections.length; i++){
			String label=IniEditor.getString(ini, sections[i], "label", false, null, true);
			String comPort=IniEditor.getString(ini, sections[i], "comPort", false, null, true);
			comPort=toNormalOrVirtualAsString(ini, comPort);
			// A board section that still carries ratiometric stops the whole load, whatever the
			// parameter's value.
			if(IniEditor.hasParam(ini, sections[i], "ratiometric"))
				throw new ENoLongerNeededParamException(sections[i], "ratiometric");
			int sensorChangeTrigger=IniEditor.getInt(ini, sections[i], "sensorChangeTrigger", false, 0, false);
			result.add(new IniBoardPhidget(sections[i], label, comPort, sensorChangeTrigger));
		}
		return result;
	}
	public static IPhidgets<PhidgetReal> getPhidgetReals(String ini) throws Exception{
		IPhidgets<PhidgetReal> result=new IPhidgets<PhidgetReal>();
		IniBoardsPhidget phidgetBoards=getIniBoardsPhidget(ini);
		for(int i=0; i<phidgetBoards.size(); i++){
			IniBoardPhidget iniBoard=phidgetBoards.elementAt(i);
			String comPort=iniBoard.getComPort();
			// The resolved comPort must be an integer here; a null or non-numeric value makes
			// parseInt throw.
			int intPhidgetBoard=Integer.parseInt(comPort);
			InterfaceKitPhidget ik=PhidgetUtil.getPhidgetBoard(intPhidgetBoard, iniBoard.getSensorChangeTrigger());
			PhidgetReal phidgetReal=new PhidgetReal(iniBoard.getConfigName(), ik);
			result.add(phidgetReal);
		}
		return result;
	}
	public static String[] getSerialForwardSections(String ini) throws Exception{
		return IniEditor.getSectionNamesBeginningWith(ini, "Serial Port Forwarding");
	}
	public static IniSerialForward[] getSerialForward(String ini) throws Exception{
		String[] sect=getSerialForwardSections(ini);
		IniSerialForward[] result=new IniSerialForward[sect.length];
		for(int i=0; i<sect.length; i++){
			String port=IniEditor.getString(ini, sect[i], "port", false);
			// Missing settings default to 9600 baud, 8 data bits, 1 stop bit and no parity, but
			// port has no default.
			int baudRate=IniEditor.getInt(ini, sect[i], "baudRate", false, 9600, false);
			int databits=IniEditor.getInt(ini, sect[i], "databits", false, 8, false);
			int stopbits=IniEditor.getInt(ini, sect[i], "stopbits", false, 1, false);
			String strParity=IniEditor.getString(ini, sect[i], "parity", false, "None", false);
			int parity=SCParams.getParityByString(strParity);
			SCParams scParams=new SCParams(baudRate, databits, stopbits, parity, 0, "Java Robot", false);
			result[i]=new IniSerialForward(sect[i], port, scParams);
		}
		return result;
	}
}
