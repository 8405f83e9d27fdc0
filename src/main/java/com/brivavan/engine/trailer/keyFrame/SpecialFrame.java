/*
 * Base for timed key frames holding a frame number and type tag; Dialog and Effect read their own
 * fields after super.read and act in execute.
 */
package com.brivavan.engine.trailer.keyFrame;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class SpecialFrame {
	public static final int DIALOG = 0x00;
	public static final int EFFECT = 0x01;

	public int frame;

	public byte type;

	public void read(DataInputStream din) throws IOException {
		 frame = din.readShort();
	}

	public abstract void execute();

}
