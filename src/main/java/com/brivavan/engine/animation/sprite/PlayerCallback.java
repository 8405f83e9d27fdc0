package com.brivavan.engine.animation.sprite;

public abstract interface PlayerCallback {
	public abstract void callback();
}
