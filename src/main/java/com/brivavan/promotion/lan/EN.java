/*
 * Holds the English text for the promotion screens; init() copies all sixteen strings into the
 * same-named static fields of Lan and sets Lan.TYPE to 0, matching Lan.EN.
 */
package com.brivavan.promotion.lan;

public class EN {

	public static String getCoins = "Download to get * Coins";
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
	public static String feedbackTitle = "Send us the feedback";
	public static String feedbackContent = "We are working hard to improve this game, if you can leave your valuable feedback, we will be grateful. And we will reward you some coins of the game in return.\nYou can also send the feedback to support@games.example.\n\nGood Luck & Have Fun! - Maple Works Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";
	public static String paid="Paid";
	public static String free="Free";
	
	/**
	 * Restores English after CN_ZH.init has run. It also changes Lan on a fresh start, because
	 * these values differ from Lan's initial defaults: getCoins is capitalised here, feedbackTitle
	 * is different, and feedbackContent adds a contact line. Like CN_ZH.init, it assigns
	 * references only, so changing EN's fields later has no effect on Lan until init is called
	 * again.
	 */
	public static void init(){
		Lan.TYPE = 0;
		Lan.getCoins = getCoins;
		Lan.moregame = moregame;
		Lan.featuredgame = featuredgame;
		Lan.exitcontent = exitcontent;
		Lan.yes = yes;
		Lan.no = no;
		Lan.more = more;
		Lan.expiredTitle = expiredTitle;
		Lan.expiredContent = expiredContent;
		Lan.expiredContent2 = expiredContent2;
		Lan.expiredConfirm = expiredConfirm;
		Lan.feedbackTitle = feedbackTitle;
		Lan.feedbackContent = feedbackContent;
		Lan.feedbackConfirm = feedbackConfirm;
		Lan.paid = paid;
		Lan.free = free;
	}
	
}
