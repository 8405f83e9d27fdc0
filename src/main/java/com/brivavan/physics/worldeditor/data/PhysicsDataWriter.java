/*
 * Declares a writer type whose single write method takes a target File.
 */
package com.brivavan.physics.worldeditor.data;

import java.io.File;

public class PhysicsDataWriter {
	
	public void write(File file){
	}
}
