package com.sollario.infinity.misc;

/**
 * Public key for Google
 */
public class PublicKey {

    /**
     * Static and not final, so other code can assign the key at runtime.
     */
    public static String GOOGLE_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

}
