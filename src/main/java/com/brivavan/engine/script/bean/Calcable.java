/*
 * Declares an int value that can be set, read and changed arithmetically.
 */
package com.brivavan.engine.script.bean;

public interface Calcable {
	public void setValue(int value);
	public int getValue();
	public void add(int i);
	public void sub(int i);
	public void mul(int i);
	public void div(int i);
}
