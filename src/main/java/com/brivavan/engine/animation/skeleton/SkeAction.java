/*
 * Sequence of skeleton frames, each with its own duration, read from a stream as indices into the
 * owning group's shared frame table. getFrame maps elapsed time to a frame and loops over the
 * total duration.
 */
package com.brivavan.engine.animation.skeleton;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class SkeAction {
	public SkeFrame[] frames;
	public int id;
	public short lastTime[];
	public SkeAction[] linkedAction;

	public void read(int id, DataInputStream din, SkeActionGroup data) {
		try {
			this.id = id;
			// A leading byte is read and discarded.
			din.readByte();
			int size = din.readShort();
			frames = new SkeFrame[size];
			lastTime = new short[size];
			for (int i = 0; i < size; i++) {
				// Frames are shared references into the group's table, so the group must have read
				// its frames before its actions.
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

	public SkeFrame getFrame(int frameDur) {
		int duration = 0;
		SkeFrame frame = null;
		int totalDuration = 0;
		int currDuration = frameDur * Sys.FRAME_PER_MM;
		int i = 0;
		for (i = 0; i < frames.length; i++) {
			totalDuration += lastTime[i];
		}
		// Wraps time so the action loops; with durations 100,100,100 (total 300), a time of 350
		// becomes 50, which maps to the first frame.
		if (currDuration >= totalDuration)
			currDuration %= totalDuration;
		for (i = 0; i < frames.length; i++) {
			duration += lastTime[i];
			// The strict comparison means a time exactly on a boundary picks the next frame: with
			// durations 100,100, time 100 gives frame 1.
			if (duration > currDuration) {
				frame = frames[i];
				break;
			}
		}
		return frame;
	}

	/**
	 * 按帧动画来
	 */
	public SkeFrame getFrameId(int frameIndex) {
		return frames.length > frameIndex ? frames[frameIndex] : null;
	}
}
