package com.brivavan.engine.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Random;
import java.util.Vector;

public class Tool {
	public static Random random = new Random();
	public final static float P2M = 32;
	/**
	 * This is the reciprocal of P2M, so multiplying by one undoes the other.
	 */
	public final static float M2P = 1f / 32f;
	public final static float GRAVITY_EARTH = 9.8f;

	public static int getRandom() {
		// The unsigned shift clears the sign bit, so the result is in 0 to Integer.MAX_VALUE.
		return random.nextInt() >>> 1;
	}

	public static float getRandomFloat() {
		return random.nextFloat();
	}

	public static int getRandom(int r) {
		// r must be positive, because an r of 0 throws ArithmeticException.
		return (random.nextInt() >>> 1) % r;
	}

	public static int getRandomIn(int min, int max) {
		// Both ends are inclusive, so getRandomIn(3, 5) returns 3, 4 or 5.
		return (getRandom() % (max - min + 1)) + min;
	}

	// ////////////////////////分割字符串//////////////////////////////////////////////////////////////
	public static String[] split(String original, String regex) {
		Vector v = new Vector();
		String str = original;
		String substring = null;
		String[] result = null;
		int startIndex = original.indexOf(regex);
		int index = 0; 
		// The separator is matched literally, not as a regular expression. Empty fields are kept,
		// so "a,,b" split on "," gives {"a", "", "b"}, and input without a separator gives one
		// element.
		while (startIndex < original.length() && startIndex != -1) {
			// 取得分隔符两边的字符串，并将符合条件的字符串放进向量
			substring = original.substring(index, startIndex);
			v.addElement(substring);
			// 运算下一次的起始位置
			index = startIndex + regex.length();
			startIndex = original.indexOf(regex, index);
		}
		v.addElement(str.substring(index));
		result = new String[v.size()];

		for (int i = 0; i < v.size(); i++)
			result[i] = (String) v.elementAt(i);

		return result;
	}

	public static String[] cutString(Font f, String src, float length) {
		Vector v = new Vector();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {

			char chr = src.charAt(i);
			// A line is closed as soon as the next character would exceed length, and that
			// character starts the next line. An empty src gives one empty line.
			float w = f.stringWidth(b.toString() + src.charAt(i));

			if (w > length) {
				v.addElement(b.toString());
				b.delete(0, b.toString().length());
				b.append(chr);
				continue;
			}
			
			b.append(chr);
		}
		v.addElement(b.toString());

		String[] helpContext = new String[v.size()];
		v.copyInto(helpContext);
		return helpContext;

	}

	public static String[] cutString(Font f, String src, int[] length) {
		Vector v = new Vector();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {

			char chr = src.charAt(i);
			int w = f.stringWidth(b.toString() + src.charAt(i));

			// Line k is measured against length[k % length.length], so the widths repeat. With
			// {100, 80}, even lines allow 100 and odd lines allow 80.
			if (w > length[v.size() % length.length]) {
				 v.addElement(b.toString());
				 b.delete(0, b.toString().length());
				 b.append(chr);
				 continue;
			 }
			b.append(chr);
		}
		v.addElement(b.toString());

		String[] helpContext = new String[v.size()];
		v.copyInto(helpContext);
		return helpContext;

	}

	public static String[] cutString(int chrW, String src, int length) {
		int each = (length / chrW);
		// Splits into fixed runs of length / chrW characters, and length must be at least chrW or
		// the division throws. With chrW 10, length 55 and 12 characters, the lines hold 5, 5 and
		// 2. An empty src still gives one empty line.
		int line = (int) (src.length() / each + (src.length() % each == 0 && src.length() > 0 ? 0
				: 1));

		String result[] = new String[line];

		for (int i = 0; i < result.length - 1; i++) {
			result[i] = src.substring(i * each, (i + 1) * each);
		}
		result[result.length - 1] = src.substring((result.length - 1) * each);

		return result;
	}

	public static String[] cutToken(int chrW, String src, int length) {
		String temp[] = Tool.split(src, " ");
		int len = 0;
		int start = 0;
		Vector vec = new Vector();
		for (int i = 0; i < temp.length; i++) {
			// Each token costs its length plus one trailing space, and every produced line ends
			// with a space.
			len += (temp[i].length() + 1) * chrW;
			if (len > length) {
				StringBuffer buf = new StringBuffer();
				for (int j = start; j < i; j++) {
					buf.append(temp[j]).append(" ");
				}
				vec.addElement(buf.toString());

				start = i;
				len = (temp[i].length() + 1) * chrW;
				continue;
			}
		}
		StringBuffer buf = new StringBuffer();
		for (int j = start; j < temp.length; j++) {
			buf.append(temp[j]).append(" ");
		}
		vec.addElement(buf.toString());

		String result[] = new String[vec.size()];
		vec.copyInto(result);
		return result;
	}

