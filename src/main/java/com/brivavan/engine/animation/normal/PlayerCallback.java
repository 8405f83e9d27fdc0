/*
 * Hook a Playerr runs once its action's loop count reaches zero.
 */
package com.brivavan.engine.animation.normal;

public interface PlayerCallback {
	void callback();
}
