package bridaVia.server.servo;

import bridaVia.pid.IPidDestination;
import bridaVia.server.autoMotion.Pid;
import bridaVia.server.autoMotion.PidFeedbackFeeder;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.ini.BridaViaIniServer;
import bridaVia.server.servo.board.EngineParams;
import bridaVia.server.servo.board.IServoCommunicator;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;
import bridaVia.tcp.commonOut.CompleteServoValue;

import java.awt.Graphics;
import java.io.File;
import java.text.NumberFormat;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

/**
 * Servo whose values are applied by a per-instance thread started in the constructor; only the
 * newest pending request is kept, so older ones are dropped.
 */
public abstract class AbsServo implements IAbortingChannel, IPidDestination{
	private static Logger logger=Logger.getLogger(AbsServo.class.getName());
	private static NumberFormat nf=NumberFormat.getInstance();
	static{
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}

	/**
	 * Hard upper clamp used by normalizeValue and isAtMax whatever getMax() returns.
	 */
	private static final int MAX=254;


	/**
	 * Values above 127 count as forward in getDirectionOfValue; this stays fixed even when the
	 * reset value differs.
	 */
	private static final float stopValue=127f;
	public static float getStopValue() {
		return stopValue;
	}



	private Channel channel;
	private int step;
	private float currentValue=stopValue;
	private int accelerometerDeg;
	private boolean accelerometerInverted;
	private Vector<IAbsServo> intrf=new Vector<IAbsServo>();
	private boolean resetOnEmergency;
	private String ini;

	private Vector<Pid> pids=new Vector<Pid>();
	private long freeGearDuration=0;
	private float freeGearPercPower=0;
	private Long  freeGearLastRevert=null; //Per il freeGear

	private ServoValueApplier servoValueApplier;


	public AbsServo(String ini,Channel channel, int step, int accelerometerDeg, boolean accelerometerInverted, boolean resetOnEmergency, EngineParams engineParams) {
		super();
		this.freeGearDuration=engineParams.getFreeGearDuration();
		this.freeGearPercPower=engineParams.getFreeGearPercPower();
		this.channel=channel;
		this.step=step;
		this.ini=ini;
		this.accelerometerDeg=accelerometerDeg;
		this.accelerometerInverted=accelerometerInverted;
		this.resetOnEmergency=resetOnEmergency;
		// Channel must already be assigned: the applier's thread name reads
		// getChannel().getInternalIndex().
		this.servoValueApplier=new ServoValueApplier();
		servoValueApplier.start();
	}
	protected void addPid(Pid pid){
		this.pids.add(pid);
	}

	public boolean isResetOnEmergency() {
		return resetOnEmergency;
	}

	public String getIni() {
		return ini;
	}
	/**
	 * Returns the most recently added pid, or null when none was added.
	 */
	public Pid getPid(){
		Pid result=null;
		if (pids.size()>0){
			result=pids.lastElement();
		}
		return result;
	}

	public Vector<IAbsServo> getIntrf() {
		return intrf;
	}
	/**
	 * Thread che viene utilizzato per applicare il valore al canale.
	 * Il valore viene elaborato con uno sleep in modo da poter utilizzare lo stesso sistema di aumento
	 * progressivo del valore applicato al servo indipendentemente dalla velocita` base del servo.
	 * Inoltre ha una lista per cui nel caso il sistema accelerometrico/mira automatica invii dei segnali mentre questo
	 * si sta muovendo, memorizzo solo il segnale corrente in visita e non quelli precedentemente inviati.
	 * 
	 *
	 */
	private class ServoValueApplier extends Thread{
		private BlockingQueue<ServoValue>q=new LinkedBlockingQueue<ServoValue>();
		private long lastSet=0;
		/**
		 * True from add until the queue is empty and the last value taken is applied.
		 */
		private volatile boolean applying=false;

		public ServoValueApplier() {
			super("Applier "+getChannel().getInternalIndex());
		}


