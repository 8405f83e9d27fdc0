/*
 * Base for items drawn over the screen each frame at an offset and released through clear.
 */
package com.brivavan.engine.screen;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * 界面上叠加显示的元素（脚本播放的HUD动画等）
 */
public abstract class UIItem {

	public String animId;

	public abstract void paint(Graphics g, float offx, float offy);

	public abstract void clear();
}
