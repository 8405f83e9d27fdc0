/*
 * Text list with optional icons and right-hand text. It copies up to 128 entries and maps a press
 * inside its area to a row index by dividing the vertical offset by the row height. PressDown
 * marks the pressed row, and PressUp clears that mark and returns the row released on, or -1.
 */
package com.ralrelio.ui;

import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

import java.awt.Paint;

public class FairyList {
	/**
	 * setListContext copies into fixed arrays of this size, so the content must have at most 128
	 * entries.
	 */
	public final int MaxList = 128;
	public int Current;
	public String[] items = new String[MaxList];
	public boolean isBitmapList = false;
	
	public Playerr IconPlayer;
	public int OffsetX = 0;
	public int[] bitmap = new int[MaxList];
	
	public boolean isHaveRightText = false;
	public String[] rightText = new String[MaxList];
	public CollisionArea Area;
	public Paint paint;
	public int textSize = 22;
	/**
	 * This must be set above zero before a press lands inside Area, because the row index is
	 * computed by dividing by it.
	 */
	public int fontHeight = 0;
	public int pushListId = -1;
	public FairyList(String[] conteng , CollisionArea Area) {
		this.Area = Area;
		setListContext(conteng);
	}
	
	public FairyList() {
	}

	public void setOpenBitmap(Playerr player , int[] bitdata , int offsetX) {
		OffsetX = offsetX;
		// The caller's array replaces the default bitmap array.
		isBitmapList = true;
		IconPlayer = player;
		bitmap = bitdata;
	}
	
	public void setOpenRightText( String[] text) {
		isHaveRightText = true;
		rightText = text;
	}

	public void setArea(CollisionArea area){
		Area = area;
	}
	
	public void setListContext(String[] conteng) {
		int size = conteng.length;
		for(int i = 0; i < size; i++) {
			items[i] = conteng[i];
		}
		// Current holds the count of valid items, and row hits at or beyond it are ignored.
		Current = size;
	}
	
	public void Paint(Graphics g , int aline) {
		
	}
	
	public void PressDown(int x, int y) {
		if(Area == null)return;
		if(x > Area.x && x < Area.right() && y > Area.y && y < Area.bottom()) {
			int ty = (int) (y - Area.y);
			// For example, with Area.y = 100, a row height of 30 and y = 175, ty is 75 and the row
			// is 2.
			int click = ty /fontHeight;
			if(click < Current) {
				pushListId = click;
			}
		}
	}
	
	public void DragPoint(int x, int y) {
		
	}

	public int PressUp(int x, int y) {
		// The pressed row is cleared even when the release falls outside the area.
		pushListId = -1;
		if(Area == null)return -1;
		if(x > Area.x && x < Area.right() && y > Area.y && y < Area.bottom()) {
			int ty = (int) (y - Area.y);
			int i = ty  /fontHeight;
			if(i < Current){
				return i;
			}
		}
		return -1;	
	}
}
