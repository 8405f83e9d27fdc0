/*
 * Supplies a libGDX texture with one image stored inside a larger pack file. prepare reads len
 * bytes starting at absOffset from the pack and decodes them into a Pixmap. It also records the
 * pixmap's width and height, and its format when none was given. The texture takes the pixmap
 * through consumePixmap, which hands it over and clears the field, so isPrepared is false again.
 * disposePixmap returning true lets the texture dispose it after upload, and isManaged returning
 * true lets libGDX call prepare again to reread the bytes after a context loss.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 图片包中的一张图：prepare时从包文件absOffset处读取len字节并解码
 */
public class CatPackedTextureData implements TextureData {

	private final FileHandle pack;
	private final int absOffset;
	private final int len;
	private final boolean mipmaps;
	private Pixmap.Format format;
	private Pixmap pixmap;
	private int width, height;

	public CatPackedTextureData(FileHandle pack, int absOffset, int len, boolean mipmaps, Pixmap.Format format) {
		this.pack = pack;
		this.absOffset = absOffset;
		this.len = len;
		this.mipmaps = mipmaps;
		this.format = format;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return pixmap != null;
	}

	@Override
	public void prepare() {
		// The slice is buffered whole because Pixmap decodes from a byte array.
		byte[] bytes = new byte[len];
		DataInputStream din = new DataInputStream(pack.read());
		try {
			din.skipBytes(absOffset);
			din.readFully(bytes);
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't read " + pack + " at " + absOffset, e);
		} finally {
			StreamUtils.closeQuietly(din);
		}
		// Decoding runs after the stream is closed, so a bad image fails in Pixmap rather than in
		// the read above.
		pixmap = new Pixmap(bytes, 0, len);
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		// A format given to the constructor is kept; null takes the decoded pixmap's own format.
		if (format == null) format = pixmap.getFormat();
	}

	@Override
	public Pixmap consumePixmap() {
		Pixmap p = pixmap;
		// Clearing the field hands ownership to the caller and makes isPrepared false until the
		// next prepare.
		pixmap = null;
		return p;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Pixmap.Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return mipmaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
