/*
 * Desktop launcher that opens a 480x800 window running BobbleMain. The class implements both the
 * game's request handler and the promotion device handler. Most of its callbacks do nothing, and
 * the rest return fixed values, so the game runs without any platform services.
 */
package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class BobbleDesktop implements BobbleRequestHandler,IPromoSystemDeviceHandler{
	public static void main(String[] argv) {
		BobbleDesktop desk = new BobbleDesktop();
		// One instance is passed as both handlers, and the window size matches the logical
		// resolution that BobbleMain.initGameSettings sets.
		new LwjglApplication(new BobbleMain(desk,desk), "泡泡龙", 480, 800);
	}

	@Override
	public void setEnableAdRequest(boolean enable) {
		
	}

	@Override
	public String getVersionName() {
		return null;
	}

	@Override
	public void notifyEvents(String... infos) {
	}

	@Override
	public void buy(int billingIndex) {
	}

	@Override
	public void showToast(String str) {
	}

	@Override
	public void showConfirmDialog(String... infos) {
	}

	@Override
	public void laterInit() {
	}

	@Override
	public boolean isAdEnabled() {
		return false;
	}

	@Override
	public void exitGame() {
	}

	@Override
	public String getIMEI() {
		return null;
	}

	@Override
	public String[] getInstalledPackages() {
		return null;
	}

	@Override
	public void showDetails(String pkgName) {
	}

	@Override
	public String getPackageName() {
		// A fixed package name is reported whatever the environment.
		return "com.ralrelio.bubblebear";
	}

	@Override
	public int getSystemLanguage() {
		return 0;
	}

	@Override
	public void addRewardPoints(int coins) {
		
	}

	@Override
	public void prepareFeedbackReward() {
		
	}

	@Override
	public int getVersionCode() {
		return 0;
	}

	@Override
	public boolean isGooglePlayUser() {
		// This always reports true on desktop.
		return true;
	}

	@Override
	public void showInterstitialAd() {		
	}
}
