package com.brivavan.gdx.scenes.scene2d;

/**
 * For receiving events on an actor. 
 */
public interface EventListener {

	/**
	 * @return true if the event should be consumed.
	 */
	public boolean handle (Event event);	
}
