/*
 * A single no-argument hook, callback(), for implementers to supply.
 */
package com.brivavan.engine.animation.sprite;

public interface PlayerCallback {
	void callback();
}
