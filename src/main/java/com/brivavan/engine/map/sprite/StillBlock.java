/*
 * Block that draws the top-left width by height region of one image, with an optional rotation
 * byte, and recycles the image on clear.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class StillBlock extends Block{

	/**
	 * No constructor sets width or height, yet paint uses them as the size of the source region.
	 */
	public Image img;
	public byte rotate;
	public String name;

	public StillBlock() {
		
	}
	
	public StillBlock(Image img) {
		this.img = img;
	}
	
	public StillBlock(Image img, float x, float y){
		this.img = img;
		this.x = x;
		this.y = y;
	}
	
	public void paint(Graphics g, float offx, float offy) {
		if(isVisible()){
			Painter.drawRegion(g, img, x + offx, y + offy, 0, 0, width, height,
					rotate);
		}
		// The debug line marks getBottomY, which includes depth, and is drawn even when the block
		// is hidden.
		if (Sys.DEBUG_DRAW_ON) {
			g.setColor2D(0x8800FF00);
			g.drawLine(x + offx, getBottomY() + offy, x + width + offx,
					getBottomY() + offy);
		}
	}
	
	public void setRotate(byte a) {
		rotate = a;
	}

	public void clear() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}

	public void reload() {
		
	}
}
