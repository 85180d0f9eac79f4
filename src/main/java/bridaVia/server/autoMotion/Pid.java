/*
 * Runs a closed loop that moves an engine until a measured position reaches a requested target.
 * Each call of doOneCycle reads the feedback source and gets a new engine value from
 * getAbsoluteValue, which writes it to the engine. getAbsoluteValue turns the position error into
 * a target speed, and getIncrement drives the engine value toward that speed with proportional and
 * derivative terms. When the engine sits at its limit short of the target, a shared
 * PidsCoordinator lowers the targets the other Pids seek. The class is also an engine and a
 * feedback source: setting its value moves its target and reading it returns the last position, so
 * one Pid can drive another.
 */
package bridaVia.server.autoMotion;

import bridaVia.pid.IPidDestination;
import bridaVia.pid.IPidInterface;
import bridaVia.rmi.clientIntrf.HmClientInterface;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.Vector;

import pattern.loop.StoppableThread;

public abstract class Pid extends StoppableThread implements IPidDestination,PidFeedbackFeeder {
	private static int PID_INDEX_BEGIN=1000;
	/**
	 * Each instance takes the next number from a shared counter starting at 1000, so the
	 * coordinator can tell the suffering Pid from the others.
	 */
	private int pidIndex=PID_INDEX_BEGIN++;

	private static NumberFormat nf=NumberFormat.getInstance();
	private static final int frameRate=10;
	private IPidDestination engine;

	private PidsCoordinator speedCoordinator;
	/**
	 * True while this Pid has reported suffering, so noMoreSuffering is sent once when the engine
	 * leaves its limit.
	 */
	private boolean suffering=false;
	/**
	 * Percent of the requested target that doOneCycle subtracts, set by the coordinator when
	 * another Pid suffers; 0 seeks the full target.
	 */
	private float percSufferingCompensation=0;

	private Vector<IPidInterface> intrf=new Vector();

	//Per calculate the PID
	private float pidReset=0;
	private float min;
	private float kP;
	private float kI;
	private float kS;
	private int kIQ;
	private float kD;
	/**
	 * Previous speed error, kept across cycles for the derivative term.
	 */
	private float lastError=0;
	private boolean pidDirection;
	private float targetPowerSaver=0;
	private long millisOnTargetForPowerSaver;
	private AbsoluteToRelative absoluteToRelative=new AbsoluteToRelative();
	private float max;
	private float position;
	/**
	 * Target as last requested; the target actually sought is this minus targetCompensation.
	 */
	private Float userRequestedTargetPosition;
	private float targetCompensation=0;
	/**
	 * Time of the last held reversal; for pidWaitForStopBeforeReverseDelay ms after it the engine
	 * stays at its reset value.
	 */
	private long lastWaitForPassiveBreak=0;
	private PidFeedbackFeeder feedback;
	private HmClientInterface clients;
	/**
	 * Readings are ignored until a call comes more than 2000 ms after construction.
	 */
	private boolean startup=true;
	private Long firstTime;
	private float trascurableError;
	protected boolean printTuningInfos;
	/**
	 * Time the position first came within trascurableError of the target; null while off target.
	 */
	private Long lastPidTargetPowerSaver=null;
	private boolean pidWaitForStopBeforeReverse;
	private long pidWaitForStopBeforeReverseDelay;

	public Pid(PidParams pidParams,PidsCoordinator speedCoordinator,IPidDestination engine,PidFeedbackFeeder feedback,HmClientInterface clients) throws Exception {
		super("PID feedback="+feedback+" engine="+engine);
		millisOnTargetForPowerSaver=pidParams.getMillisOnTargetForPowerSaver();
		this.speedCoordinator=speedCoordinator;
		this.trascurableError=pidParams.getTrascurableError();
		this.clients=clients;
		this.engine=engine;
		this.feedback=feedback;
		pidReset=pidParams.getResetVal();
		position=pidReset;
		userRequestedTargetPosition=pidReset;
		printTuningInfos=pidParams.getPrintTuningInfos();
		setFrameRate(frameRate);
		setPriority(MAX_PRIORITY);
		setStopOnError(false);
		min=pidParams.getMinTarget();
		max=pidParams.getMaxTarget();
		firstTime=System.currentTimeMillis();
		kD=pidParams.getKD();
		kP=pidParams.getKP();
		kI=pidParams.getKI();
		kIQ=pidParams.getKIQ();
		kS=pidParams.getKS();
		targetPowerSaver=pidParams.getTargetPowerSaver();
		pidDirection=pidParams.getPidDirection();
		pidWaitForStopBeforeReverse=pidParams.getPidWaitForStopBeforeReverse();
		pidWaitForStopBeforeReverseDelay=pidParams.getPidWaitForStopBeforeReverseDelay();
		if(printTuningInfos) System.out.println("kS="+kS+" kP="+kP+" kD="+kD+" direction="+pidDirection);
	}

