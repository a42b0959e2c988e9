package com.briletix.util;

import java.security.MessageDigest;

/**
 * Encodes a password as sent at login: the lower-case hex MD5 of its UTF-8 bytes.
 */
public class PasswordEncoder {
	public static String encode(String password) {
		try {
			StringBuffer hex = new StringBuffer();
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			for (int i = 0; i < digest.length; i++) {
				// Setting bit 8 keeps two digits per byte: 0x0a becomes 0x10a, then "10a", then
				// "0a".
				hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
