/*
 * Both callback overloads do nothing, so a subclass overrides just the one it uses.
 */
package com.brivavan.engine.util;

/**
 * 回调
 * 
 *
 */
public class Callback {
	
	public static final int SUCCESS=0;
	public static final int FAILED=1;
	
	/** 回调主体 */
	public void callback(Object obj){
		
	}
	
	/** 回调主体 */
	public void callback(int info){
		
	}
	
}
