/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the digest as hex; the thumbnail tests use it
 * to name cached page files.
 */
package com.sollario.infinity.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * Static helpers
 * </p>
 */
public class StaticUtils {

    /**
     * @return the MD5 of the string as 32 lowercase hex digits
     */
    public static String makeMd5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The "%02x" format keeps leading zeros and prints each signed byte unsigned, so
                // 0x0a becomes "0a" and -1 becomes "ff", giving 32 digits for 16 bytes.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen in practice;
            // a null input fails earlier, at getBytes.
            throw new IllegalStateException(e);
        }
    }

}