		/**
		 * Waits until more than sleepFreq ms have passed since the last physical set, polling with
		 * sleeps of a third of the elapsed time. Example: freq 20, 6 ms elapsed, so it sleeps 2 ms
		 * and checks again.
		 */
		private void setThValue(ServoValue value) throws Exception {
			checkValidValue(value.getValue());
			int freq=value.getSleepFreq();
			if (freq>0){
				while (true){
					long currentTime=System.currentTimeMillis();

					long delta=currentTime-lastSet;
					if (delta>freq){ // solo quando sono passati almeno sleepFreq millisecondi
						lastSet=currentTime;
						break;
					}

					Thread.sleep(delta/3);
				}
			}

			float v = value.getValue();


			setValuePhysical(v);
		}
		/**
		 * Ramps one unit at a time from the current value toward the request, each step throttled
		 * by setThValue. Example: 127 to 130 applies 128, 129, 130. Without a sleepFreq the value
		 * is applied in a single jump.
		 */
		public void run(){
			while (true){
				try{
					ServoValue requestedServoValue=q.take();
					float requestedValue = requestedServoValue.getValue();
					int reqSleep=requestedServoValue.getSleepFreq();
					float cVal=getValue();
					float delta = cVal-requestedValue;

					if (delta==0){
						setThValue(requestedServoValue);
					}else{
						//Gestisco il resize del gap
						//minore e` il delay e maggiore e` il numero di passi infinitesimali
						if (reqSleep > 0){

							float currentVal = getValue();
							for (int i=1; i<= Math.abs(delta);i++){
								// Abandon the ramp as soon as a newer request is queued, so the
								// newest target takes over from wherever the ramp stopped.
								if (q.size()>0){
									break;
								}
								float c = delta>0?-1:1;
								float t = currentVal+c*i;
								ServoValue firstVal=new ServoValue(t,requestedServoValue.getSleepFreq());
								setThValue(firstVal);
							}
							// The whole steps stop short of a target a fraction away.
							if (q.size()==0 && getValue()!=requestedValue){
								setThValue(requestedServoValue);
							}
						}else{
							setThValue(requestedServoValue);
						}
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
				synchronized (q) {
					applying=!q.isEmpty();
				}
			}
		}

		/**
		 * Aggiunge il valore corrente da applicare al servomotore al thread che ha il compito di farlo
		 * La lista dei valori viene poi pulita.
		 * @param v
		 * @throws Exception
		 */
		public void add(ServoValue v) throws Exception {
			// Validated here so that an out-of-range value throws to the caller instead of being
			// lost inside the thread.
			checkValidValue(v.getValue());
			// Clear and put under one lock, so the queue holds at most the latest request.
			synchronized (q) {
				q.clear();
				q.put(v);
				applying=true;
			}
		}
	}

	/**
	 * Waits until the applier has applied the last value requested, so that a reset reaches the
	 * board before its port closes.
	 */
	public void waitApplied() throws InterruptedException{
		while (servoValueApplier.applying){
			Thread.sleep(10);
		}
	}

	public void addIAbsServo(IAbsServo i){
		intrf.add(i);
	}
	public Channel getChannel() {
		return channel;
	}

	public void setAccelerometerDeg(int accelerometerDeg) {
		this.accelerometerDeg = accelerometerDeg;
	}
	public int getAccelerometerDeg() {
		return accelerometerDeg;
	}
	public boolean isAccelerometerEnabled(){
		boolean result=accelerometerDeg!=-1;
		return result;
	}
	public boolean isAccelerometerInverted() {
		return accelerometerInverted;
	}

	/**
	 * Aumetna la velocita` del motore del valore specificato in fase di inizializzazione
	 * @throws Exception
	 */
	public void increase() throws Exception{
		increase(step);
	}


	public abstract void paint(Graphics g);
	protected abstract void _setValue(float v) throws Exception;

	public abstract float getMin() throws Exception;
	public abstract float getMax() throws Exception;
	public abstract float getResetValue() throws Exception;
	protected abstract int getSleepFreq();
	public abstract int getResetSleepFreq();
	public abstract void setResetValue(int newReset);

	public void setPidSpeedCtsMillisec(float ctsFinal)throws Exception{
		if (isPidEncoded()){
			Pid pid = getPid();
			pid.setTargetPosition(ctsFinal);
		}
	}
	public boolean isPidEncoded() throws Exception{
		return this.pids.size()>0;
	}

	public class EInvalidPercentualValue extends Exception{
		public EInvalidPercentualValue(float value) {
			super("Invalid percentual value specified "+value);
		}
	}

	/**
	 * Signed distance in units between two clamped values, truncated toward zero.
	 */
	public int getHitsTo(int value) throws Exception{
		int result=(int)(normalizeValue(value)-normalizeValue(getValue()));
		return result;
	}
	/**
	 * controlla che il valore sia entro i range definiti dal min e dal max del servo.
	 */
	private float normalizeValue(float value) throws Exception {
		float min=getMin()>0?getMin():0;
		float max=getMax()<MAX?getMax():MAX;

		if (value>max){
			value=max;
		}else if (value<min){
			value=min;
		}
		return value;
	}
	/**
	 * Maps 0..100 so that 50 is the reset value, scaling each half separately, with the offset
	 * truncated to an int. Example: min 0, reset 127, max 254, 75% gives 25*127/50 = 63, so 127+63
	 * = 190. Inputs outside 0..100 are clamped first.
	 */
	private float percToValue(float v) throws Exception{
		v=(v<0)?0:v;
		v=(v>100)?100:v;

		float a;
		int scale;
		float reset=getResetValue();
		if (v==50){
			return getResetValue();
		}else if (v<50){
			scale=(int)(reset-getMin());
			a=getMin();
		}else{
			v=v-50;
			scale=(int)(getMax()-reset);
			a=reset;
		}

		float result = (int)(v*scale/50)+a;
		return result;
	}
	/**
	 * Setta il valore del servo in percentuale (0 o 100%).
	 * Il 50% e` lo stop mentre il valore di defualt e` quello di reset.
	 * @param v
	 * @throws Exception
	 */
	public void setValueAsPercentual(float v) throws Exception{
		float result = percToValue(v);
		logger.fine("Setting value to "+nf.format(v)+"% = "+result);

		ServoValue servoValue=new ServoValue(result, getSleepFreq());
		setValue(servoValue);

	}
	private void checkValidValue(float v) throws Exception{
		float min=getMin();
		float max=getMax();
		if (v<min || v>max){
			throw new EServoValueOutOfRangeException(v,min,max);
		}

	}

	public void setValue(ServoValue value) throws Exception {
		setValue(value, true);
	}

	/**
	 * Free gear: a request that reverses direction and lies more than 1% from stop records the
	 * reversal time. It, and any request for the free gear duration after it, is capped to
	 * freeGearPercPower% away from the stop percentage, mapped onto min..max; a request nearer to
	 * stop is kept.
	 */
	public void setValue(ServoValue value, boolean isHuman) throws Exception {
		float newValue=value.getValue();

		float newPerc=valueToPerc(newValue);
		float slowValPerc=newPerc>50?50+freeGearPercPower:50-freeGearPercPower;
		float slowVal=Pid.map( slowValPerc,0D, 100D, getMin(), getMax());
		float newAbsPercOver50=Math.abs(newPerc-50);

		boolean curentDirection=getDirectionOfValue(getValue());
		boolean estimatedDirection=getDirectionOfValue(value.getValue());
		//Da valutare l'aggiunta del test sulla potenza corrente del motore 
		if (freeGearDuration>0 && freeGearPercPower>0 && 
				(estimatedDirection!=curentDirection)
				&& newAbsPercOver50>1){

			//In caso di cambio di direzione, setto il flag in modo da consentire il masciaggio della potenza
			//per il tempo determinato nel file di inizializzazione. 
			freeGearLastRevert=System.currentTimeMillis();
			if (newAbsPercOver50>freeGearPercPower){ //Se devo settare un valore minore della potenza specificata,
				//lo imposto entro il limite specificato
				value.setValue(slowVal);
			}
		}else if (freeGearLastRevert!=null &&
				System.currentTimeMillis()-freeGearLastRevert<freeGearDuration
				&& newAbsPercOver50>freeGearPercPower){
			value.setValue(slowVal);
		}

		// Only human commands notify listeners; setValueFromPid passes false so PID output does
		// not count as a direct command.
		if (isHuman){
			for (int i=0;i<intrf.size();i++){
				intrf.elementAt(i).onDirectHumanCommandOnServoChannel();
			}
		}

		// Clamp after free gear handling so that slowVal is also kept within bounds.
		float normalizedValue = normalizeValue(value.getValue());
		value.setValue(normalizedValue);

		servoValueApplier.add(value);
	}
	public boolean isAtMax() throws Exception{
		// Compares against the absolute limits 254 and 0, not getMin()/getMax().
		return getValue()==MAX || getValue()==0;
	}

	
	private float valueToPerc(float value) throws Exception{
		return Pid.map(value,getMin(), getMax() ,0, 100);
	}
	private float getPerc() throws Exception{
		return valueToPerc(this.currentValue);
	}
	/**
	 * Order matters: validate, write to hardware, then record currentValue, so currentValue
	 * changes only after _setValue succeeded. A failing listener is printed and not propagated,
	 * because the hardware is already set.
	 */
	private void setValuePhysical(float value) throws Exception {
		String sb=Integer.toBinaryString((int)value);
		logger.fine(value+" in binary: "+sb);
		this.checkValidValue(value);
		this._setValue(value);
		currentValue=value;

		try{
			float perc=getPerc();

			for (int i=0;i<intrf.size();i++){
				IAbsServo listener=intrf.elementAt(i);
				listener.onValueChanged(getChannel(),value,perc);
			}
		}catch (Exception ex){
			ex.printStackTrace();//Per evitare che avvenga a monte
		}
	}

	/**
	 * Invia lo specificato step
	 * @param step
	 * @throws Exception
	 */
	public void increase(float step) throws Exception{
		// Based on the raw currentValue; setValue then clamps the result.
		setValue(new ServoValue(currentValue+step, getSleepFreq()));
	}
	public void setValue(float value) throws Exception{
		setValue(new ServoValue(value, getSleepFreq()));
	}
	/**
	 * Sleep 0 means no ramp or throttle: the PID output is applied in one jump.
	 */
	public void setValueFromPid(float v) throws Exception{
		setValue(new ServoValue(v, 0), false);
	}

	/**
	 * Invia segnale di decrescita
	 * @throws Exception
	 */
	public void decrease() throws Exception{
		decrease(step);
	}
	/**
	 * Invia lo specficato step
	 * @param step
	 * @throws Exception
	 */
	public void decrease(int step) throws Exception{
		try{
			increase(step*-1);
		}catch (EServoValueOutOfRangeException ex){
			logger.fine(step+" out of range");
		}
	}
	/**
	 * Invia al valore di reset 
	 * @throws Exception
	 */
	public void reset()throws Exception{
		reset(getResetSleepFreq());
	}
	/**
	 * Invia al valore di reset 
	 * @param resetSleep
	 * @throws Exception
	 */
	public void reset(int resetSleep)throws Exception{
		// With any pid the reset is delegated to the last added pid; the servo value itself is not
		// sent.
		if (isPidEncoded()){
			Pid pid = getPid();
			pid.reset();
		}else{
			ServoValue serv=new ServoValue(getResetValue(), resetSleep);
			setValue(serv);
		}
	}
	/**
	 * Determina se sia in fase di avanzamento o retrocessione.
	 * @param v
	 * @return
	 */
	private boolean getDirectionOfValue(float v)throws Exception{
		return v > stopValue;
	}

	/**
	 * Ottiene il valore corrente del servo
	 * @return
	 * @throws Exception
	 */

	public float getValue() throws Exception{
		return normalizeValue(this.currentValue);
	}
	/**
	 * Returns angle in degrees
	 * @return
	 */
	public double getAngleDeg() {
		// Uses the raw currentValue scaled so 255 maps to 90 degrees. Example: 127 gives about
		// 44.8 degrees.
		return currentValue*90d/255d;
	}

	/**
	 * Ottiene l'angolo corrente in radianti
	 * @return
	 */
	public double getAngleRad() {
		return Math.toRadians(getAngleDeg());
	}

	public AppliedServoValueSerial getAppliedServoValue() throws Exception{
		float value=getValue();
		return new AppliedServoValueSerial(getChannel().getInternalIndex(), value, valueToPerc(value));
	}

	public CompleteServoValue getCompleteServoValue() throws Exception{
		float value=getValue();
		return new CompleteServoValue(getChannel().getInternalIndex(), (int)value, (int)valueToPerc(value), getMin(),
				getMax(), (int)getResetValue(), getSleepFreq());
	}


	class ENotServoValueClassException extends Exception{
		
	}
	public void setAbortingValue(IAbortingChannelValue v)
	throws Exception {
		// Only ServoValue is accepted; any other kind throws ENotServoValueClassException.
		if (v instanceof ServoValue){
			setValue((ServoValue)v);
		}else{
			throw new ENotServoValueClassException();
		}
	}

	public IAbortingChannelValue getAbortingValueFromValue(
			IAbortingChannelValue v) throws Exception {
		// Ignores the argument: it snapshots the current value with the reset sleep frequency, to
		// be used as the restore value.
		return new ServoValue(getValue(), getResetSleepFreq());
	}
	/**
	 * Setta un valore al servo e ripristina quello precedente se entro il tempo limite
	 * non arriva alcun segnale sulla coda
	 * 
	 * @param v
	 * @param q
	 * @param timeLimitMillisecs
	 * @return
	 * @throws Exception
	 */
	public long setAbortingIfOverTime(ServoValue v,
			BlockingQueue q, long timeLimitMillisecs)
	throws Exception {
		return IAbortingChannelImpl.setAbortingIfOverTime(this, v, q,timeLimitMillisecs);
	}
	
	public float getResetValueAsPercentual() throws Exception{
		return Pid.map(getResetValue(), getMin(), getMax(), 0, 100);
	}


	/**
	 * Setta il Kp del Pid e lo salva nel file di inizializzazione; il valore fisico non viene settato
	 * 
	 * @param v
	 * @throws Exception
	 */
	public void setPidKp(float v) throws Exception{
		// Needs at least one pid. It acts on the last added pid and persists the gain by internal
		// channel index.
		getPid().setKP(v);
		BridaViaIniServer.writePidKp(new File(getIni()), getChannel().getInternalIndex(), v);
	}
	public void setPidKd(float v) throws Exception{
		getPid().setKD(v);
		BridaViaIniServer.writePidKd(new File(getIni()), getChannel().getInternalIndex(), v);
	}
	public float getPidKp() throws Exception {
		return getPid().getKP();
	}
	public float getPidKd() throws Exception {
		return getPid().getKD();
	}
	public float getPidMaxTicks(){
		float result=0f;
		if (pids.size()>0){
			Pid pid=pids.lastElement();
			result=pid.getMax();
		}
		return result;
	}
	public float getPidMinTicks(){
		float result=0;
		if (pids.size()>0){
			Pid pid=pids.lastElement();
			result=pid.getMin();
		}
		return result;
	}

	/**
	 * Aggiunge l'accelerometro al sistema di correzione del puntamento
	 * 
	 * @param accelerometerFeeder
	 * @throws Exception
	 */
	public void addAccelerometerPid(PidFeedbackFeeder accelerometerFeeder, PidParams pidParams) throws Exception{
		IPidDestination lastPid = getPid() != null ? getPid() : this;
		// Chained to the previous last pid; once added it becomes the one returned by getPid(),
		// reset and the PID setters.
		Pid accelerometerPid = new Pid(pidParams, null, lastPid, accelerometerFeeder, null){
			protected float calculateError(float target, float position) {
				return target-position; //TODO In caso di verticale invertire
			}
		};

		accelerometerPid.start();
		addPid(accelerometerPid);
	}
	public IServoCommunicator getSc() {
		return channel.getBoard();
	}
	/**
	 * Setta il valore assoluto utilizzando una scala massima di 'valueMaxScale' per selezionare un suo sottomultiplo
	 * @param value
	 * @throws Exception
	 */
	public void setChannelAbsoluteValue(int value, int valueMaxScale)
	throws Exception {

		
		float range=getMax()-getMin();
		// Scales value within 0..valueMaxScale onto min..max. Example: 50 of 100 with min 0 and
		// max 254 gives 127.
		float v=((value*range)/valueMaxScale)+getMin();
		
		ServoValue sv=new ServoValue(v, getSleepFreq());

		this.setValue(sv);
	}

	public String toString(){
		return "Servo "+channel;
	}
}
