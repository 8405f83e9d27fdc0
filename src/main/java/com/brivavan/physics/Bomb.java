/*
 * Plain holder pairing a Box2D body with three float settings named radius, power and threshold;
 * it has no behavior.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;

public class Bomb {
	public Body body;
	public float radius;
	public float power;
	public float threshold;
	
	
	public Bomb(Body body, float radius, float power, float threshold) {
		super();
		this.body = body;
		this.radius = radius;
		this.power = power;
		this.threshold = threshold;
	}
	
}
