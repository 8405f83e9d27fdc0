/*
 * Scrollable list that draws one adapter per row and shifts rows by a scroll offset.
 * setListAdapter must run before painting or input, because it sets the area, the row height and
 * the row count. A press records its position, the time and the current offset. A drag moves the
 * offset with the finger, and a release either starts an inertial scroll for a swipe or returns
 * the tapped row. Paint draws the visible rows and advances that inertia a step on each call.
 */
package com.ralrelio.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class FairyListCustor  extends FairyList {
	private FairyListAdapter[] adapter;
	private Playerr player;
	private boolean showScrollBar = false;
	private int ScrollBarPosY = 0;
	private int PushId = 6;
	private int y = 0;
	private int Sy = 0;
	private int InitY;
	private float speedY = 0f;
	private int pushButId = -1;
	private int PressDownY;
	private int PressUpY;
	private int BufferPosY = 0;
	private long PressDownTime = 0;
	private long PressUpTime = 0;
	private CollisionArea touchRect;
	private int contextLength ;
	private int BarMaxY;
	private int BarMinY;
	private int TpBufferPosY;
	
	public FairyListCustor(Playerr playera) {
		player = playera;
		// The touch rectangle comes from collision area 0 of the sprite's frame 0, placed at the
		// origin.
		touchRect = Frame.reformCollisionArea(player.getFrame(0).getCollisionArea(0), 0, 0);
		
	}
	
	public void setListAdapter(FairyListAdapter[] adapterPara , CollisionArea AreaPara , int itemHeight) {
		adapter = adapterPara;
		Current = adapterPara.length;
		fontHeight = itemHeight;
		Area = AreaPara;
		contextLength = Current * itemHeight - 60;
		y = (int) Area.y;
		// The scroll bar is kept 20 pixels inside the top and bottom of the area.
		BarMinY = y + 20;
		BarMaxY = (int) (AreaPara.bottom() - 20);
		ScrollBarPosY = BarMinY;
	}
	
	public void Paint(Graphics g, int aline) {
		for(int i = Current - 1 ; i >= 0; --i) {
			// For example, with y = 100, a row height of 80, i = 2 and an offset of -50, the row's
			// top is at 210.
			Sy = y + fontHeight * i + BufferPosY;
			// Rows whose top is above -20 or below the screen height are not drawn.
			if(Sy < -20 || Sy > Global.scrHeight) {
				
			}
			else {
				// Rows with bool false use the third background. Other rows use the second
				// background while pressed and the first otherwise.
				if(adapter[i].bool == false) {
					adapter[i].DrawBgState3(g, (int) Area.x , Sy);
				}
				else {
					if(pushButId == i) {
						adapter[i].DrawBgState2(g, (int) Area.x , Sy);
					}
					else {
						adapter[i].DrawBgState1(g, (int) Area.x , Sy);
					}
				}
				adapter[i].DrawAdapter(g, (int) Area.x , Sy);
				if(showScrollBar == true) {
					player.getFrame(PushId).paintFrame(g, (int) Area.right(), ScrollBarPosY);
				}
			}
		}
		if(speedY != 0) {
			// Inertial scroll, decelerating by 0.5 per frame and clamped to the list bounds
			BufferPosY += speedY;
			// PressUp sets only whole-number speeds, so steps of 0.5 land exactly on zero and stop
			// the scroll. The compound add truncates the float sum back to an int.
			speedY += speedY > 0 ? -0.5f : 0.5f;
		
			// The offset stays between min(0, height - rows*rowHeight) and 0. For example, 10 rows
			// of 80 pixels in a 500-pixel area give -300 to 0, and a list shorter than the area
			// stays at 0.
			if(BufferPosY > 0 ) {
				BufferPosY = 0;
			}
			else {
				if(BufferPosY < -Current * fontHeight + Area.height) {
					BufferPosY = (int) Math.min(0, -Current * fontHeight + Area.height);
				}
			}
		}
	}
	
	public void setShowBar(boolean Isshow) {
		showScrollBar = Isshow;
	}
	
	public void PressDown(int xx, int yy) {
		PressDownY = yy;
		speedY = 0;
		// Drags are measured from the offset saved here, not accumulated step by step.
		TpBufferPosY = BufferPosY;
		PressDownTime = System.currentTimeMillis();
		// The right 20 pixels of the area are left out of the hit test for rows.
		if(xx > Area.x && xx < Area.right() - 20 && yy > Area.y && yy < Area.bottom()) {
			// Subtracting the offset turns the screen y into a position within the content, so the
			// row index stays right after scrolling.
			int ty = yy - y - BufferPosY;
			int click = ty /fontHeight;
			if(click < Current) {
				pushButId = click;
			}
		}
	}

	public void DragList(int x, int y) {
		if(x > Area.x && x < Area.right() - 20 && y > Area.y && y < Area.bottom()) {
			// The offset follows the finger only while it is inside the area, but it is clamped
			// after every drag.
			BufferPosY = TpBufferPosY + ( y - PressDownY);
		}
		
		if(BufferPosY > 0 ) {
			BufferPosY = 0;
		}
		else {
			if(BufferPosY < -Current * fontHeight + Area.height) {
				BufferPosY = (int) Math.min(0, -Current * fontHeight + Area.height);
			}
		}
	}
	
	public int PressUp(int xx, int yy) {
		PressUpTime = System.currentTimeMillis();
		PressUpY = yy;
		// A positive distance means the finger moved down.
		int dis = -PressDownY + PressUpY;
		// Movement of more than 7 pixels counts as a swipe, which selects nothing and returns -1.
		if(Math.abs(dis) > 7) {
			
			
			long time = PressUpTime - PressDownTime;
			// A quick swipe starts an inertial scroll
			if(time < 2000) {
				// Both divisions are integer divisions. For example, dis = 140 and time = 199 give
				// 5 * 5 = 25, and any movement under 28 pixels gives 0. Swipes lasting 2 seconds
				// or more start no inertia.
				speedY = ((dis / 28) * (1000 / (1 + time )) );
			}
			PushId = 6;
			pushButId = -1;
			return -1;
		}
		PushId = 6;
		pushButId = -1;
		// A tap is resolved in content coordinates like PressDown. The row is stored in pushListId
		// and returned.
		if(xx > Area.x && xx < Area.right() - 20 && yy > Area.y && yy < Area.bottom()) {
			int ty = yy - y - BufferPosY;
			int click = ty /fontHeight;
			if(click < Current) {
				pushListId = click;
				return pushListId;
			}
		}
		return -1;
	}
}
