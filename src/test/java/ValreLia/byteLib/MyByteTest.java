/*
 * Checks that MyByte.indexOfByOccurrence finds the n-th occurrence of a byte pattern, counting
 * occurrences from one.
 */
package ValreLia.byteLib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MyByteTest {

	@Test
	public void findsTheOccurrenceWhereItStands() {
		byte[] source={9, 1, 2, 9, 1, 2, 9};
		byte[] match={1, 2};
		// The pattern 1,2 stands at indexes 1 and 4 of source.
		assertEquals(1, MyByte.indexOfByOccurrence(source, source.length, match, 1, 0));
		assertEquals(4, MyByte.indexOfByOccurrence(source, source.length, match, 2, 0));
	}
}
