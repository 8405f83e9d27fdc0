/*
 * Holds three public values given at construction: name, paramSum and entranceLine.
 */
package com.brivavan.engine.script.bean;

public class Method {
	public String name;

	public int paramSum;

	public int entranceLine;

	public Method(String name,int paramSum,int entranceLine) {
		this.name = name;
		this.paramSum = paramSum;
		this.entranceLine = entranceLine;
	}

}
