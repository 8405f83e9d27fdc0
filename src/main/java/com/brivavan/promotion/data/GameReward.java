/*
 * Tracks which promoted packages the player reached and whether each has been rewarded, in the
 * static datas vector. That vector is mirrored to the external file PromoConfig.CGameRewardFile as
 * an int count, then a UTF name, int state and int click type per record. addRewardList records or
 * updates a package and rewrites the file, and readFileStream reloads it. checkShouldReward
 * matches records against installed packages, settles pending ones, pays all earned coins in one
 * call and saves.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GameReward {

	/**
	 * Stored states: 0 settled, 1 pays coins once installed, 2 reports the install without coins.
	 */
	public static final int REWARDED = 0;
	public static final int TOBE_REWARD = 1;
	public static final int TOBE_REWARD_NOREWARD = 2;

	public static Vector<GameReward> datas = new Vector<GameReward>();
	public String packageName = "com.brivavan.*";
	public int state = 0;
	public int promoClickType;

	public GameReward(String packageName, int state, int promoClickType) {
		this.packageName = packageName;
		this.state = state;
		this.promoClickType = promoClickType;
	}

	/**
	 * A package already listed with the same click type is left alone and nothing is written; with
	 * another type only promoClickType changes, and the state argument is ignored.
	 */
	public static void addRewardList(String packageName, int state,
			int promoClickType) {
		boolean contains = false;
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).packageName.equals(packageName)) {
				if (datas.get(i).promoClickType == promoClickType) {
					return;
				}
				datas.get(i).promoClickType = promoClickType;
				contains = true;
				break;
			}
		}
		if (!contains) {
			GameReward rewardBean = new GameReward(packageName, state,
					promoClickType);
			datas.add(rewardBean);
		}
		writeFileStream();
	}

	public static void writeFileStream() {
		try {
			FileHandle file = Gdx.files.external(PromoConfig.CGameRewardFile);
			// write(false) replaces the file; failures are printed and swallowed, never reaching
			// callers.
			DataOutputStream dos = new DataOutputStream(file.write(false));
			int size = datas.size();
			dos.writeInt(datas.size());
			for (int i = 0; i < size; i++) {
				GameReward reward = datas.get(i);
				dos.writeUTF(reward.packageName);
				dos.writeInt(reward.state);
				dos.writeInt(reward.promoClickType);
			}
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void readFileStream() {
		try {
			// Any read error, including a missing file, is ignored and keeps whatever records were
			// read before it.
			datas.clear();
			FileHandle file = Gdx.files.external(PromoConfig.CGameRewardFile);
			DataInputStream dis = new DataInputStream(file.read());
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				String packagename = dis.readUTF();
				int state = dis.readInt();
				int type = dis.readInt();
				GameReward reward = new GameReward(packagename, state, type);
				datas.add(reward);
			}
		} catch (Exception e) {
		}
		// nothing recorded yet: treat every currently installed package as already rewarded
		if (datas.size() == 0) {
			String[] currentPackage = PromotionSystem.getInstance().handler.getInstalledPackages();
			if (currentPackage == null)
				return;
			for (int i = 0; i < currentPackage.length; i++) {
				// Seeded records get click type 4; the duplicate check stops a package the handler
				// lists twice from being added twice.
				GameReward reward = new GameReward(currentPackage[i],
						GameReward.REWARDED, 4);
				boolean contains = false;
				for (int j = 0; j < datas.size(); j++) {
					if (datas.get(j).packageName.equals(reward.packageName)) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					datas.add(reward);
				}
			}
			writeFileStream();
		}

		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).packageName.startsWith("com.brivavan")
					|| datas.get(i).packageName.startsWith("com.ralrelio")) {
				System.out.println(datas.get(i).packageName + " "
						+ datas.get(i).state);
			}
		}
	}

	public static void checkShouldReward(IPromoSystemRewardHandler rewardHandler) {
		try {
			String[] currentPackage = PromotionSystem.getInstance().handler.getInstalledPackages();
			int rewardCoins = 0;
			for (int i = 0; i < datas.size(); i++) {
				GameReward bean = datas.get(i);
				if (bean.packageName
						.equals(PromotionSystem.getInstance().handler.getPackageName())) {
					continue;
				}
				// Packages not installed, or unknown to GameList, stay pending for a later check.
				if (contains(currentPackage, bean.packageName)) {
					GameList gameList = GameList.getGameBean(bean.packageName);
					if (gameList != null) {
						if (bean.state == GameReward.TOBE_REWARD) {

							bean.state = GameReward.REWARDED;
							// A pending reward with no promotion entry still becomes REWARDED but
							// pays nothing and reports no conversion.
							GamePromote promoteBean = GamePromote
									.getPromoBean(gameList.game_id);
							if (promoteBean != null) {
								int coins = promoteBean.getReward();
								rewardCoins += coins;
								gameList.installed = true;

								PromotionSystem.convertFeedback(
										gameList.game_id, bean.promoClickType);

							}
						} else if (bean.state == GameReward.TOBE_REWARD_NOREWARD) {
							bean.state = GameReward.REWARDED;
							PromotionSystem.convertFeedback(gameList.game_id,
									bean.promoClickType);
						}
					}
				}
			}
			// Coins are summed first, e.g. installs worth 500 and 1500 give one rewardCoins(2000)
			// call.
			if (rewardCoins > 0) {
				rewardHandler.rewardCoins(rewardCoins);
			}
			writeFileStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean contains(String[] content, String pkg) {
		if (content != null) {
			for (int i = 0; i < content.length; i++) {
				if (content[i].equals(pkg)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
}
