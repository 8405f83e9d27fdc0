/*
 * Extends a libGDX SpriteBatch with a J2ME-style drawing API. Callers pass top-left-origin
 * coordinates, and each draw method adds transx/transy, flips y into GL's bottom-up space with
 * scrHeight, and multiplies sizes by scaleX/scaleY. Bitmap fonts are loaded once into static
 * fields by the constructor and rescaled for every instance by setFont or initFont. Shape methods
 * end the sprite batch, draw with a ShapeRenderer through the camera from setCamera, then restart
 * the batch, so setScreen and setCamera must be called first. Clipping uses the GL scissor test,
 * scaled to window pixels through Global scale factors and the clip offset and scale.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.util.Settings;

import java.util.Vector;

public class Graphics extends SpriteBatch {

	/**
	 * Anchor bit flags, combined with OR. The image and region drawing methods treat an anchor of
	 * 0 as LEFT | TOP; the string methods do not.
	 */
	public static final int TOP = 0x10;
	public static final int BOTTOM = 0x20;
	public static final int LEFT = 0x4;
	public static final int RIGHT = 0x8;
	public static final int HCENTER = 0x1;
	public static final int VCENTER = 0x2;
	public static final int TOP_HCENTER = TOP | HCENTER;
	public static final int BOTTOM_HCENTER = BOTTOM | HCENTER;
	public static final int CENTER = HCENTER | VCENTER;
	public static final int BASELINE = 0x40;
	public static final int RIGHT_VCENTER = VCENTER | RIGHT;
	public static final int LEFT_VCENTER = VCENTER | LEFT;
	public static final int LEFT_TOP = TOP | LEFT;
	public static final int RIGHT_TOP = TOP | RIGHT;
	public static final int LEFT_BOTTOM = BOTTOM | LEFT;
	public static final int RIGHT_BOTTOM = BOTTOM | RIGHT;


	/**
	 * Base names under Sys.fontRoot, to which ".fnt" and ".png" are appended. setFontName only
	 * affects loading while bitmapFont_normal is still null, so it must run before the first
	 * Graphics is built.
	 */
	private static String normalFnt = "font";
	private static String boldFnt = "font_bold";
	private static String italicFnt = "font_italic";
	private static String extraFnt1 = "font1";

	/**
	 * Shared by all instances. Italic, bold and extra1 may be the very same object as the normal
	 * font, so scaling one of them can scale the others too.
	 */
	public static CatBitmapFont bitmapFont_normal;
	public static CatBitmapFont bitmapFont_italic;
	public static CatBitmapFont bitmapFont_bold;
	/**
	 * Read by the constructor. When false, bitmapFontExtra1 is made an alias of the normal font.
	 */
	public static boolean needFontExtra1;
	public static CatBitmapFont bitmapFontExtra1;

	private OrthographicCamera camera;

	/**
	 * Base translation that begin() copies into transx/transy at the start of each batch.
	 */
	public int offx;
	public int offy;

	/**
	 * Current translation added to every incoming coordinate. It is reset by begin() and
	 * accumulated by translate().
	 */
	public int transx, transy;
	/**
	 * Clip rectangle after translation and y-flip, so clipy is measured from the bottom. getClipY
	 * converts it back.
	 */
	private int clipx, clipy;
	private int clipw, cliph;

	/**
	 * The clip that was active before the last setClip, which clipBack restores. Only one level is
	 * kept.
	 */
	private int lastClipx, lastClipy;
	private int lastClipw, lastCliph;

	/**
	 * Pixel offset added to the glScissor position after scaling by Global.SCALE_* and
	 * clipScaleX/Y.
	 */
	private int clipOffsetX;
	private int clipOffsetY;
	/**
	 * Packed ARGB value last given to a setColor2D(int) variant. The int setColor overloads do not
	 * update it.
	 */
	public int color2D;

	private Font font;
	/**
	 * A single instance is reused by getTempFont, so each call rebinds the font returned by
	 * earlier calls.
	 */
	private Font tempFont = new Font(null);

	/**
	 * Reused by every drawRegion call to avoid allocating a region per draw.
	 */
	private TextureRegion tempRegion =new TextureRegion();

	private ShapeRenderer shapeRenderer;

	/**
	 * A 2x2 texture and its pixmap, recoloured by fillRect on iOS to draw solid rectangles as a
	 * stretched sprite.
	 */
	private Texture rect;
	private Pixmap p;

	private int scrWidth;
	private int scrHeight;

	/**
	 * Current drawing colour, kept in step with the ShapeRenderer colour and used to tint fonts.
	 */
	public float r = 1f, g = 1f, b = 1f, a = 1f;

	/**
	 * Multiplies drawn sizes, not positions, in most draw overloads.
	 */
	public float scaleX = 1.f, scaleY = 1.f;
	private float clipScaleX = 1.f, clipScaleY = 1.f;


	/**
	 * Set when the normal .fnt lookup returns null. drawString then logs and returns without
	 * drawing.
	 */
	private boolean noFontFile;

	public Graphics() {
		super();
		shapeRenderer = new ShapeRenderer();
		// A white 2x2 texture, so any tint applied later produces exactly that colour.
		rect = new Texture(2, 2, Pixmap.Format.RGBA8888);
		p = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		p.setColor(1, 1, 1, 1);
		p.fillRectangle(0, 0, 2, 2);
		rect.draw(p, 0, 0);
		//初始化字库
		if (CatFileReader.read(Sys.fontRoot + normalFnt + ".fnt") == null) {
			// The static font fields are left as they were, which is null on a first construction.
			noFontFile = true;
			Gdx.app.error("cat-engine", "Warning! no font file! unable to drawString");
		} else {
			// Fonts load only while the shared normal font is null and its file exists, so later
			// instances reuse the first loaded set.
			if (bitmapFont_normal == null && CatFileReader.read(Sys.fontRoot + normalFnt + ".fnt").exists()) {
				Texture texture = new Texture(CatFileReader.read(Sys.fontRoot + normalFnt + ".png"));
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				bitmapFont_normal = new CatBitmapFont(CatFileReader.read(Sys.fontRoot + normalFnt + ".fnt"), new TextureRegion(texture), false);
				if (Global.needItalicFont) {
					try {
						Texture texture_i = new Texture(CatFileReader.read(Sys.fontRoot + italicFnt + ".png"));
						texture_i.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						bitmapFont_italic = new CatBitmapFont(CatFileReader.read(Sys.fontRoot + italicFnt + ".fnt"), new TextureRegion(texture_i), false);
					} catch (Exception e) {
						// If the italic files fail to load, italic falls back to the same object
						// as the normal font. Bold below does the same.
						bitmapFont_italic = bitmapFont_normal;
					}
				} else {
					bitmapFont_italic = bitmapFont_normal;
				}
				if (Global.needBoldFont) {
					try {
						Texture texture_b = new Texture(CatFileReader.read(Sys.fontRoot + boldFnt + ".png"));
						texture_b.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						bitmapFont_bold = new CatBitmapFont(CatFileReader.read(Sys.fontRoot + boldFnt + ".fnt"), new TextureRegion(texture_b), false);
					} catch (Exception e) {
						bitmapFont_bold = bitmapFont_normal;
					}
				} else {
					bitmapFont_bold = bitmapFont_normal;
				}
			}
			// The extra font is loaded once and then kept across instances.
			if (needFontExtra1) {
				if (bitmapFontExtra1 == null) {
					Texture texture_ex1 = new Texture(CatFileReader.read(Sys.fontRoot + extraFnt1 + ".png"));
					texture_ex1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					bitmapFontExtra1 = new CatBitmapFont(CatFileReader.read(Sys.fontRoot + extraFnt1 + ".fnt"), new TextureRegion(texture_ex1), false);
				}
			} else {
				bitmapFontExtra1 = bitmapFont_normal;
			}
		}
	}

	/**
	 * The logical screen size. It is used to flip y (GL y = scrHeight - y - height) and as the
	 * full-screen clip.
	 */
	public void setScreen(int scrWidth, int scrHeight) {
		this.scrWidth = scrWidth;
		this.scrHeight = scrHeight;
	}

	public static void setFontName(String _normalFnt, String _boldFnt, String _italicFnt, String _extraFnt1) {
		normalFnt = _normalFnt;
		boldFnt = _boldFnt;
		italicFnt = _italicFnt;
		extraFnt1 = _extraFnt1;
	}


	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY,
					 float rotation) {
		// Worked example: with scrHeight 320, y 10, transy 0 and height 20, GL y is 290, so the
		// top edge sits 10 units below the screen top. The caller's scale is multiplied by the
		// instance scale.
		x += transx;
		y += transy;
		y = scrHeight - y - height;
		super.draw(region, x, y, originX, originY, width, height, scaleX * this.scaleX, scaleY * this.scaleY, rotation);
	}

	@Override
	public void draw(Texture texture, float x, float y) {
		x += transx;
		y += transy;
		// The flip uses the unscaled texture height while the drawn height is scaled. With scaleY
		// not equal to 1, the image grows upward from the flipped bottom edge.
		y = scrHeight - y - texture.getHeight();
		float w = this.scaleX * texture.getWidth();
		float h = this.scaleY * texture.getHeight();
		super.draw(texture, x, y, w, h);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height) {
		x += transx;
		y += transy;
		y = scrHeight - y - height;
		super.draw(texture, x, y, width * scaleX, height * scaleY);
	}

	public void draw(TextureRegion region, float x, float y) {
		x += transx;
		y += transy;
		// Same as the Texture version: the flip uses the region's unscaled height.
		y = scrHeight - y - region.getRegionHeight();
		float width = scaleX * region.getRegionWidth();
		float height = scaleY * region.getRegionHeight();
		super.draw(region, x, y, width, height);
	}

	public void draw(TextureRegion region, float x, float y, int anchor) {
		// Example: a 32x16 region anchored BOTTOM|RIGHT at (100,50) gets top-left (68,34). Halving
		// uses >>> 1, so odd sizes round down. Translation and flip happen in the 10-argument
		// draw.
		if (anchor == 0) anchor = LEFT | TOP;
		if ((anchor & BOTTOM) != 0) {
			y -= region.getRegionHeight();
		} else if ((anchor & VCENTER) != 0) {
			y -= region.getRegionHeight() >>> 1;
		}
		if ((anchor & RIGHT) != 0) {
			x -= region.getRegionWidth();
		} else if ((anchor & HCENTER) != 0) {
			x -= region.getRegionWidth() >>> 1;
		}
		draw(region, x, y, 0, 0, region.getRegionWidth(), region.getRegionHeight(), 1, 1, 0);
	}

	public void draw(TextureRegion region, float x, float y, float width, float height) {
		x += transx;
		y += transy;
		// The flip uses the unscaled height while the drawn size is scaled.
		y = scrHeight - y - height;
		super.draw(region, x, y, width * scaleX, height * scaleY);
	}

	@Override
	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY,
					 float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		x += transx;
		y += transy;
		y = scrHeight - y - height;
		super.draw(texture, x, y, originX, originY, width, height, scaleX * this.scaleX, scaleY * this.scaleY, rotation, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
	}

	@Override
	public void draw(Texture texture, float[] spriteVertices, int offset,
					 int count) {
		// Vertices pass straight through with no translation, flip or scale, so they must already
		// be in GL space.
		super.draw(texture, spriteVertices, offset, count);
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY,
					 float rotation, boolean clockwise) {
		// Unlike the other overloads, this one applies no translation, flip or instance scale.
		super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, clockwise);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX,
					 boolean flipY) {
		x += transx;
		y += transy;
		y = scrHeight - y - height;
		super.draw(texture, x, y, width * scaleX, height * scaleY, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
	}

	@Override
	public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
		x += transx;
		y += transy;
		// Drawn at source size; scaleX/scaleY are not applied here.
		y = scrHeight - y - srcHeight;
		super.draw(texture, x, y, srcX, srcY, srcWidth, srcHeight);
	}

	public void setColor2D(int color) {
		this.color2D = color;
		// Unpacks ARGB. Alpha 0 becomes opaque, so 0xRRGGBB values work. Example: 0x00FF8000 gives
		// r 1, g about 0.502, b 0, a 1. Only the fields and the ShapeRenderer change, not the
		// batch tint.
		this.r = ((color >> 16) & 0xff) / 255.0f;
		this.g = ((color >> 8) & 0xff) / 255.0f;
		this.b = ((color >> 0) & 0xff) / 255.0f;
		this.a = ((color >> 24) & 0xff) / 255.0f;
		if (this.a == 0) this.a = 1;
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public void setColor2DWithRender(int color) {
		this.color2D = color;
		this.r = ((color >> 16) & 0xff) / 255.0f;
		this.g = ((color >> 8) & 0xff) / 255.0f;
		this.b = ((color >> 0) & 0xff) / 255.0f;
		this.a = ((color >> 24) & 0xff) / 255.0f;
		if (this.a == 0) this.a = 1;
		// Same unpacking as setColor2D, but the batch tint is also set, so sprites and fonts drawn
		// afterwards are tinted.
		this.setColor(r, g, b, a);
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public void setColor2DAlpha(int color) {
		this.color2D = color;
		this.r = ((color >> 16) & 0xff) / 255.0f;
		this.g = ((color >> 8) & 0xff) / 255.0f;
		this.b = ((color >> 0) & 0xff) / 255.0f;
		// Keeps alpha exactly as packed, so a zero alpha byte gives a fully transparent colour.
		this.a = ((color >> 24) & 0xff) / 255.0f;
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		// Also records the colour in r/g/b/a so that shapes and fonts use it.
		super.setColor(r, g, b, a);
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public void setColor2D(float r, float g, float b, float a) {
		// Updates the fields and the ShapeRenderer only; the batch tint and color2D are unchanged.
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public void setColor(int color) {
		// Alpha is taken literally here, so 0xRRGGBB values come out fully transparent. color2D is
		// not updated.
		this.r = ((color >> 16) & 0xff) / 255.0f;
		this.g = ((color >> 8) & 0xff) / 255.0f;
		this.b = ((color >> 0) & 0xff) / 255.0f;
		this.a = ((color >> 24) & 0xff) / 255.0f;
		super.setColor(this.r, this.g, this.b, this.a);
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public void setColor(int color, float alpha) {
		this.r = ((color >> 16) & 0xff) / 255.0f;
		this.g = ((color >> 8) & 0xff) / 255.0f;
		this.b = ((color >> 0) & 0xff) / 255.0f;
		// The alpha comes from the argument, and the alpha byte of color is ignored.
		this.a = alpha;
		super.setColor(this.r, this.g, this.b, this.a);
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public void setColor(float r, float g, float b) {
		// Keeps the current alpha.
		super.setColor(r, g, b, this.a);
		this.r = r;
		this.g = g;
		this.b = b;
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public void setAlpha(float alpha) {
		// Reapplies the stored RGB with the new alpha to both the batch tint and the
		// ShapeRenderer.
		this.a = alpha;
		super.setColor(this.r, this.g, this.b, this.a);
		if (shapeRenderer != null) shapeRenderer.setColor(r, g, b, a);
	}

	public int getColor2D() {
		// The last packed value given to a setColor2D(int) variant, not the current r/g/b/a.
		return color2D;
	}

	public void setFont(Font font) {
		this.font = font;
		// Rescales the four shared static fonts, which affects every Graphics instance. A size
		// matching no branch leaves the scales unchanged.
		if (font.getSize() == Font.SIZE_LARGE) {
			bitmapFont_normal.setScale(1.5f);
			bitmapFont_italic.setScale(1.5f);
			bitmapFont_bold.setScale(1.5f);
			bitmapFontExtra1.setScale(1.5f);
		} else if (font.getSize() == Font.SIZE_MEDIUM) {
			bitmapFont_normal.setScale(1f);
			bitmapFont_italic.setScale(1f);
			bitmapFont_bold.setScale(1f);
			bitmapFontExtra1.setScale(1f);
		} else if (font.getSize() == Font.SIZE_SMALL) {
			bitmapFont_normal.setScale(.5f);
			bitmapFont_italic.setScale(.5f);
			bitmapFont_bold.setScale(.5f);
			bitmapFontExtra1.setScale(.5f);
		} else if (font.getSize() == Font.SIZE_TRUETYPE) {
			// The scale makes the cap height equal the TrueType size. Example: a size of 24 with
			// an initial cap height of 16 gives 1.5.
			float scale = font.getTrueTypeSize() / bitmapFont_normal.getInitCapHeight();
			bitmapFont_normal.setScale(scale);
			scale = font.getTrueTypeSize() / bitmapFont_italic.getInitCapHeight();
			bitmapFont_italic.setScale(scale);
			scale = font.getTrueTypeSize() / bitmapFont_bold.getInitCapHeight();
			bitmapFont_bold.setScale(scale);
			scale = font.getTrueTypeSize() / bitmapFontExtra1.getInitCapHeight();
			bitmapFontExtra1.setScale(scale);
		}
	}

	public static void initFont(Font font) {
		// Same scaling as setFont, but static and without storing the font, for use before any
		// instance has a current font.
		if (font.getSize() == Font.SIZE_LARGE) {
			bitmapFont_normal.setScale(1.5f);
			bitmapFont_italic.setScale(1.5f);
			bitmapFont_bold.setScale(1.5f);
			bitmapFontExtra1.setScale(1.5f);
		} else if (font.getSize() == Font.SIZE_MEDIUM) {
			bitmapFont_normal.setScale(1f);
			bitmapFont_italic.setScale(1f);
			bitmapFont_bold.setScale(1f);
			bitmapFontExtra1.setScale(1f);
		} else if (font.getSize() == Font.SIZE_SMALL) {
			bitmapFont_normal.setScale(.5f);
			bitmapFont_italic.setScale(.5f);
			bitmapFont_bold.setScale(.5f);
			bitmapFontExtra1.setScale(.5f);
		} else if (font.getSize() == Font.SIZE_TRUETYPE) {
			float scale = font.getTrueTypeSize() / bitmapFont_normal.getInitCapHeight();
			bitmapFont_normal.setScale(scale);
			scale = font.getTrueTypeSize() / bitmapFont_italic.getInitCapHeight();
			bitmapFont_italic.setScale(scale);
			scale = font.getTrueTypeSize() / bitmapFont_bold.getInitCapHeight();
			bitmapFont_bold.setScale(scale);
			scale = font.getTrueTypeSize() / bitmapFontExtra1.getInitCapHeight();
			bitmapFontExtra1.setScale(scale);
		}
	}

	public Font getFont() {
		// Falls back to the default font when setFont was never called.
		if (font == null) return Font.getDefaultFont();
		return font;
	}

	@Override
	public void begin() {
		super.begin();
		// Keeps the ShapeRenderer on the batch's transform so that shapes line up with sprites.
		shapeRenderer.setTransformMatrix(getTransformMatrix());
		transx = offx;
		transy = offy;
		// Resets the clip to the full screen in the same form setClip stores it. The scissor test
		// itself is left untouched here.
		clipx = -offx;
		clipy = -offy;
		clipw = scrWidth;
		cliph = scrHeight;
	}

	@Override
	public void end() {
		super.end();
		// Disables the scissor test so that a clip does not carry into later rendering.
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	public void translate(int offx, int offy) {
		// Accumulates until the next begin(), which resets the translation to offx/offy.
		transx += offx;
		transy += offy;
	}

	public void drawImage(Image image, float x, float y, int anchor) {
		// Same anchoring as draw(TextureRegion, x, y, anchor), applied to the image's size and
		// region.
		if (anchor == 0) anchor = LEFT | TOP;
		if ((anchor & BOTTOM) != 0) {
			y -= image.getHeight();
		} else if ((anchor & VCENTER) != 0) {
			y -= image.getHeight() >>> 1;
		}
		if ((anchor & RIGHT) != 0) {
			x -= image.getWidth();
		} else if ((anchor & HCENTER) != 0) {
			x -= image.getWidth() >>> 1;
		}
		draw(image.region, x, y, 0, 0, image.getWidth(), image.getHeight(), 1, 1, 0);
	}

	public void drawImage(Image image, float x, float y, float width, float height, int anchor) {
		// Anchoring uses the requested width and height, halved in float, so odd sizes keep their
		// fraction.
		if (anchor == 0) anchor = LEFT | TOP;
		if ((anchor & BOTTOM) != 0) {
			y -= height;
		} else if ((anchor & VCENTER) != 0) {
			y -= .5f * height;
		}
		if ((anchor & RIGHT) != 0) {
			x -= width;
		} else if ((anchor & HCENTER) != 0) {
			x -= .5f * width;
		}
		draw(image.region, x, y, 0, 0, width, height, 1, 1, 0);
	}


	public void drawImage(TextureRegion region, float x, float y, float width, float height, int anchor) {
		// Same as the Image version, for a bare region.
		if (anchor == 0) anchor = LEFT | TOP;
		if ((anchor & BOTTOM) != 0) {
			y -= height;
		} else if ((anchor & VCENTER) != 0) {
			y -= .5f * height;
		}
		if ((anchor & RIGHT) != 0) {
			x -= width;
		} else if ((anchor & HCENTER) != 0) {
			x -= .5f * width;
		}
		draw(region, x, y, 0, 0, width, height, 1, 1, 0);
	}

	public void resetClip() {
		// Passes the full logical screen. Whether this disables the scissor test depends on the
		// comparison in setClip.
		setClip(0, 0, scrWidth, scrHeight);
	}

	public void clipBack() {
		// Undoes the translation and flip applied to the saved clip so that setClip can redo them.
		// Example: scrHeight 320, lastClipy 200, lastCliph 40 and transy 0 give y 80, which
		// setClip flips back to 200.
		setClip(lastClipx - transx, scrHeight - lastClipy - lastCliph - transy, lastClipw, lastCliph);
	}

	public void setClipF(float x, float y, float w, float h) {
		// Casts truncate toward zero.
		setClip((int) x, (int) y, (int) w, (int) h);
	}

	public void setClipF(CollisionArea area) {
		setClip((int) area.x, (int) area.y, (int) area.width, (int) area.height);
	}

	public void setClip(int x, int y, int w, int h) {
		// The previous clip is saved before it is overwritten, for clipBack.
		lastClipx = clipx;
		lastClipy = clipy;
		lastClipw = clipw;
		lastCliph = cliph;
		int orgy = y;
		// Pending sprites are flushed under the old scissor, then the batch is restarted with
		// super.begin so that translation and clip state are not reset.
		this.end();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		super.begin();
		x += transx;
		y += transy;
		y = scrHeight - y - h;
		clipx = x;
		clipy = y;
		clipw = w;
		cliph = h;
		// Compares the translated, flipped rectangle with the state begin() sets. Only an exact
		// match disables clipping.
		if (x == -offx && y == -offy && w == scrWidth && h == scrHeight) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		} else {
			if (Settings.DEBUG) {//when debug mode draws the clip area
				int c = getColor2D();
				setColor2D(0x00FFFFFF);
				// Passes the original y because drawRect does its own flip. Like every shape call,
				// this needs the camera set.
				drawRect((int) (x * Global.SCALE_WIDTH), (int) (orgy * Global.SCALE_HEIGHT), (int) (w * Global.SCALE_WIDTH), (int) (h * Global.SCALE_HEIGHT));
				setColor2D(c);
			}
			// Converts to window pixels. Example: x 10, SCALE_WIDTH 2, clipScaleX 1 and offset 0
			// give a scissor x of 20.
			Gdx.gl.glScissor(clipOffsetX + (int) (x * Global.SCALE_WIDTH * clipScaleX), clipOffsetY + (int) (y * Global.SCALE_HEIGHT * clipScaleY), (int) (w *
					Global.SCALE_WIDTH * clipScaleX), (int) (h * Global.SCALE_HEIGHT * clipScaleY));
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		}
	}

	public void fillRect(float x, float y, float width, float height) {
		// On iOS, the white pixmap is recoloured and stretched as a sprite through the translating
		// draw, and the batch tint is then reset to white.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			p.setColor(r, g, b, a);
			p.fillRectangle(0, 0, 2, 2);
			rect.draw(p, 0, 0);
			super.setColor(r, g, b, a);
			draw(rect, x, y, width, height);
			super.setColor(1, 1, 1, 1);
		} else {
			// Other platforms flush the batch and fill with the ShapeRenderer through the camera.
			// Here width and height are not multiplied by scaleX/scaleY.
			super.end();
			x += transx;
			y += transy;
			y = scrHeight - y - height;
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shapeRenderer.setProjectionMatrix(camera.combined);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(r, g, b, a);
			shapeRenderer.rect(x, y, width, height);
			shapeRenderer.end();
			super.begin();
		}
	}

	public Font getTempFont(CatBitmapFont bitmapFont) {
		// Returns the shared tempFont rebound to the given bitmap font.
		tempFont.setBitmapFont(bitmapFont);
		return tempFont;
	}

	public void drawString(Font font, String string, float x, float y, int anchor) {

		// Trace: scrHeight 320, translated y 100, cap height 12. The flip gives 232, and TOP
		// subtracts 12 to give 220; VCENTER gives 226; other anchors stay at 232. An anchor of 0
		// is not defaulted here.
		x += transx;
		y += transy;
		x += font.getOffX();
		y += font.getOffY();
		font.bitmapFont.setColor(r, g, b, a);
		float fontWidth = font.stringWidth(string);
		float fontHeight = font.bitmapFont.getCapHeight();
		y = scrHeight - y + fontHeight;
		if ((anchor & Graphics.TOP) != 0) {
			y -= fontHeight;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= fontHeight * .5f;
		}
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= fontWidth;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= fontWidth * .5f;
		}
		font.bitmapFont.draw(this, string, x, y + fontHeight - font.bitmapFont.getCapHeight(), font.splitWidth);
	}

	public void drawString(String string, float x, float y, int anchor) {
		// Uses the current font and colour, otherwise the same as the Font overload.
		if (noFontFile) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
			return;
		}
		Font font = getFont();
		x += transx;
		y += transy;
		x += font.getOffX();
		y += font.getOffY();
		font.bitmapFont.setColor(r, g, b, a);
		float fontWidth = font.stringWidth(string);
		float fontHeight = font.bitmapFont.getCapHeight();
		y = scrHeight - y + fontHeight;
		if ((anchor & TOP) != 0) {
			y -= fontHeight;
		} else if ((anchor & VCENTER) != 0) {
			y -= fontHeight * .5f;
		}
		if ((anchor & RIGHT) != 0) {
			x -= fontWidth;
		} else if ((anchor & HCENTER) != 0) {
			x -= fontWidth * .5f;
		}
		font.bitmapFont.draw(this, string, x, y + fontHeight - font.bitmapFont.getCapHeight(), font.splitWidth);
	}

	public void drawOverlay(float x, float y, float width, float height, int len) {
		// setColor2D turns 0x00 into opaque black. Four strips of thickness len frame the
		// rectangle. Example: (10,10,100,50) with len 5 gives a left strip at (5,5) that is 5 wide
		// and 60 tall.
		setColor2D(0x00);
		fillRect(x - len, y - len, len, len + height + len);
		fillRect(x + width, y - len, len, len + height + len);
		fillRect(x - len, y - len, len + width + len, len);
		fillRect(x - len, y + height, len + width + len, len);
	}

	public void drawOverlayWidth(float x, float y, float width, float height, int len) {
		// Draws only the left and right strips of the frame.
		setColor2D(0xFF000000);
		fillRect(x - len, y - len, len, len + height + len);
		fillRect(x + width, y - len, len, len + height + len);
	}

	public void drawOverlayHeight(float x, float y, float width, float height, int len) {
		// Draws only the top and bottom strips of the frame.
		setColor2D(0xFF000000);
		fillRect(x - len, y - len, len + width + len, len);
		fillRect(x - len, y + height, len + width + len, len);
	}

	public void fillArc(float x, float y, float width, float height, int sa, int ea) {
		super.end();
		// Normalises sa into 0..360 and ea into [sa, sa+360]. Example: sa -90 and ea 90 become 270
		// and 450, which sweeps 180 degrees.
		while (sa > 360) {
			sa -= 360;
		}
		while (sa < 0) {
			sa += 360;
		}
		while (ea < sa) {
			ea += 360;
		}
		while (ea > sa + 360) {
			ea -= 360;
		}
		x += transx;
		y += transy;
		// (x, y) is treated as the arc centre, flipped without subtracting height. width is the
		// radius, and height is not used.
		y = scrHeight - y;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(r, g, b, a);
		shapeRenderer.arc(x, y, width, sa, Math.abs(ea - sa));
		shapeRenderer.end();
		super.begin();
	}

	public void drawArc(float x, float y, float width, float height, int start, int end) {
		super.end();
		while (start > 360) {
			start -= 360;
		}
		while (start < 0) {
			start += 360;
		}
		while (end < start) {
			end += 360;
		}
		while (end > start + 360) {
			end -= 360;
		}
		x += transx;
		y += transy;
		// Unlike fillArc, y is flipped with the height subtracted before it is used as the centre,
		// and width serves as the radius.
		y = scrHeight - y - height;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(r, g, b, a);
		shapeRenderer.arc(x, y, width, start, Math.abs(end - start));
		shapeRenderer.end();
		super.begin();
	}

	public void drawChar(char chr, int x, int y, int anchor) {
		// Goes through drawString with the current font, so the noFontFile check applies.
		drawString("" + chr, x, y, anchor);
	}

	public void drawRect(float x, float y, float width, float height) {
		super.end();
		x += transx;
		y += transy;
		// Outline in the current colour; scaleX/scaleY are not applied.
		y = scrHeight - y - height;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(r, g, b, a);
		shapeRenderer.rect(x, y, width, height);
		shapeRenderer.end();
		super.begin();
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		super.end();
		x1 += transx;
		y1 += transy;
		x2 += transx;
		y2 += transy;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(r, g, b, a);
		// Each endpoint is translated and flipped on its own.
		shapeRenderer.line(x1, scrHeight - y1, x2, scrHeight - y2);
		shapeRenderer.end();
		super.begin();
	}

	public void drawLine(float x1, float y1, float x2, float y2, float width) {
		super.end();
		x1 += transx;
		y1 += transy;
		x2 += transx;
		y2 += transy;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// The GL line width set here is not restored afterwards.
		Gdx.gl20.glLineWidth(width);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(r, g, b, a);
		shapeRenderer.line(x1, scrHeight - y1, x2, scrHeight - y2);
		shapeRenderer.end();
		super.begin();
	}

	public int getClipX() {
		// Includes the translation that was active when setClip ran.
		return clipx;
	}

	public int getClipY() {
		// Undoes the y-flip of the stored clip.
		return scrHeight - clipy - cliph;
	}

	public int getClipWidth() {
		return clipw;
	}

	public int getClipHeight() {
		return cliph;
	}

	// transform selects one of eight mirror/rotation variants (0..7)
	public void drawRegion(Image img, float x, float y, int w, int h, int transform, float destX, float destY, int anchor) {
		// The source rectangle is offset by (x, y) inside the image's region. The shared
		// tempRegion is overwritten on every call.
		tempRegion.setTexture(img.texture);
		tempRegion.setRegion(
				(int) (img.region.getRegionX() + x),
				(int) (img.region.getRegionY() + y),
				w, h);
		// Anchoring uses the unrotated w and h.
		if (anchor == 0) anchor = LEFT | TOP;
		if ((anchor & BOTTOM) != 0) {
			destY -= h;
		} else if ((anchor & VCENTER) != 0) {
			destY -= h >>> 1;
		}
		if ((anchor & RIGHT) != 0) {
			destX -= w;
		} else if ((anchor & HCENTER) != 0) {
			destX -= w >>> 1;
		}
		// scaleX -1 mirrors and the rotation turns about the region's flipped bottom-left origin.
		// The destX/destY shifts by w or h keep the result over the anchored box. In 90 and 270
		// cases the footprint is h wide and w tall. Values outside 0..7 draw nothing.
		switch (transform) {
			case 0:
				draw(tempRegion, destX, destY, 0, 0, w, h, 1, 1, 0);
				break;
			case 1:
				draw(tempRegion, destX, destY - h, 0, 0, w, h, -1, 1, 180);
				break;
			case 2:
				draw(tempRegion, destX + w, destY, 0, 0, w, h, -1, 1, 0);
				break;
			case 3:
				draw(tempRegion, destX + w, destY - h, 0, 0, w, h, 1, 1, 180);
				break;
			case 4:
				draw(tempRegion, destX + h, destY - h, 0, 0, w, h, -1, 1, 90);
				break;
			case 5:
				draw(tempRegion, destX, destY - h, 0, 0, w, h, 1, 1, 270);
				break;
			case 6:
				draw(tempRegion, destX + h, w + destY - h, 0, 0, w, h, 1, 1, 90);
				break;
			case 7:
				draw(tempRegion, destX, w + destY - h, 0, 0, w, h, -1, 1, 270);
				break;
		}
	}

	public void fillPolygon(float[] xpoints, float[] ypoints) {
		super.end();
		// Points are read pairwise and translated and flipped into a flat x,y array.
		float[] vertices = new float[xpoints.length * 2];
		int h = 0;
		for (int i = 0; i < ypoints.length; i++) {
			vertices[h++] = xpoints[i] + transx;
			vertices[h++] = scrHeight - (ypoints[i] + transy);
		}
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(r, g, b, a);
		// Triangle fan from vertex 0, which fills convex polygons. Example: 4 points give an array
		// length of 8, so i takes 2 and 4 for two triangles. Fewer than 3 points draw nothing.
		for (int i = 2; i <= vertices.length - 4; i += 2) {
			shapeRenderer.triangle(vertices[0], vertices[1], vertices[i], vertices[i + 1], vertices[i + 2], vertices[i + 3]);
		}
		shapeRenderer.end();
		super.begin();
	}

	public void fillPolygon(Vector<Vector2> poly) {
		// Copies the points into parallel arrays for the array overload.
		float[] xpoints = new float[poly.size()];
		float[] ypoints = new float[poly.size()];
		for (int i = 0; i < poly.size(); i++) {
			Vector2 pt = poly.get(i);
			xpoints[i] = pt.x;
			ypoints[i] = pt.y;
		}
		fillPolygon(xpoints, ypoints);
	}

	public void setCamera(OrthographicCamera camera) {
		// Its combined matrix is the projection for every ShapeRenderer call, so it must be set
		// before any shape method.
		this.camera = camera;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void scale(float scaleX, float scaleY) {
		// Multiplies the current scale, whereas setScale replaces it.
		this.scaleX *= scaleX;
		this.scaleY *= scaleY;
	}

	public void setOffset(int offx, int offy) {
		// Takes effect at the next begin().
		this.offx = offx;
		this.offy = offy;
	}

	public void setClipScale(int x, int y, float scaleX, float scaleY) {
		// Maps the logical clip into window pixels, together with Global.SCALE_WIDTH/HEIGHT, in
		// setClip.
		this.clipOffsetX = x;
		this.clipOffsetY = y;
		this.clipScaleX = scaleX;
		this.clipScaleY = scaleY;
	}

	public void drawString(String string, float x, float y, int anchor, int[] pallet) {
		if (noFontFile) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
			return;
		}
		Font font = getFont();
		x += transx;
		y += transy;
		x += font.getOffX();
		y += font.getOffY();
		font.bitmapFont.setColor(r, g, b, a);
		float fontWidth = font.stringWidth(string);
		float fontHeight = font.bitmapFont.getCapHeight();
		y = scrHeight - y + fontHeight;
		if ((anchor & TOP) != 0) {
			y -= fontHeight;
		} else if ((anchor & VCENTER) != 0) {
			y -= .5f * fontHeight;
		}
		if ((anchor & RIGHT) != 0) {
			x -= fontWidth;
		} else if ((anchor & HCENTER) != 0) {
			x -= .5f * fontWidth;
		}
		// Each character takes its colour from pallet[i], with alpha taken literally, so pallet
		// needs at least string.length() entries. The locals shadow the fields, and the font keeps
		// the last character's colour.
		for (int i = 0; i < string.length(); i++) {
			int color = pallet[i];
			float r = ((color >> 16) & 0xff) / 255.0f;
			float g = ((color >> 8) & 0xff) / 255.0f;
			float b = ((color >> 0) & 0xff) / 255.0f;
			float a = ((color >> 24) & 0xff) / 255.0f;
			font.bitmapFont.setColor(r, g, b, a);
			int width = (int) font.substringWidth(string, i, 1);
			int height = (int) font.bitmapFont.getBounds(string, i, i + 1).height;
			// Each glyph is lowered by the gap between the cap height and its own height, and x
			// advances by its truncated width.
			font.bitmapFont.draw(this, string.subSequence(i, i + 1), x, y + fontHeight - height);
			x += width;
		}
	}

	public void setFilter(boolean b) {
		// true selects additive blending; false restores standard alpha blending.
		if (b) {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void setMultiply(boolean b) {
		if (b) {
			// true multiplies the source onto the destination colour; false restores standard
			// alpha blending.
			setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void setPaintType() {
	}

	public float[] changeToCenter(String string, float x, float y, int anchor, Font font) {
		// Only computes coordinates; nothing is translated, flipped or drawn. Example:
		// TOP|HCENTER, width 40, cap height 10 at (100,50) returns (80,55).
		float fontWidth = font.stringWidth(string);
		float fontHeight = font.bitmapFont.getCapHeight();
		if ((anchor & BOTTOM) != 0) {
			y -= .5f * fontHeight;
		} else if ((anchor & TOP) != 0) {
			y += .5f * fontHeight;
		}
		if ((anchor & RIGHT) != 0) {
			x -= fontWidth;
		} else if ((anchor & HCENTER) != 0) {
			x -= .5f * fontWidth;
		}
		return new float[]{x, y};
	}

	public void drawWrapString(String text, float x, float y, float width, CatBitmapFont.HAlignment h, Color color) {
		Font font = getFont();
		// Loads the font's bitmap lazily when missing. Coordinates go to the font without
		// translation or flip, and the colour comes from the argument.
		if (font.bitmapFont == null) font.setBitmapFont();
		font.bitmapFont.setColor(color);
		font.bitmapFont.drawWrapped(this, text, x, y, width, h);
	}

	public void fillArc360(float x, float y, float width, float height, int sa, int ea) {
		super.end();
		// The angles are normalised but unused, because a full 360-degree disc is drawn.
		while (sa > 360) {
			sa -= 360;
		}
		while (sa < 0) {
			sa += 360;
		}
		while (ea < sa) {
			ea += 360;
		}
		while (ea > sa + 360) {
			ea -= 360;
		}
		x += transx;
		y += transy;
		// Flips with Global.scrHeight rather than this instance's scrHeight.
		y = Global.scrHeight - y - height;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(r, g, b, a);
		shapeRenderer.arc(x, y, width, 0, 360);
		shapeRenderer.end();
		super.begin();
	}
}
