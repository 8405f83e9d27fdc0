/*
 * Answers every device call with fixed values or no-ops. Two listed packages count as installed,
 * the language and version codes are 0, and Google Play is reported true. showDetails only prints
 * the URL, exitGame closes the libGDX application and the reward hooks do nothing.
 */
package com.brivavan.promotion;

import com.badlogic.gdx.Gdx;

public class IPromoSystemDeviceHandlerAdapter implements
		IPromoSystemDeviceHandler {

	@Override
	public String[] getInstalledPackages() {
		return new String[] { "com.brivavan.game1", "com.brivavan.game2" };
	}

	//返回当前游戏的包名
	@Override
	public String getPackageName() {
		return "com.ralrelio.epicdefense";
	}

	//返回当前系统语言
	@Override
	public int getSystemLanguage() {
		// In GameList, code 0 selects the English name and description.
		return 0;
	}

	//展示详细信息
	@Override
	public void showDetails(String url) {

		System.out.println("enterURL====" + url);
	}

	@Override
	public int getVersionCode() {
		return 0;
	}

	@Override
	public boolean isGooglePlayUser() {
		return true;
	}

	@Override
	public String getIMEI() {
		return "123456789123456";
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public void prepareFeedbackReward() {

	}

	@Override
	public void addRewardPoints(int coins) {

	}

}
