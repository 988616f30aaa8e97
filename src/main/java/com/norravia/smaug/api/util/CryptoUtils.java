/*
 * Static helpers that hash a string with MD5 or SHA-512 and return the digest as lowercase hex;
 * both public methods delegate to generateHash.
 */
package com.norravia.smaug.api.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

	private static final String MD5_ALGORITHM_STRING = "MD5";
	private static final String SHA_ALGORITHM_STRING = "SHA-512";
	
	public static String toMD5Hash(String stringToHash) {
		return generateHash(stringToHash, MD5_ALGORITHM_STRING);
	}
	
	public static String toSHAHash(String stringToHash) {
		return generateHash(stringToHash, SHA_ALGORITHM_STRING);
	}
	
	private static String generateHash(String string, String hashAlgorithm) {
		MessageDigest hashAlgorithmInstance = getHashAlgorithmInstance(hashAlgorithm);
		
		// getBytes() uses the platform default charset, so non-ASCII input can hash differently
		// under different default charsets.
		byte[] bytes = string.getBytes();
		hashAlgorithmInstance.update(bytes, 0, bytes.length);

		// Signum 1 keeps the digest positive; toString(16) drops leading zeros, so an MD5 result
		// can be shorter than 32 hex characters.
		BigInteger i = new BigInteger(1, hashAlgorithmInstance.digest());
		return i.toString(16);
	}

	private static MessageDigest getHashAlgorithmInstance(String hashAlgorithmString) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance(hashAlgorithmString);
		} catch (NoSuchAlgorithmException e){
			// returns null if the algorithm is unavailable
		}
		return digest;
	}	
}
