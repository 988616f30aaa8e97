package com.melnovio.tracking.core.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Melnovio tracking SDK's hash helper: lower-case hex digest, "0" when the
 * algorithm is unknown.
 */
public class HashUtils {

    public static String hash(String input, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(input.getBytes());
            return String.format("%0" + (digest.length * 2) + "x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "0";
        }
    }
}
