/*
 * A single global, mutable debug switch, off by default.
 */
package com.brivavan.util;

public class Settings {
	public static boolean DEBUG = false;
}
