/*
 * Draws text with a Playerr animation as its font: character j of chrAniStr is painted as frame j.
 * Every path lowercases the text first. Each string method turns the anchor flags into a start
 * point and then steps across fixed-width cells. drawStringWithSplit adds wrapping, tabs, line
 * breaks and inline colours, and drawMsg reveals one more character per call.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * 动画字库
 * 使用动画帧作为字符渲染.
 * 
 *
 */
public class AniFont {

	
	public static int SPLIT_NONE=0;		//不换行
	public static int SPLIT_CHAR=1;		//字符换行
	public static int SPLIT_WORD=2;		//单词换行

	public Playerr ani;
	
	public int realWidth;
	public int realHeight;

	/**
	 * Lookup table: the character at index j uses animation frame j.
	 */
	public char[] chrAniStr;
	public int chrAniWidth;
	public int chrAniHeight;

	/**
	 * drawMsg adds one per call, and nothing here resets it.
	 */
	public int drawNum;
	
	public float scale=1f;

	public AniFont(Playerr ani, char[] chrAniStr, int chrAniWidth, int chrAniHeight) {
		this.ani = ani;
		// Anchoring uses the size of module 0, while cells advance by chrAniWidth.
		realWidth=ani.ag.modules[0].width;
		realHeight=ani.ag.modules[0].height;
		this.chrAniStr = chrAniStr;
		this.chrAniWidth = chrAniWidth;
		this.chrAniHeight = chrAniHeight;
	}

	public void setScale(float scale){
		this.scale=scale;
	}
	
