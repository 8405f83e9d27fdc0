/*
 * Android launch activity that starts the game with itself as both handler arguments and answers
 * the handler's platform queries. Version name and code come from the package manager, the system
 * language maps to a number, toasts go through the UI thread, and store presence is decided by a
 * package check.
 */
package com.ralrelio.puzzleBobble;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.Toast;

import com.brivavan.util.CatAndroidApplication;

import java.util.Locale;

/**
 * 泡泡龙的 Android 启动（BobbleDesktop 的 Android 版）。
 * 广告与计费是占位：不显示广告，购买一律未付费（只有测试自己的调用可以改变）。
 */
public class BobbleAndroid extends CatAndroidApplication implements BobbleRequestHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new BobbleMain(this, this));
	}

	@Override
	public void setEnableAdRequest(boolean enable) {
	}

	@Override
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// Returns null when the package cannot be found.
			return null;
		}
	}

	@Override
	public void notifyEvents(String... infos) {
	}

	@Override
	public void buy(int billingIndex) {
	}

	@Override
	public void showToast(final String str) {
		// Posted to the UI thread because a Toast must be shown there, so this can be called from
		// any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BobbleAndroid.this, str, Toast.LENGTH_LONG).show();
			}
		});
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
	public void showInterstitialAd() {
	}

	@Override
	public int getSystemLanguage() {
		// Returns 1 for any locale whose language is "zh" and 0 otherwise; the region is ignored.
		return Locale.getDefault().getLanguage().equals("zh") ? 1 : 0;
	}

	@Override
	public void addRewardPoints(int coins) {
	}

	@Override
	public void prepareFeedbackReward() {
	}

	@Override
	public int getVersionCode() {
		return getVersionCode(getPackageName());
	}

	@Override
	public boolean isGooglePlayUser() {
		// True when the Play Store package is installed.
		return checkInstalledPackage("com.android.vending");
	}
}
