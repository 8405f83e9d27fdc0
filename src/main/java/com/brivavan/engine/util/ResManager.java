/*
 * Caches images by key in a shared hashtable: a lookup returns the stored image, or else loads it
 * from Sys.imgRoot plus the key and stores it, so later lookups reuse one Image until clear
 * empties the table.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.util.Hashtable;

public abstract class ResManager {
	public Hashtable imgTable = new Hashtable();

	/**
	 * The first image stored for a key is kept; the argument is returned even when it was not
	 * stored.
	 */
	public Image putImage(Image img, String key) {
		if (!imgTable.containsKey(key)) {
			imgTable.put(key, img);
		}
		return img;
	}

	public Image getImage(String key) {
		Image img;
		if (imgTable.containsKey(key)) {
			img = (Image) imgTable.get(key);
		} else {
			img = Tool.getImage(Sys.imgRoot + key);
			putImage(img, key);
		}
		return img;
	}
	
	public Image getImage(String key,int setting) {
		Image img;
		if (imgTable.containsKey(key)) {
			img = (Image) imgTable.get(key);
		} else {
			img = Tool.getImage(Sys.imgRoot + key);
			putImage(img, key);
		}
		return img;
	}

	public void clear() {
		imgTable.clear();
	}
}
