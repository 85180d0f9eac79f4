/*
 * Holds the tuning values and limits that the Pid constructor copies, and is Serializable.
 */
package bridaVia.server.autoMotion;

import java.io.Serializable;

public class PidParams implements Serializable{
	/**
	 * Scales the position error into a target speed (targetSpeed = error*kS).
	 */
	private float kS;
	private float kP;
	private float kD;
	private float kI;
	private int kIQ;
	/**
	 * Target range used by Pid.isAtMax; engine limits come from the engine instead.
	 */
	private float minTarget;
	private float maxTarget;
	/**
	 * Start target and reset value of the Pid, and the reference side used to detect reversals.
	 */
	private float resetVal;
	/**
	 * Errors at or below this size count as on target.
	 */
	private float trascurableError;
	private boolean pidDirection;
	private boolean printTuningInfos;
	/**
	 * After this many ms on target, the engine is stepped by targetPowerSaver each cycle toward
	 * its reset value.
	 */
	private long millisOnTargetForPowerSaver;
	private float targetPowerSaver;
	/**
	 * When true, an engine value that reverses is held at the engine reset for the delay in ms.
	 */
	private boolean pidWaitForStopBeforeReverse;
	private long pidWaitForStopBeforeReverseDelay;

	/**
	 * The parameters are positional and many share a type, so their order must match the fields;
	 * kS is the only one validated.
	 */
	public PidParams(float kS,float kP,float kD,float kI,int kIQ,float minTarget,float maxTarget,float resetVal,float trascurableError,long millisOnTargetForPowerSaver,float targetPowerSaver,boolean pidDirection,boolean pidWaitForStopBeforeReverse,long pidWaitForStopBeforeReverseDelay,boolean printTuningInfos) throws Exception {
		this.kS=kS;
		if(kS<0) throw new Exception("Ks is the PID approach rate and cannot be negative");
		this.trascurableError=trascurableError;
		this.resetVal=resetVal;
		this.kP=kP;
		this.kD=kD;
		this.kI=kI;
		this.printTuningInfos=printTuningInfos;
		this.kIQ=kIQ;
		this.minTarget=minTarget;
		this.maxTarget=maxTarget;
		this.pidDirection=pidDirection;
		this.targetPowerSaver=targetPowerSaver;
		this.millisOnTargetForPowerSaver=millisOnTargetForPowerSaver;
		this.pidWaitForStopBeforeReverse=pidWaitForStopBeforeReverse;
		this.pidWaitForStopBeforeReverseDelay=pidWaitForStopBeforeReverseDelay;
	}

	public float getKS() {
		return kS;
	}

	public float getKP() {
		return kP;
	}

	public float getKD() {
		return kD;
	}

	public float getKI() {
		return kI;
	}

	public int getKIQ() {
		return kIQ;
	}

	public float getMinTarget() {
		return minTarget;
	}

	public float getMaxTarget() {
		return maxTarget;
	}

	public float getResetVal() {
		return resetVal;
	}

	public float getTrascurableError() {
		return trascurableError;
	}

	public boolean getPidDirection() {
		return pidDirection;
	}

	public boolean getPrintTuningInfos() {
		return printTuningInfos;
	}

	public float getTargetPowerSaver() {
		return targetPowerSaver;
	}

	public long getMillisOnTargetForPowerSaver() {
		return millisOnTargetForPowerSaver;
	}

	public boolean getPidWaitForStopBeforeReverse() {
		return pidWaitForStopBeforeReverse;
	}

	public long getPidWaitForStopBeforeReverseDelay() {
		return pidWaitForStopBeforeReverseDelay;
	}
}
