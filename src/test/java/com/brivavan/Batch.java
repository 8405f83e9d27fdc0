package com.brivavan;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;

/** Test support: the quads a SpriteBatch holds before it flushes, read from its vertex array; private fields. */
public final class Batch {

	private Batch() {
	}

	/** The field name of o, declared in its class or a superclass. */
	public static Object field(Object o, String name) {
		// Walks up from the runtime class; the first declaring class wins, so a subclass field
		// hides a superclass one.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Quads put in the batch since its last flush. */
	public static int quads(SpriteBatch batch) {
		// SpriteBatch keeps 20 floats a sprite (4 vertices of x, y, colour, u, v); idx is the next
		// free float.
		return (Integer) field(batch, "idx") / 20;
	}

	/**
	 * A quad in y-down coordinates of a screen screenHeight high, rounded: {left, top, width, height, x, y of the
	 * corner that shows the bottom left corner of the image}.
	 */
	public static int[] quad(SpriteBatch batch, int quad, int screenHeight) {
		float[] v = (float[]) field(batch, "vertices");
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		// Stride 5 visits the four vertices; v[i] is x, v[i + 1] is y.
		for (int i = quad * 20; i < quad * 20 + 20; i += 5) {
			minX = Math.min(minX, v[i]);
			maxX = Math.max(maxX, v[i]);
			minY = Math.min(minY, v[i + 1]);
			maxY = Math.max(maxY, v[i + 1]);
		}
		// Batch y points up; example: screenHeight 800 and maxY 700 give top 100.
		return new int[]{Math.round(minX), Math.round(screenHeight - maxY), Math.round(maxX - minX), Math.round(maxY - minY),
				Math.round(v[quad * 20]), Math.round(screenHeight - v[quad * 20 + 1])};
	}

	/**
	 * Checks eight quads from first on: a w x h module at x + 40 * t, y drawn with J2ME transform t covers its box (w
	 * and h swapped from transform 4 on) and shows the image's bottom left corner where the transform puts it.
	 */
	public static void assertTransforms(SpriteBatch batch, int first, int x, int y, int w, int h, int screenHeight) {
		// corner of the box that shows the image's bottom left corner: 0 bottom left, 1 top left, 2 bottom right, 3 top right
		int[] corner = {0, 1, 2, 3, 3, 1, 2, 0};
		for (int t = 0; t < 8; t++) {
			int bw = t < 4 ? w : h, bh = t < 4 ? h : w, left = x + 40 * t;
			// An even corner is on the bottom row, which in y-down is y + bh.
			int[] expected = {left, y, bw, bh, left + (corner[t] >= 2 ? bw : 0), y + (corner[t] % 2 == 0 ? bh : 0)};
			assertArrayEquals("transform " + t, expected, quad(batch, first + t, screenHeight));
		}
	}
}
