/*
 * Plays a scripted scene from a .scene file: sprite layers, timed special frames such as dialogs
 * and effects, and a camera list, optionally over a map. read must run first. start switches the
 * game's current system to game.movie, logic fires special frames and advances currFrame once per
 * tick until time is passed, and stop undoes the map changes and returns to the saved system.
 * paint blacks out the screen and lets the camera draw the visible part.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.trailer.keyFrame.Dialog;
import com.brivavan.engine.trailer.keyFrame.Effect;
import com.brivavan.engine.trailer.keyFrame.SpecialFrame;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class Movie extends BaseSystem {

    public static final int NONE_MAP = 0;
    public static final int WITH_MAP = 1;

    /**
     * The system that stop returns to; it defaults to the game's mm and can be replaced through
     * setReturnSys.
     */
    private SubSys sys;
    public PMap map;

    public SimpleGame game;

    public boolean playing;
    public int currFrame;
    /**
     * The last frame index; playback covers frames 0 to time inclusive.
     */
    public int time;

    public Layer[] layers;

    public Layer[] layers_normal;
    public Layer[] layers_top;
    public Layer[] layers_bottom;

    public SpecialFrame[] keyframes;

    public CameraList camera;

    public int mode;
    /**
     * True when read loaded a map of its own, which stop then releases instead of only removing
     * the inserted layers.
     */
    public boolean newMap;

    public Movie(SimpleGame game) {
		this.game = game;
		this.sys = game.mm;
    }

    public void init() {

    }

    public void paint(Graphics g, float x, float y) {
		g.setColor2D(0xFF000000);
		// The black fill shows outside the camera's clip when a shot is smaller than the screen.
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if (this.camera != null)
		    camera.paint(g, currFrame);
    }

    public void paintHUD(Graphics g) {

    }

    /**
     * Draws bottom, then normal, then top, so later groups paint over earlier ones.
     */
    public void drawLayer(Graphics g, int offx, int offy) {
		int i;
		for (i = 0; i < layers_bottom.length; i++) {
		    Layer r = layers_bottom[i];
		    r.paint(g, offx, offy);
		}
		for (i = 0; i < layers_normal.length; i++) {
		    Layer r = layers_normal[i];
		    r.paint(g, offx, offy);
		}
		for (i = 0; i < layers_top.length; i++) {
		    Layer r = layers_top[i];
		    r.paint(g, offx, offy);
		}
    }

    public void clear() {
		if (keyframes != null) {
		    for (int i = 0; i < keyframes.length; i++) {
		    	keyframes[i] = null;
		    }
		    keyframes = null;
		}

		camera.release();
		camera = null;
    }

    public Point getCameraLoc() {
    	return camera.getLoc(currFrame);
    }

    /**
     * Stream order is a short time, the UTF map name, a byte layer count and the layers, a byte
     * special-frame count with a type byte per entry, then the cameras. Cameras must come after
     * layers because focus shots index them.
     */
    public void read(String file) {
		String s = file;
		if (!file.endsWith(".scene")) {
		    s = file + ".scene";
		}
		try {
		    DataInputStream din = Tool.getDataInputStream(Sys.sceneRoot + s);
	
		    this.time = din.readShort();
	
		    String mapName = din.readUTF();
	
		    // An empty name means no map, and the camera draws layers directly through drawLayer.
		    if (mapName.equals("")) {
		    	this.mode = NONE_MAP;
		    	newMap = false;
		    } else {
		    	this.mode = WITH_MAP;
			if (!mapName.endsWith(".map")) {
	    		mapName += ".map";
	    	}
			if (game.mm.map != null) {
	    	    // The map already held by mm is reused when the names match, so only a different
	    	    // map is loaded and later released.
	    	    if (mapName.equals(game.mm.map.mapName)) {
	    	    	this.map = game.mm.map;
				newMap = false;
	    	    } else {
	    	    	this.map = new PMap(game.mm);
	    			this.map.loadMap(mapName, 0, 0, true, false);
	    	    	newMap = true;
	    	    }
			} else {
	    		this.map = new PMap(game.mm);
	    		this.map.loadMap(mapName, 0, 0, true, false);
	    		newMap = true;
			}
	
		    }
	
		    int layerSum = din.readByte();
		    Layer[] tempLayers = new Layer[layerSum];
		    int i;
	
		    // Two passes: the first counts layers per level, the second fills arrays of exact size
		    // in file order. Any level other than bottom or normal goes to top.
		    int top = 0, normal = 0, bottom = 0;
		    for (i = 0; i < layerSum; i++) {
		    	Layer layer = new Layer(i, this);
				layer.read(din);
				tempLayers[i] = layer;
				if (layer.layer == PMap.LEVEL_BOTTOM) {
				    bottom++;
				} else if (layer.layer == PMap.LEVEL_NORMAL) {
				    normal++;
				} else {
				    top++;
				}
		    }
		    this.layers = tempLayers;
	
		    layers_normal = new Layer[normal];
		    layers_bottom = new Layer[bottom];
		    layers_top = new Layer[top];
		    normal = 0;
		    bottom = 0;
		    top = 0;
		    for (i = 0; i < layerSum; i++) {
		    	if (tempLayers[i].layer == PMap.LEVEL_NORMAL) {
		    	    layers_normal[normal] = tempLayers[i];
		    	    normal++;
		    	} else if (tempLayers[i].layer == PMap.LEVEL_BOTTOM) {
		    	    layers_bottom[bottom] = tempLayers[i];
		    	    bottom++;
		    	} else {
		    	    layers_top[top] = tempLayers[i];
		    	    top++;
		    	}
		    }
		    // The layers are handed to the map's sprite levels; when the map is kept, stop removes
		    // them again.
		    if (this.mode == Movie.WITH_MAP) {
		    	map.insertSprites(layers_bottom, PMap.LEVEL_BOTTOM);
				map.insertSprites(layers_normal, PMap.LEVEL_NORMAL);
				map.insertSprites(layers_top, PMap.LEVEL_TOP);
		    }
	
		    int frameSum = din.readByte();
		    keyframes = new SpecialFrame[frameSum];
		    for (i = 0; i < frameSum; i++) {
				SpecialFrame kf = null;
				switch (din.readByte()) {
				case SpecialFrame.DIALOG:
				    kf = new Dialog();
				    kf.read(din);
				    break;
				case SpecialFrame.EFFECT:
				    kf = new Effect();
				    kf.read(din);
				    break;
				}
				keyframes[i] = kf;
		    }
	
		    camera = new CameraList();
		    camera.read(din, this);
	
		} catch (Exception e) {
		    	// A read failure is only logged, leaving the fields that were set up to that
		    	// point.
		    	CatLog.printError(e);
		}
    }

    public void setReturnSys(SubSys sys) {
		this.sys = sys;
    }

    public void start() {
		playing = true;
		this.currFrame = 0;
		if (newMap) {
		    game.setCurrSys(game.movie, 0, true, true, true);
		} else {
		    game.setCurrSys(game.movie, -1, false, true, false);
		}
    }

    public void stop() {
		playing = false;
	
		if (newMap) {
		    map.release();
		    map = null;
	
		    game.setCurrSys(sys, 0, true, true, true);
		} else {
		    if (this.mode == Movie.WITH_MAP) {
		    	// The map is shared with mm, so only the inserted layers are removed and the map
		    	// itself is not released.
		    	map.sortAllSpr();
		    	map.removeSprites(layers_bottom, PMap.LEVEL_BOTTOM);
				map.removeSprites(layers_normal, PMap.LEVEL_NORMAL);
				map.removeSprites(layers_top, PMap.LEVEL_TOP);
		    	map = null;
		    }
		    game.setCurrSys(sys, -1, false, false, false);
		}
    }

    /**
     * Increments while below time, so currFrame reaches time and the next call stops playback.
     */
    public void nextFrame() {
		if (this.currFrame < time) {
		    this.currFrame++;
		} else {
		    stop();
		}
    }

    public void logic() {
		if (!playing)
		    return;
	
		// An open text box holds the movie on its current frame.
		if (Global.isTextBoxActive)
		    return;
	
		if (keyframes != null) {
		    for (int i = 0; i < keyframes.length; i++) {
			// Every special frame whose frame equals currFrame fires before the frame advances, so
			// several can fire on the same tick.
			if (keyframes[i].frame == currFrame)
			    keyframes[i].execute();
		    }
		}
		nextFrame();
    }

    @Override
    public void load(DataInputStream din) throws IOException {

    }

    @Override
    public void save(DataBase dataBase) {

    }

    @Override
    public void pointerDragged(float x, float y, int pointer) {

    }

    @Override
    public void pointerPressed(float x, float y, int pointer) {

    }

    @Override
    public void pointerReleased(float x, float y, int pointer) {

    }

    @Override
    public void HUDPointerDragged(float x, float y, int pointer) {

    }

    @Override
    public void HUDPointerPressed(float x, float y, int pointer) {

    }

    @Override
    public void HUDPointerReleased(float x, float y, int pointer) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
