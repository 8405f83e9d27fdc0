/*
 * Drives one shared promotion system on a headless 800x480 libGDX screen against a local promote
 * server, checking what it fetches and caches, which screens it shows and what it asks of the
 * device and reports to the server. The class setup makes the headless app report itself as a
 * desktop and starts the server on a free port. Each test reuses the static instance unless an
 * earlier one set ps to null, resetting its state and the recorded calls, reports and state
 * changes first. Taps go through act, which waits for new worker threads so that reports sent in
 * the background are in server.reports before the asserts run.
 */
package com.brivavan.promotion;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brivavan.Headless;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.data.GameReward;
import com.brivavan.promotion.demo.LOLDesktop;
import com.brivavan.promotion.lan.CN_ZH;
import com.brivavan.promotion.lan.EN;
import com.brivavan.promotion.lan.Lan;
import com.brivavan.promotion.ui.PromotionSystem;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import promoteserver.PromoteServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The promotion system as LOLGame creates it (LOLDesktop's handler, 800x480, root promote/), against the server
 * stand-in on a free local port. Screen points below are in the shipped promote/sprite/Promote.bin's areas.
 */
public class PromotionSystemTest {

	/** LOLDesktop, recording what the promotion system asks of the device. */
	static class Device extends LOLDesktop {
		/**
		 * Device requests in order, as "details <url>", "exit" or "feedback"; online clears it
		 * before each test.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Package names getInstalledPackages returns; the reward test swaps in a larger array so a
		 * clicked game counts as installed.
		 */
		String[] installed = {"com.brivavan.1"};
		/**
		 * The language code handed to the system: 1 yields the Chinese strings and 0 the English
		 * ones in the tests below.
		 */
		int language = 1;

		@Override
		public void showDetails(String url) {
			calls.add("details " + url);
		}

		@Override
		public String[] getInstalledPackages() {
			return installed;
		}

		@Override
		public int getSystemLanguage() {
			return language;
		}

		@Override
		public void exitGame() {
			calls.add("exit");
		}

		@Override
		public void prepareFeedbackReward() {
			calls.add("feedback");
		}
	}

	/**
	 * Folder under the headless external storage where the system caches its list and images; it
	 * is emptied whenever a fresh instance is built and removed in stop.
	 */
	static final FileHandle card = Headless.external.child("Android/data/com.brivavan.promo");
	static PromoteServer server;
	static String serverPath;
	static Device device;
	static PromotionSystem ps;
	/**
	 * Each state change as "last>state", filled by the listener create installs and cleared before
	 * each test.
	 */
	static final List<String> states = new ArrayList<String>();
	static Graphics g;
	static Application headless;

	@BeforeClass
	public static void start() throws Exception {
		Headless.start();
		Headless.width = 800;
		Headless.height = 480;
		// PromotionSystem takes the orientation from Gdx.app's graphics: let it be Headless' screen
		Field graphics = HeadlessApplication.class.getDeclaredField("graphics");
		graphics.setAccessible(true);
		graphics.set(Gdx.app, Gdx.graphics);
		// and runs as LOLDesktop does, on the Desktop
		headless = Gdx.app;
		// Every Application method except getType is passed on unchanged to the saved app.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
				(proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Desktop
						: method.invoke(headless, args));
		Global.setScreenResolution(800, 480);
		Global.setHUDResolution(800, 480);
		Global.setDevSize(800, 480);
		Sys.setRootSuffix("promote/");
		server = new PromoteServer(new File("stubs/catalogue.txt"));
		// start(0) binds any free port and returns it, so the path begins with ":" and that port.
		serverPath = ":" + server.start(0) + "/PromoteServer/ServletApp";
		// Graphics context the size of the screen, used by paint to draw HUD frames.
		g = new Graphics();
		g.setScreen(800, 480);
		g.setCamera(new OrthographicCamera(800, 480));
	}

	@AfterClass
	public static void stop() {
		server.stop();
		Gdx.app = headless;
		Headless.external.deleteDirectory();
		Headless.width = 480;
		Headless.height = 800;
	}

	/** A promotion system started the way LOLGame starts it; waits for its network thread. */
	static PromotionSystem create(Device d, String path) throws Exception {
		// The first domain is expected not to resolve, so the system falls through to localhost;
		// the first test checks that serverIP ends as 127.0.0.1.
		PromoConfig.serverDomain = new String[]{"server0.invalid", "localhost"};
		PromoConfig.serverPath = path;
		// Snapshot of live threads, so join waits only for those the constructor starts.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		PromotionSystem p = new PromotionSystem(d, true);
		join(before);
		// The listener is set once the network thread is done, so states holds only changes the
		// tests make.
		p.setStateListener(new IPromotionSystemStateListener() {
			@Override
			public void stateChanged(int last, int state) {
				states.add(last + ">" + state);
			}
		});
		return p;
	}

	/** Waits for the threads the promotion system started since before (network, reports). */
	static void join(Set<Thread> before) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only new threads with default "Thread-" names are joined, each for at most 20
			// seconds, so runtime threads are skipped and a hung request cannot stall the test for
			// ever.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(20000);
		}
	}

	@Before
	public void online() throws Exception {
		// A new instance is built only on the first run or after a test cleared ps or replaced the
		// global instance, so most tests inherit the state left by earlier ones.
		if (ps == null || PromotionSystem.getInstance() != ps) {
			card.deleteDirectory();
			device = new Device();
			ps = create(device, serverPath);
		}
		// Going back to NO_STATE here means this change is cleared with states and never seen by
		// the test.
		ps.setState(PromotionSystem.NO_STATE);
		states.clear();
		server.reports.clear();
		device.calls.clear();
	}

	/**
	 * Each frame is a full begin, paintHUD, end pass; tests paint frames between showing a screen
	 * and tapping it, and after a drag before tapping again.
	 */
	static void paint(int frames) {
		for (int i = 0; i < frames; i++) {
			g.begin();
			ps.paintHUD(g);
			g.end();
		}
	}

	/** Runs r and waits for the threads it started (reports). */
	static void act(Runnable r) throws InterruptedException {
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		r.run();
		join(before);
	}

	static void tap(float x, float y) throws InterruptedException {
		act(() -> {
			// A tap is a press and a release at the same point with pointer 0 and no drag between.
			ps.HUDPointerPressed(x, y, 0);
			ps.HUDPointerReleased(x, y, 0);
		});
	}

	static int[] shownIds(List<GamePromote> promotes) {
		int[] ids = new int[promotes.size()];
		// promote_onshow_id is the promoted game's id, which tests look up with
		// GameList.getGameBean.
		for (int i = 0; i < ids.length; i++) ids[i] = promotes.get(i).promote_onshow_id;
		return ids;
	}

	@Test
	public void fetchesCachesAndPicksTheListsOfThisGame() throws Exception {
		assertEquals("the first domain that resolves", "127.0.0.1", PromoConfig.serverIP);
		assertEquals(1, PromoConfig.GameId);
		assertEquals("com.brivavan.littlesoldiers111", PromoteData.thisGame.game_android_url);
		// This game has id 1 and none of the lists shows it.
		assertEquals("[2, 3, 4, 5]", Arrays.toString(shownIds(ps.promoteData.moreGames)));
		assertEquals("[3, 4]", Arrays.toString(shownIds(ps.promoteData.featureGames)));
		assertEquals("at most two on the exit dialog", 2, ps.promoteData.exitGames.size());
		// Reads the cached catalogue back from the card to check that the fetched list was written
		// there in full.
		GameList.readFileStream(card.child("rec_gamelist_v2"));
		assertEquals(5, GameList.datas.size());
		assertEquals("the picked images are downloaded", new File("stubs/images/feature_4_l.png").length(),
				card.child("feature_4_l.png").length());
		assertTrue(card.child("icon_5.png").exists());

		// With only an unresolvable domain, initServerIP keeps whatever serverIP holds; the
		// address is set back afterwards because later tests share the static config.
		PromoConfig.serverDomain = new String[]{"server0.invalid"};
		PromoConfig.serverIP = "203.0.113.10";
		ps.promoProtrol.initServerIP();
		assertEquals("no domain resolves: the fixed address stays", "203.0.113.10", PromoConfig.serverIP);
		PromoConfig.serverIP = "127.0.0.1";
	}

	@Test
	public void serverDownUsesTheCachedOrTheBundledList() throws Exception {
		// The path points at port 1, where no server is expected, so every request fails.
		String down = ":1/PromoteServer/ServletApp";
		try {
			card.deleteDirectory();
			Device d = new Device();
			d.language = 0;
			ps = create(d, down);
			assertEquals("bundled list, every other game", "[2, 3, 4, 5]", Arrays.toString(shownIds(ps.promoteData.moreGames)));
			assertEquals(EN.moregame, Lan.moregame);
			assertEquals("Bubble Bear", GameList.getGameBean(2).getName());

			// Dropping game 3 from the cached list and writing it back proves the next instance
			// reads the card rather than the bundled list.
			GameList.datas.remove(GameList.getGameBean(3));
			GameList.writGdxFileStream();
			ps = create(d, down);
			assertEquals("cached list", "[2, 4, 5]", Arrays.toString(shownIds(ps.promoteData.moreGames)));
			PromotionSystem.showMoreGame(true);
			paint(25);
			assertEquals(PromotionSystem.MOREGAME, ps.state);
		} finally {
			// Leaves ps null so the next test builds a new instance against the working server
			// instead of this offline one.
			ps = null;
		}
	}

	@Test
	public void moreGamesScrollsAndATapOpensTheGamePage() throws Exception {
		assertEquals(CN_ZH.moregame, Lan.moregame);
		assertEquals("泡泡熊", GameList.getGameBean(2).getName());
		act(() -> PromotionSystem.showMoreGame(true));
		assertEquals(PromotionSystem.MOREGAME, ps.state);
		paint(25);
		tap(300, 200);
		// Point 300,200 lies on the first row of the list, game 2.
		assertEquals("[details com.ralrelio.bubblebear]", device.calls.toString());
		// Dragging up 200 pixels scrolls the list, and the painted frames let it move before the
		// next tap.
		ps.HUDPointerPressed(300, 440, 0);
		ps.HUDPointerDragged(300, 240, 0);
		ps.HUDPointerReleased(300, 240, 0);
		paint(40);
		tap(300, 200);
		assertEquals("scrolled to the end: the first row is the second game", "details com.brivavan.magicguardian",
				device.calls.get(1));
		// The reports follow the order of events: one with game -1 for showing the list, then one
		// per opened game, 2 then 3.
		assertEquals("[convert {carrier=1, game=-1, type=3}, convert {carrier=1, game=2, type=4}, convert {carrier=1, game=3, type=4}]",
				server.reports.toString());
		// The top-right corner closes the list; the states show it went from none (-1) to MOREGAME
		// (0) and back.
		tap(750, 50);
		paint(25);
		assertEquals("[-1>0, 0>-1]", states.toString());
	}

	@Test
	public void aTapOpensOnlyTheGameUnderIt() throws Exception {
		try {
			// With only two games there is nothing to scroll; ps is cleared afterwards because the
			// shared list was cut.
			ps.promoteData.moreGames.setSize(2);
			PromotionSystem.showMoreGame(true);
			paint(25);
			// Taps above and to the left of the list must open nothing.
			tap(300, 60);
			tap(20, 200);
			assertEquals("above or beside the list", "[]", device.calls.toString());
			ps.HUDPointerPressed(300, 400, 0);
			ps.HUDPointerDragged(300, 300, 0);
			ps.HUDPointerReleased(300, 300, 0);
			paint(40);
			tap(300, 300);
			assertEquals("two games fit: a drag moves nothing", "[details com.brivavan.magicguardian]", device.calls.toString());
		} finally {
			ps = null;
		}
	}

	@Test
	public void theCatOpensMoreGamesWhoseListTakesPressesAndDrags() throws Exception {
		try {
			// Tapping the cat at the left edge opens the list.
			PromotionSystem.showCatPromote(true, PromotionSystem.CAT_LEFT);
			tap(10, 240);
			assertEquals(PromotionSystem.MOREGAME, ps.state);
			paint(25);
			// True from press and drag means the list takes the input, so the game drawn below it
			// gets none.
			assertTrue("the game under the list gets no press", ps.HUDPointerPressed(300, 440, 0));
			assertTrue(ps.HUDPointerDragged(300, 240, 0));
			ps.HUDPointerReleased(300, 240, 0);
			paint(40);
			tap(300, 200);
			assertEquals("[details com.brivavan.magicguardian]", device.calls.toString());
		} finally {
			// Hides the cat again so later tests do not draw it.
			PromotionSystem.showCatPromote(false, PromotionSystem.CAT_LEFT);
		}
	}

	@Test
	public void exitDialogExitsOrLeadsToMoreGames() throws Exception {
		PromotionSystem.showExitDialog();
		paint(25);
		// Bottom row of the dialog: 260 exits, 400 leads to more games and 540 closes it, as the
		// calls and states below show.
		tap(260, 410);
		assertEquals("[exit]", device.calls.toString());
		tap(400, 410);
		assertEquals("more", PromotionSystem.MOREGAME, ps.state);
		ps.setState(PromotionSystem.NO_STATE);
		PromotionSystem.showExitDialog();
		paint(25);
		tap(400, 150);
		// The first exit game is drawn near the top of the dialog; tapping it opens its page and
		// sends a report of type 7 for it.
		int shown = ps.promoteData.exitGames.get(0).promote_onshow_id;
		assertEquals("details " + GameList.getGameBean(shown).game_android_url, device.calls.get(1));
		tap(540, 410);
		paint(25);
		assertEquals("[-1>1, 1>0, 0>-1, -1>1, 1>-1]", states.toString());
		assertTrue(server.reports.toString(), server.reports.contains("convert {carrier=1, game=" + shown + ", type=7}"));
	}

	@Test
	public void featurePopupShowsAndOpensTheGame() throws Exception {
		PromotionSystem.showFeature();
		assertEquals(PromotionSystem.FEATURE, ps.state);
		GamePromote feature = null;
		// Keeps the last feature game with a loaded image; the tap below must open that one's
		// page.
		for (GamePromote p : ps.promoteData.featureGames) if (p.featureImage != null) feature = p;
		assertNotNull("the downloaded feature image", feature);
		paint(1);
		tap(400, 240);
		assertEquals("[details " + GameList.getGameBean(feature.promote_onshow_id).game_android_url + "]", device.calls.toString());
		assertEquals("[-1>2, 2>-1]", states.toString());
		PromotionSystem.showFeature();
		// The top-right point closes the popup without another details call.
		tap(760, 40);
		assertEquals("closed without opening", 1, device.calls.size());
	}

	@Test
	public void forceUpdateAndRateOpenTheirPages() throws Exception {
		// Force update opens the upgrade package's page; both rate buttons call
		// prepareFeedbackReward, and the left one also opens this game's page.
		PromotionSystem.showForceUpdate();
		assertEquals(PromotionSystem.FORCE_UPDATE, ps.state);
		paint(25);
		tap(280, 410);
		PromotionSystem.showRate();
		assertEquals(PromotionSystem.RATE, ps.state);
		paint(25);
		tap(520, 410);
		paint(25);
		PromotionSystem.showRate();
		paint(25);
		tap(280, 410);
		assertEquals("[details com.brivavan.littlesoldiers112, feedback, feedback, details com.brivavan.littlesoldiers111]",
				device.calls.toString());
		assertEquals("[-1>3, 3>-1, -1>4, 4>-1, -1>4, 4>-1]", states.toString());
		assertTrue(server.reports.toString(), server.reports.contains("convert {carrier=1, game=1, type=19}"));

		// shown for a version below the lowest one, without the force flag: confirm opens the game's page
		PromoteData.thisGame.game_force_upgrade = false;
		// lowest_version 5 is expected to be above the running version; both fields are set back
		// because thisGame is shared.
		PromoteData.thisGame.lowest_version = 5;
		device.calls.clear();
		try {
			PromotionSystem.showForceUpdate();
			paint(25);
			tap(280, 410);
			assertEquals("[details com.brivavan.littlesoldiers111]", device.calls.toString());
		} finally {
			PromoteData.thisGame.game_force_upgrade = true;
			PromoteData.thisGame.lowest_version = 0;
		}
	}

	@Test
	public void orderReportReachesTheServer() throws Exception {
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// The order report goes out on its own thread, so the test waits for it before reading
		// reports.
		ps.promoProtrol.sendOrderFeedback("魔法守卫者（支付宝）", "000000000000000", "123123123", 42L);
		join(before);
		assertEquals("[order {game=1, product=魔法守卫者（支付宝）, imei=000000000000000, time=42, order=123123123}]",
				server.reports.toString());
	}

	@Test
	public void aClickedGameIsRewardedOnceWhenInstalled() throws Exception {
		// Forces a new instance so the reward record starts from an empty card.
		ps = null;
		online();
		PromotionSystem.showMoreGame(true);
		paint(25);
		// Point 300,260 is the second row, game 3; opening it records its package as waiting for a
		// reward.
		tap(300, 260);
		GameReward.readFileStream();
		assertEquals("recorded in rec_gameReward", "com.brivavan.magicguardian", GameReward.datas.lastElement().packageName);
		assertEquals(GameReward.TOBE_REWARD, GameReward.datas.lastElement().state);

		final int[] coins = new int[1];
		IPromoSystemRewardHandler reward = new IPromoSystemRewardHandler() {
			@Override
			public void rewardCoins(int c) {
				coins[0] += c;
			}
		};
		// Nothing is paid while the package is missing from getInstalledPackages.
		PromotionSystem.getReward(reward);
		assertEquals("not installed yet", 0, coins[0]);
		device.installed = new String[]{"com.brivavan.1", "com.brivavan.magicguardian"};
		server.reports.clear();
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// Two calls after the install pay 1000 coins once and send one report, so the record is
		// marked paid after the first.
		PromotionSystem.getReward(reward);
		PromotionSystem.getReward(reward);
		join(before);
		assertEquals(1000, coins[0]);
		assertEquals("[convert {carrier=1, game=3, type=5}]", server.reports.toString());
		assertFalse(GameReward.datas.lastElement().state == GameReward.TOBE_REWARD);
	}
}
