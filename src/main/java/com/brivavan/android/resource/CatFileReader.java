/*
 * Resolves asset paths to libGDX file handles under one of three storage roots, chosen by a shared
 * static location, and returns null when the file is absent. The pack reader and both audio
 * players load through read, so setFileReadLocation and the prefix setters must run before those
 * loads.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class CatFileReader {
	public final static int INTERNAL = 0;
	public final static int EXTERNAL = 1;
	public final static int ABSOLUTE = 2;
	/**
	 * Defaults to 0, which is INTERNAL; any value other than the three constants also falls back
	 * to internal storage.
	 */
	public static int readLocation;
	public static String externalSuffix = "";//外部存储（手机sd卡）根目录下的前缀

	/**
	 * Prepended with no separator added, so "a.ogg" becomes "/sdcard/a.ogg".
	 */
	public static String absoluteSuffix="/sdcard/";
	
	public static FileHandle read(String fullName) {
		FileHandle f;
		switch (readLocation){
		case INTERNAL:
			f = Gdx.files.internal(fullName);
			break;
		case EXTERNAL:
			f = Gdx.files.external(externalSuffix + fullName);
			break;
		case ABSOLUTE:
			f = Gdx.files.absolute(absoluteSuffix + fullName);
			break;
		default:
			f = Gdx.files.internal(fullName);
			break;
		}
		// Returning null instead of a handle to nothing is what exists relies on.
		if(!f.exists()) f = null;
		return f;
	}

	/**
	 * Resolves the same way as read(String) but with a location given per call; the static
	 * readLocation is left unchanged.
	 */
	public static FileHandle read(String fullName, int readLocation) {
		FileHandle f = null;
		switch (readLocation) {
		case INTERNAL:
			f = Gdx.files.internal(fullName);
			break;
		case EXTERNAL:
			f = Gdx.files.external(externalSuffix + fullName);
			break;
		case ABSOLUTE:
			f = Gdx.files.absolute(absoluteSuffix + fullName);
			break;
		default:
			f = Gdx.files.internal(fullName);
			break;
		}
		if(!f.exists()) f = null;
		return f;
	}
	
	public static void setFileReadLocation(int loc) {
		readLocation = loc;
	}
	
	public static void setExternalSuffix(String e) {
		externalSuffix = e;
	}
	public static void setAbsoluteSuffix(String e) {
		absoluteSuffix = e;
	}
	
	public static boolean exists(String fullName){
		return read(fullName) != null;
	}

}
