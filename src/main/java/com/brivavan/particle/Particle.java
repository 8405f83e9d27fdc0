/*
 * Holds the state of one particle, stepped by its system each update. lifeTime grows by delta, the
 * base acceleration plus every attraction changes velocity, and velocity changes position, all in
 * y-up coordinates. A particle lives until a death time is set; the system then removes it once
 * its age passes that time. The public setters are for initializers and modifiers.
 */
package com.brivavan.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.particle.modifier.Attraction;

import java.util.Vector;

/**
 * 单个粒子: 位置(y向上, 与屏幕坐标相反), 速度, 加速度与吸引力, 颜色, 旋转, 缩放, 寿命
 */
public class Particle {

	float x, y;
	float vx, vy;
	float ax, ay;
	float rotation;
	float scaleX = 1, scaleY = 1;
	float lifeTime;
	/**
	 * -1 means no death time, so isDead stays false.
	 */
	float deathTime = -1;
	TextureRegion region;

	private final Color color = new Color(1, 1, 1, 1);
	private final Vector<Attraction> attractions = new Vector<Attraction>();

	Particle(float x, float y, TextureRegion region) {
		this.x = x;
		this.y = y;
		this.region = region;
	}

	void update(float delta) {
		lifeTime += delta;
		// Attractions are summed into local copies each step, so they never build up in ax and ay.
		float accx = ax, accy = ay;
		for (int i = 0; i < attractions.size(); i++) {
			accx += attractions.get(i).accx;
			accy += attractions.get(i).accy;
		}
		// Velocity changes before position. For example, ay -10 with vy 0 and delta 0.1 gives vy
		// -1 and moves y by -0.1.
		vx += accx * delta;
		vy += accy * delta;
		x += vx * delta;
		y += vy * delta;
	}

	boolean isDead() {
		return deathTime != -1 && lifeTime > deathTime;
	}

	/** 出生后经过的秒数 */
	public float getLifeTime() {
		return lifeTime;
	}

	public void setDeathTime(float deathTime) {
		this.deathTime = deathTime;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void setRotationZ(float rotation) {
		this.rotation = rotation;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setVelocity(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}

	public void accelerate(float ax, float ay) {
		// Adds to the current acceleration rather than replacing it, so several initializers
		// stack.
		this.ax += ax;
		this.ay += ay;
	}

	/** 同一id的吸引力只保留一个 */
	public void addAttraction(int id, float accx, float accy) {
		// Removing first keeps one entry per id, replacing its earlier values.
		deleteAttraction(id);
		attractions.add(new Attraction(id, accx, accy));
	}

	public void deleteAttraction(int id) {
		for (int i = attractions.size() - 1; i >= 0; i--) {
			if (attractions.get(i).id == id) attractions.remove(i);
		}
	}
}
