/*
 * Checks TripleDES both ways: with a fixed 24-byte key, encryption gives one fixed cipher text
 * that decrypts back, and a long cipher text split by a line break still decrypts; a wrong key or
 * a 16-byte key makes decrypt throw TripleDESException.
 */
package com.ta.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * C9: TripleDES encrypt and decrypt.
 */
public class TripleDESTest {

	/**
	 * 24 ASCII bytes; refusesAWrongKey shows that a 16-byte key is refused.
	 */
	private static final byte[] KEY = "123456789012345678901234".getBytes();

	@Test
	public void decryptsWhatItEncrypted() throws Exception {
		TripleDES des = new TripleDES();
		des.setKey(KEY);
		String cipherText = des.encrypt("admin");
		assertEquals("JFUuyKJT1Ls=", cipherText);
		assertEquals("admin", des.decrypt(cipherText));

		// ciphertexts of old were broken into lines of 76 characters
		String text = "0123456789abcdefghijklmnopqrstuvwxyz0123456789abcdefghijklmnopqrstuvwxyz";
		String longCipher = des.encrypt(text);
		// A CRLF is put after the first 76 characters, so decrypt must skip line breaks inside its
		// Base64 input.
		assertEquals(text, des.decrypt(longCipher.substring(0, 76) + "\r\n" + longCipher.substring(76)));
		// Checks only that main runs without throwing.
		TripleDES.main(new String[0]);
	}

	@Test
	public void refusesAWrongKey() throws Exception {
		TripleDES des = new TripleDES();
		String cipherText = des.encrypt(KEY, "admin");
		try {
			des.decrypt("ABCDEFGHIJKLMNOPQRSTUVWX".getBytes(), cipherText);
			fail("decrypted with a wrong key");
		} catch (TripleDESException expected) {
		}
		try {
			des.decrypt("1234567890123456".getBytes(), cipherText);
			fail("took a 16-byte key");
		} catch (TripleDESException expected) {
		}
	}
}
