/*
 * Encrypts and decrypts strings with AES keys through the JCA Cipher, carrying ciphertext as
 * uppercase hexadecimal text. encrypt turns the string into bytes, runs the cipher and hex-encodes
 * the result with toHex. decrypt reverses that with fromHex and must be given the same key.
 * generateKey supplies a random 256-bit AES key.
 */
package eu.torvatia.evg.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class AesCrypto {

	public static String encrypt(SecretKey key, String plaintext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// getBytes here and new String in decrypt both use the platform default charset, so the
		// round trip relies on both sides sharing it.
		byte[] ciphertext = cipher.doFinal(plaintext.getBytes());
		return toHex(ciphertext);
	}

	private static final String HEXES = "0123456789ABCDEF";

	public static String toHex(byte[] raw) {
		final StringBuffer hex = new StringBuffer(2 * raw.length);
		for (int i = 0; i < raw.length; i++) {
			// Masking before shifting keeps a negative byte from giving a negative index: byte -2
			// (0xFE) yields indexes 15 and 14 and appends "FE".
			hex.append(HEXES.charAt((raw[i] & 0xF0) >> 4)).append(
					HEXES.charAt((raw[i] & 0x0F)));
		}
		return hex.toString();
	}

	public static SecretKey generateKey() throws NoSuchAlgorithmException {
		// Generate a 256-bit key
		final int outputKeyLength = 256;

		SecureRandom secureRandom = new SecureRandom();
		// Do *not* seed secureRandom! Automatically seeded from system entropy.
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(outputKeyLength, secureRandom);
		return keyGenerator.generateKey();
	}

	public static byte[] fromHex(String hex) {
		// Reads two characters per byte, so the last character of an odd-length string is ignored;
		// "FE" parses to 254, which the cast turns back into -2.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(
					hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static String decrypt(SecretKey key, String ciphertext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.DECRYPT_MODE, key);

		return new String(c.doFinal(fromHex(ciphertext)));
	}

}
