/*
 * Per-row data for a custom list: sprite and area arrays, two ints, two strings and a flag. Its
 * drawing hooks have empty bodies here. FairyListCustor calls them, and uses bool to choose the
 * background hook.
 */
package com.ralrelio.ui;

import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class FairyListAdapter {
	public Playerr[] player;
	public CollisionArea[] area1;
	
	public int arg1 = 0;
	public int arg2 = 0;
	public String what1 = "";
	public String what2 = "";
	public boolean bool = false;
	public void DrawAdapter(Graphics g, int x, int y) {
	}
	public void DrawBgState1(Graphics g, int x, int y) {
	}
	public void DrawBgState2(Graphics g, int x, int y) {
	}
	public void DrawBgState3(Graphics g, int x, int y) {
	}
}
