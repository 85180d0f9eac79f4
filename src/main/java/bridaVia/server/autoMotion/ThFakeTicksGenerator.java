/*
 * Runs a background loop that calls EncoderMerger.addFakeIfNeeded every
 * considerEngStoppedAfterMillis ms while samples keep arriving. Once none has arrived for five
 * times that long, it waits; singleInserted records each arrival and wakes it.
 */
package bridaVia.server.autoMotion;

public class ThFakeTicksGenerator extends Thread {
	private Object lockTh=new Object();
	private long thNotifyTime=0;
	private int considerEngStoppedAfterMillis;
	private EncoderMerger encoderMerger;

	public ThFakeTicksGenerator(int considerEngStoppedAfterMillis,EncoderMerger encoderMerger) {
		super("Fake ticks generator");
		this.considerEngStoppedAfterMillis=considerEngStoppedAfterMillis;
		this.encoderMerger=encoderMerger;
	}

	@Override
	public void run() {
		// Any exception is printed and the loop starts again.
		while(true) {
			try {
				while(true) {
					synchronized(lockTh) {
						long lastCompletion=System.currentTimeMillis()-thNotifyTime;
						// With 200 ms, calls continue up to about 1000 ms after the last insert.
						// thNotifyTime starts at 0, so the thread waits until the first insert.
						if(lastCompletion>=considerEngStoppedAfterMillis*5) lockTh.wait();
					}
					Thread.sleep(considerEngStoppedAfterMillis);
					encoderMerger.addFakeIfNeeded();
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void singleInserted() {
		thNotifyTime=System.currentTimeMillis();
		synchronized(lockTh) {
			lockTh.notify();
		}
	}
}
