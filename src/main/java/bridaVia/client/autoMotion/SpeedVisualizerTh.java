/*
 * Polls the server in a loop and passes each encoder's readings, then the vehicle's heading and
 * wheel distance, to an ISpeedVisualizer. Each cycle fetches every EncoderSerial from the server.
 * It compares each encoder's update time with the one kept in lastReads from the previous cycle,
 * and forwards speeds and rotations only when that time has changed; otherwise they go out as
 * zero. Total counts and meters are always forwarded. After all encoders, the heading is converted
 * from radians to 0-360 degrees and sent with the distance in a single onSingle call.
 */
package bridaVia.client.autoMotion;

import aldo.myMath.MyMath;

import bridaVia.common.EncoderSerial;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import java.util.Hashtable;

import pattern.loop.StoppableThread;

public class SpeedVisualizerTh extends StoppableThread  {
	private ISpeedVisualizer speedVisualizer;
	private HmServerInterface srv;
	private int considerStoppedAfterMillisecs;
	
	private class LastEncoderSerialRead{
		private Long encoderSerialLastUpdTime;
		private Long thisLastTime;
		public LastEncoderSerialRead(Long encoderSerialLastUpdTime,
				Long thisLastTime) {
			this.encoderSerialLastUpdTime = encoderSerialLastUpdTime;
			this.thisLastTime = thisLastTime;
		}
		public Long getEncoderSerialLastUpdTime() {
			return encoderSerialLastUpdTime;
		}
		public Long getThisLastTime() {
			return thisLastTime;
		}
	};
	/**
	 * Entries are found through the Hashtable's equals and hashCode lookup, so an encoder matches
	 * its earlier entry only if the EncoderSerial returned in a later cycle is equal to the one
	 * stored.
	 */
	private Hashtable<EncoderSerial, LastEncoderSerialRead> lastReads=new Hashtable<>();
	
	

	public SpeedVisualizerTh(HmServerInterface srv,ISpeedVisualizer speedVisualizer,int sleep,int considerStoppedAfterMillisecs)  {
		super("Encoder Updater");
		this.srv=srv;
		this.considerStoppedAfterMillisecs=considerStoppedAfterMillisecs;
		this.speedVisualizer=speedVisualizer;
		setStopOnError(false);
		setSleep(sleep);		
	}
	
	@Override
	public boolean next() {
		return true;
	}
	

	@Override
	public void doOneCycle() throws Exception {
		EncoderSerial[] encodersSerial = srv.getEncodersSerial();
		
		for (int i=0;i<encodersSerial.length;i++){
			EncoderSerial en = encodersSerial[i];
			String id = en.getInternalId();

			double absTotCounts=en.getAbsTotCounts();
			double absTotMeters=en.getAbsTotMeters();
			float countsPerMsec=0;
			float ms=0;
			float kmh=0;
			// Counts per millisecond, meters per second, km/h and rotations all stay at zero
			// unless the update check below succeeds, so an encoder that has not been updated
			// since the last cycle reports zero speed.
			float absRotations=0;
				LastEncoderSerialRead lastEncoderSerialRead = lastReads.get(en);
				long ct=System.currentTimeMillis();
				
				// speeds are reported only when the encoder has been updated since the last read
				if (lastEncoderSerialRead==null || en.getLastUpdateTime()!=lastEncoderSerialRead.getEncoderSerialLastUpdTime()){
					countsPerMsec=en.getCtsPerMSec();
					ms=en.getMetersPerSec();
					kmh=en.getKiloMetersPerHour();
					absRotations = en.getAbsRotations();
				}
				
				// The entry is replaced on every cycle, whether or not speeds were sent, so the
				// next cycle compares against the update time seen in this one.
				lastReads.put(en,new LastEncoderSerialRead(en.getLastUpdateTime(), ct));
			
			
			speedVisualizer.onEncoder(id,absTotCounts,absRotations,absTotMeters,
					 countsPerMsec,
					ms, kmh);
			}
		
		Double headingRadians = srv.getHeadingRadians();
	
		speedVisualizer.onSingle((float)MyMath.toDeg360(headingRadians), srv.getEncodedCmWheelsDistance());
		
	}

}
