/*
 * Tile that cycles through a sequence of images, stepping one frame on each draw call.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

/**
 * 动画形式的地图图块
 * 
 */
public class AnimatedTile extends MapTile {

	private int currFrame;
	private Image[] img;
	private int frame[];

	public AnimatedTile(Image[] img, int[] frame) {
		this.img = img;
		this.frame = frame;
	}

	public void drawCell(Graphics g, int paintx, int painty) {
		// Advances before drawing, so with frame.length 3 the indices go 1, 2, 0, 1…; the first
		// draw shows frame[1].
		currFrame = (++currFrame) % frame.length;
		Image cImg = img[frame[currFrame]];
		Painter.drawRegion(g, cImg, paintx, painty, 0f, 0f, cImg.getWidth(),
				cImg.getHeight(), rotate);
	}
}
