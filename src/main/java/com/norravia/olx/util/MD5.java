package com.norravia.olx.util;

import unnamed.HashUtils;

/**
 * The MD5 hash of a password, as the old account screens compare it (HashUtils.md5).
 */
public class MD5 {

    public static String getMd5Hash(String input) {
        return HashUtils.md5(input);
    }

    public static String md5(String input) {
        return HashUtils.md5(input);
    }
}
