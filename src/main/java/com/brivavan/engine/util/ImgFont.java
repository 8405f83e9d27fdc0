/*
 * Draws text from a glyph sheet image with xSum glyphs per row, where chrs[j] sits at column j %
 * xSum, row j / xSum. Each glyph is drawn by clipping to one cell and drawing the whole image
 * shifted so the wanted glyph falls inside it, and the old clip is restored afterwards. Characters
 * missing from chrs are drawn in red with the graphics font, and so is every character when the
 * image is null. drawMsg reveals one more character per call.
 */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.IOException;

/**
 * 图片字库
 * 使用图片作为字符渲染.
 */
public class ImgFont {

	public Image img;
	public char[] chrs;
	public int fontWidth;
	public int fontHeight;
	private int xSum;

	public int drawNum;			//消息框显示字符计数.

	/**
	 * 图片字库构造函数
	 * @param chrs	使用的字符(字符顺序要和图片相配合.)
	 * @param fontWidth
	 * @param fontHeight
	 * @param xSum		图片单行有多少字
	 * @param img		图片字库
	 */
	public ImgFont(char[] chrs, int fontWidth, int fontHeight, int xSum, Image img) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.xSum = xSum;
		this.img = img;
	}
	/**
	 * 图片字库构造函数
	 * @param chrs
	 * @param fontWidth
	 * @param fontHeight
	 * @param xSum
	 * @param name		图片字库名
	 */
	public ImgFont(char[] chrs, int fontWidth, int fontHeight, int xSum, String name) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.xSum = xSum;
		try {
			// A failed load is ignored and leaves img null, so every character takes the red
			// fallback path.
			img = Image.createImage(name);
		} catch (IOException e) {
		}

	}

	public void clear() {
		chrs = null;
		img = null;
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor) {
		str = str.toLowerCase();
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();

		char[] strChrs = str.toCharArray();
		int clipy = y;
		int offy = 0;

		if ((anchor & Graphics.HCENTER) != 0) {
			// Anchoring uses the full width, which is the length times fontWidth.
			x -= (strChrs.length * fontWidth / 2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (strChrs.length * fontWidth);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			// offy moves both the clip and the image up by half or a whole glyph height.
			offy = fontHeight >> 1;
			clipy -= offy;
		} else if (((anchor & Graphics.BOTTOM) != 0) || ((anchor & Graphics.BASELINE) != 0)) {
			offy = fontHeight;
			clipy -= offy;
		}

		for (int i = 0; i < strChrs.length; i++) {
			char chr = strChrs[i];
			boolean drawed = false;
			for (int j = 0; j < chrs.length; j++) {
				if (img != null && chrs[j] == chr) {
					g.setClip(x + i * fontWidth, clipy, fontWidth, fontHeight);
					// For example, with xSum 10, fontWidth 8, fontHeight 12 and j 13, the glyph is
					// at column 3, row 1, so the image is drawn 24 left of and 12 above the cell.
					g.drawImage(img, x + i * fontWidth -  j % xSum * fontWidth, y - j / xSum * fontHeight - offy, 20);
					drawed = true;
					break;
				}
			}
			//图片缺字
			if (!drawed) {
				// The fallback clips to the same cell and draws the character in red at its
				// top-left.
				g.setClip(x + i * fontWidth, clipy, fontWidth, fontHeight);
				g.setColor2D(0xff0000);
				g.drawChar(chr, x + i * fontWidth, clipy, 20);	
			}		
		}
		g.setClip(ox, oy, ow, oh);
	}

	public void drawChar(Graphics g, char chr, int x, int y, int anchorX, int anchorY) {
		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		int clipy = y;
		int offy = 0;
		// Anchors are single values matched exactly, so a combined flag value falls through with
		// no shift.
		switch (anchorX) {
		case Graphics.HCENTER:
			x -= fontWidth / 2;
			break;
		case Graphics.RIGHT:
			x -= fontWidth;
			break;
		}
		switch (anchorY) {
		case Graphics.VCENTER:
			offy = fontHeight >> 1;
			clipy -= offy;
			break;
		// BOTTOM falls through to BASELINE, so both lift the glyph by a full glyph height.
		case Graphics.BOTTOM:
			
		case Graphics.BASELINE:
			offy = fontHeight;
			clipy -= offy;
			break;
		}
		
		boolean drawed = false;
		for (int i = 0; i < chrs.length; i++) {
			if (img != null && chrs[i] == chr) {
				g.setClip(x, clipy, fontWidth, fontHeight);
				g.drawImage(img, x - i % xSum * fontWidth, y - i / xSum * fontHeight - offy, 20);
				drawed = true;
				break;
			}
		}
		//图片缺字
		if (!drawed) {
			g.setClip(x, clipy, fontWidth, fontHeight);
			g.setColor2D(0xff0000);
			g.drawChar(chr, x, clipy, 20);	
		}
		g.setClip(ox, oy, ow, oh);
	}

	public boolean drawMsg(Graphics g, String msg, int x, int y, int width, int height) {

		// Same reveal scheme as AniFont.drawMsg: false while characters remain hidden, true once a
		// call draws the whole message.
		String[] info = Tool.cutString(fontWidth, msg, width);
		drawNum++;

		g.setColor2D(0xffffffff);

		int offx = x;
		int offy = y;
		int fontHeight = this.fontHeight;
		int drawedIndex = 0;
		int drawedSum = 0;
		for (int i = 0; i < info.length; i++) {
			for (int j = 0; j < info[i].length(); j++) {
				char chr = info[i].charAt(j);

				drawChar(g, chr, offx, offy, Graphics.LEFT, Graphics.TOP);

				offx += fontWidth;
				drawedIndex++;
				drawedSum++;
				if (drawedSum == drawNum) {
					return false;
				}
			}
			offx = x;
			offy += fontHeight;
		}

		return true;
	}

}
