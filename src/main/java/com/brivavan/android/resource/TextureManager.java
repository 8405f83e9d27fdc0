/*
 * Keeps a reference-counted cache of libGDX textures keyed by file name, so each image is loaded
 * once and the same Texture is handed back to later callers. Three parallel lists share one index
 * per entry; loadTexture adds or reuses an entry, and the unload methods lower the count or
 * dispose the texture. Images come from their own files or, after setUseImagePackage registers
 * packs with the reader, from a region of a pack file.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Sys;

import java.util.ArrayList;

public class TextureManager {
	private final static boolean buffTexture = true;
	private final static boolean linear = false;

	/**
	 * Parallel to textures and texturesSum: entry i of each list describes the same texture, so
	 * every add and remove must touch all three at the same index.
	 */
	private static ArrayList<String> texturesName;
	private static ArrayList<Texture> textures;
	/**
	 * Number of loadTexture calls holding entry i. An entry is dropped only when unloading finds a
	 * count of exactly one.
	 */
	private static ArrayList<Integer> texturesSum;
	private static ArrayList<String> tobeLoad;

	public static boolean useImagePackage;
	public static boolean useRGBA4444;
	public static boolean localizeImage;

	public static CatImagePackReader reader;

	static final String[] kNoCompressExt = { ".jpg", ".jpeg", ".png", ".gif", ".wav", ".mp2", ".mp3", ".ogg",
			".aac", ".mpg", ".mpeg", ".mid", ".midi", ".smf", ".jet", ".rtttl", ".imy", ".xmf", ".mp4", ".m4a",
			".m4v", ".3gp", ".3gpp", ".3g2", ".3gpp2", ".amr", ".awb", ".wma", ".wmv" };

	static {
		useImagePackage = false;
		useRGBA4444 = false;
		localizeImage = false;
		reader = new CatImagePackReader();
		texturesName = new ArrayList<String>();
		textures = new ArrayList<Texture>();
		texturesSum = new ArrayList<Integer>();
		tobeLoad = new ArrayList<String>();
	}

	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine", "===============MEMORY USE(TextureManager)=================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + texturesName.size() + " " + textures.size() + " "
				+ texturesSum.size());
		for (int i = 0; i < texturesName.size(); i++) {
			Gdx.app.debug("cat-engine", "name: [" + texturesName.get(i)
					+ "], instance = " + texturesSum.get(i));
		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
	}

	public static Texture loadTexture(String name) {
		return loadTexture(name, 0);
	}

	/**
	 * Checks the cache under both the plain and the localized name, so a texture stored under its
	 * localized name is still reused when the plain name is requested, and adds one to the count
	 * on a hit. On a miss it tries the localized file first and then the plain one. It stores the
	 * entry under whichever name loaded, with a count of 1. It returns null and caches nothing
	 * when neither file loads.
	 */
	public static Texture loadTexture(String name, int readLocation) {
		String name2 = name;
		if (localizeImage && Sys.lan != 0) {
			name2 = name.replace(".png", Sys.lanResSuffix[Sys.lan]);
			Gdx.app.debug("cat-engine", "name2=" + name2);
		}
		Texture t;
		String buff;

		for (int i = 0; i < texturesName.size(); i++) {
			buff = texturesName.get(i);
			if (name.equals(buff)) {
				texturesSum.set(i, texturesSum.get(i) + 1);
				return textures.get(i);
			} else if (name2.equals(buff)) {
				texturesSum.set(i, texturesSum.get(i) + 1);
				return textures.get(i);
			}
		}

		// 先尝试加载本地化图片
		t = getTexture(name2, useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888,
				readLocation);

		if (t == null) {
			/// 没有本地化图片
			Gdx.app.debug("cat-engine", "loadTexture(" + name + ")");
			t = getTexture(name, useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888,
					readLocation);
			if (t == null) return null;
			textures.add(t);
			texturesName.add(name);
			texturesSum.add(1);
		} else {
			Gdx.app.debug("cat-engine", "loadTexture(" + name2 + ")");
			textures.add(t);
			texturesName.add(name2);
			texturesSum.add(1);
		}

		return t;
	}

	/**
	 * Turns on pack lookup for all later getTexture calls and registers each given pack with the
	 * shared reader. Called with no arguments, it only sets the flag.
	 */
	public static void setUseImagePackage(String... packagePath) {
		useImagePackage = true;
		for (int i = 0; i < packagePath.length; i++) {
			reader.addPackedData(packagePath[i]);
		}
	}

	/**
	 * Skips the cache and builds a new Texture on every call. With packs in use, only the part
	 * after the last slash is matched, so "ui/bg.png" looks up "bg.png" and a name without a slash
	 * is used whole. When no entry matches, len stays 0 and the image is read from its own file. A
	 * match passes dataOffset + offset and len to CatPackedTextureData. It returns null whenever
	 * no file handle is obtained.
	 */
	public static Texture getTexture(String name, Format format, int readLocation) {
		Texture t;
		String newName;
		String packagePath = null;
		int dataOffset = 0, offset = 0, len = 0;

		if (useImagePackage && reader.names != null) {
			newName = name.substring(name.lastIndexOf("/") + 1, name.length());

			for (int i = 0; i < reader.names.length; i++) {
				if (reader.names[i].equals(newName)) {
					packagePath = reader.packPath[i];
					dataOffset = reader.dataOffset[i];
					offset = reader.offsets[i];
					len = reader.lens[i];
					break;
				}
			}

			if (len == 0) {
				Gdx.app.error("cat-engine", "No Pcaked Image as \"" + newName
						+ "\"! load image from original file: " + name);
				FileHandle handle = CatFileReader.read(name, readLocation);
				if (handle == null) return null;
				t = new Texture(handle, format, false);
			} else {
				FileHandle handle = CatFileReader.read(packagePath, readLocation);
				if (handle == null) return null;

				CatPackedTextureData data = new CatPackedTextureData(handle, dataOffset + offset,
						len, false, format);
				t = new Texture(data);
			}
		} else {
			FileHandle handle = CatFileReader.read(name, readLocation);
			if (handle == null) t = null;
			else t = new Texture(handle, format, false);
		}
		return t;
	}

	/**
	 * Matches either the plain or the localized form, because loadTexture may store either. A
	 * count of one removes the entry from all three lists and disposes the texture, and a higher
	 * count is only decremented. A null or unknown name only logs an error.
	 */
	public static void unloadTexture(String name) {
		Gdx.app.debug("cat-engine", "TextureManager.unloadTexture(" + name + ")");
		boolean unloaded = false;
		if (name != null) {
			// a localized image is kept under its localized name
			String name2 = localizeImage && Sys.lan != 0 ? name.replace(".png", Sys.lanResSuffix[Sys.lan]) : name;
			for (int i = 0; i < texturesName.size(); i++) {
				if (name.equals(texturesName.get(i)) || name2.equals(texturesName.get(i))) {
					int sum = texturesSum.get(i);
					if (sum == 1) {
						Texture t = textures.get(i);
						textures.remove(i);
						texturesName.remove(i);
						texturesSum.remove(i);
						t.dispose();
					} else if (sum > 1) {
						texturesSum.set(i, texturesSum.get(i) - 1);
					}
					unloaded = true;
				}
			}
		}
		if (!unloaded) Gdx.app.error("cat-engine", "Unload Texture Error: No such texture["
				+ name + "]!");
	}

	/**
	 * Uses the same release rule as the name version, but finds the entry by the texture's
	 * position in the textures list.
	 */
	public static void unloadTexture(Texture texture) {
		int toRemove = textures.indexOf(texture);
		if (toRemove == -1) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + texture
					+ "]!");
		} else {
			int sum = texturesSum.get(toRemove);
			if (sum == 1) {
				Texture t = textures.get(toRemove);
				textures.remove(toRemove);
				texturesName.remove(toRemove);
				texturesSum.remove(toRemove);
				t.dispose();
			} else if (sum > 1) {
				texturesSum.set(toRemove, texturesSum.get(toRemove) - 1);
			}
		}
	}

	/**
	 * Disposes every cached texture whatever its count, so any texture handed out earlier must not
	 * be used afterwards.
	 */
	public static void clear() {
		for (int i = 0; i < textures.size(); i++) {
			Texture t = textures.get(i);
			t.dispose();
		}

		texturesName.clear();
		textures.clear();
		texturesSum.clear();
	}
}
