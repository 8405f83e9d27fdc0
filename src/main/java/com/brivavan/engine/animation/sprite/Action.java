/*
 * Holds one animation sequence: each entry is a frame taken from the owning ActionGroup and paired
 * with a duration. For an elapsed time, it picks the frame to show by looping over the summed
 * durations.
 */
package com.brivavan.engine.animation.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Action {
	public int id;
	public short[] lastTime;
	public Frame[] frames;
	public Action[] linkedAction;

	public void read(int id, DataInputStream din, ActionGroup data) {
		try {
			this.id = id;
			din.readByte();
			int size = din.readShort();
			frames = new Frame[size];
			lastTime = new short[size];
			for (int i = 0; i < size; i++) {
				// Each frame entry is an index into the group's frames array, so the group must
				// have read its frames before its actions.
				frames[i] = data.frames[din.readShort()];
				lastTime[i] = din.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		frames[0].paintFrame(g);
	}

	public void paint(Graphics g, float offx, float offy) {
		frames[0].paintFrame(g, offx, offy);
	}

	public Frame getFrame(int frameDur) {
		int currDuration = frameDur * Sys.FRAME_PER_MM;
		int duration = 0;
		int totalDuration = 0;
		for (int i = 0; i < frames.length; i++)
			totalDuration += lastTime[i];
		// Example: durations {2,3} give a total of 5, so a scaled time of 7 wraps to 2. The
		// running sum first passes 2 at index 1, so the second frame is returned.
		if (currDuration >= totalDuration)
			currDuration = currDuration % totalDuration;
		for (int i = 0; i < frames.length; i++) {
			duration += lastTime[i];
			if (duration > currDuration) {
				return frames[i];
			}
		}
		return null;
	}
	
	public Frame getFrameId(int frameIndex) {
		return frames.length > frameIndex ? frames[frameIndex] : null;		
	}
}
