/*
 * Returns the 16-byte MD5 digest of a string's bytes, encoded with the platform's default charset.
 */
package com.brivavan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：存档防篡改校验
 */
public class CatMD5 {

	public static byte[] getMD5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
