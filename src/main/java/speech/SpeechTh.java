/*
 * Speaks text aloud on one background thread with a FreeTTS voice that is allocated when the class
 * loads. The static speech method empties the queue before adding, so only the latest pending
 * phrase waits. doOneCycle blocks on the queue, logs each phrase, and speaks it only while
 * setEnabled(true) is in effect; speaking starts disabled.
 */
package speech;

import com.sun.speech.freetts.Voice;
import com.sun.speech.freetts.VoiceManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import pattern.loop.StoppableThread;

public class SpeechTh extends StoppableThread {
	private static Logger l = Logger.getLogger(SpeechTh.class.getName());

	/**
	 * Built when the class loads, and started by the static block below, so the first call to
	 * speech finds the thread already running.
	 */
	private static final SpeechTh speech = new SpeechTh();
	private static boolean enabled = false;
	static {
		l.fine("Starting speecher");
		speech.start();
	}

	public static void speech(String s) throws InterruptedException {
		speech.add(s);
	}

	private BlockingQueue<String> q = new LinkedBlockingQueue<String>();

	private VoiceManager voiceManager;
	private String voiceName;
	private Voice v;

	public SpeechTh() {
		super("Speech");
		voiceName = "kevin16";
		voiceManager = VoiceManager.getInstance();
		v = voiceManager.getVoice(voiceName);
		v.allocate();
	}

	@Override
	protected void finalize() throws Throwable {
		v.deallocate();
		super.finalize();
	}

	private void add(String s) throws InterruptedException {
		q.clear();
		q.put(s);
	}

	@Override
	public boolean next() {
		return true;
	}

	@Override
	public void doOneCycle() throws Exception {
		String s = q.take();
		l.fine("Speech: " + s);

		if (enabled) {
			v.speak(s);
		}
	}

	public static void setEnabled(boolean enabled) {
		SpeechTh.enabled = enabled;
	}

}
