/*
 * Holds the settings of one engine or servo channel read from the INI file and leaves building the
 * servo to subclasses. buildServo calls the subclass hook _buildServo, wraps any failure with the
 * channel, and attaches a network updater for the given clients to the resulting servo.
 * Turret-related inputs are found by matching this channel's internal index against each
 * IniTurret's servo.
 */
package bridaVia.common;

import ValreLia.EWrapException;

import bridaVia.phidget.IPhidgets;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.rmi.server.asynchronous.HMAsynchronousClients;
import bridaVia.server.OpenedEncoders;
import bridaVia.server.autoMotion.PidsCoordinator;
import bridaVia.server.ini.IniChannel;
import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.IAbsServoImplNetUpdater;
import bridaVia.server.servo.ServoCommunicators;
import bridaVia.server.servo.Servos;
import bridaVia.server.servo.board.EngineParams;
import bridaVia.server.turret.IniTurret;

import java.io.Serializable;

import welneTra.relay.AbstractRelay;
import welneTra.relay.IniBoardPort;

public abstract class ServoSettingsCommon implements Serializable {
	private String ini;
	private int min, max;
	private IniChannel iniChannel;
	private Character upKey, downKey, resetKey;
	private Integer resetValue;
	private int stepIncrease;
	private String label;
	private Integer freq;
	private String group;
	private int accelerometerDeg=-1;
	private boolean accelerometerInverted;
	private boolean resetOnEmergency;
	private IniBoardPort analogicFeedback;
	private EngineParams engineParams;
	/**
	 * These are the possible values for type, but the constructor stores type as given without
	 * checking it against them.
	 */
	public static final String SERVO_TYPE_NORMAL="NORMAL";
	public static final String SERVO_TYPE_VIRTUAL_INVERTED="VIRTUAL_INVERTED";
	public static final String SERVO_TYPE_VIRTUAL_STRAIGHT="VIRTUAL_STRAIGHT";

	private String type;
	/**
	 * Stores every argument as given with no validation; min and max are not compared with each
	 * other.
	 */
	public ServoSettingsCommon(String ini, IniChannel iniChannel, int min, int max, Character upKey, Character downKey, Character resetKey, int stepIncrease,
			String label, Integer resetValue, Integer freq, String group,
			int accelerometerDeg, boolean accelerometerInverted, boolean resetOnEmergency, String type,
			IniBoardPort analogicFeedback, EngineParams engineParams) {
		this.engineParams=engineParams;
		this.ini=ini;
		this.min=min;
		this.max=max;
		this.analogicFeedback=analogicFeedback;
		this.iniChannel = iniChannel;
		this.upKey = upKey;
		this.downKey = downKey;
		this.resetKey = resetKey;
		this.stepIncrease = stepIncrease;
		this.label = label;
		this.resetValue = resetValue;
		this.freq = freq;
		this.group = group;
		this.accelerometerDeg = accelerometerDeg;
		this.accelerometerInverted = accelerometerInverted;
		this.resetOnEmergency = resetOnEmergency;
		this.type=type;
	}
	public abstract String getAdditionalLabel();
	
	/**
	 * Subclass hook that does the actual construction. buildServo moves clients from its own fifth
	 * position to the last one here, after phidgetBoards.
	 */
	protected abstract AbsServo _buildServo(Servos servos, ServoCommunicators sb, String iniFile, AbstractRelay relay, OpenedEncoders openedEncoders,
			PidsCoordinator speedCoordinator, IPhidgets phidgetBoards, HmClientInterface clients) throws Exception;

	public AbsServo buildServo(Servos servos, ServoCommunicators sb, String iniFile, AbstractRelay relay,
			HMAsynchronousClients clients, OpenedEncoders openedEncoders,
			PidsCoordinator speedCoordinator, IPhidgets phidgetBoards) throws Exception {
		AbsServo s=null;
		try{
			s= _buildServo(servos, sb, iniFile, relay, openedEncoders, speedCoordinator, phidgetBoards, clients);
		}catch(Exception ex){
			// The wrapping names the channel, so a failure in one of many channels can be traced.
			throw new EWrapException("Building engine/servo channel "+iniChannel, ex);
		}
		// Every servo built this way gets an IAbsServoImplNetUpdater for clients, added only after
		// a successful build.
		s.addIAbsServo(new IAbsServoImplNetUpdater(clients));
		return s;
	}
	public IniChannel getIniChannel(){
		return this.iniChannel;
	}
	public Character getUpKey() {
		return upKey;
	}
	public Character getDownKey() {
		return downKey;
	}
	public Character getResetKey() {
		return resetKey;
	}
	public int getStepIncrease() {
		return stepIncrease;
	}
	public String getLabel(){
		return label;
	}
	public String toString(){
		return "Ch: "+iniChannel;
	}
	public Integer getResetValue() {
		return resetValue;
	}

	public Integer getFreq() {
		return freq;
	}

	public int getMin() {
		return min;
	}
	public int getMax() {
		return max;
	}
	public String getGroup() {
		return group;
	}
	public int getAccelerometerDeg() {
		return accelerometerDeg;
	}
	public boolean isAccelerometerInverted() {
		return accelerometerInverted;
	}
	public boolean isResetOnEmergency() {
		return resetOnEmergency;
	}
	public String getType() {
		return type;
	}
	public String getIni() {
		return ini;
	}

	public IniBoardPort getAnalogicFeedback(){
		return this.analogicFeedback;
	}
	public EngineParams getEngineParams() {
		return engineParams;
	}
    /**
     * Linear search that returns the first turret whose servo has the same internal index, or null
     * when none does or the array is empty.
     */
    private IniTurret findIniTurretUsingThisServo(IniTurret[] iniTurrets){
        IniTurret result=null;
        int internalIndex=getInternalIndex();
        for(int i=0; i<iniTurrets.length; i++){
            int currInternalIndex=iniTurrets[i].getServo().getInternalIndex();
            if(currInternalIndex==internalIndex){
                result=iniTurrets[i];
                break;
            }
        }
        return result;
    }
	/**
	 * Null when no turret in the array uses this servo; otherwise the matching turret's first
	 * align input.
	 */
	public IniBoardPort getAlignDigInput1(IniTurret[] iniTurrets){
		IniBoardPort result=null;
        IniTurret iniTurret=findIniTurretUsingThisServo(iniTurrets);
        if(iniTurret!=null){
        	result=iniTurret.getAlignDigInput1();
        }
        return result;
	}
	/**
	 * Same search as getAlignDigInput1, returning the second align input.
	 */
	public IniBoardPort getAlignDigInput2(IniTurret[] iniTurrets){
		IniBoardPort result=null;
        IniTurret iniTurret=findIniTurretUsingThisServo(iniTurrets);
        if(iniTurret!=null){
        	result=iniTurret.getAlignDigInput2();
        }
        return result;
	}
	/**
	 * The identity used for turret matching comes from the IniChannel, so two settings with the
	 * same internal index count as the same servo.
	 */
	public int getInternalIndex() {
		return getIniChannel().getInternalIndex();
	}
}