	public static String[] cutToken(int chrW, String src, int length,
			String splitter) {
		String temp[] = Tool.split(src, splitter);
		int len = 0;
		int start = 0;
		Vector vec = new Vector();
		for (int i = 0; i < temp.length; i++) {
			len += (temp[i].length() + 1) * chrW;
			if (len > length) {
				StringBuffer buf = new StringBuffer();
				// Tokens are rejoined with a single space, not with splitter.
				for (int j = start; j < i; j++) {
					buf.append(temp[j]).append(" ");
				}
				vec.addElement(buf.toString());
				start = i;
				len = (temp[i].length() + 1) * chrW;
			}
		}
		StringBuffer buf = new StringBuffer();
		for (int j = start; j < temp.length; j++) {
			buf.append(temp[j]).append(" ");
		}
		vec.addElement(buf.toString());

		String result[] = new String[vec.size()];
		vec.copyInto(result);
		return result;
	}

	public static String[] cutToken(Font f, String src, float length,
			String splitterForToken) {
		// An empty splitter falls back to wrapping character by character.
		if (splitterForToken.equals("")) {
			String result[] = cutString(f, src, length);
			return result;
		}
		String temp[] = Tool.split(src, splitterForToken);
		float len = 0;
		int start = 0;
		Vector vec = new Vector();
		for (int i = 0; i < temp.length; i++) {
			// A token is charged its own width plus one space width, matching the space appended
			// when lines are built.
			len += (f.stringWidth(temp[i]) + f.charWidth(' '));
			if (len > length) {
				StringBuffer buf = new StringBuffer();
				for (int j = start; j < i; j++) {
					buf.append(temp[j]).append(" ");
				}
				vec.addElement(buf.toString());

				start = i;
				len = (f.stringWidth(temp[i]) + f.charWidth(' '));
				continue;
			}
		}
		StringBuffer buf = new StringBuffer();
		for (int j = start; j < temp.length; j++) {
			buf.append(temp[j]).append(" ");
		}
		vec.addElement(buf.toString());

		String result[] = new String[vec.size()];
		vec.copyInto(result);
		return result;
	}

	// removes every occurrence of original; the replace argument is not used
	public static String replaceAll(String source, String original,
			String replace) {
		String handleStr = source;
		int start = 0;
		int handleIndex = handleStr.indexOf(original);
		// Each search restarts from the beginning, so removals that form a new match are removed
		// too. For example, removing "ab" from "aabb" yields "" after two passes.
		while (handleIndex != -1) {
			handleStr = handleStr.substring(start, handleIndex)
					+ handleStr.substring(handleIndex + original.length());
			handleIndex = handleStr.indexOf(original);
		}
		return handleStr;
	}

	public static Image getImage(String s) {
		Image im = null;
		// Paths without a .jpg or .png ending get .png appended. A load failure is only logged,
		// and null is returned.
		if (!s.endsWith(".jpg") && !s.endsWith(".png")) {
			s += ".png";
		}
		try {
			im = Image.createImage(s);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[png] "+s);
		}
		return im;
	}
	
	public static Image getImage(String s,int w,int h) {
		Image im = null;
		if (!s.endsWith(".jpg") && !s.endsWith(".png")) {
			s += ".png";
		}
		try {
			im = Image.createImage(s,w,h);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[png] "+s);
		}
		return im;
	}
	
	public static Image getImageFromSdCard(String s) {
		Image im = null;
		if (!s.endsWith(".jpg") && !s.endsWith(".png")) {
			s += ".png";
		}
		try {
			im = Image.createImage(s,1);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[png] "+s);
		}
		return im;
	}
	
	public static Image getImage(Texture t) {
		Image im = null;
		try {
			im = Image.createImage(t);
		} catch (IOException e) {
			Gdx.app.debug("cat-engine", "error loading[png] "+t);
		}
		return im;
	}

	public static Pixmap getPixmap(String s){
		Pixmap p = new Pixmap(CatFileReader.read(s));	
		return p;
	}
	
