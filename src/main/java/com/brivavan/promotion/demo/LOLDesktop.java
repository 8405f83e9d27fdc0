/*
 * Desktop entry point: main opens an 800x480 LWJGL window running LOLMain, and the class doubles
 * as its device handler, returning fixed values in place of real device queries.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

/**
 * LWJGL Desktop入口实现
 */
public class LOLDesktop implements IPromoSystemDeviceHandler {

	public LOLDesktop() {

	}

	public static void main(String[] argv) {
		LOLDesktop application = new LOLDesktop();
		new LwjglApplication(new LOLMain(application), "My Kingdom", 800, 480);
	}

	@Override
	public void prepareFeedbackReward() {

	}

	@Override
	public void addRewardPoints(int points) {

	}

	@Override
	public boolean isGooglePlayUser() {
		return true;
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public int getVersionCode() {
		return -1;
	}

	@Override
	public String getPackageName() {
		// Fixed package name reported as the running game's.
		return "com.brivavan.littlesoldiers111";
	}

	@Override
	public String getIMEI() {
		return "123456789123456";
	}

	@Override
	public String[] getInstalledPackages() {
		// Every call returns the same two package names, whatever is really installed.
		return new String[] { "com.brivavan.1", "com.brivavan.2" };
	}

	@Override
	public void showDetails(String url) {
		System.out.println("enterURL====" + url);
	}

	@Override
	public int getSystemLanguage() {
		return 1;
	}

}
