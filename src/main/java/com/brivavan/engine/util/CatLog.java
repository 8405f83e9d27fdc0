/*
 * Writes an exception's message, wrapped to screen width, into the rolling Sys.logString buffer,
 * then prints its stack trace.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;

/**
 * 日志
 */
public class CatLog {

	public static int logIndex=0;
	
	private static void addIndex(){
		// Once the last slot is reached, entries shift up one and the oldest is dropped, while
		// logIndex stays put.
		if(logIndex>=Sys.logString.length-1){
			String[] str=new String[Sys.logString.length];
			for(int i=0;i<str.length-1;i++){
				str[i]=Sys.logString[i+1];
			}
			Sys.logString=str;
		}else{
			logIndex++;
		}	
	}
	
	
	public static final void printError(Exception e){
		if(e.getMessage()!=null){
			String[] str=Tool.cutString(Sys.font, e.getMessage(), Global.scrWidth);
			for(int i=0;i<str.length;i++){
				Sys.logString[logIndex]=str[i];
				addIndex();
			}	
		}
		e.printStackTrace();
	}


	
}
