/*
 * Holds a scene's camera shots, picks the one covering a frame and renders through it: the shot's
 * centre becomes a top-left corner, a centred clip of the shot's size is set, and the map or the
 * movie's layers are drawn at that offset.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.Global;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Point;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class CameraList {

    public Camera[] cameras;

    private PMap map;
    private Movie movie;

    public CameraList() {

    }

    public Point getLoc(int frame) {
	Camera c = this.getCurrCamera(frame);
	if (c == null)
	    return null;
	return c.getLoc(frame);
    }

    /**
     * Shifts the centre to the top-left corner: with scrWidth 240 and width 50 the view is 120
     * wide, so x moves by -60.
     */
    public Point getCorner(int frame) {
	Camera c = this.getCurrCamera(frame);
	Point loc = null;
	if (c != null) {
	    loc = c.getLoc(frame);
	    int width = c.width * Global.scrWidth / 100;
	    int height = c.height * Global.scrHeight / 100;
	    loc.translate(-width >> 1, -height >> 1);
	}
	return loc;
    }

    /**
     * Returns the first shot in array order whose range holds the frame, so overlapping shots go
     * to the earlier entry; null when none does.
     */
    public Camera getCurrCamera(int frame) {
	for (int i = 0; i < cameras.length; i++) {
	    Camera c = cameras[i];
	    if (c.inFrame(frame)) {
		return c;
	    }
	}
	return null;
    }

    public void read(DataInputStream din, Movie movie) throws IOException {
	this.movie = movie;
	map = movie.map;

	int size = din.readByte();
	cameras = new Camera[size];
	for (int i = 0; i < size; i++) {
	    Camera cam;
	    // A type byte of 1 makes a panning shot; any other value makes a focus shot.
	    if (din.readByte() == Camera.TRAILER) {
		cam = new TrailerCamera();
		cam.read(din, movie);
	    } else {
		cam = new FocusCamera();
		cam.read(din, movie);
	    }
	    cameras[i] = cam;
	}
    }

    public void paint(Graphics g, int frame) {
	Camera c = this.getCurrCamera(frame);
	if (c != null) {
	    Global.setFps(c.getFps(frame));
	    int width = c.width * Global.scrWidth / 100;
	    int height = c.height * Global.scrHeight / 100;
	    Point pt = c.getLoc(frame);
	    if (pt != null) {
		pt.translate(-width >> 1, -height >> 1);

		// Subtraction binds tighter than the shift, so this is (scrWidth - width) / 2, which
		// centres the clip.
		g.setClip(Global.scrWidth - width >> 1, Global.scrHeight - height >> 1, width, height);

		if (movie.mode == Movie.WITH_MAP) {
		    map.sortAllSpr();
		    map.needSortBottomSpr = true;
		    map.needSortTopSpr = true;
		    map.setMapOffset(pt.x, pt.y);
		    map.paint(g, 0, 0, false);
		} else {
		    movie.drawLayer(g, -pt.x, -pt.y);
		}
	    }
	}
    }

    public void release() {
	for (int i = 0; i < cameras.length; i++) {
	    cameras[i] = null;
	}
	cameras = null;
    }

}
