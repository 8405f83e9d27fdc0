/*
 * Base for records in the binary world format, each reading and writing its fields in a fixed
 * order.
 */
package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public abstract class DataHandler {
	public abstract void read(DataInputStream din) throws Exception;
	public abstract void write(DataOutputStream dou) throws Exception;
	
	/**
	 * Writes the element count, then each element's own record; elements must be DataHandler
	 * instances.
	 */
	public void writeCollection(DataOutputStream dou,Vector dataHandler) throws Exception{
		int size = dataHandler.size();
		dou.writeInt(size);
		for (int i = 0; i < size; i++) {
			((DataHandler) dataHandler.get(i)).write(dou);
		}
	}
}
