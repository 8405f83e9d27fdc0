/*
 * MapTile is one map cell. It is drawn at tileWH size from its image with its rotation, or filled
 * with a solid colour when it has no image.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

/**
 * 瓦片类(地图的一个小方块)
 * 
 */

public class MapTile {

	/**
	 * Stays -1 when built with the no-argument constructor.
	 */
	public int no = -1;

	public Image img;

	public byte rotate;

	private int color;

	public MapTile() {
	}

	public MapTile(Image img, int no) {
		this.img = img;
		this.no = no;
	}

	public void setColor2D(int c) {
		this.color = c;
	}

	public void drawCell(Graphics g, float paintx, float painty) {
		// Without an image the cell is filled with the colour from setColor2D.
		if (img != null) {
			Painter.drawRegion(g,
					img, paintx, painty, 0f, 0f, PMap.tileWH, PMap.tileWH,
					rotate);
		} else {
			g.setColor2D(color);
			g.fillRect(paintx, painty, PMap.tileWH, PMap.tileWH);
		}
	}

	public void setRotate(byte rotate) {
		this.rotate = rotate;
	}
}
