package com.brivavan.gdx.scenes.scene2d;

/**
 * An event an {@link EventListener} receives.
 */
public class Event {
}
