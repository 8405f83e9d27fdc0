/*
 * A layer keyframe: a position, an action number and the movie frame it applies at, stored as four
 * 16-bit shorts.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class KeyFrame {

    public int actionId;
    public int frameId;
    public Point paths = new Point();

    public KeyFrame() {

    }

    public KeyFrame(Point paths, int actionId, int frameId) {
	this.paths = paths;
	this.actionId = actionId;
	this.frameId = frameId;
    }

    public void read(DataInputStream din) throws IOException {
	paths.x = din.readShort();
	paths.y = din.readShort();

	actionId = din.readShort();
	frameId = din.readShort();
    }

    /**
     * Mirrors the order used by read: x, y, actionId, frameId. Values outside the short range lose
     * their upper bits.
     */
    public void write(DataOutputStream dou) throws IOException {
	dou.writeShort(paths.x);
	dou.writeShort(paths.y);

	dou.writeShort(actionId);
	dou.writeShort(frameId);
    }

}
