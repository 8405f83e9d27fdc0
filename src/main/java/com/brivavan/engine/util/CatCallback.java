package com.brivavan.engine.util;

/**
 * 回调
 * 
 *
 */
public class CatCallback {
	
	/** 回调主体 */
	public void callback(Object obj){
		
	}
	
	/** 回调主体 */
	public void callback(int info){
		
	}
	
	/** 回调主体 */
	public void callback(){
		
	}
	
}
