/*
 * Draws a vertically scrolling column of equal-height items clipped to a CollisionArea and turns
 * touch input into scrolling or a chosen row. setListItems must run before paint or any pointer
 * call. A press records its start and highlights the touched row; a drag moves the offset
 * listPosY; a release either starts a fling by setting speedY or returns the tapped row index.
 * paint draws the rows and advances and decays any fling.
 */
package com.brivavan.promotion.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;

public class List {

	public CollisionArea listArea;
	private Item[] item;
	private float listY = 0;
	private float speedY = 0;
	private int selectedItem = -1;
	public int itemSum = 0;
	public int itemHeight = 0;
	private float pressY, releaseY, dragY;
	public int selectedId = -1;
	private boolean scrollable;
	/**
	 * Scroll offset added to listY; kept between 0 and minus the overflow of the content past the
	 * area.
	 */
	private float listPosY = 0;
	private float tempBufferPosY;
	private long pressDownTime = 0;
	private long pressUpTime = 0;

	public List(CollisionArea area) {
		listArea = area;
	}

	public void setListItems(Item[] items, int itemHeight, boolean scrollable) {
		this.item = items;
		this.itemSum = items.length;
		this.itemHeight = itemHeight;
		this.listY = listArea.y;
		this.scrollable = scrollable;
	}

	public Item[] getListItems() {
		return item;
	}

	public void paint(Graphics g, float offx, float offy) {
		// No scrolling when every row fits or scrolling is off: an area 300 high with 5 rows of 50
		// (250) stays fixed.
		boolean scroll = listArea.height > itemSum * itemHeight || !scrollable ? false
				: true;
		paint(g, scroll, offx, offy);
	}

	public void paint(Graphics g, boolean scroll, float offx, float offy) {
		g.setClipF(0 + offx, listArea.y + offy, Global.scrWidth,
				listArea.height);
		// Rows more than 40 above the top or below the screen are skipped.
		for (int i = itemSum - 1; i >= 0; --i) {
			float sy = listY + itemHeight * i + (scroll ? listPosY : 0);
			if (sy < -40 || sy > Global.scrHeight)
				continue;
			item[i].drawItem(g, listArea.centerX() + offx, sy + offy, selectedId);
		}
		g.resetClip();

		// Fling decay: above 3 the speed drops by 1 per frame, then is scaled by 0.8 and zeroed
		// under 1; a speed of 6 goes 5, 4, 3, 2.4, 1.92, 1.54, 1.23, then 0.
		if (scroll) {
			if (speedY != 0) {
				listPosY += speedY;
				if (speedY > 3) {
					speedY -= 1;
				} else if (speedY < -3) {
					speedY += 1;
				} else {
					speedY *= 0.8f;
					if (Math.abs(speedY) < 1f) {
						speedY = 0;
					}
				}
				if (listPosY > 0) {
					listPosY = 0;
				} else if (listPosY < -itemSum * itemHeight + listArea.height) {
					// keep the last item from scrolling above the bottom of the area
					listPosY = -itemSum * itemHeight + listArea.height;
				}
			}
		}
	}

	public void pointerPressed(float x, float y) {
		pressY = y;
		speedY = 0;
		if (scrollable)
			tempBufferPosY = listPosY;
		pressDownTime = System.currentTimeMillis();
		// The rightmost 20 pixels of the area do not select a row.
		if (x > listArea.x && x < listArea.right() - 20f && y > listArea.y
				&& y < listArea.bottom()) {
			// Converts screen y to a row: listY 100, listPosY -30, y 180 gives 110, which is row 2
			// at height 50.
			float ty = y - listY - listPosY;
			int click = (int) ty / itemHeight;
			if (click < itemSum) {
				selectedItem = click;
				item[selectedItem].selected = true;
			}
		}
	}

	public void pointerDragged(float x, float y) {
		if (scrollable) {
			dragY = y;
			// New offset is the offset at press plus the drag distance.
			listPosY = tempBufferPosY + (dragY - pressY);
			if (listPosY > 0) {
				listPosY = 0;
			} else if (listPosY < -itemSum * itemHeight + listArea.height) {
				// keep the last item from scrolling above the bottom of the area; a list that fits stays put
				listPosY = Math.min(0, -itemSum * itemHeight + listArea.height);
			}
		}
	}

	public int pointerReleased(float x, float y) {
		pressUpTime = System.currentTimeMillis();
		releaseY = y;
		for (int i = 0; i < item.length; ++i) {
			item[i].selected = false;
		}
		float dis = releaseY - pressY;
		int time = (int) (pressUpTime - pressDownTime);
		// Speed is in pixels per millisecond.
		float speed = dis / time;
		// a fast, long enough swipe starts a fling instead of selecting an item
		if (Math.abs(dis) > 10 && Math.abs(speed) > 0.8f) {
			if (time < 1800) {
				// Integer division: 200 pixels in 100 ms gives 200/28 times 9, about 64 per frame.
				speedY = (dis / 28f) * (1000/(time+1));
			} else {
				speedY = 0;
			}
			selectedItem = -1;
		} else {
			selectedItem = -1;
			// A tap that moved under 10 pixels returns its row and stores it in selectedId.
			if (Math.abs(pressY - releaseY) < 10f && x > listArea.x && x < listArea.right() - 20f
					&& y > listArea.y && y < listArea.bottom()) {
				float ty = y - listY - listPosY;
				int click = (int) ty / itemHeight;
				if (click < itemSum) {
					selectedId = click;
					return selectedId;
				}
			}
		}
		return -1;
	}

}
