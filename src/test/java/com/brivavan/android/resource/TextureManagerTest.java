/*
 * Tests TextureManager on small PNGs written once per class: reference counting across loadTexture
 * and unloadTexture, retrying files that were missing, the Image factories' paths, external
 * storage, images read from packs, and localized variants. The cache is static and shared, so each
 * test unloads what it loads, and tests that change manager statics restore them in finally.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.Headless;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TextureManagerTest {

	private static final FileHandle dir = new FileHandle("target/test-data/textures");

	@BeforeClass
	public static void start() {
		Headless.start();
		// Deleting the directory first makes sure late.png from an earlier run is absent, since
		// the first test expects null for it.
		dir.deleteDirectory();
		png("a.png", 4, 2);
		png("flag.png", 1, 1);
		// flag_cnzh.png is the 3 x 3 localized variant of the 1 x 1 flag.png.
		png("flag_cnzh.png", 3, 3);
	}

	private static FileHandle png(String name, int w, int h) {
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		FileHandle file = dir.child(name);
		PixmapIO.writePNG(file, pixmap);
		pixmap.dispose();
		return file;
	}

	/** A pack in CatImagePackReader's layout: count, data offset, (name, offset, length)..., then the images. */
	private static void pack(String name, String... images) throws IOException {
		ByteArrayOutputStream header = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(header);
		// This first pass writes only the names, to measure their UTF bytes. For "a.png" that is
		// 2+5 = 7 bytes, so dataOffset = 2 (count) + 4 (offset) + 7 + 8 (two ints) = 21.
		for (String image : images) out.writeUTF(image);
		int dataOffset = 2 + 4 + header.size() + 8 * images.length;
		// reset drops the measuring bytes; out writes into header again.
		header.reset();
		out.writeShort(images.length);
		out.writeInt(dataOffset);
		for (String image : images) {
			byte[] bytes = dir.child(image).readBytes();
			out.writeUTF(image);
			// Each offset is relative to the start of the image data, not of the file.
			out.writeInt(data.size());
			out.writeInt(bytes.length);
			data.write(bytes);
		}
		// The image bytes follow the header in the same stream, and the whole file is written at
		// once.
		data.writeTo(out);
		dir.child(name).writeBytes(header.toByteArray(), false);
	}

	@Test
	public void cachesTexturesByReferenceCountAndTriesMissingFilesAgain() throws IOException {
		String a = dir.child("a.png").path();
		Texture texture = TextureManager.loadTexture(a);
		assertSame(texture, TextureManager.loadTexture(a));
		final StringBuilder log = new StringBuilder();
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		Gdx.app.setApplicationLogger(new com.badlogic.gdx.backends.headless.HeadlessApplicationLogger() {
			@Override
			public void debug(String tag, String message) {
				log.append(message).append('\n');
			}
		});
		// The log level is raised only around printMemoryUse so its debug line is captured; two
		// loads show instance = 2.
		TextureManager.printMemoryUse();
		Gdx.app.setLogLevel(Application.LOG_INFO);
		assertTrue(log.toString(), log.toString().contains("name: [" + a + "], instance = 2"));
		TextureManager.unloadTexture(a);
		assertSame("one reference is left", texture, TextureManager.loadTexture(a));
		// These two unloads, one by path and one by texture, bring the count from 2 to 0. The next
		// load must then make a new texture.
		TextureManager.unloadTexture(a);
		TextureManager.unloadTexture(texture);
		Texture again = TextureManager.loadTexture(a);
		assertNotSame("the last unload disposed of it", texture, again);
		TextureManager.unloadTexture(again);

		String late = dir.path() + "/late.png";
		// A missing file yields null without being cached, so once the file is written the same
		// path loads.
		assertNull(TextureManager.loadTexture(late));
		png("late.png", 2, 2);
		assertNotNull("a file that was missing is looked for again", TextureManager.loadTexture(late));
		TextureManager.unloadTexture(late);

		assertEquals("a leading / is left out", 4, Image.createImage("/" + a).getWidth());
		assertEquals(2, Image.createImage("/" + a, 2, 2).getHeight());
		assertEquals(1, Image.createImageRegion("/" + a, 3, 1).getHeight());
		// One unload for each of the three Image factory calls above.
		for (int i = 0; i < 3; i++) TextureManager.unloadTexture(a);

		PixmapIO.writePNG(Headless.external.child("ext.png"), new Pixmap(5, 1, Pixmap.Format.RGBA8888));
		// CatFileReader.EXTERNAL reads from Headless.external, where ext.png was written.
		assertEquals("from external storage", 5, TextureManager.loadTexture("ext.png", CatFileReader.EXTERNAL).getWidth());
		TextureManager.unloadTexture("ext.png");
	}

	@Test
	public void readsImagesFromOneOrSeveralPacks() throws IOException {
		png("b.png", 2, 6);
		pack("one.pack", "a.png");
		pack("two.pack", "flag.png", "b.png");
		TextureManager.setUseImagePackage(dir.path() + "/one.pack", dir.path() + "/two.pack");
		try {
			// The "packed/" prefix names images found in the packs, which are searched by name
			// across both packs.
			Texture a = TextureManager.loadTexture("packed/a.png"), b = TextureManager.loadTexture("packed/b.png");
			assertEquals(4, a.getWidth());
			assertEquals(6, b.getHeight());
			TextureManager.unloadTexture(a);
			TextureManager.unloadTexture(b);
		} finally {
			// Restores the manager's static pack state so later tests read plain files.
			TextureManager.useImagePackage = false;
			TextureManager.reader = new CatImagePackReader();
		}
	}

	@Test
	public void prefersTheLocalizedImageOfTheLanguage() {
		// localizeImage with CN_ZH picks flag_cnzh.png, 3 wide, over flag.png. a.png has no
		// variant, so the plain one loads.
		TextureManager.localizeImage = true;
		Sys.setLanguage(Sys.CN_ZH);
		try {
			Texture flag = TextureManager.loadTexture(dir.path() + "/flag.png"), a = TextureManager.loadTexture(dir.path() + "/a.png");
			assertEquals(3, flag.getWidth());
			assertEquals("no localized image: the plain one", 4, a.getWidth());
			TextureManager.unloadTexture(flag);
			TextureManager.unloadTexture(a);
		} finally {
			TextureManager.localizeImage = false;
			Sys.setLanguage(Sys.EN);
		}
	}
}
