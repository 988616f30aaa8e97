/*
 * Computes the lowercase hex MD5 of a string by getting a digest, feeding it the string's bytes
 * and hex-encoding the result.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static String md5(String data) {
        return hash(data, "MD5");
    }

    private static String hash(String value, String algorithm) {
        MessageDigest digest = getDigest(algorithm);
        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // encoding.
        byte[] bytes = value.getBytes();
        digest.update(bytes, 0, bytes.length);
        return toHex(digest.digest());
    }

    private static MessageDigest getDigest(String digestAlgorithm) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(digestAlgorithm);
        } catch (NoSuchAlgorithmException e) {
        }
        // Returns null when the algorithm is unsupported, in which case hash fails on its next
        // call.
        return messageDigest;
    }

    public static String toHex(byte[] digest) {
        StringBuilder stringBuilder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 255 turns the signed byte into 0 to 255, e.g. -1 becomes "ff".
            stringBuilder.append(String.format("%02x", Integer.valueOf(b & 255)));
        }
        return stringBuilder.toString();
    }
}
