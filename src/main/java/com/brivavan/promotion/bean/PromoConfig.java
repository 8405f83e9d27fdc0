/*
 * Static settings for the promotion server and local storage. The request URL is built as protocal
 * + serverIP + serverPath. GameId starts at 0 and is set from the game list by GameList.sort. The
 * game list file is kept both under the bundled data root and under an external card directory,
 * and the bundled copy is only read as a fallback.
 */
package com.brivavan.promotion.bean;

import com.brivavan.engine.Sys;

public class PromoConfig {
	public static int GameId = 0;
	public static String serverIP = "203.0.113.10";
	public static String serverDomain[] = new String[] { "server.example","server0.example" };

	public static String protocal = "http://";

	public static String serverPath = ":8080/PromoteServer/ServletApp";

	public static final String cardPromoteRoot2="/Android/data/"+"com.brivavan.promo"+"/";
	public static final String dataPromoteRoot = Sys.rootSuffix + "promote/";

	public static final String DGameListFile = dataPromoteRoot
			+ "rec_gamelist";

	public static final String CGameListFile =cardPromoteRoot2+ "rec_gamelist_v2";
	public static final String CGameRewardFile = cardPromoteRoot2+ "rec_gameReward";

	public static String getServerUrl() {
		return protocal + serverIP + serverPath;
	}

	public static final int INVISIBLE = 9999;
}
