/*
 * An animated sprite in a movie scene, driven by sorted keyframes: setLoc interpolates its
 * position, getActionNo picks the action and getFrameDuration counts frames into it, and together
 * these choose the frame to paint. setLoc also writes the inherited x and y that inScreen tests.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class Layer extends Block {

    public int layer;
    public int start;
    public int end;
    public boolean selected;
    public int id;
    public KeyFrame[] keyframes;
    private Movie movie;
    private Playerr animPlayer;
    private String animName;

    public Layer(int id, Movie movie) {
	this.movie = movie;
	this.id = id;
    }

    public void paint(Graphics g, float offx, float offy) {
	if (this.inFrame(movie.currFrame)) {
	    Point pt = this.setLoc(movie.currFrame);
	    int actionNo = this.getActionNo(movie.currFrame);
	    Frame frame = animPlayer.getAction(actionNo).getFrame(this.getFrameDuration(movie.currFrame));
	    frame.paintFrame(g, pt.x + offx, pt.y + offy, false);
	}
    }

    /**
     * Takes the action of the keyframe just before the first later keyframe: with keyframes at 0
     * (action 2) and 10 (action 3), frame 5 gives 2. Frames at or past the last keyframe fall back
     * to 0.
     */
    private int getActionNo(int frame) {
	for (int i = 1; i < keyframes.length; i++) {
	    if (keyframes[i].frameId > frame) {
		KeyFrame preKf = keyframes[i - 1];
		return preKf.actionId;
	    }
	}
	return 0;
    }

    /**
     * Counts frames since the current run of same-action keyframes began: with keyframes at 0
     * (a1), 10 (a2), 20 (a2) and 30 (a3), frame 25 gives 5 past frame 20 plus 20 - 10, which is
     * 15. Returns -1 past the last keyframe.
     */
    private int getFrameDuration(int frame) {
	KeyFrame currKf = null;
	KeyFrame startKf = null;
	int index = -1;
	int duration = 0;
	for (int i = 0; i < keyframes.length; i++) {
	    KeyFrame kf = keyframes[i];
	    if (kf.frameId > frame) {
		KeyFrame preKf = keyframes[i - 1];
		currKf = preKf;
		index = i - 1;
		duration = frame - currKf.frameId;
		break;
	    } else if (kf.frameId == frame) {
		currKf = kf;
		index = i;
		duration = 0;
		break;
	    }
	}
	if (currKf != null) {
	    for (int i = index - 1; i > -1; i--) {
		KeyFrame kf = keyframes[i];
		if (kf.actionId != currKf.actionId) {
		    startKf = keyframes[i + 1];
		    break;
		}
	    }
	    if (startKf == null) {
		startKf = keyframes[0];
	    }
	    int addition = currKf.frameId - startKf.frameId;
	    return duration + addition;
	}
	return -1;
    }

    /**
     * Start is inclusive and end is exclusive, unlike Camera.inFrame.
     */
    public boolean inFrame(int frame) {
	if (frame >= start && frame < end) {
	    return true;
	}
	return false;
    }

    /**
     * Interpolates linearly between the first pair whose later keyframe is at or past the frame:
     * keyframes at 10 (0,0) and 20 (100,50) put frame 15 at (50,25). With no such pair the point
     * is parked at (-10000,-10000).
     */
    public Point setLoc(int frame) {
	Point pt = null;
	for (int i = 1; i < keyframes.length; i++) {
	    KeyFrame kf = keyframes[i];
	    KeyFrame preKf = keyframes[i - 1];
	    if (kf.frameId < frame) {
		continue;
	    }
	    int xLen = kf.paths.x - preKf.paths.x;
	    int yLen = kf.paths.y - preKf.paths.y;

	    int lastFrame = kf.frameId - preKf.frameId;
	    int inFrame = frame - preKf.frameId;
	    pt = new Point(preKf.paths.x + xLen * inFrame / lastFrame, preKf.paths.y + yLen * inFrame / lastFrame);
	    break;
	}
	if (pt == null) {
	    pt = new Point(-10000, -10000);
	}
	this.x = pt.x;
	this.y = pt.y;
	return pt;
    }

    public void read(DataInputStream din) throws IOException {
	layer = din.readByte();
	start = din.readShort();
	end = din.readShort();
	int keyFrameLen = din.readShort();
	keyframes = new KeyFrame[keyFrameLen];
	for (int i = 0; i < keyFrameLen; i++) {
	    KeyFrame kf = new KeyFrame();
	    kf.read(din);
	    keyframes[i] = kf;
	}
	animName = din.readUTF();
	// The animation is loaded from Sys.spriteRoot plus the name; reload repeats this after clear
	// has dropped the player.
	animPlayer = new Playerr(Sys.spriteRoot + animName);
    }

    public void reload() {
	animPlayer = new Playerr(Sys.spriteRoot + animName);
    }

    public void clear() {
	if (animPlayer != null)
	    animPlayer.clear();
	animPlayer = null;
    }

    public int getTotalLastFrame() {
	return end - start;
    }

    public int getStartFrame() {
	return start;
    }

    public int getEndFrame() {
	return end;
    }

    /**
     * Checks the keyframe span rather than start and end, and refreshes x and y first. Edges that
     * only touch the view still count as visible.
     */
    public boolean inScreen(float viewX, float viewY, float scrWidth, float scrHeight) {
	if (movie.currFrame >= keyframes[0].frameId && movie.currFrame <= keyframes[keyframes.length - 1].frameId) {
	    this.setLoc(movie.currFrame);
	    int actionNo = this.getActionNo(movie.currFrame);
	    Frame frame = animPlayer.getAction(actionNo).getFrame(this.getFrameDuration(movie.currFrame));

	    Rectangle rect = frame.getRectangle();
	    if (x + rect.x + rect.width < viewX) {
		return false;
	    } else if (x + rect.x > viewX + scrWidth) {
		return false;
	    } else if (y + rect.y + rect.height < viewY) {
		return false;
	    } else if (y + rect.y > viewY + scrHeight) {
		return false;
	    }
	    return true;
	}
	return false;
    }

}
