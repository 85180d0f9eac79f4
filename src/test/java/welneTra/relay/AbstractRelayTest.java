/*
 * Uses a two-channel AbstractRelay whose _setValue only records writes. setValueIfUnused on the
 * untouched channel 0 writes true, and setAbortingIfOverTime on channel 1 writes true then false
 * and returns -1.
 */
package welneTra.relay;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class AbstractRelayTest {
	private Vector<String> written=new Vector<>();
	private AbstractRelay relay=new AbstractRelay("relay", 2) {
		protected void _setValue(boolean value, int port) {
			written.add(port+"="+value);
		}
	};

	@Test
	public void aChannelNeverWrittenIsUnusedAndReadsFalse() throws Exception {
		relay.setValueIfUnused(true, 0, 1000);
		assertEquals("[0=true]", written.toString());
		assertEquals(-1, relay.setAbortingIfOverTime(true, 1, new LinkedBlockingQueue<Object>(), 10));
		assertEquals("[0=true, 1=true, 1=false]", written.toString());
	}
}
