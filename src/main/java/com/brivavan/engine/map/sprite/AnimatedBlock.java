/*
 * Map block that shows a Playerr animation instead of a still image. setAni sizes the block from
 * frame 0 of the chosen action. Each paint call replays that action; once it ends, paint frees the
 * player and hides the block. While excite is set, the matching action from the second half of the
 * action list plays once instead.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

public class AnimatedBlock extends Block{

	public Playerr ag;
	public String path;
	public int aniNo;

	public boolean excite;
	public boolean isFromScript;
	
	/**
	 * Must be stored before setAni runs, because setAni passes it to playAction; it stays -1
	 * unless the three-argument constructor sets it.
	 */
	private int count = -1;
	
	public AnimatedBlock() {
		
	}
	
	public AnimatedBlock(String ani, int aniNo, int count) {
		this.count = count;
		setAni(ani, aniNo);
	}

	public void setAni(String ani, int aniNo) {
		this.path = Sys.spriteRoot + ani;
		this.aniNo = aniNo;
		ag = new Playerr(Sys.spriteRoot + ani);
		ag.playAction(aniNo, count);
		Rectangle rect = ag.getAction(aniNo).getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	/**
	 * Unlike the path-based overload, this starts no action; it only adopts the player and resizes
	 * the block.
	 */
	public void setAni(Playerr ag, int aniNo) {
		this.ag = ag;
		this.path = ag.ag.path;
		this.aniNo = aniNo;
		Rectangle rect = ag.getAction(aniNo).getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (isVisible()) {
			if (excite) {
				// Example: with 10 actions and aniNo 2, this plays action 7 once.
				ag.playAction((ag.getActionSum() >> 1) + aniNo, 1);
				if (ag.isEnd()) {
					excite = false;
				}
				ag.paint(g, getPaintX() + offx, y + height + offy);
			} else {
				ag.playAction(aniNo, count);
				if (ag.isEnd()) {
					//这里只把图片清空，不要把数据清空，因为以后还可能用到数据。
					//下次再需要此block的时候调用reload来再次加载图片
					clear();
					setVisible(false);
				} else {
					ag.paint(g, getPaintX() + offx, y + height + offy);
				}
			}
		}
	}
	
	/**
	 * Horizontal centre; paint pairs it with the block's bottom edge as the player's anchor point.
	 */
	public float getPaintX() {
		return this.x + (width >> 1);
	}
	
	public float getPaintY() {
		return this.y + this.height;
	}

	public void clear() {
		if(this.ag != null){
			ag.clear();
			ag = null;
		}
	}

	public void reload() {
		if(this.ag != null){
			clear();
		}
		this.ag = new Playerr(path);
	}

}
