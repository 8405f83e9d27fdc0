package com.ralrelio.other;

import com.brivavan.engine.Sys;

public class FairyPhysics {

	/**
	 * Velocity after accelerating by a for t animation frames (each Sys.FRAME_PER_MM milliseconds).
	 */
	public static double acceleration(double v, double a, double t) {
		// t frames times FRAME_PER_MM ms, over 1000, is seconds, so a is per second squared.
		return v + a * t * Sys.FRAME_PER_MM / 1000;
	}
}
