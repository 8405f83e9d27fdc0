/*
 * Mutable holder for one acceleration pair tagged with the id of the attractor that produced it.
 */
package com.brivavan.particle.modifier;

public class Attraction {
	public int id;
	
	public float accx,accy;

	public Attraction(int id, float accx, float accy) {
		this.id = id;
		this.accx = accx;
		this.accy = accy;
	}
	
	
}
