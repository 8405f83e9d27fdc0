/*
 * Callback that grants the given number of coins.
 */
package com.brivavan.promotion;

public interface IPromoSystemRewardHandler {
	public void rewardCoins(int coins);
}
