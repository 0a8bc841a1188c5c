/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes and renders it as lowercase hex.
 */
package eu.torvatia.evg.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Hasher {

    /***
     * Create SHA-256 hash string
     * @param str Your string
     * @return Hash String or empty String on error
     */
    public static String sha256Hex(String str) {
        String hash = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A null str throws NullPointerException here, which neither catch handles.
            digest.update(str.getBytes("UTF-8"));
            byte[] dig = digest.digest();
            hash = Sha256Hasher.toHex(dig);
        } catch (NoSuchAlgorithmException nsae) {
            Log.e("News App", "Unable to calculate SHA-256 of String " + str  );
        } catch (UnsupportedEncodingException uee) {
            Log.e("News App", "Unsupported encoding UTF-8 of String " + str  );
        }

        // Empty when either exception was caught; otherwise 64 characters, two per digest byte.
        return hash;
    }

    // Lowercase hex representation of the bytes
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        String hash = "";
        String chars = "0123456789abcdef";

        if(bytes != null) {
            for(byte b : bytes) {
                // Masking keeps each index in 0..15 despite signed bytes: byte 0xAB gives
                // (0xA0)>>4 = 10, 'a', then 0x0B = 11, 'b'.
                sb.append(chars.charAt((b & 0xF0) >> 4)).append(chars.charAt((b & 0x0F)));
            }
            hash = sb.toString();
        }

        return hash;
    }

}
