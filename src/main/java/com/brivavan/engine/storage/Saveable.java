/*
 * Lets a component write its state into a DataBase and read it back.
 */
package com.brivavan.engine.storage;

import java.io.DataInputStream;
import java.io.IOException;

public interface Saveable {

	public void save(DataBase dataBase);

	public void load(DataInputStream str) throws IOException;

}
