/*
 * Holds the promoted-game catalogue as one static list of records and moves it between a binary
 * card file, network streams and lookups. Every record is written with DataOutputStream in one
 * fixed field order, which readFileStream and readNetStream_V2 repeat exactly; readNetStream reads
 * the same order without lowest_version. After loading, sort identifies the running game by
 * package name and orders the list by game_order_id. The getters then serve the screens, choosing
 * text by the handler's language code.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GameList {
	/**
	 * Shared by every method here and by PromoteData. Each read method clears the list before
	 * filling it, so a failed read leaves it empty or partly filled.
	 */
	public static Vector<GameList> datas = new Vector<GameList>();

	/**
	 * Both ids travel as 16-bit shorts in every stream, so values outside -32768..32767 change on
	 * a round trip; for example, 40000 reads back as -25536.
	 */
	public int game_id;
	public int game_order_id;
	public String game_name;
	public float game_price;
	public float game_price_ios;
	public int lowest_version;

	public String game_android_url;
	public String game_ios_url;
	public boolean game_force_upgrade;
	public boolean game_force_upgrade_ios;
	public String game_upgrade_android_url;
	public String game_upgrade_ios_url;

	public String game_icon;
	public String game_feature_landscape;
	public String game_feature_portrait;
	public String game_status_code;

	public String name_en;
	public String name_zh;
	public String name_tw;
	public String name_jp;
	public String name_kr;
	public String name_ru;

	public String desc_en;
	public String desc_zh;
	public String desc_tw;
	public String desc_jp;
	public String desc_kr;
	public String desc_ru;

	public boolean installed;

	/**
	 * Overwrites the external card file (write(false) means no append) with a record count
	 * followed by each record. Every String field must be non-null, because writeUTF throws on
	 * null, and any exception is only printed.
	 */
	public static void writGdxFileStream() {
		try {
			FileHandle file = Gdx.files
					.external(PromoConfig.CGameListFile);
			DataOutputStream dos = new DataOutputStream(file.write(false));

			int size = datas.size();
			dos.writeInt(size);
			for (int i = 0; i < size; i++) {
				GameList data = datas.get(i);
				// This field sequence defines the format, and readFileStream and readNetStream_V2
				// must read fields in exactly this order.
				dos.writeShort(data.game_id);
				dos.writeShort(data.game_order_id);
				dos.writeUTF(data.game_name);		
				dos.writeFloat(data.game_price);
				dos.writeFloat(data.game_price_ios);
				
				dos.writeInt(data.lowest_version);
				dos.writeUTF(data.game_android_url);
				dos.writeUTF(data.game_ios_url);
				dos.writeBoolean(data.game_force_upgrade);
				dos.writeBoolean(data.game_force_upgrade_ios);
				dos.writeUTF(data.game_upgrade_android_url);
				dos.writeUTF(data.game_upgrade_ios_url);
				dos.writeUTF(data.game_icon);
				dos.writeUTF(data.game_feature_landscape);
				dos.writeUTF(data.game_feature_portrait);
				dos.writeUTF(data.game_status_code);
				dos.writeUTF(data.name_en);
				dos.writeUTF(data.name_zh);
				dos.writeUTF(data.name_tw);
				dos.writeUTF(data.name_jp);
				dos.writeUTF(data.name_kr);
				dos.writeUTF(data.name_ru);
				dos.writeUTF(data.desc_en);
				dos.writeUTF(data.desc_zh);
				dos.writeUTF(data.desc_tw);
				dos.writeUTF(data.desc_jp);
				dos.writeUTF(data.desc_kr);
				dos.writeUTF(data.desc_ru);
			}
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the layout written by writGdxFileStream. A missing file or truncated data throws to
	 * the caller, and readLocalRecord relies on that to switch to the bundled copy.
	 */
	public static void readFileStream(FileHandle file) throws Exception {
		datas.clear();

		DataInputStream dis = new DataInputStream(file.read());
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList temp = new GameList();
			temp.game_id = dis.readShort();
			temp.game_order_id = dis.readShort();
			temp.game_name = dis.readUTF();
			temp.game_price = dis.readFloat();
			temp.game_price_ios = dis.readFloat();
			temp.lowest_version = dis.readInt();
			temp.game_android_url = dis.readUTF();
			temp.game_ios_url = dis.readUTF();
			temp.game_force_upgrade = dis.readBoolean();
			temp.game_force_upgrade_ios = dis.readBoolean();
			
			temp.game_upgrade_android_url = dis.readUTF();
			temp.game_upgrade_ios_url = dis.readUTF();
			temp.game_icon = dis.readUTF();
			temp.game_feature_landscape = dis.readUTF();
			temp.game_feature_portrait = dis.readUTF();
			temp.game_status_code = dis.readUTF();
			temp.name_en = dis.readUTF();
			temp.name_zh = dis.readUTF();
			temp.name_tw = dis.readUTF();
			temp.name_jp = dis.readUTF();
			temp.name_kr = dis.readUTF();
			temp.name_ru = dis.readUTF();
			temp.desc_en = dis.readUTF();
			temp.desc_zh = dis.readUTF();
			temp.desc_tw = dis.readUTF();
			temp.desc_jp = dis.readUTF();
			temp.desc_kr = dis.readUTF();
			temp.desc_ru = dis.readUTF();
			
			datas.add(temp);
		}
		dis.close();
	}
	
	//从网络读取数据
	public static void readNetStream_V2(DataInputStream dis) throws Exception{
		// Uses the same field layout as the card file, so a list fetched here can be saved by
		// writGdxFileStream and read back unchanged. The stream is not closed here.
		datas.clear();
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList temp = new GameList();
			temp.game_id = dis.readShort();
			temp.game_order_id = dis.readShort();
			temp.game_name = dis.readUTF();
			temp.game_price = dis.readFloat();
			temp.game_price_ios = dis.readFloat();
			temp.lowest_version = dis.readInt();

			temp.game_android_url = dis.readUTF();
			temp.game_ios_url = dis.readUTF();
			temp.game_force_upgrade = dis.readBoolean();
			temp.game_force_upgrade_ios = dis.readBoolean();
			
			temp.game_upgrade_android_url = dis.readUTF();
			temp.game_upgrade_ios_url = dis.readUTF();
			temp.game_icon = dis.readUTF();
			temp.game_feature_landscape = dis.readUTF();
			temp.game_feature_portrait = dis.readUTF();
			temp.game_status_code = dis.readUTF();
			temp.name_en = dis.readUTF();
			temp.name_zh = dis.readUTF();
			temp.name_tw = dis.readUTF();
			temp.name_jp = dis.readUTF();
			temp.name_kr = dis.readUTF();
			temp.name_ru = dis.readUTF();
			temp.desc_en = dis.readUTF();
			temp.desc_zh = dis.readUTF();
			temp.desc_tw = dis.readUTF();
			temp.desc_jp = dis.readUTF();
			temp.desc_kr = dis.readUTF();
			temp.desc_ru = dis.readUTF();
			
			datas.add(temp);
		}
		System.out.println("网络游戏列表读取完毕：数量="+datas.size());
	}
	
	// 从网络读取数据
	public static void readNetStream(DataInputStream dis) throws Exception {
		// Older network layout: identical except that lowest_version is absent after
		// game_price_ios, so it stays 0 in every record read here.
		datas.clear();
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList temp = new GameList();
			temp.game_id = dis.readShort();
			temp.game_order_id = dis.readShort();
			temp.game_name = dis.readUTF();
			temp.game_price = dis.readFloat();
			temp.game_price_ios = dis.readFloat();

			temp.game_android_url = dis.readUTF();
			temp.game_ios_url = dis.readUTF();
			temp.game_force_upgrade = dis.readBoolean();
			temp.game_force_upgrade_ios = dis.readBoolean();
			
			temp.game_upgrade_android_url = dis.readUTF();
			temp.game_upgrade_ios_url = dis.readUTF();
			temp.game_icon = dis.readUTF();
			temp.game_feature_landscape = dis.readUTF();
			temp.game_feature_portrait = dis.readUTF();
			temp.game_status_code = dis.readUTF();
			temp.name_en = dis.readUTF();
			temp.name_zh = dis.readUTF();
			temp.name_tw = dis.readUTF();
			temp.name_jp = dis.readUTF();
			temp.name_kr = dis.readUTF();
			temp.name_ru = dis.readUTF();
			temp.desc_en = dis.readUTF();
			temp.desc_zh = dis.readUTF();
			temp.desc_tw = dis.readUTF();
			temp.desc_jp = dis.readUTF();
			temp.desc_kr = dis.readUTF();
			temp.desc_ru = dis.readUTF();
			
			datas.add(temp);
		}
		System.out.println("网络游戏列表读取完毕：数量="+datas.size());
	}
	
	/**
	 * Call only after a list is loaded. It takes the first record whose Android package equals the
	 * device package (plain equals, no trimming, unlike getGameBean(String)), makes it thisGame
	 * and copies its id into PromoConfig.GameId.
	 */
	public static void sort(){
		for(int i=0;i<datas.size();i++){
			GameList game=datas.get(i);
			if(game.game_android_url.equals(PromotionSystem.getInstance().handler.getPackageName())){
				PromoteData.thisGame=game;
				PromoConfig.GameId =game.game_id;
				break;
			}
		}
		
		// If there is no match and thisGame was not set earlier, the first record becomes thisGame
		// and its package is overwritten, while GameId keeps its old value. An empty list makes
		// get(0) throw.
		if(PromoteData.thisGame==null){
			PromoteData.thisGame=datas.get(0);
			PromoteData.thisGame.game_android_url=PromotionSystem.getInstance().handler.getPackageName();
		}
		
		// Exchange sort, ascending by game_order_id: each position i is swapped with any later j
		// that has a smaller order, so orders 3,1,2 become 1,3,2 and then 1,2,3. Equal entries can
		// still pass each other, because 2a,2b,1 ends as 1,2b,2a.
		for (int i = 0; i < datas.size(); i++) {
			
			for(int j=i+1;j<datas.size();j++){

				GameList list1 = datas.get(i);
				GameList list2 = datas.get(j);
				
				if(list1.game_order_id>list2.game_order_id){
					datas.set(i, list2);
					datas.set(j, list1);
				}

			}
			
		}
	}
	
	
	/**
	 * Compares packages with whitespace trimmed on both sides and returns null when nothing
	 * matches, unlike the id lookup below.
	 */
	public static GameList getGameBean(String packageName) {
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).game_android_url.trim().equals(packageName.trim()))
				return datas.get(i);
		}
		return null;
	}

	public static GameList getGameBean(int gameId) {
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).game_id == gameId) {
				return datas.get(i);
			}
		}
		// An unknown id returns the first record, and null comes back only for an empty list, so
		// callers must compare game_id to detect a miss, as pickPomoteData does.
		return datas.size() == 0 ? null : datas.get(0);
	}

	/**
	 * Joins getInfo of every record in list order, with no separators.
	 */
	public static String printf() {
		String result = "";
		for (int i = 0; i < datas.size(); i++) {
			result += datas.get(i).getInfo();
		}
		return result;
	}

	/**
	 * Appends the name and then the description for codes 0, 1, 2, 3, 4 and 6, where codes 1 and 2
	 * both use the zh texts. Any other code yields an empty string, and null fields append as
	 * "null".
	 */
	public String getInfo() {
		StringBuffer buf = new StringBuffer();
		
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0) {
			buf.append(this.name_en);
			buf.append(this.desc_en);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1) {
			buf.append(this.name_zh);
			buf.append(this.desc_zh);
		}  else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2) {
			buf.append(this.name_zh);
			buf.append(this.desc_zh);
		}  else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3) {
			buf.append(this.name_jp);
			buf.append(this.desc_jp);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4) {
			buf.append(this.name_kr);
			buf.append(this.desc_kr);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6) {
			buf.append(this.name_ru);
			buf.append(this.desc_ru);
		}
		
		return buf.toString();
	}

	/**
	 * Multi-line dump with one field per line, ending with the current time in milliseconds.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("==========Game List Item==========" + "\n");
		buf.append(game_id + "\n");
		buf.append(game_order_id + "\n");
		buf.append(game_name + "\n");
		buf.append(game_price + "\n");
		buf.append(game_android_url + "\n");
		buf.append(game_ios_url + "\n");
		buf.append(game_status_code + "\n");
		buf.append(name_zh + "\n");
		buf.append(desc_zh + "\n");
		buf.append(name_en + "\n");
		buf.append(desc_en + "\n");
		buf.append(name_tw + "\n");
		buf.append(name_jp + "\n");
		buf.append(name_kr + "\n");
		buf.append(name_ru + "\n");
		buf.append(desc_tw + "\n");
		buf.append(desc_jp + "\n");
		buf.append(desc_kr + "\n");
		buf.append(desc_ru + "\n");
		
		buf.append("========="+System.currentTimeMillis()+"==========" + "\n");
		return buf.toString();
	}
	
	/**
	 * Returns the iOS price only on iOS; Android and every other application type get game_price.
	 */
	public float getPrice() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			return game_price;
		} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			return game_price_ios;
		} else {
			return game_price;
		}
	}
	
	/**
	 * Code 2 selects name_tw here. Codes other than 0 to 4 and 6, and a null or blank localized
	 * name, fall back to name_en, which may itself be null.
	 */
	public String getName() {
		String name = name_en;
		
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0) {
			name = name_en;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1) {
			name = name_zh;
		}  else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2) {
			name = name_tw;
		}  else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3) {
			name = name_jp;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4) {
			name = name_kr;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6) {
			name = name_ru;
		}
		
		if (name == null || name.trim().equals("")) {
			name = name_en;
		}
		return name;
	}

	/**
	 * Applies the same language mapping and English fallback as getName to descriptions.
	 */
	public String getDescription() {
		String desc = desc_en;
		
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0) {
			desc = desc_en;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1) {
			desc = desc_zh;
		}  else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2) {
			desc = desc_tw;
		}  else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3) {
			desc = desc_jp;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4) {
			desc = desc_kr;
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6) {
			desc = desc_ru;
		}
		
		if (desc == null || desc.trim().equals("")) {
			desc = desc_en;
		}
		
		return desc;
	}
	

}
