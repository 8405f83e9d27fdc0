/*
 * A shot that pans in a straight line from startPt to endPt over its frame window.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

public class TrailerCamera extends Camera {

    public Point startPt;
    public Point endPt;

    public TrailerCamera(Point startPt, Point endPt, int start, int end, int width, int height, byte fps, byte endFps) {
	super(start, end, fps, endFps);
	this.startPt = startPt;
	this.endPt = endPt;
	this.width = width;
	this.height = height;
	type = TRAILER;
    }

    public TrailerCamera() {

    }

    public Point getLoc(int frame) {
	int xLen = this.endPt.x - this.startPt.x;
	int yLen = this.endPt.y - this.startPt.y;

	// Divides by the window length plus one, so the last frame stops short of endPt: start 0, end
	// 9 and x from 0 to 100 give 90 at frame 9.
	int lastFrame = this.end - this.start + 1;
	int inFrame = frame - this.start;
	Point pt = new Point(this.startPt.x + xLen * inFrame / lastFrame, this.startPt.y + yLen * inFrame / lastFrame);
	return pt;
    }

    public void read(DataInputStream din, Movie moive) throws IOException {
	super.read(din, moive);
	this.startPt = new Point(din.readShort(), din.readShort());
	// Coordinates are read as x then y, start point first.
	this.endPt = new Point(din.readShort(), din.readShort());
    }

}
