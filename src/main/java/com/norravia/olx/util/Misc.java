/*
 * Cuts a string to len characters plus extension when it is longer; for example ("abcdef",3,"...")
 * gives "abc...".
 */
package com.norravia.olx.util;

public class Misc {
	public static String truncate(String source, int len, String extension) {
		String res;
		if(source.length() > len)
			res = source.substring(0, len) + extension;
		else 
			res = source;
		return res;
	}
}
