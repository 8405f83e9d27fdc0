/*
 * Wraps a texture and a region of it as a J2ME-style image with its own logical width and height.
 * These start at the region size and can be changed by scaling without touching the region.
 * Factory methods load textures through TextureManager by path, and recycle unloads that path
 * once. Sub-images cut from another image share its texture with recycling turned off, so they
 * never unload it.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.TextureManager;

import java.io.IOException;

public class Image {
	public Texture texture;
	public TextureRegion region;
	public String path;
	private boolean needRecycle = true;
	private boolean loaded = true;
	private int width, height;

	private Image(Texture texture, TextureRegion region, String path) {
		this.texture = texture;
		this.region = region;
		this.path = path;
		width = region.getRegionWidth();
		height = region.getRegionHeight();
		loaded = true;
	}

	public void recycle() {
		if (needRecycle) {
			TextureManager.unloadTexture(path);
			needRecycle = false;
		}
	}

	public boolean needRecycle() {
		return needRecycle;
	}

	public static Image createImage(String path) throws IOException {
		return createImage(path, 0);
	}

	public static Image createImage(String path, int location) throws IOException {
		// A leading slash is removed so that the stored path later used by recycle matches the one
		// passed to loadTexture.
		if (path.startsWith("/"))
			path = path.substring(1, path.length());
		Texture texture = TextureManager.loadTexture(path, location);
		int[] rect = getRect(path);
		TextureRegion region;
		// When ImageRegion lists this path, only the top-left area of its width by height is used
		// instead of the whole texture.
		if (rect == null) {
			region = new TextureRegion(texture);
		} else {
			region = new TextureRegion(texture, 0, 0, rect[0], rect[1]);
		}
		return new Image(texture, region, path);
	}

	public static Image createImage(Texture texture) throws IOException {
		TextureRegion region = new TextureRegion(texture);
		return new Image(texture, region, "texture." + texture.hashCode());
	}

	public static Image createImage(String path, int width, int height) throws IOException {
		if (path.startsWith("/"))
			path = path.substring(1, path.length());
		Texture texture = TextureManager.loadTexture(path);

		int[] rect = getRect(path);
		TextureRegion region;
		if (rect == null) {
			region = new TextureRegion(texture);
		} else {
			region = new TextureRegion(texture, 0, 0, rect[0], rect[1]);
		}
		return new Image(texture, region, path).setScaleTo(width, height);
	}

	public static Image createImageRegion(String path, int width, int height) throws IOException {
		if (path.startsWith("/"))
			path = path.substring(1, path.length());
		Texture texture = TextureManager.loadTexture(path);
		TextureRegion region = new TextureRegion(texture, 0, 0, width, height);

		return new Image(texture, region, path);
	}

	/**
	 * Returns the width and height of the first ImageRegion entry whose path is a suffix of the
	 * given path, or null when none matches.
	 */
	private static int[] getRect(String path) throws IOException {
		for (int i = 0; i < ImageRegion.paths.length; i++) {
			if (path.endsWith(ImageRegion.paths[i])) {
				return new int[] { ImageRegion.widths[i], ImageRegion.heights[i] };
			}
		}
		return null;
	}

	public static Image createImage(Image image, int x, int y, int width, int height, int trans) {
		TextureRegion region = new TextureRegion(image.texture, x, y, width, height);

		Image img = new Image(image.texture, region, image.path);
		img.needRecycle = false;
		return img;
	}

	public void setScale(float scaleX, float scaleY) {
		// Scales from the region size, not the current size, and truncates; a 100 by 40 region at
		// 1.5 and 0.5 becomes 150 by 20.
		width = (int) (region.getRegionWidth() * scaleX);
		height = (int) (region.getRegionHeight() * scaleY);
	}

	public Image setScaleTo(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Image setLinear() {
		// The filter is set on the texture itself, so every image sharing that texture is
		// affected.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return this;
	}
}
