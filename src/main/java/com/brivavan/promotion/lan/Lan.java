/*
 * Global holder of the active interface language: integer codes identify six languages, TYPE
 * records the current one, and the public string fields are what screens read for their text. The
 * fields start with English defaults and are replaced wholesale when EN.init or CN_ZH.init runs,
 * so any reads that should show the chosen language must come after that call. getAllStrs joins
 * the current values into one string.
 */
package com.brivavan.promotion.lan;

public class Lan {

	public static final int EN = 0;
	public static final int CN_ZH = 1;
	public static final int CN_TW = 2;
	public static final int JP = 3;
	public static final int KR = 4;
	public static final int RU = 5;

	/**
	 * Starts at 0 (EN); EN.init sets 0 and CN_ZH.init sets 1, while codes 2 to 5 are declared but
	 * set by neither.
	 */
	public static int TYPE = 0;

	public static String getCoins = "download to get * coins";
	public static String moregame = "More Featured Games";
	public static String featuredgame = "Featured Games";
	public static String exitcontent = "Are you sure you want to exit?";
	public static String yes = "Yes";
	public static String no = "No";
	public static String more = "More";
	public static String expiredTitle = "Game Expired!";
	public static String expiredContent = "    This version of the game is expired!\n    To continue playing this game, you must upgrade the game to the new version.\n    The new version is published with a new link, so you could delete this version after you installed the new one. All your archives will remain.\n\nGood Luck & Have Fun! - Maple Works Team.";
	public static String expiredContent2 = "    This version of the game is expired!\n    To continue playing this game, you must upgrade the game to the new version.\n\n\n\n\nGood Luck & Have Fun! - Maple Works Team.";
	public static String expiredConfirm = "Press Yes to download new version.";
	public static String feedbackTitle = "Join our feedback plan!";
	public static String feedbackContent = "We are working hard to improve this game, if you can leave your valuable feedback, we will be grateful. And we will reward you some coins of the game in return.\n\n\n\n\n\nGood Luck & Have Fun! - Maple Works Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";
	public static String paid = "Paid";
	public static String free = "Free";

	/**
	 * Concatenates fifteen of the text fields in declaration order with no separator, leaving out
	 * expiredContent2, so the result depends on which init ran last; with the defaults it begins
	 * "download to get * coinsMore Featured Games".
	 */
	public static String getAllStrs() {
		String ALL_STRS = "";
		ALL_STRS += getCoins;
		ALL_STRS += moregame;
		ALL_STRS += featuredgame;
		ALL_STRS += exitcontent;
		ALL_STRS += yes;
		ALL_STRS += no;
		ALL_STRS += more;
		ALL_STRS += expiredTitle;
		ALL_STRS += expiredContent;
		ALL_STRS += expiredConfirm;
		ALL_STRS += feedbackTitle;
		ALL_STRS += feedbackContent;
		ALL_STRS += feedbackConfirm;
		ALL_STRS += paid;
		ALL_STRS += free;
		return ALL_STRS;
	}

}
