/*
 * Builds libGDX bitmap fonts from a TrueType file with FreeType. Each font holds the characters
 * the caller needs plus a fixed set of ASCII letters, digits and symbols. One
 * FreeTypeFontGenerator is kept in static state together with the file it was made from. It is
 * reused while the same file is requested, and is disposed and replaced when a different file
 * comes in. The two shorter overloads resolve an internal file under Sys.rootSuffix and delegate
 * to the first.
 */
package com.brivavan.freetype;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.brivavan.engine.Sys;

public class FreeFont {
	private static FreeTypeFontGenerator generator;
	private static FileHandle generatorFile;

	public static BitmapFont createBitmapFont(FileHandle fileHandler, String text, int size, float scale) {
		// Duplicates are dropped here, and so is every space character, because removeRepeatedChar
		// deletes all spaces at its end.
		text = removeRepeatedChar(text + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!`?'.,;:()[]{}<>|/@^$-%+=#_&~*" + (char) 127);
		if (generator == null || !fileHandler.equals(generatorFile)) {
			if (generator != null) generator.dispose();
			generator = new FreeTypeFontGenerator(fileHandler);
			generatorFile = fileHandler;
		}
		String temp = text.replaceAll("(?s)(.)(?=.*\\1)", "");

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = temp;
		parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;// 修改字体图片过滤方式
		BitmapFont font = generator.generateFont(parameter);
		font.getData().setScale(scale);
		return font;
	}

	public static BitmapFont createBitmapFont(String text, int size, float scale) {
		return createBitmapFont(Gdx.files.internal(Sys.rootSuffix + "PromotionSysFont.jpg"), text, size, scale);
	}

	public static BitmapFont createBitmapFont(String fontName, String text, int size, float scale) {
		return createBitmapFont(Gdx.files.internal(Sys.rootSuffix + fontName), text, size, scale);
	}

	public static String removeRepeatedChar(String str) {

		if (str != null) {
			StringBuilder sb = new StringBuilder();
			// 将每个字符写入sb尾部，如果遇到重复字符，就用空格替换
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				sb.append(c);
				str = str.replace(c, ' ');
			}
			str = sb.toString().replace(" ", "");
		}

		return str;
	}
}
