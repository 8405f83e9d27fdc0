/*
 * Talks to the promotion server through HTTP GET requests to the configured URL, with the request
 * type in the query string. The list fetch reads the game list, sorts and writes it, then reads
 * this game's promotion list. If any of these steps fails, it falls back to the locally stored
 * record. After a successful fetch, it downloads each image the pick step names to external
 * storage, and a failed image does not stop the others.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与推广服务器通信：所有请求都发往 PromoConfig.getServerUrl()，参数 req 指明请求类型
 * （gamelist、promotelist、image、convert、order）。
 * 列表以 DataInputStream 的格式返回，由 GameList.readNetStream_V2 和 GamePromote.readNetStream 读取。
 */
public class PromoProtocal {

	// 推广类型，下标即 PromotionSystem 中使用的类型码
	public static String[] PROMOTYPESTR = { "feature_show", "feature_click", "feature_install",
			"moregame_show", "moregame_click", "moregame_install", "exit_show", "exit_click", "exit_install",
			"-", "cat_click", "-", "-", "-", "-", "-", "-", "-", "forceupdate_show", "forceupdate_click" };

	private PromoteData promoteData;

	public PromoProtocal(PromoteData promoteData) {
		this.promoteData = promoteData;
	}

	// 依次解析服务器域名，使用第一个解析到的地址；都无法解析时保留固定IP
	public void initServerIP() {
		for (int i = 0; i < PromoConfig.serverDomain.length; i++) {
			try {
				PromoConfig.serverIP = InetAddress.getByName(PromoConfig.serverDomain[i]).getHostAddress();
				System.out.println("服务器地址: " + PromoConfig.serverDomain[i] + " = " + PromoConfig.serverIP);
				return;
			} catch (Exception e) {
				System.out.println("无法解析域名: " + PromoConfig.serverDomain[i]);
			}
		}
	}

	private DataInputStream request(String query) throws IOException {
		// The query is appended without escaping, so callers must URL-encode free-text parameters,
		// as is done below for the image name, product and order id.
		HttpURLConnection conn = (HttpURLConnection) new URL(PromoConfig.getServerUrl() + "?" + query).openConnection();
		// 5 s to connect and 10 s per read, so a dead server fails within seconds instead of
		// blocking the caller.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		// Any status other than 200 becomes an IOException, which the list fetch handles like a
		// network failure by falling back to local data.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + query);
		}
		// The caller owns the returned stream and must close it.
		return new DataInputStream(conn.getInputStream());
	}

	// 获取游戏列表与推广列表，缓存游戏列表，下载需要的图片；网络不通时使用本地列表
	public void sendRequestPromoList() {
		// Declared outside the try so the catch can close whichever stream was open when the
		// failure happened.
		DataInputStream dis = null;
		try {
			dis = request("req=gamelist");
			GameList.readNetStream_V2(dis);
			dis.close();
			// These run only after a complete read, so a failed read skips the write.
			GameList.sort();
			GameList.writGdxFileStream();
			dis = request("req=promotelist&game=" + PromoConfig.GameId);
			GamePromote.readNetStream(dis);
			dis.close();
		} catch (Exception e) {
			System.out.println("网络数据获取失败，使用本地列表: " + e);
			StreamUtils.closeQuietly(dis);
			promoteData.readLocalRecord();
			// With an empty local list nothing is picked; otherwise the default promotion list is
			// built and the pick runs against it.
			if (GameList.datas.size() > 0) {
				GameList.sort();
				GamePromote.initDefaultList();
				promoteData.pickPomoteData(GamePromote.datas, GameList.datas);
			}
			// Returning here means no image downloads run after a fallback.
			return;
		}
		// The pick returns the image names to request; each one is fetched and stored separately.
		String[] imgs = promoteData.pickPomoteData(GamePromote.datas, GameList.datas);
		for (int i = 0; i < imgs.length; i++) {
			try {
				dis = request("req=image&name=" + URLEncoder.encode(imgs[i], "UTF-8"));
				// The false argument replaces any existing file with that name.
				Gdx.files.external(PromoConfig.cardPromoteRoot2 + imgs[i]).write(dis, false);
			} catch (Exception e) {
				System.out.println("图片下载失败: " + imgs[i] + " " + e);
			}
		}
	}

	public void sendConvertInfo(int carrierId, int shownGameId, int promoType) throws IOException {
		// Opens the response and closes it unread; any failure reaches the caller as an
		// IOException.
		request("req=convert&carrier=" + carrierId + "&game=" + shownGameId + "&type=" + promoType).close();
	}

	// 订单反馈，在新线程中发送
	public void sendOrderFeedback(final String product, final String imei, final String orderId, final long millis) {
		// Runs off the calling thread, so a slow server does not stall it; errors are only printed
		// and are not retried.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					request("req=order&game=" + PromoConfig.GameId + "&product=" + URLEncoder.encode(product, "UTF-8")
							+ "&imei=" + imei + "&order=" + URLEncoder.encode(orderId, "UTF-8") + "&time=" + millis).close();
				} catch (Exception e) {
					System.out.println("订单反馈发送失败: " + e);
				}
			}
		}).start();
	}
}