	public static Pixmap getTransparentPixmap(String s){
		Pixmap o = new Pixmap(CatFileReader.read(s));
		// Copying into an RGBA8888 pixmap gives the result an alpha channel whatever the source
		// format. The source is disposed to release its native memory.
		Pixmap p = new Pixmap(o.getWidth(),o.getHeight(),Pixmap.Format.RGBA8888);
		p.drawPixmap(o,0,0);
		o.dispose();
		return p;
	}
	
	
	public static Image getImage(String s,boolean linear) {
		Image im = null;
		if (!s.endsWith(".jpg") && !s.endsWith(".png")) {
			s += ".png";
		}
		try {
			im = Image.createImage(s);
			if(linear){
				im.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		} catch (IOException e) {
			CatLog.printError(e);
			Gdx.app.debug("cat-engine", "error loading[png] "+s);
			im = null;
		}
		return im;
	}
	
	public static DataInputStream getDataInputStream(String path) {
		return new DataInputStream(CatFileReader.read(path).read());
	}

	public static boolean intersects(final int x, final int y, final int w,
			final int h, final int x2, final int y2, final int w2, final int h2) {
		int hSpace, vSpace;
		// Compares the distance between centres with half the summed sizes, so touching edges
		// count as intersecting. The >> 1 rounds odd sizes down, so a width of 5 gives a half of
		// 2.
		hSpace = Math.abs((w >> 1) + x - ((w2 >> 1) + x2));
		vSpace = Math.abs((h >> 1) + y - ((h2 >> 1) + y2));
		return (hSpace <= ((w + w2) >> 1)) && (vSpace <= ((h + h2) >> 1));
	}

	public static boolean intersects(final float x, final float y,
			final float w, final float h, final float x2, final float y2,
			final float w2, final float h2) {
		float hSpace, vSpace;
		hSpace = Math.abs(w / 2 + x - (w2 / 2 + x2));
		vSpace = Math.abs(h / 2 + y - (h2 / 2 + y2));
		return (hSpace <= ((w + w2) / 2)) && (vSpace <= ((h + h2) / 2));
	}

	public static boolean inside(final int X, final int Y, final int x,
			final int y, final int w, final int h) {
		// (w | h) >= 0 holds only when neither size is negative. A zero size is accepted, and all
		// four edges are inclusive.
		return ((w | h) >= 0) && (X >= x) && (Y >= y) && (X >= x) && (X <= x + w) && (Y >= y)
				&& (Y <= y + h);
	}

	public static boolean inside(final float X, final float Y, final float x,
			final float y, final float w, final float h) {
		// Unlike the int version, a zero width or height is rejected here.
		if (w <= 0 || h <= 0)
			return false;
		return !(X < x) && !(Y < y) && !(X < x) && !(X > x + w) && !(Y < y)
				&& !(Y > y + h);
	}

	
	public static boolean inside(float x, float y, Rectangle r)  
    { 
            if (r == null || r.width < 0 || r.height < 0 || x < r.x || y < r.y) {
                return false;
            }
            float w = r.width + r.x;
            float h = r.height + r.y;
            // The left and top edges are inclusive, but a point on the right or bottom edge is
            // outside.
            return (w < r.x || w > x) && (h < r.y || h > y);
    }
	
	/**
	 * True when rectangle (X, Y, W, H) lies wholly inside (x, y, width, height). A zero-sized
	 * rectangle on either side never counts.
	 */
	public static boolean contains(int x, int y, int width, int height, int X, int Y, int W, int H) {
        int w = width;
        int h = height;
        if ((w | h | W | H) < 0) {
            // At least one of the dimensions is negative...
            return false;
        }
        // Note: if either dimension is zero, tests below must return false...
        if (X < x || Y < y) {
            return false;
        }
        w += x;
        W += X;
        if (W <= X) {
            // X+W overflowed or W was zero, return false if...
            // either original w or W was zero or
            // x+w did not overflow or
            // the overflowed x+w is smaller than the overflowed X+W
            if (w >= x || W > w) return false;
        } else {
            // X+W did not overflow and W was not zero, return false if...
            // original w was zero or
            // x+w did not overflow and x+w is smaller than X+W
            if (w >= x && W > w) return false;
        }
        h += y;
        H += Y;
        if (H <= Y) {
            if (h >= y || H > h) return false;
        } else {
            if (h >= y && H > h) return false;
        }
        return true;
    }
	
	/**
	 * Utility Function for the distance between a point (px, py) and a line
	 * defined by the two endpoints (x1, y1) and (x2, y2).
	 * 
	 * @param x1
	 *            the x coordinate of the first point in the line
	 * @param y1
	 *            the y coordinate of the first point in the line
	 * @param x2
	 *            the x coordinate of the second point in the line
	 * @param y2
	 *            the y coordinate of the second point in the line
	 * @param px
	 *            the x coordinate of the point whose distance from the line is
	 *            being calculated
	 * @param py
	 *            the y coordinate of the point whose distance from the line is
	 *            being calculated
	 * @return the distance from the point to the line
	 */
	public static double pointToLine(double x1, double y1, double x2, double y2,
			double px, double py) {
		// When the foot of the normal falls outside the segment, the squared result is
		// Double.MAX_VALUE and its root is about 1.34e154.
		return Math.sqrt(pointToLineSq(x1, y1, x2, y2, px, py));
	}
	
	/**
	 * Utility Function for the squared distance between a point (px, py) and a
	 * line defined by the two endpoints (x1, y1) and (x2, y2).
	 * 
	 * @param x1
	 *            the x coordinate of the first point in the line
	 * @param y1
	 *            the y coordinate of the first point in the line
	 * @param x2
	 *            the x coordinate of the second point in the line
	 * @param y2
	 *            the y coordinate of the second point in the line
	 * @param px
	 *            the x coordinate of the point whose distance from the line is
	 *            being calculated
	 * @param py
	 *            the y coordinate of the point whose distance from the line is
	 *            being calculated
	 * @return the squared distance from the point to the line
	 */
	public static double pointToLineSq(double x1, double y1, double x2,
			double y2, double px, double py) {
		double d;
		// First, determine if the normal intersects the line segment
		double lenSqAB = lineSpaceSq(x1, y1, x2, y2);
		double lenSqAP = lineSpaceSq(x1, y1, px, py);
		double lenSqBP = lineSpaceSq(x2, y2, px, py);
		// If the point's normal doesn't intersect the line segment, return
		// Double.MAX_VALUE.
		if (lenSqAP > lenSqAB + lenSqBP || lenSqBP > lenSqAB + lenSqAP) {
			d = Double.MAX_VALUE;
		} else {
			double dx = x2 - x1;
			double dy = y2 - y1;
			double pdx = px - x1;
			double pdy = py - y1;
			double dotprod = pdx * dx + pdy * dy;
			double projlenSq = dotprod * dotprod / (dx * dx + dy * dy);
			d = pdx * pdx + pdy * pdy - projlenSq;
			// Rounding can push the difference slightly below zero when the point lies on the
			// line, so it is clamped.
			if (d < 0) {
				d = 0;
			}
		}
		return d;
	}

	/**
	 * Utility Function for the squared distance from (x1, y1) to (x2, y2).
	 * 
	 * @param x1
	 *            the x coordinate of the first point
	 * @param y1
	 *            the y coordinate of the first point
	 * @param x2
	 *            the x coordinate of the second point
	 * @param y2
	 *            the y coordinate of the second point
	 * @return the squared distance between the two points
	 */
	public static double lineSpaceSq(double x1, double y1, double x2, double y2) {
		double dx = x1 - x2;
		double dy = y1 - y2;
		return dx * dx + dy * dy;
	}

	public static boolean getProb(int prob) {
		// True on average once in prob calls. A prob of 0 throws ArithmeticException.
		return (getRandom() % prob == 0);
	}

	/**
	 * get probalitity.
	 * 
	 * @param prob,
	 *            elem value.
	 * @param total,
	 *            the factor that we compute with.
	 * @return true for result, false for not the result.
	 */
	public static boolean getProb(int prob, int total) {
		// getRandomIn(0, total) draws from 0 to total inclusive, so the result is true for prob of
		// total + 1 values. For example, prob 1 with total 3 gives odds of 1 in 4.
		return (getRandomIn(0, total) < prob);
	}

	public static double getDistance(float x0, float y0, float x1, float y1) {
		return Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
	}

	public static double getDistance(double x0, double y0, double x1, double y1) {
		if (x0 == x1 && y0 == y1)
			return 0;
		return Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
	}

	public static float getDistanceF(float x0, float y0, float x1, float y1) {
		return (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1)
				* (y0 - y1));
	}

