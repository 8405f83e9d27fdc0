/*
 * Platform callbacks the game uses for events, ad control, purchases, toasts, dialogs, the version
 * name and interstitial ads.
 */
package com.ralrelio.puzzleBobble;

public interface BobbleRequestHandler {
	public void notifyEvents(String... infos);

	public void setEnableAdRequest(boolean boo);

	public boolean isAdEnabled();
	
	public void buy(int billingIndex);

	public void laterInit();
	
	public void showToast(String str);

	public String getVersionName();

	public void showConfirmDialog(String... infos);
	
	public void showInterstitialAd();
	
}
