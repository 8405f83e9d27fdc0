/*
 * A camera shot covering a frame window, with a frame-rate ramp and a view size given as screen
 * percentages; subclasses decide where the view centres on each frame, and CameraList picks the
 * active shot.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Camera {

    public static final byte NORMAL = 0;
    public static final byte TRAILER = 1;

    public static final byte FAST = 2;
    public static final byte SLOW = 1;
    public static final byte FOCUS = 0;

    public byte type;// 0 归焦机，1拖尾机；
    public int width = 100;// 相机宽度百分比；
    public int height = 100;// 相机高度的百分比；
    public int start;
    public int end;
    public byte fps, endFps;

    public Camera() {

    }

    public Camera(int start, int end, byte fps, byte endFps) {
	this.start = start;
	this.end = end;
	this.fps = fps;
	this.endFps = endFps;
    }

    /**
     * Inclusive at both ends.
     */
    public boolean inFrame(int frame) {
	if (start <= frame && end >= frame) {
	    return true;
	}
	return false;
    }

    public abstract Point getLoc(int frame);

    /**
     * Field order is fps, endFps, start, end, width, height; CameraList has already consumed the
     * type byte that precedes them.
     */
    public void read(DataInputStream din, Movie moive) throws IOException {
	fps = din.readByte();
	endFps = din.readByte();
	start = din.readShort();
	end = din.readShort();
	width = din.readShort();
	height = din.readShort();
    }

    /**
     * Linear ramp with integer division: fps 10, endFps 30, start 0, end 100 and frame 50 give 10
     * + 20*50/100 = 20.
     */
    public int getFps(int currFrame) {
	int lastFrame = end - start;
	return fps + (endFps - fps) * (currFrame - start) / lastFrame;
    }
}
