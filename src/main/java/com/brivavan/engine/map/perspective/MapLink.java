/*
 * MapLink holds a rectangle on the current map that leads to another map, together with the
 * destination point, read from the map stream.
 */
package com.brivavan.engine.map.perspective;

import java.io.DataInputStream;
import java.io.IOException;

public class MapLink {

	public String mapName;
	public int width;
	public int x;
	public int height;
	public int y;
	public int toX;
	public int toY;

	public void read(DataInputStream din) throws IOException {
		mapName = din.readUTF();
		width = din.readShort();
		// A zero width or height falls back to 16.
		width = (width == 0 ? 16 : width);
		x = din.readShort();
		height = din.readShort();
		height = (height == 0 ? 16 : height);
		y = din.readShort();
		toX = din.readInt();
		toY = din.readInt();
	}
}
