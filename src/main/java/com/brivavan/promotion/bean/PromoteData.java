/*
 * Builds the promotion lists for the game and works out which images still have to be downloaded.
 * readLocalRecord first fills the static GameList data from disk. pickPomoteData then filters the
 * GamePromote records against that list and the installed packages, splits them into more-games,
 * exit and feature lists, and hands those lists to getImgToDownload. The three vectors are rebuilt
 * on every pick, while thisGame is static and is set by GameList.sort.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Tool;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.data.GameReward;
import com.brivavan.promotion.lan.Lan;
import com.brivavan.promotion.ui.PromotionSystem;

import java.util.Vector;

public class PromoteData {
	
	public static final int PROMO_MOREGAME = 0;
	public static final int PROMO_EXITGAME = 1;
	public static final int PROMO_FEATURE=2;
	
	/**
	 * Record of the running game, assigned by GameList.sort; when no package name matches, it
	 * falls back to the first list entry.
	 */
	public static GameList thisGame;

	public Vector<GamePromote> moreGames = new Vector<GamePromote>();
	public Vector<GamePromote> exitGames = new Vector<GamePromote>();
	public Vector<GamePromote> featureGames = new Vector<GamePromote>();
	
	/**
	 * GameList.datas must already be loaded, because every lookup in this method goes through it.
	 */
	public String[] pickPomoteData(Vector<GamePromote> gamePromoteData,Vector<GameList> gameListData) {

		moreGames.clear();
		exitGames.clear();
		featureGames.clear();
		
		String[] installed = PromotionSystem.getInstance().handler.getInstalledPackages();
		for (int i = 0; i < gamePromoteData.size(); i++) {
			GamePromote promote = gamePromoteData.get(i);
			GameList bean = GameList.getGameBean(promote.promote_onshow_id);
			// getGameBean(int) returns the first entry when the id is unknown, so the id is
			// compared again here; for example, a missing id 7 yields the record with id 1, which
			// is then skipped.
			if (bean == null || bean.game_id != promote.promote_onshow_id) {
				continue;
			}
			// The running game is never promoted to itself.
			if (promote.promote_onshow_id == PromoConfig.GameId) {
				continue;
			}
			// Only promotions carried by this game pass: a record with carrier id 3 is kept only
			// when PromoConfig.GameId is 3.
			if (promote.promo_carrier_id != PromoConfig.GameId) {
				continue;
			}
			if(GamePromote.isInsatalled(installed, bean.game_android_url))
				continue;
			// 一是更多游戏模式
			if (promote.promo_type.charAt(0) != '0') {
				// promo_type holds one flag character per mode at positions 0, 1 and 2, and any
				// value other than '0' turns that mode on, so it needs at least three characters;
				// for example, "101" places the record in moreGames and featureGames only.
				moreGames.add(promote);
			}
			// 二是退出推广模式
			if (promote.promo_type.charAt(1) != '0') {
				exitGames.add(promote);
			}
			//特性模式
			if(promote.promo_type.charAt(2) != '0'){
				featureGames.add(promote);
			}
		}
		// Removes entries at indices chosen through Tool.getRandom until at most two exit
		// promotions remain.
		while (exitGames.size() > 2) {
			exitGames.remove(Tool.getRandom(exitGames.size()));
		}

		return  getImgToDownload(moreGames, exitGames,featureGames);
	}

	/**
	 * 根据当前的游戏配置列表，获取需要下载的图片。
	 */
	public String[] getImgToDownload(Vector<GamePromote> moreGame,
			Vector<GamePromote> exitGame,Vector<GamePromote> fullGame) {

		// Gathers the icons of the more and exit games, plus each feature game's landscape or
		// portrait image according to PromotionSystem.isLandscape; duplicates are dropped and
		// first-seen order is kept.
		Vector<String> allFiles = new Vector<String>();
		int size = moreGame.size();
		for (int i = 0; i < size; i++) {
			String icon = GameList.getGameBean(moreGame.get(i).promote_onshow_id).game_icon;
			if (!contains(allFiles, icon)) {
				allFiles.add(icon);
			}
		}
		size = exitGame.size();
		for (int i = 0; i < size; i++) {
			String icon = GameList.getGameBean(exitGame.get(i).promote_onshow_id).game_icon;
			if (!contains(allFiles, icon)) {
				allFiles.add(icon);
			}
		}

		size = fullGame.size();
		for (int i = 0; i < size; i++) {
			String icon = null;
			if (PromotionSystem.isLandscape) {
				icon = GameList.getGameBean(
						fullGame.get(i).promote_onshow_id).game_feature_landscape;
			} else {
				icon = GameList
						.getGameBean(fullGame.get(i).promote_onshow_id).game_feature_portrait;
			}
			if (!contains(allFiles, icon)) {
				allFiles.add(icon);
			}
		}
		
		// A file counts as present if its name appears in either the bundled data directory or the
		// external card directory; matching uses bare file names, so image values must be plain
		// names.
		Vector<String> hadFiles = new Vector<String>();
		FileHandle fp = Gdx.files.internal(PromoConfig.dataPromoteRoot);
		FileHandle fe=Gdx.files.external(PromoConfig.cardPromoteRoot2);
		FileHandle[] f = fp.list();
		for (int i = 0; i < f.length; i++) {
			String temp = f[i].name();
			if (!contains(hadFiles, temp)) {
				hadFiles.add(temp);
			}
		}
		f=fe.list();
		for (int i = 0; i < f.length; i++) {
			String temp = f[i].name();
			if (!contains(hadFiles, temp)) {
				hadFiles.add(temp);
			}
		}

		Vector<String> needFiles = new Vector<String>();
		//保存没有的图片，最后用来下载。
		for (int i = 0; i < allFiles.size(); i++) {
			String temp = allFiles.get(i);
			if (!contains(hadFiles, temp)) {
				needFiles.add(allFiles.get(i));
			}
		}
		
		String[] needImgStr = new String[needFiles.size()];
		needFiles.toArray(needImgStr);
		
		for(String needImg:needImgStr){
			System.out.println("需要下载文件: "+needImg);
		}
		
		return needImgStr;
	}

	private boolean contains(Vector<String> container, String element) {

		for (int i = 0; i < container.size(); i++) {
			if (container.get(i).equals(element)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * The external list is tried first, and the bundled copy is read only when that throws. If
	 * both fail, the error is dropped and datas stays as readFileStream left it, either cleared or
	 * partly filled.
	 */
	public void readLocalRecord() {
		System.out.println("=================================读取本地取数据=======================================");
		GameReward.readFileStream();
		try {
			GameList.readFileStream(Gdx.files.external(PromoConfig.CGameListFile));
		} catch (Exception e) {
			try {
				GameList.readFileStream(Gdx.files.internal(PromoConfig.DGameListFile));
			} catch (Exception e1) {
			}
		}

		GamePromote.initDefaultList();
		System.out.println("=================================本地数据读取完毕=======================================");
	}

	/**
	 * Concatenates every game's localized name and description text with Lan.getAllStrs().
	 */
	public String getPromoteData() {
		String context = GameList.printf();
		context += Lan.getAllStrs();
		return context;
	}
}
