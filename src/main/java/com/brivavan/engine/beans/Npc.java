/*
 * Plain holder of an NPC's display name, icon file and animation file.
 */
package com.brivavan.engine.beans;

public class Npc {

	public String name;
	public String iconFile;
	public String aniFile;
	

	public Npc(String name, String icon, String aniFile) {
		this.name=name;
		this.iconFile=icon;
		this.aniFile=aniFile;
	}
	
}
