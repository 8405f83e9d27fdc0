/*
 * Plays one action of a Playerr a set number of times at a fixed position, draws nothing once it
 * reports the end, and forwards clear to it.
 */
package com.brivavan.engine.screen;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * 界面动画：在x,y处把动作actionId播放count次，播完即停
 */
public class AnimatedItem extends UIItem {

	public Playerr ag;
	public int x;
	public int y;
	private int count;

	public AnimatedItem(Playerr ag, int x, int y, int actionId, int count) {
		this.ag = ag;
		this.x = x;
		this.y = y;
		this.count = count;
		ag.playAction(actionId, count);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (ag.isEnd()) {
			return;
		}
		// It advances before painting and checks the end again, so the step after the last play is
		// not drawn.
		ag.playAction(count);
		if (!ag.isEnd()) {
			ag.paint(g, x + offx, y + offy);
		}
	}

	@Override
	public void clear() {
		ag.clear();
	}
}
