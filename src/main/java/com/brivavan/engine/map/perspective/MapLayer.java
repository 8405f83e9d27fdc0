/*
 * MapLayer is an image layer drawn relative to the map view. On each paint it drifts one pixel
 * every |delay| calls in the delay's sign direction, and it wraps around the map edges.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class MapLayer  {
	public PMap map;

	public MapLayer(PMap map) {
		this.map = map;
	}

	public Image layerImg;

	public int xDef;

	public int yDef;

	public int xDelay;

	public int yDelay;

	public int xDur;

	public int yDur;

	public boolean isBg;

	public String layerName;

	public void paint(Graphics g) {
		int x = xDef - map.viewX;
		int y = yDef - map.viewY;
		g.drawImage(layerImg, x, y, Graphics.LEFT_TOP);

		// With xDelay = -3, xDef drops by one on every third paint; a zero delay never moves the
		// layer, though the counters keep rising.
		xDur++;
		yDur++;
		if (xDelay != 0 && xDur == Math.abs(xDelay)) {
			xDur = 0;
			if (xDelay > 0) {
				xDef++;
			} else {
				xDef--;
			}
		}
		if (yDelay != 0 && yDur == Math.abs(yDelay)) {
			yDur = 0;
			if (yDelay > 0) {
				yDef++;
			} else {
				yDef--;
			}
		}
		// Once the image is fully off the left or top it restarts at the far edge, and past the
		// far edge it restarts at 0.
		if (xDef + layerImg.getWidth() < 0) {
			xDef = map.mapRealWidth;
		} else if (xDef > map.mapRealWidth) {
			xDef = 0;
		}

		if (yDef + layerImg.getHeight() < 0) {
			yDef = map.mapRealHeight;
		} else if (yDef > map.mapRealHeight) {
			yDef = 0;
		}
	}

	/**
	 * Fields are read in file order: name, x, y as shorts, delays as bytes, then the background
	 * flag.
	 */
	public void read(DataInputStream din) throws IOException {
		layerName = din.readUTF();
		layerImg = Tool.getImage(Sys.imgRoot + layerName);
		xDef = din.readShort();
		yDef = din.readShort();
		xDelay = din.readByte();
		yDelay = din.readByte();
		isBg = din.readBoolean();
	}

	public void clear() {
		if (layerImg != null) {
			layerImg.recycle();
			layerImg = null;
		}
	}
}
