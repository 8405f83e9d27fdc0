/*
 * Holds static parallel arrays of image paths, widths and heights, which set replaces whole; an
 * index means the same image in all three.
 */
package com.brivavan.android.resource;

public class ImageRegion {
	public static String[] paths = new String[0];
	public static int[] widths = new int[0];
	public static int[] heights = new int[0];

	public static void set(String[] paths, int[] widths, int[] heights) {
		ImageRegion.paths = paths;
		ImageRegion.widths = widths;
		ImageRegion.heights = heights;
	}

	
}
