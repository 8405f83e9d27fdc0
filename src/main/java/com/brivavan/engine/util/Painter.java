/*
 * Static helpers over the engine's Graphics: plain and coloured strings, a one-pixel outline
 * effect, image region copies, clipped partial images and wrapped text. Only the clip is saved and
 * restored; colours set here stay set after each call.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public final class Painter {

	/**
	 * 绘制字符串.
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawString(Graphics g, String str, float x, float y, int anchor) {
		g.drawString(str, x, y ,anchor);
	}

	public static void drawString(Graphics g, String str, float x, float y, int anchor, int foreColor) {
		g.setColor2D(foreColor);
		g.drawString(str, x, y,anchor);
	}

	public static void drawString(Graphics g, String str, float x, float y, int anchor, int bgColor, int foreColor) {
		// Draws the text eight times at one-pixel offsets in bgColor, then once in foreColor on
		// top, which leaves a one-pixel outline. The foreground pass must come last to cover the
		// middle.
		g.setColor2D(bgColor);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.setColor2D(foreColor);
		g.drawString(str, x, y, anchor);
	}
	
	public static void drawString(Graphics g, String str, float x, float y, int anchor, int bgColor, int foreColor, float alpha) {
		// Colours are 0xRRGGBB, split into 0..1 channels. The alpha argument replaces any alpha in
		// the ints and applies to both passes.
		float r=((bgColor >> 16) & 0xff)/255f;
		float gg=((bgColor >> 8) & 0xff)/255f;
		float b=((bgColor >> 0) & 0xff)/255f;
		g.setColor(r, gg, b, alpha);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);
		r=((foreColor >> 16) & 0xff)/255f;
		gg=((foreColor >> 8) & 0xff)/255f;
		b=((foreColor >> 0) & 0xff)/255f;
		g.setColor(r, gg, b, alpha);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * 绘制字符.
	 * @param chr
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawChar(Graphics g, char chr, int x, int y, int anchor, int bgColor, int foreColor) {
		// Same eight-offset outline as drawString, for a single character.
		g.setColor2D(bgColor);
		g.drawChar(chr, x - 1, y - 1, anchor);
		g.drawChar(chr, x, y - 1, anchor);
		g.drawChar(chr, x + 1, y - 1, anchor);
		g.drawChar(chr, x - 1, y, anchor);
		g.drawChar(chr, x + 1, y, anchor);
		g.drawChar(chr, x - 1, y + 1, anchor);
		g.drawChar(chr, x, y + 1, anchor);
		g.drawChar(chr, x + 1, y + 1, anchor);
		g.setColor2D(foreColor);
		g.drawChar(chr, x, y, anchor);
	}

	/*
	 *绘制图片块, x,y坐标为要绘制的图片左上角坐标
	 */
	public static void drawRegion(Graphics g, int id, Image img, int paintx, int painty, int srcX, int srcY,
			int w, int h, int rotate) {
		// Copies source region (srcX, srcY, w, h) with rotate applied to (paintx, painty), using
		// the fixed anchor 20.
		g.drawRegion(img, srcX, srcY, w, h, rotate, paintx, painty, 20);
	}
	
    public static void drawRegion(Graphics g,Image img,float paintx,float painty,float srcX,float srcY,int w,int h,int rotate){
    	g.drawRegion(img, srcX, srcY, w, h, rotate, paintx, painty, 20);
    }

	public static void drawRegion(Graphics g, Image img, int dstX, int dstY, int anchor, int srcX, int srcY, int w,
			int h, int rotate) {
		// Same copy, with the caller's anchor.
		g.drawRegion(img, srcX, srcY, w, h, rotate, dstX, dstY, anchor);
	}

	/**
	 * 绘制图片部分.
	 * @param img	图片
	 * @param x		x
	 * @param y		y
	 * @param imgX
	 * @param imgY
	 * @param w
	 * @param h
	 * @param anchor
	 */
	public static void drawPartImg(Graphics g, Image img, int x, int y, int imgX, int imgY, int w, int h, int anchor) {
		//TODO 没考虑anchor问题.
		int ox = g.getClipX();
		// Here imgX and imgY are where the whole image's anchor point lands, not offsets into it;
		// only the part inside the (x, y, w, h) clip shows.
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		g.setClip(x, y, w, h);
		g.drawImage(img, imgX, imgY, anchor);
		g.setClip(ox, oy, ow, oh);
	}
	public static void drawPartImg(Graphics g, Image img, int paintx, int painty, int srcX, int srcY, int w, int h) {

		int ox = g.getClipX();
		int oy = g.getClipY();
		int ow = g.getClipWidth();
		int oh = g.getClipHeight();
		
		g.setClip(paintx, painty, w, h);
		// Shifting the image by the source offset puts (srcX, srcY) at (paintx, painty). For
		// example, paint (100, 50) with source (32, 16) draws the image at (68, 34) inside a w by
		// h clip.
		g.drawImage(img, paintx-srcX, painty-srcY, 0);
		g.setClip(ox, oy, ow, oh);
	}
	
	 public static void drawWrapString(Graphics g,String string,float x,float y,float width,
	    		CatBitmapFont.HAlignment anchor,Color color){
	    	// Wrapping and alignment are left to Graphics.drawWrapString.
	    	g.drawWrapString(string, x, y, width,anchor,color);
	    }
}
