/*
 * Keeps the shared list of game promotion entries in the static datas vector, filled from a binary
 * file, a network stream or defaults built from GameList.datas. Each loader clears datas and ends
 * with sort(), which flags games installed from GameReward.datas and orders entries by their
 * game's game_order_id. A record is two shorts, a UTF string and two more shorts, and list streams
 * put an int count before the records. read and write handle one record in that layout.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.promotion.bean.PromoConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GamePromote {

	public static Vector<GamePromote> datas = new Vector<GamePromote>();

	public short promo_carrier_id;
	public short promote_onshow_id;
	public String promo_type;
	public short promo_reward;
	public short promo_reward_ios;

	public Texture iconImage;
	public Texture featureImage;

	public GamePromote() {

	}

	public static void writeGdxFileStream() {

	}

	/**
	 * The stream is closed even when a read fails, but sort() then never runs: a truncated file
	 * leaves the records read so far and the exception propagates.
	 */
	public static void readFileStream(FileHandle srcFile) throws Exception {
		DataInputStream dis = new DataInputStream(srcFile.read());
		try {
			int size = dis.readInt();
			datas.clear();
			for (int i = 0; i < size; i++) {
				GamePromote temp = new GamePromote();
				temp.promo_carrier_id = dis.readShort();
				temp.promote_onshow_id = dis.readShort();
				temp.promo_type = dis.readUTF();
				temp.promo_reward = dis.readShort();
				temp.promo_reward_ios = dis.readShort();
				datas.add(temp);
			}
		} finally {
			dis.close();
		}
		sort();
	}

	public static void initDefaultList() {
		datas.clear();
		for (int i = 0; i < GameList.datas.size(); i++) {
			GameList bean = GameList.datas.get(i);
			if (bean.game_id == PromoConfig.GameId || bean.game_id == PromoConfig.INVISIBLE) {
				continue;
			}
			GamePromote temp = new GamePromote();
			temp.promo_carrier_id = (short) PromoConfig.GameId;
			temp.promote_onshow_id = (short) bean.game_id;
			temp.promo_type = "11000000";
			// Free games reward 500, others the rounded price times 500: 2.99 rounds to 3 giving
			// 1500, while 0.4 rounds to 0 giving 0. The short cast is exact only up to 32767, a
			// rounded price of 65.
			temp.promo_reward = (short) (bean.getPrice() == 0 ? 500
					: (Math.round(bean.getPrice()) * 500));
			temp.promo_reward_ios = (short) (bean.getPrice() == 0 ? 500
					: (Math.round(bean.getPrice()) * 500));

			datas.add(temp);
		}
		sort();
	}

	/**
	 * Same layout as readFileStream, but the caller owns the stream, which is left open.
	 */
	public static void readNetStream(DataInputStream dis) throws Exception {
		int size = dis.readInt();
		datas.clear();
		for (int i = 0; i < size; i++) {
			GamePromote temp = new GamePromote();
			temp.promo_carrier_id = dis.readShort();
			temp.promote_onshow_id = dis.readShort();
			temp.promo_type = dis.readUTF();
			temp.promo_reward = dis.readShort();
			temp.promo_reward_ios = dis.readShort();
			datas.add(temp);
		}
		sort();
		System.out.println("网络推广列表读取完毕：数量=" + datas.size());
	}

	public static void sort() {
		for (int i = 0; i < datas.size(); i++) {
			GamePromote list = datas.get(i);
			// Each promote_onshow_id must resolve to a GameList entry, as list1 is used directly
			// below.
			GameList list1 = GameList.getGameBean(list.promote_onshow_id);
			for (int j = 0; j < GameReward.datas.size(); j++) {
				GameReward bean = GameReward.datas.get(j);
				// A reward in state 0 (REWARDED) for the game's Android package sets installed;
				// this pass never clears the flag.
				if (bean.packageName.equals(list1.game_android_url)
						&& bean.state == 0) {
					list1.installed = true;
				}
			}
		}
		// Exchange sort into ascending game_order_id: orders 3,1,2 become 1,3,2 for i=0 and 1,2,3
		// for i=1.
		for (int i = 0; i < datas.size(); i++) {
			for (int j = i + 1; j < datas.size(); j++) {
				GamePromote p1 = datas.get(i);
				GamePromote p2 = datas.get(j);
				GameList list1 = GameList.getGameBean(datas.get(i).promote_onshow_id);
				GameList list2 = GameList.getGameBean(datas.get(j).promote_onshow_id);
				if (list1.game_order_id > list2.game_order_id) {
					datas.set(i, p2);
					datas.set(j, p1);
				}
			}
		}
	}

	public void read(DataInputStream dis) throws Exception {
		promo_carrier_id = dis.readShort();
		promote_onshow_id = dis.readShort();
		promo_type = dis.readUTF();
		promo_reward = dis.readShort();
		promo_reward_ios = dis.readShort();
	}

	public void write(DataOutputStream dos) throws Exception {
		dos.writeShort(promo_carrier_id);
		dos.writeShort(promote_onshow_id);
		dos.writeUTF(promo_type);
		dos.writeShort(promo_reward);
		dos.writeShort(promo_reward_ios);
	}

	/**
	 * Returns the first entry whose promote_onshow_id matches, or null.
	 */
	public static GamePromote getPromoBean(int game_id) {
		for (int i = 0; i < datas.size(); i++) {
			GamePromote bean = datas.get(i);
			if (game_id == bean.promote_onshow_id) {
				return bean;
			}
		}
		return null;
	}

	public int getReward() {
		// Only iOS uses promo_reward_ios; Android, desktop and every other type use promo_reward.
		return Gdx.app.getType() == Application.ApplicationType.Android ? promo_reward
				: Gdx.app.getType() == Application.ApplicationType.iOS ? promo_reward_ios
						: promo_reward;
	}

	public static boolean isInsatalled(String[] installed, String pkg) {
		if (installed != null) {
			for (int i = 0; i < installed.length; i++) {
				if (installed[i].equals(pkg)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public static String printf() {
		String str = "";
		for (int i = 0; i < datas.size(); i++) {
			str += datas.get(i).toString();
		}
		return str;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("==========Game Promotion Item==========\n");
		buf.append(promo_carrier_id + "\n");
		buf.append(promote_onshow_id + "\n");
		buf.append(promo_type + "\n");
		buf.append(promo_reward + "\n");
		buf.append(promo_reward_ios + "\n");
		buf.append("=======================================\n");
		return buf.toString();
	}

}
