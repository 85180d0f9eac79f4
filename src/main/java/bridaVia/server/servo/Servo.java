/*
 * Concrete servo whose range, reset value and sleep periods are fixed integers given at
 * construction. The constructor can attach a speed PID fed by an encoder, which is registered with
 * the speed coordinator, and a position PID fed by analog feedback. Each PID is started and added,
 * so the last one added becomes the servo's active PID. _setValue, called from the base class
 * applier thread, closes an optional relay and then writes the value to the board. paint draws the
 * current angle as a needle with a text line.
 */
package bridaVia.server.servo;

import ValreLia.EWrapException;

import bridaVia.phidget.PhidgetChannelAnalog;
import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.autoMotion.AnalogChannelReader;
import bridaVia.server.autoMotion.EncoderReaderSpeed;
import bridaVia.server.autoMotion.Pid;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.autoMotion.PidRelative;
import bridaVia.server.autoMotion.PidsCoordinator;
import bridaVia.server.servo.board.EngineParams;
import bridaVia.server.servo.board.IServoCommunicator;

import java.awt.Color;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.logging.Logger;

import welneTra.relay.AbstractRelay;

public class Servo extends AbsServo{

	private static Logger logger=Logger.getLogger(Servo.class.getName());

	private int realResetValue;
	private int realMin;
	private int realMax;
	private int sleepFreq;
	private int resetSleepFreq;
	private int relayChannel;
	private AbstractRelay relay;
	private EncoderReaderSpeed encoderReaderForPid;


	private PidsCoordinator speedCoordinator;


	public Servo(String ini, 
			Channel channel, 
			int step, 
			int accelerometerDeg, 
			boolean accelerometerInverted, 
			boolean resetOnEmergency, 
			EngineParams engineParams,
			PidParams pidParams, 
			int realResetValue,
			int realMin,
			int realMax,
			int sleepFreq,
			int resetSleepFreq,
			int relayChannel,
			AbstractRelay relay,
			EncoderReaderSpeed encoderReaderForPid, 
			PhidgetChannelAnalog analogicFeedback,
			PidsCoordinator speedCoordinator,
			HmClientInterface clients
			) throws Exception{
		super(ini, channel, step, accelerometerDeg, accelerometerInverted, resetOnEmergency, engineParams);
		this.speedCoordinator=speedCoordinator;
		this.encoderReaderForPid=encoderReaderForPid;
		this.realResetValue=realResetValue;
		this.realMin=realMin;
		this.realMax=realMax;
		this.sleepFreq=sleepFreq;
		this.resetSleepFreq=resetSleepFreq;
		this.relayChannel=relayChannel;
		this.relay=relay;

		// The PID is added before the coordinator registration, because getPid() returns the last
		// PID added and that is the one the coordinator receives.
		if (encoderReaderForPid!=null){
			if (pidParams.getPrintTuningInfos()){
				logger.info("Initializing a PidRelative instance for channel "+getChannel());
			}
			Pid pid=new PidRelative(
					speedCoordinator, 
					this, 
					pidParams,
					encoderReaderForPid, 
					clients
					);
			addPid(pid);
			pid.start();
			speedCoordinator.add(getPid());
		}

		// If an encoder PID was also built, this PID is added after it, so getPid() and reset()
		// then use this PID. It receives the coordinator but is not registered with it here.
		if (analogicFeedback!=null){
			AnalogChannelReader analogReader = analogicFeedback.getAnalogReader();
			
			Pid pid=new Pid(pidParams,
					speedCoordinator, 
					this, 
					analogReader, 
					clients
					){
				public float calculateError(float target, float position) {
					return target-position; //TODO In caso di verticale invertire
				}
			};
			pid.start();
			addPid(pid);
		}



	}
	
	/**
	 * Any failure, including one from the relay, is rethrown wrapped with both the internal and
	 * the board channel index, because they can differ.
	 */
	protected void _setValue(float value) throws Exception {
		logger.fine("Setting value "+value+" for channel "+getChannel());
		try{
			// A negative relay channel or a null relay skips the relay, and only the board write
			// runs.
			if (this.relayChannel>=0 && this.relay!=null){
				this.relay.set(true, this.relayChannel);
			}
			IServoCommunicator board = getChannel().getBoard();
			board.setValue(value,getChannel());
		}catch (Exception ex){
			throw new EWrapException("Exception while setting value for internal channel "
					+getChannel().getInternalIndex()
					+ "\r\nPlease bear in mind that "+getChannel().getChannelIndex()+ " is internally used when communicating with the Motor Driver and referring to one of its channels", ex) ;
		}
	}

	public void setValue(float value)throws Exception{
		setValue(new ServoValue(value, getSleepFreq()));
	}






	/**
	 * The angle comes from the stored value as value*90/255 degrees. The needle starts at
	 * (130,130) and is 100 pixels long, with sin used for x and cos for y, so zero degrees points
	 * straight down. For example, a value of 127 gives about 44.8 degrees and ends near (200,200).
	 */
	public void paint(Graphics g) {
		try{
			double radians=getAngleRad();

			g.setColor(Color.green);

			//Creo due coordinate B(bx, by) e A(ax, ay) con la distanza tra le due che e` data dalla lunghezza della linea da tracciare
			//A e` la coordinata dalla quale mi devo muovere per disegnare la linea.
			//B e` la coordinata temrinale del segmento
			double radius=100D;

			double aX=130d;
			double aY=130d;
			int bX=(int)(aX+(radius*Math.sin(radians)));
			int bY=(int)(aY+(radius*Math.cos(radians)));

			g.drawString(""+getChannel(), bX,bY);
			g.drawLine((int)aX,(int)aY,bX,bY);

			NumberFormat nf=NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);

			g.setColor(Color.white);
			// The text row sits at y = 40 + 15 * board channel index, so each board channel number
			// gets its own row.
			g.drawString("Serial Val: "+(int)getValue()+", Deg: "+nf.format(getAngleDeg())
					+", Rad: "+nf.format(radians)
					+", bX: "+bX+", bY: "+bY, 
					10, 40+getChannel().getChannelIndex()*(15));

		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public float getMax() {
		return realMax;
	}
	public float getMin() {
		return realMin;
	}
	public float getResetValue() throws Exception {
		return this.realResetValue;
	}
	
	/**
	 * This changes the reset value in memory only. Later resets and percentage conversions use it
	 * at once.
	 */
	public void setResetValue(int v){
		this.realResetValue=v;
	}
	
	public int getSleepFreq() {
		return sleepFreq;
	}
	public int getResetSleepFreq() {
		return resetSleepFreq;
	}
	

	


}
