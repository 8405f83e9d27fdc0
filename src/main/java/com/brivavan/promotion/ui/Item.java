/*
 * Base for list rows; List sets selected and calls drawItem.
 */
package com.brivavan.promotion.ui;

import com.brivavan.j2me.lcdui.Graphics;

public abstract class Item {
	
	public int id;
	public boolean selected;
	
	public abstract void drawItem(Graphics g, float x, float y, int selectedId);
	
}
