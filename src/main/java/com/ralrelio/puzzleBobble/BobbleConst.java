/*
 * Shared constants: a 48-pixel block size, a 70-pixel bottom banner height and a tag string.
 */
package com.ralrelio.puzzleBobble;

public class BobbleConst {
	public static final int BlockWidth = 48;
	public static final int BlockHeight = 48;
	
	public static final int Banner = 70;
	
	public static final String tag = "Bubble";
	
}
