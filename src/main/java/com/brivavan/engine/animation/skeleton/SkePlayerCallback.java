/*
 * A single callback with no arguments and no result, for callers to implement.
 */
package com.brivavan.engine.animation.skeleton;

public interface SkePlayerCallback {
    void callback();
}