	public void drawString(Graphics g, String str, float x, float y, int anchor) {
		char[] strChrs = str.toCharArray();
		// Start half a module in from (x, y), then let the anchor flags pull back. For example,
		// HCENTER with 3 glyphs, chrAniWidth 10 and realWidth 10 gives x+5-(10+5) = x-10.
		float paintX = x + realWidth / 2;
		float paintY = y + realHeight / 2;
		if ((anchor & Graphics.HCENTER) != 0) {
			paintX -= (((strChrs.length - 1) * chrAniWidth) / 2 + realWidth/2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			paintX -= (((strChrs.length - 1) * chrAniWidth) + realWidth);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			paintY -= realHeight / 2;
		} else if (((anchor & Graphics.BOTTOM) != 0) || ((anchor & Graphics.BASELINE) != 0)) {
			paintY -= realHeight;
		}

		float addx = 0,addy = 0;
		for (int i = 0; i < strChrs.length; i++) {
			char chr = strChrs[i];
			chr = Character.toLowerCase(chr);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == chr && ani.getFrameSum() > j) {
					ani.getFrame(j).paintFrame(g,paintX + addx, paintY + addy, false);
					addx += chrAniWidth;
					break;
				}
				// A space advances one cell except when addx is 0, so leading spaces are dropped.
				// Characters not in chrAniStr draw nothing and take no room.
				if (chr == ' ') {
					if (addx != 0) {
						addx += chrAniWidth;
					}
					break;
				}
			}
		}

	}
	
	public void drawStringWithSplit(Graphics g, String str, float x, float y, int anchor,float scale,float maxWidth,int splitType,boolean multiColor) {
		float realCW=chrAniWidth*scale;
		float realCH=chrAniHeight*scale;
		float realW=realWidth*scale;
		float realH=realHeight*scale;
		
		
		char[] strChrs = str.toLowerCase().toCharArray();
		float paintX = x + realW / 2;
		float paintY = y + realH / 2;
		// Horizontal anchoring measures the string as one line, even when it wraps.
		if ((anchor & Graphics.HCENTER) != 0) {
			paintX -= (((strChrs.length - 1) * realCW) / 2 + realW/2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			paintX -= (((strChrs.length - 1) * realCW) + realW);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			paintY -= realH / 2;
		} else if (((anchor & Graphics.BOTTOM) != 0) || ((anchor & Graphics.BASELINE) != 0)) {
			paintY -= realH;
		}
		
		float addx = 0,addy = 0;
		for (int i = 0; i < strChrs.length; i++) {
			char chr = strChrs[i];
			
			for (int j = 0; j < chrAniStr.length; j++) {
				
				// "#rrggbb" 切换颜色
				if(multiColor){
					// A '#' needs six hex digits after it; they set the colour, keeping alpha, and
					// are skipped, so #ff8000 gives 1, about 0.5 and 0. Fewer characters or
					// non-hex digits throw.
					if(chr=='#'){
						StringBuffer s=new StringBuffer();
						s.append(strChrs[i+1]);
						s.append(strChrs[i+2]);
						s.append(strChrs[i+3]);
						s.append(strChrs[i+4]);
						s.append(strChrs[i+5]);
						s.append(strChrs[i+6]);
						int hex=Integer.parseInt(s.toString(),16);
						i+=6;
						float r=((hex >> 16) & 0xff)/255f;
						float gg=((hex >> 8) & 0xff)/255f;
						float b=((hex >> 0) & 0xff)/255f;
						g.setColor(r, gg, b, g.a);
						break;
					}
				}
				
				if(splitType!=SPLIT_NONE){
					if(splitType==SPLIT_CHAR){
						// If the next cell would pass maxWidth, start a new line and step i back
						// so the same character is handled again at the line start.
						if(addx+realCW>maxWidth){
							addx=0;
							addy+=realCH;
							i--;
							break;
						}
					}else if(splitType==SPLIT_WORD){
						if(chr!=' '&&chr!='\t'&&chr!='\n'&&chr!='\r'){
							float templx=realCW;
							int len=(int)(maxWidth/realCW);
							for(int k=i+1;k<strChrs.length;k++){
								if(strChrs[k]==' '||strChrs[k]=='\t'||strChrs[k]=='\n'||strChrs[k]=='\r'){
									break;
								}
								templx+=realCW;
							}
							// templx is the width from here to the word's end. Wrap before a word
							// that fits on a line but not in the rest of this one; a word wider
							// than maxWidth is split where a cell overflows. With cells of 10,
							// maxWidth 50 and addx 30, a 3-letter word wraps, while an 8-letter
							// word draws two letters first.
							if(templx+addx>maxWidth&&(templx<=maxWidth||addx+realCW>maxWidth)){
								addx=0;
								addy+=realCH;
								i--;
								break;
							}
						}
					}
				}
				
				if (chrAniStr[j] == chr && ani.getFrameSum() > j) {
					ani.getFrame(j).paintFrame(g,paintX + addx, paintY + addy,0, false,scale,scale);
					addx += realCW;
					break;
				}else if(chr=='\n'||chr=='\r'){
					addx=0;
					addy+=realCH;
					break;
				}else if(chr=='\t'){
					addx+=realCW*4;
					break;
				}else if (chr == ' ') {
					// A space at a line start, including right after a wrap, takes no room.
					if (addx != 0) {
						addx += realCW;
					}
					break;
				}
				
			}
		}
		// Colour codes leave the graphics colour changed, so it is set back to white, keeping
		// alpha.
		g.setColor(1f, 1f, 1f, g.a);

	}
	
	public void drawString(Graphics g, String str, float x, float y, int anchor,float scale) {
		float realCW=chrAniWidth*scale;
		float realCH=chrAniHeight*scale;
		float realW=realWidth*scale;
		float realH=realHeight*scale;
		char[] strChrs = str.toCharArray();
		float paintX = x + realW / 2;
		float paintY = y + realH / 2;
		if ((anchor & Graphics.HCENTER) != 0) {
			paintX -= (((strChrs.length - 1) * realCW) / 2 + realW/2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			paintX -= (((strChrs.length - 1) * realCW) + realW);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			paintY -= realH / 2;
		} else if (((anchor & Graphics.BOTTOM) != 0) || ((anchor & Graphics.BASELINE) != 0)) {
			paintY -= realH;
		}
		for (int i = 0; i < strChrs.length; i++) {
			char chr = strChrs[i];
			chr = Character.toLowerCase(chr);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == chr && ani.getFrameSum() > j) {
					// Here each cell comes from the character's index, so spaces and unmatched
					// characters still leave a gap.
					ani.getFrame(j).paintFrame(g,paintX + realCW*i, paintY,0, false,scale,scale);
					break;
				}

			}
		}

	}
	
	public void drawString(Graphics g, String str, float x, float y, int anchor,float scale,int color) {
		// Only the low 24 bits of color are used, as 0xRRGGBB, and alpha is kept from the
		// graphics.
		float r=((color >> 16) & 0xff)/255f;
		float gg=((color >> 8) & 0xff)/255f;
		float b=((color >> 0) & 0xff)/255f;
		g.setColor(r, gg, b, g.a);
		float realCW=chrAniWidth*scale;
		float realCH=chrAniHeight*scale;
		float realW=realWidth*scale;
		float realH=realHeight*scale;
		char[] strChrs = str.toCharArray();
		float paintX = x + realW / 2;
		float paintY = y + realH / 2;
		if ((anchor & Graphics.HCENTER) != 0) {
			paintX -= (((strChrs.length - 1) * realCW) / 2 + realW/2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			paintX -= (((strChrs.length - 1) * realCW) + realW);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			paintY -= realH / 2;
		} else if (((anchor & Graphics.BOTTOM) != 0) || ((anchor & Graphics.BASELINE) != 0)) {
			paintY -= realH;
		}
		for (int i = 0; i < strChrs.length; i++) {
			char chr = strChrs[i];
			chr = Character.toLowerCase(chr);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == chr && ani.getFrameSum() > j) {
					ani.getFrame(j).paintFrame(g,paintX + realCW*i, paintY,0, false,scale,scale);
					break;
				}

			}
		}
		g.setColor(1f, 1f, 1f, g.a);
	}

	public void drawChar(Graphics g, char chr, int x, int y, int anchor) {
		chr = Character.toLowerCase(chr);
		// Integer anchor math for a single glyph; unlike drawString, it does not check the
		// animation's frame count.
		int paintX = x + realWidth / 2;
		int paintY = y + realHeight / 2;
		if ((anchor & Graphics.HCENTER) != 0) {
			paintX -= realWidth/2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			paintX -= realWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			paintY -= realHeight / 2;
		} else if (((anchor & Graphics.BOTTOM) != 0) || ((anchor & Graphics.BASELINE) != 0)) {
			paintY -= realHeight;
		}
		for (int j = 0; j < chrAniStr.length; j++) {
			if (chrAniStr[j] == chr) {
				ani.getFrame(j).paintFrame(g,paintX, paintY,false);
				break;
			}

		}

	}

	public boolean drawMsg(Graphics g, String msg, int x, int y, int width,
			int height) {

		String[] info = Tool.cutString(chrAniWidth, msg, width);
		drawNum++;

		g.setColor2D(0xffffffff);

		int offx = x;
		int offy = y;
		int fontHeight = chrAniHeight;
		int drawedIndex = 0;
		int drawedSum = 0;
		for (int i = 0; i < info.length; i++) {
			for (int j = 0; j < info[i].length(); j++) {
				char chr = info[i].charAt(j);
				drawChar(g, chr, offx, offy, 20);

				offx += chrAniWidth;
				drawedIndex++;
				drawedSum++;
				// Stops after drawNum characters. It returns true only on a call that draws every
				// character without reaching drawNum, so a 5-character message returns false on
				// calls 1 to 5 and true from call 6.
				if (drawedSum == drawNum) {
					return false;
				}
			}
			offx = x;
			offy += fontHeight;
		}

		return true;
	}

	public void clear() {
		// After clear, any draw call fails, since ani and chrAniStr are null.
		ani.clear();
		ani=null;
		chrAniStr=null;
	}

}
