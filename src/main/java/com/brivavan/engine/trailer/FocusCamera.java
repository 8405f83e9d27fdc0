/*
 * A shot that follows one movie layer, centring on wherever that layer is on each frame.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

public class FocusCamera extends Camera {

    public Layer focusObj;
    public int focusObjId;

    public FocusCamera(int start, int end, Layer focusObj, int focusObjId, int width, int height, byte fps,
	    byte endFps) {
	super(start, end, fps, endFps);
	this.focusObj = focusObj;
	this.focusObjId = focusObjId;
	this.width = width;
	this.height = height;
	type = FOCUS;
    }

    public FocusCamera() {

    }

    /**
     * Because setLoc also moves the layer itself, querying this camera updates the followed
     * layer's position.
     */
    public Point getLoc(int frame) {
	return focusObj.setLoc(frame);
    }

    public void read(DataInputStream din, Movie moive) throws IOException {
	super.read(din, moive);
	focusObjId = din.readByte();
	// The byte indexes movie.layers, so layers must be read before cameras, as Movie.read does.
	focusObj = moive.layers[focusObjId];
    }
}