	public static int getDistanceI(float x0, float y0, float x1, float y1) {
		// The squared distance is truncated before the integer root. For example, (0,0) to (3,4.5)
		// gives 29.25, then 29, then 5.
		return (int) Tool.sqrt((int) ((x0 - x1) * (x0 - x1) + (y0 - y1)
				* (y0 - y1)));
	}

	public static int getDistanceI2(float x0, float y0, float x1, float y1) {
		// The squared distance is returned without a root, for comparing against a squared radius.
		return (int) ((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
	}

	public static float[] getIntersectPoint(float x1, float y1, float x2,
			float y2, float x3, float y3, float x4, float y4) {
		// Both lines are treated as infinite, not as segments. For parallel lines deita is 0, so
		// float division yields Infinity or NaN rather than throwing.
		float deita = (x2 - x1) * (y3 - y4) - (x4 - x3) * (y1 - y2);
		float x = (y3 * x4 - x3 * y4) * (x2 - x1) - (y1 * x2 - x1 * y2)
				* (x4 - x3);
		x /= deita;
		float y = (y1 * x2 - x1 * y2) * (y3 - y4) - (y3 * x4 - x3 * y4)
				* (y1 - y2);
		y /= deita;
		return new float[] { x, y };
	}

	/**
	 * Bitwise integer square root that rounds down: sqrt(10) is 3 and sqrt(16) is 4. A negative n
	 * never satisfies n >= r + b, so it returns 0.
	 */
	public static final long sqrt(long n) {
		long r = 0;

		// The second-to-top bit is set: 1 << 62 for 64 bits.
		long b = 0x4000000000000000L;

		// "r" (the result) is incrementally changed based on guesses of its
		// square root.
		while (b > 0) {
			if (n >= r + b) {
				n -= r + b;
				r = (r >> 1) + b;
			} else {
				r >>= 1;
			}
			b >>= 2;
		}
		return r;
	}

	public static boolean getRandomBoolean() {
		// nextInt() % 2 can be -1, 0 or 1, and only even values give true.
		return (random.nextInt() % 2) == 0;
	}

	public static String mmToTime(int time) {
		int h = time / (1000 * 60 * 60);
		// Converts milliseconds to h:mm:ss with hours unpadded and never wrapped. For example,
		// 3723000 ms gives "1:02:03".
		int m = ((time / (1000 * 60)) + 60) % 60;
		int s = ((time / 1000) + 60) % 60;
		StringBuffer buffer = new StringBuffer();
		buffer.append(h).append(":");
		buffer.append((m < 10) ? "0" + m : "" + m).append(":");
		buffer.append((s < 10) ? "0" + s : "" + s);
		return buffer.toString();
	}

	public static String getNumStr(int value) {
		String dst = "";
		String digit = value + "";
		Vector chr = new Vector();
		int i = 0;
		for (i = 0; i < digit.length(); i++) {
			chr.addElement(new Character(digit.charAt(i)));
		}

		// Inserts a comma every three digits counting from the right, so 1234567 becomes
		// "1,234,567".
		for (i = (digit.length() - 3); i > 0; i = (i - 3)) {
			chr.insertElementAt(new Character(','), i);
		}

		for (i = 0; i < chr.size(); i++) {
			dst += chr.elementAt(i);
		}
		return dst;
	}

	public static float scaleNum(int n, float a) {
		// Rounds the float's exact binary value, so a number printed as ending in 5 may round
		// down.
		return new BigDecimal(a).setScale(n, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	/**
	 * obtain a random sequence for NO. Simply use it.
	 * */
	public static int[] getSequence(int no) {
		int[] s = new int[no];
		for (int i = 0; i < no; i++) {
			s[i] = i;
		}
		Random r = new Random();

		// Swaps each slot with a random one, giving a permutation of 0 to no - 1. It uses a fresh
		// Random rather than the shared one.
		for (int i = 0; i < no; i++) {
			int p = r.nextInt(no);
			int tmp = s[i];
			s[i] = s[p];
			s[p] = tmp;
		}
		return s;
	}

	public static float getBigger(float x, float x2) {
		return (x > x2) ? x : x2;
	}

	public static float getSmaller(float x, float x2) {
		return (x2 > x) ? x : x2;
	}

	public static int getRandomPosNeg() {
		return (random.nextInt() % 2 == 0) ? 1 : -1;
	}

	public static float getAngle(float x1, float y1, float x2, float y2) {
		// Degrees from +270 taken modulo 360 fall in 0 to 360. A target in the +y direction gives
		// 0, -x gives 90, -y gives 180 and +x gives 270.
		float c = (float) (270 + Math.atan2(y2 - y1, x2 - x1) * 180
				/ Math.PI) % 360;
		return c;
	}
	
	public static int getAngleI(float x1, float y1, float x2, float y2,int offset) {
		// The offset is added before the modulo, so an offset below -90 can yield a negative
		// angle.
		int c = (int) (270 + Math.atan2(y2 - y1, x2 - x1) * 180
				/ Math.PI + offset) % 360;
		return c;
	}
	
	public static boolean isIOS(){
		return (Gdx.app.getType() == Application.ApplicationType.iOS);
	}
}