	protected abstract float calculateError(float target,float position);

	/**
	 * Feeds the error into absoluteToRelative and takes its getSpeed, sign-flipped when
	 * pidDirection is false, as the measured speed; the target speed is error*kS, so a larger
	 * error asks for a faster approach. The feedback argument is only null-checked, and null gives
	 * an increment of 0.
	 */
	public Float getIncrement(float error,Float feedback) throws Exception {
		float increment=0;
		if(feedback!=null)  {
			absoluteToRelative.updateAbsolute(error);
			float speed=(absoluteToRelative.getSpeed()*(pidDirection?1:-1));
			//The error is the absolute position compared with the target
			float targetSpeed=error*kS;
			if(printTuningInfos) System.out.println("speed/target speed "+(100*speed/targetSpeed)+"% speed="+speed+" targetSpeed="+targetSpeed);
			PidResult pidResult=getPidIncrement(speed,targetSpeed,kP,kD,lastError);
			lastError=pidResult.getLastError();
			increment=pidResult.getIncrement();
		}
		return increment;
	}

	/**
	 * Keeps at most the last kIQ errors, and add drops the oldest once the size passes kIQ.
	 * getSpeed sums neighbour differences, which comes to last minus first, and divides by the
	 * count, so [1,3,7] gives 6/3=2. getSignumDiffs counts sign changes, so [1,-2,3] gives 2.
	 */
	private class QI {
		private LinkedList<Float> q=new LinkedList();

		public void add(Float error) {
			q.add(error);
			if(q.size()>kIQ) q.remove();
		}

		public float getSum() {
			float result=0;
			for(Float f:q) result+=f;
			return result;
		}

		public int size() {
			return q.size();
		}

		public float getSpeed() {
			float result=0;
			for(int i=0;i<q.size()-1;i++) result+=q.get(i+1)-q.get(i);
			return result/size();
		}

		public int getSignumDiffs() {
			int result=0;
			for(int i=0;i<q.size()-1;i++) if(Math.signum(q.get(i+1))!=Math.signum(q.get(i))) result++;
			return result;
		}
	}

	public void setKP(float kP) {
		this.kP=kP;
	}

	public void setKI(float kI) {
		this.kI=kI;
	}

	public void setKIQ(int kIQ) {
		this.kIQ=kIQ;
	}

	public void setKD(float kD) {
		this.kD=kD;
	}

	public float getKP() {
		return kP;
	}

	public float getKI() {
		return kI;
	}

	public int getKIQ() {
		return kIQ;
	}

	public float getKD() {
		return kD;
	}

	/**
	 * Sends the current target to the new interface at once so it starts in step; later changes
	 * reach it through setTargetPosition.
	 */
	public void addInterface(IPidInterface i) {
		intrf.add(i);
		//First time
		i.onTargetChanged(userRequestedTargetPosition);
	}

	public IPidDestination getEngine() {
		return engine;
	}

