/*
 * Pairs each LABELS character with the COLORS entry at the same index; getColorId returns that
 * index, or -1 when absent.
 */
package com.brivavan.engine.script.bean;

public abstract class Msg {

	public static final char LABELS[] = { 'D', 'B', 'W', 'R', 'G', 'Y' };
	public static final int COLORS[] = { 0xffffff, 0x000000, 0xffffff, 0xff0000, 0x00ff00, 0xffff00 };

	public static int getColorId(char label) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i] == label) {
				return i;
			}
		}
		return -1;
	}
}
