/*
 * Abstract base for map sprites that only draw. It holds position, size, depth and a visibility
 * flag, and offers screen and overlap tests. Painting and image release are left to subclasses.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Map上的精灵，只有显示，没有动作，和有逻辑动作的精灵（Role和其子类）是两个类型
 */
public abstract class Block{
	public int aniNo;
	public int id = -1;
	public float x;
	public float y;
	public int width;
	public int height;
	
	/**
	 * depth是Z轴方向的深度
	 */
	public float depth;
	
	public int hurtValue;
	
	private boolean visible = true;
	
	public Block(){}
	
	/**
	 * Bottom edge pushed further down by the Z depth.
	 */
	public float getBottomY(){
		return y + height + depth;
	}
	
	public float getPaintX() {
		return x;
	}

	public float getPaintY() {
		return y;
	}
	
	public void setLocation(float x, float y){
		this.x = x;
		this.y = y;
	}
	
	public abstract void paint(Graphics g, float offx, float offy);
	
	public void setVisible(boolean b) {
		visible = b;
	}

	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Draws at 60% alpha, then resets the colour to opaque white whatever it was before.
	 */
	public void paintAlf(Graphics g, float offx, float offy){
		g.setColor(1f, 1f, 1f, 0.6f);
		paint(g, offx, offy);
		g.setColor(1f, 1f, 1f, 1f);
	}
	
	/**
	 * Edges that touch the view count as on screen. Example: x 100, width 20 and viewX 130 give
	 * 120 < 130, so the block is off screen.
	 */
	public boolean inScreen(float viewX, float viewY, float scrWidth, float scrHeight) {
		if (x + width < viewX) {
			return false;
		}
		if (x > viewX + scrWidth) {
			return false;
		}
		if (y + height < viewY) {
			return false;
		}
		if (y > viewY + scrHeight) {
			return false;
		}
		return true;
	}
	
	public boolean intersects(Block other){
		return Tool.intersects(x, y, width, height, other.x, other.y, other.width, other.height);
	}
	
	/**
	 * Treats the role's x,y as its bottom-centre and turns it into a top-left box before the
	 * overlap test.
	 */
	public boolean intersects(Role role){
		return Tool.intersects(x, y, width, height, role.x - (role.width >> 1), role.y - role.height, role.width, role.height);
	}
	
	public abstract void clear();
	public abstract void reload();
	
}
