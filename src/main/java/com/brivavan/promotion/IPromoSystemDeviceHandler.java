/*
 * Declares the device-specific queries and actions the promotion code needs: package names,
 * installed apps, language and version codes, store check, IMEI, exit and rewards.
 */
package com.brivavan.promotion;

/**
 * 用于解决设备差异性
 *
 */
public interface IPromoSystemDeviceHandler {
	public String getPackageName();

	public String[] getInstalledPackages();

	public int getSystemLanguage();

	public void showDetails(String url);

	public int getVersionCode();

	public boolean isGooglePlayUser();

	public String getIMEI();

	public void exitGame();

	public void prepareFeedbackReward();

	public void addRewardPoints(int coins);




}
