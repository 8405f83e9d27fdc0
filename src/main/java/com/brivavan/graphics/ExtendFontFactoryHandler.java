/*
 * Contract for loading an ExtendFontHandler from a file and for creating fonts.
 */
package com.brivavan.graphics;

import java.io.File;

public interface ExtendFontFactoryHandler {
	ExtendFontHandler loadFont(File file);
	void createFont (String fileName, int size, int style,File file);
}