	/**
	 * Returns the new engine value, or null to leave the engine as it is: during startup, with no
	 * reading, or while on target before the power saver starts.
	 */
	public Float getAbsoluteValue(Float feedbackValue) throws Exception {
		Float result=null;
		//---- To avoid a wrong read at startup
		if(startup) {
			// The call that ends startup still returns null; only later calls use the reading.
			if(System.currentTimeMillis()-firstTime>2000) startup=false;
		}
		else if(feedbackValue!=null) {
			position=feedbackValue;
			float targetPosition=userRequestedTargetPosition-targetCompensation;
			float error=calculateError(targetPosition,position);
			if(printTuningInfos) System.out.println("Position "+position+" Target "+targetPosition+" Error="+error);
			if(Math.abs(error)>trascurableError) {
				// Leaving the target restarts the on-target timer for the power saver.
				lastPidTargetPowerSaver=null;
				Float increment=getIncrement(error,position);
				if(increment!=null) {
					float v=engine.getValue()+increment;
					float engineReset=engine.getResetValue();
					if(pidWaitForStopBeforeReverse) {
						boolean waitForPassiveBreak=false;
						// A value on the other side of the engine reset from the side the position
						// lies on relative to this Pid's reset counts as a reversal. With both
						// resets at 0, position -5 and v 3, the engine is held at its reset value
						// and the delay restarts.
						if(position!=getResetValue() && ((position<getResetValue() && v>engineReset) || (position>getResetValue() && v<engineReset))) {
							waitForPassiveBreak=true;
							lastWaitForPassiveBreak=System.currentTimeMillis();
						}
						// Keeps holding for pidWaitForStopBeforeReverseDelay ms after the last
						// reversal, even when the current value no longer reverses.
						if(System.currentTimeMillis()-lastWaitForPassiveBreak<pidWaitForStopBeforeReverseDelay) waitForPassiveBreak=true;
						if(waitForPassiveBreak) v=engine.getResetValue();
						
					}
					if(printTuningInfos) System.out.println("Setting engine from "+engine.getValue()+" to "+v);
					// Clamping comes last, so a held reset value is also kept in the engine's
					// range.
					float max=engine.getMax();
					float min=engine.getMin();
					if(v>max) v=max;
					if(v<min) v=min;
					result=v;
				}
			} else {//Position is on target, so the engine value is lowered towards its reset value
				if(lastPidTargetPowerSaver==null) {
					lastPidTargetPowerSaver=System.currentTimeMillis();
				}
				long timeOnTarget=System.currentTimeMillis()-lastPidTargetPowerSaver;
				// After millisOnTargetForPowerSaver ms on target, each cycle steps the engine by
				// targetPowerSaver toward its reset value. With engine 50, reset 0 and saver 5 it
				// goes to 45; engine 3 would give -2, which is within 5 of reset, so it snaps to
				// 0.
				if(timeOnTarget>millisOnTargetForPowerSaver) {
					result=engine.getValue();
					result=result-targetPowerSaver*Math.signum(engine.getValue()-engine.getResetValue());
					if(Math.abs(result-engine.getResetValue())<Math.abs(targetPowerSaver)) result=engine.getResetValue();
					if(printTuningInfos) System.out.println("We are on target. PidTargetPowerSaver is on. From "+engine.getValue()+" to "+result);
				} else {
					if(printTuningInfos) System.out.println(timeOnTarget+" on target");
				}
			}
		}
		return result;
	}

	/**
	 * If anything after the first engine read throws, the engine is set to its reset value before
	 * the exception propagates. A null result from getAbsoluteValue leaves the engine untouched.
	 */
	@Override
	public synchronized void doOneCycle() throws Exception {
		Float vv=engine.getValue();
		try {
			float ctsToRemove=0;
			if(percSufferingCompensation>0) {
				// Only the target sought is lowered, from the requested one each cycle: with 10%
				// compensation a target of 100 is sought as 90, and the requested target stays 100.
				ctsToRemove=((percSufferingCompensation*userRequestedTargetPosition)/100);
			}
			// Recomputed every cycle, so a compensation of 0 restores the full target at once.
			targetCompensation=ctsToRemove;
			Float feedbackValue=feedback.getFeedbackValue();
			if(printTuningInfos) System.out.println("Feedback = "+feedbackValue);
			vv=getAbsoluteValue(feedbackValue);
			if(speedCoordinator!=null) {
				// Suffering means the engine is at its limit and the position is still short of
				// the target in size. The shortfall goes out as a percent of the target: target
				// 200 and position 150 give 25, and the other Pids then seek 75% of their own
				// targets.
				if(engine.isAtMax() && Math.abs(userRequestedTargetPosition)-Math.abs(position)>0) {
					float suffer=100-((position*100)/(userRequestedTargetPosition));
					speedCoordinator.suffering(pidIndex,suffer);
					suffering=true;
				} else if(suffering) {
					speedCoordinator.noMoreSuffering(pidIndex);
					suffering=false;
				}
			}
		} catch (Exception ex) {
			vv=engine.getResetValue();
			throw ex;
		} finally {
			if(vv!=null) engine.setValueFromPid(vv);
		}
	}

