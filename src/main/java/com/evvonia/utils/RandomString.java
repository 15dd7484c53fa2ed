package com.evvonia.utils;

import java.security.SecureRandom;

/**
 * Random letters and digits of a fixed length, used as the nonce of signed requests.
 */
public class RandomString {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom mRandom = new SecureRandom();
    private final char[] mBuf;

    public RandomString(int length) {
        mBuf = new char[length];
    }

    public String nextString() {
        for (int i = 0; i < mBuf.length; i++) {
            mBuf[i] = SYMBOLS.charAt(mRandom.nextInt(SYMBOLS.length()));
        }
        return new String(mBuf);
    }
}
