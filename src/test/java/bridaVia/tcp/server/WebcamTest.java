/*
 * Checks that the server streams webcam frames over a socket as ImageIndexed objects, with indices
 * counting up from 0, the configured size and images that change. A second test drives
 * WebcamClientListener straight from a Player and checks that produceObject returns a frame only
 * when the picture has changed.
 */
package bridaVia.tcp.server;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import javax.media.Player;

import org.junit.Test;

import aldo.graphic.ImageUtils14;
import bridaVia.tcp.commonOut.ImageIndexed;
import testutil.Robot;
import webcam.Util;

public class WebcamTest {

	@Test
	public void serverStreamsChangingFramesOfConfiguredSizeToWebcamClient() throws Exception {
		// Rewrites the number prefixes in conf.ini so that the server's stream is on 45103, the
		// port the socket below connects to.
		String ini=Robot.ini("conf.ini", "=41100", "=45100", "=410", "=451");
		// The webcam config has 320 and 240 turned into 160 and 120, the size asserted below.
		Robot.startServer(ini, "-webcamConfFile", Robot.ini("webcam.ini", "320", "160", "240", "120"));
		try (Socket s=new Socket("127.0.0.1", 45103)) {
			// A read that blocks longer than 30 s fails the test instead of hanging it.
			s.setSoTimeout(30000);
			ObjectInputStream in=new ObjectInputStream(s.getInputStream());
			byte[] prev=null;
			for (int i=0; i<3; i++) {
				ImageIndexed frame=(ImageIndexed) in.readObject();
				assertEquals(i, frame.getIdx());
				BufferedImage img=ImageUtils14.loadImageFromBytes(frame.getImage());
				assertEquals(160, img.getWidth());
				assertEquals(120, img.getHeight());
				// On the first pass prev is null, so Arrays.equals is false; after that, each
				// frame must differ from the one before it.
				assertFalse(Arrays.equals(prev, frame.getImage()));
				prev=frame.getImage();
			}
		}
	}

	@Test
	public void changedFrameIsPublishedUnchangedIsNot() throws Exception {
		Player p=Util.buildPlayer(Util.getPlayerParamsFromArgs(new String[] { "-webcamConfFile", Robot.ini("webcam.ini") }));
		WebcamClientListener listener=new WebcamClientListener(p, new ByteArrayOutputStream(), 1, 10);
		p.start();
		Vector<Serializable> sent=new Vector<>();
		// Polls every 100 ms for up to 5 s until the first changed frame is produced.
		for (int i=0; i<50 && sent.isEmpty(); i++) {
			Thread.sleep(100);
			sent=listener.produceObject();
		}
		assertEquals(0, ((ImageIndexed) sent.get(0)).getIdx());
		Thread.sleep(300);
		sent=listener.produceObject();
		assertEquals(1, ((ImageIndexed) sent.get(0)).getIdx());
		p.stop();
		// One more frame taken before the stop may still be waiting, so the first call drains it
		// and the second must return nothing.
		Thread.sleep(300);
		listener.produceObject();
		assertEquals(0, listener.produceObject().size());
		p.close();
	}
}