	/**
	 * Stores the target and notifies every registered interface; reset changes the target without
	 * this notice.
	 */
	public void setTargetPosition(float targetPosition) throws Exception {
		if(printTuningInfos) System.out.println("Requested target "+targetPosition);
		this.userRequestedTargetPosition=targetPosition;
		for(IPidInterface i:intrf) {
			i.onTargetChanged(targetPosition);
		}
	}

	public void setPercSufferingCompensation(float percSufferingCompensation) {
		this.percSufferingCompensation=percSufferingCompensation;
	}

	/**
	 * For example, 5 from [0,10] into [100,200] becomes 50 percent, then 50, and ends at 150.
	 * srcMin equal to srcMax divides by zero.
	 */
	public static float map(double value,double srcMin,double srcMax,double destMin,double destMax) {
		//Linearly maps value from [srcMin,srcMax] to [destMin,destMax]
		double srcRange=srcMax-srcMin;
		double destRange=destMax-destMin;
		double mv=0-srcMin;
		value=value+mv;
		value=(value*100)/srcRange;
		value=(destRange*value)/100;
		value=value+destMin;
		return (float)value;
	}
	public PidFeedbackFeeder getFeedback() {
		return feedback;
	}

	public void reset() {//substitute to setTarget in order not to send it to all interfaces
		userRequestedTargetPosition=pidReset;
	}

	public float getPidReset() {
		return pidReset;
	}
	@Override
	public float getResetValue() {
		return getPidReset();
	}

	@Override
	public boolean next() {
		return true;
	}

	public int getPidIndex() {
		return pidIndex;
	}

	/**
	 * True when the position is at one end of the target range while the requested target is at or
	 * past the other end, e.g. min 0, max 100, position 0 and target 100.
	 */
	@Override
	public boolean isAtMax() {
		return (position<=min && userRequestedTargetPosition>=max)||(position>=max && userRequestedTargetPosition<=min);
	}

	/**
	 * As an engine, increase and setValueFromPid move this Pid's target, so an outer Pid drives it
	 * through setTargetPosition.
	 */
	@Override
	public void increase(float value) throws Exception {
		setTargetPosition(userRequestedTargetPosition+value);
	}

	@Override
	public void setValueFromPid(float value) throws Exception {
		setTargetPosition(value);
	}

	/**
	 * Reports the last stored position, which changes only when getAbsoluteValue gets a reading
	 * after startup.
	 */
	@Override
	public Float getFeedbackValue() throws Exception {
		return position;
	}

	@Override
	public float getMin() {
		return min;
	}

	@Override
	public float getMax() {
		return max;
	}

	@Override
	public float getValue() throws Exception {
		return getFeedbackValue();
	}

	/**
	 * The error here is target speed minus measured speed. The returned lastError stays unchanged
	 * when that error is 0, so a cycle with no speed error keeps the derivative history.
	 */
	protected static PidResult getPidIncrement(Float feedback,float targetFeedback,float kP,float kD,float lastError) throws Exception {
		float increment=0;
		if(feedback!=null) {
			float error=targetFeedback-feedback;
			increment=getBasicPidIncrement(error,kP,kD,lastError);
			if(error!=0) lastError=error;
		}
		return new PidResult(increment,lastError);
	}

	/**
	 * Proportional plus derivative only: kP=2, kD=1, error 3 and lastError 1 give 6+2=8, while a
	 * zero or null error gives 0.
	 */
	private static float getBasicPidIncrement(Float error,float kP,float kD,float lastError) throws Exception {
		float increment=0,d=0,p=0;
		if(error!=null && error!=0) {
			p=kP*error;
			d=kD*(error-lastError);
			increment=p+d;
			lastError=error;
		}
		return increment;
	}
}
