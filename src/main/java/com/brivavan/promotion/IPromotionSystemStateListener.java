/*
 * Callback that receives the previous and the new state code.
 */
package com.brivavan.promotion;

public interface IPromotionSystemStateListener {
	public void stateChanged(int lastState, int currentState);
}
