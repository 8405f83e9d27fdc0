/*
 * Represents one animation as a sequence of frames taken from its ActionGroup, each shown for its
 * own duration in milliseconds. getFrame maps an elapsed tick count to the frame showing at that
 * moment and loops past the end.
 */
package com.brivavan.engine.animation.normal;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

/**
 * 每个帧按自己的时间单位来绘制<br>
 * 因此知道animation总时间之后，得到对应的帧即可
 */
public class Action {
	public int id;
	public Frame[] frames;
	public short[] lastTime;
	public Action[] linkedAction;

	/**
	 * Frames are looked up by index in g.frames, so the group's frames must already be read; the
	 * leading byte is skipped.
	 */
	public void read(int idx, DataInputStream din, ActionGroup g) {
		try {
			this.id = idx;
			din.readByte();
			int size = din.readShort();
			frames = new Frame[size];
			lastTime = new short[size];
			for (int i = 0; i < size; i++) {
				frames[i] = g.frames[din.readShort()];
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

	/**
	 * FRAME_PER_MM 50 and frameDur 7 give 350 ms; durations 100 and 200 total 300, so 350 wraps to
	 * 50 and frames[0] is returned.
	 */
	public Frame getFrame(int frameDur) {
		int duration = 0;
		int currDuration = frameDur * Sys.FRAME_PER_MM;
		int totalDuration = 0;
		for (int i = 0; i < frames.length; i++) {
			totalDuration += lastTime[i];
		}
		if (currDuration >= totalDuration) {
			currDuration = currDuration % totalDuration;
		}
		for (int i = 0; i < frames.length; i++) {
			duration += lastTime[i];
			if (duration > currDuration) {
				return frames[i];
			}
		}
		return null;
	}

	public Frame getFrameId(int frameIndex) {
		if (frames.length > frameIndex) {
			return frames[frameIndex];
		}
		return null;
	}
}
