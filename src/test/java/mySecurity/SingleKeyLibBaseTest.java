/*
 * Encrypts a text with a password and decrypts the ciphertext from a String form; ISO-8859-1 maps
 * each byte to one char and back, so that string holds the exact bytes.
 */
package mySecurity;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SingleKeyLibBaseTest {

	@Test
	public void decryptsCiphertextHeldAsAString() throws Exception {
		char[] pwd="pwd".toCharArray();
		byte[] ciphertext=SingleKeyLibBase.encrypt(pwd, "plain text");
		String held=new String(ciphertext, StandardCharsets.ISO_8859_1);
		assertEquals("plain text", new String(SingleKeyLibBase.decrypt(pwd, held)));
	}
}
