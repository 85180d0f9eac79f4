/*
 * Reads client and server settings from the INI file that the inherited getIniFilename picks from
 * the program arguments; each static method opens the file again and reads its own section and
 * keys. The sensor-to-channel mappings from the SIdToChannel section feed the disable-switch
 * builder, which selects mappings by the SIds each switch lists. Host strings pass through
 * toNormalOrVirtualAsString before they are returned. A malformed number makes Integer.parseInt
 * throw, and that exception reaches the caller.
 */
package bridaVia.client;

import bridaVia.client.contRotatEncoding.ContRotatEncoderAlign;
import bridaVia.client.phidget.DisableSensorsSwitch;
import bridaVia.client.phidget.DisableSensorsSwitches;
import bridaVia.client.phidget.PhidgetIdToChannel;
import bridaVia.client.phidget.PhidgetIdToChannels;
import bridaVia.common.BridaViaCommonUtil;
import bridaVia.rmi.HMRmiEndpoint;

import inieditor.IniEditor;

import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class BridaViaIniClient extends BridaViaCommonUtil {
	private static Logger l = Logger.getLogger(BridaViaIniClient.class.getName());
	
	
	public BridaViaIniClient() {
		
	}
	public static PhidgetIdToChannels iniGetSIdToChannel(String[] args) throws Exception {
		String ini = getIniFilename(args);
		   
		// A missing section is only logged and processing continues; a null parameter list below
		// yields an empty mapping.
		if (!IniEditor.hasSection(ini, "SIdToChannel")) {
			l.info("No SIdToChannel section found. Manual to channel inputs is disabled.");
		}
		
		String pars[] = IniEditor.getParametersBySectionBeginningWith(ini, "SIdToChannel", false, "SId");
		
		PhidgetIdToChannels result = new PhidgetIdToChannels();
		if (pars != null) {
			for (int i = 0; i < pars.length; i++) {
				String s = IniEditor.getString(ini, "SIdToChannel", pars[i], false);
				// The value holds channel, minimumChange and percFreeCenter, in that order. For
				// example, "SId7 = 3, 10, 20" gives channel 3, SId 7, minimumChange 10 and
				// percFreeCenter 20. Fewer than three tokens throws NoSuchElementException.
				StringTokenizer st = new StringTokenizer(s, ",");
				
				int ch = Integer.parseInt(st.nextToken().trim());
				int minimumChange = Integer.parseInt(st.nextToken().trim());
				int percFreeCenter = Integer.parseInt(st.nextToken().trim());
				
				// The sensor id is the key's suffix after "SId", so "SId7" gives 7.
				int SId = Integer.parseInt(pars[i].substring("SId".length()));
				
				result.add(new PhidgetIdToChannel(ch, SId, minimumChange, percFreeCenter));
			}
		}
		return result;
	}

	public static DisableSensorsSwitches iniGetDisablesEngineChannel(String[] args) throws Exception {
		// The mappings are loaded first so that each disable section can pick its sensors from
		// them.
		PhidgetIdToChannels p = iniGetSIdToChannel(args);
		String ini = getIniFilename(args);
		
		// Each section with this prefix describes one switch: IID is the input that disables, and
		// SIds is a comma-separated list of the sensors it disables.
		String sections[] = IniEditor.getSectionNamesBeginningWith(ini, "disable analogic flagged sensor ");
		
		DisableSensorsSwitches result = new DisableSensorsSwitches(); 
		for (int i = 0; i < sections.length; i++) {
			int iIdDisableCh = IniEditor.getInt(ini, sections[i], "IID");
			
			String sidsStr = IniEditor.getString(ini, sections[i], "SIds", false);
			StringTokenizer st = new StringTokenizer(sidsStr, ",");
			int sids[] = new int[st.countTokens()];
			for (int j = 0; j < sids.length; j++) {
				sids[j] = Integer.parseInt(st.nextToken().trim());
			}
			
			// The switch receives the subset of loaded mappings that matches the listed SIds.
			PhidgetIdToChannels phidgetIdToChannel = p.getBySIds(sids);
			
			
			result.add(new DisableSensorsSwitch(iIdDisableCh, phidgetIdToChannel));
		}
		
		return result;
	}
	
	public static int iniGetOIdAnalogicSensorsActive(String[] args) throws Exception {
		String ini = getIniFilename(args);
		return IniEditor.getInt(ini, "client", "OIdAnalogicSensorsActive");
	}
	
	public static int iniGetOIdSystemErr(String[] args) throws Exception {
		String ini = getIniFilename(args);	
		return IniEditor.getInt(ini, "client", "OIdSystemErr");
	}
	
	public static HMRmiEndpoint iniGetRmiClient(String[] args) throws Exception {
		String ini = getIniFilename(args);
		int rmiPort = IniEditor.getInt(ini, "client", "rmiPort");
		String host = IniEditor.getString(ini, "client", "ip", false);
		host = toNormalOrVirtualAsString(ini, host);
		// Serial-forward section names are collected into a set, which drops duplicates.
		HashSet<String> serialPortsToBeForwarded = new HashSet<String>();
		String sect[] = getSerialForwardSections(ini);
		
		for (int i = 0; i < sect.length; i++) {
			serialPortsToBeForwarded.add(sect[i]);
		}
		
		return new HMRmiEndpoint(host, rmiPort, serialPortsToBeForwarded);
	}
	
	public static boolean iniGetSpeech(String[] args) throws Exception {
		String ini = getIniFilename(args);
		return IniEditor.getBoolean(ini, "client", "speech");
	}
	
	public static ContRotatEncoderAlign [] iniGetContRotatEncoderAlign(String[] args) throws Exception {
		String ini = getIniFilename(args);
		
		String pars[] = IniEditor.getParametersBySection(ini, "continuosRotationEncoder", false);
		// A null parameter list gives an empty array instead of failing.
		ContRotatEncoderAlign [] result = new ContRotatEncoderAlign[pars == null ? 0 : pars.length];
		for (int i = 0; i < result.length; i++) {
			// Each key is a phidget id and its value is a turret configuration name; a key that
			// isn't a number throws NumberFormatException.
			int phidgetId = Integer.parseInt(pars[i]);
			// The lookup uses the reparsed id, so a key written "07" parses to 7 but is looked up
			// as "7".
			String turretConfigName = IniEditor.getString(ini, "continuosRotationEncoder", Integer.toString(phidgetId), false);
			result[i] = new ContRotatEncoderAlign(turretConfigName, phidgetId); 
		}
		return result;
	}
	
	public static String iniGetServerIp(String[] args) throws Exception {
		String ini = getIniFilename(args);
		String s = IniEditor.getString(ini, "server", "host", false);
		return toNormalOrVirtualAsString(ini, s);
	}
	public static int iniGetRmiPortServer(String[] args) throws Exception {
		String ini = getIniFilename(args);
		return IniEditor.getInt(ini, "server", "rmiPort");
	}
	public static int iniGetTcpCarListenerPortIn(String[] args) throws Exception {
		String ini = getIniFilename(args);
		return IniEditor.getInt(ini, "server", "TcpCarListenerPortIn");
	}
	public static int iniGetTcpCarListenerPortOut(String[] args) throws Exception {
		String ini = getIniFilename(args);
		return IniEditor.getInt(ini, "server", "TcpCarListenerPortOut");
	}
}
