/*
 * Expects startPlayerFromArgs, given only -ini conf/conf.ini, to return null and start no player.
 */
package webcam;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilTest {

	@Test
	public void noWebcamFileStartsNoPlayer() throws Exception {
		assertNull(Util.startPlayerFromArgs(new String[] { "-ini", "conf/conf.ini" }));
	}
}
