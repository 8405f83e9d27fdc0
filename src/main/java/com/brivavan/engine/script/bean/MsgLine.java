/*
 * Holds two public arrays, chr and color, that callers fill and read.
 */
package com.brivavan.engine.script.bean;

public class MsgLine {
	public char[] chr;
	public int[] color;
}
