package com.ralrelio.other;

public class FairyMath {

	/**
	 * The arc from (x0, y0) to (x0 + w, y0) that rises h pixels at its middle (y grows downwards).
	 * 
	 * @return {a, b, c} of y = a*x*x + b*x + c
	 */
	public static float[] parseCurve(int x0, int y0, int w, int h) {
		float topX = x0 + w / 2f;
		float a = 4f * h / (w * w);
		// Example: x0 0, y0 100, w 100, h 20 gives {0.008, -0.8, 100}, peaking at y 80.
		return new float[] { a, -2 * a * topX, a * topX * topX + y0 - h };
	}
}
