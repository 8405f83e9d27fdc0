/*
 * Runs the game's BobbleAndroid activity under Robolectric and checks what it hands libGDX and how
 * it answers the device queries the game makes: opening pages, package checks, version codes, the
 * device id and exiting. Packages go into the shadow package manager before the activity is
 * created, so the activity sees them from the start.
 */
package com.ralrelio.puzzleBobble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BobbleAndroidTest {

	/**
	 * Registers a package with the given flags and version code in Robolectric's package manager;
	 * the flags let a test mark it as a system app.
	 */
	private static void install(String name, int flags, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The activity hands libGDX the game's BobbleMain, with itself as both handlers; no game-killer, no dialog; the game's toasts show. */
	@Test
	public void startsTheGame() {
		BobbleAndroid act = Robolectric.buildActivity(BobbleAndroid.class).create().get();
		// The activity is itself the libGDX application.
		assertSame(act, Gdx.app);
		BobbleMain main = (BobbleMain) act.getApplicationListener();
		assertSame(act, main.handler);
		assertSame(act, main.promoHandler);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		act.showToast("Congratulations!");
		// Toasts are posted to the main looper, so it is idled before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Congratulations!", ShadowToast.getTextOfLatestToast());
	}

	/** With the game-killer installed a dialog asks to delete it; OK starts its uninstall and ends the process. */
	@Test
	public void gameKillerDialog() {
		// Installed before create, since the test expects the dialog to be showing once create
		// returns.
		install("cc.cz.madkite.freedom", 0, 1);
		BobbleAndroid act = Robolectric.buildActivity(BobbleAndroid.class).create().get();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertEquals("Please delete this 'game-killer' app!", shadowOf(dlg).getMessage().toString());
		// The click posts work to the main looper; idling runs it so the delete intent, the
		// dismissal and the process kill have all happened.
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent delete = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:cc.cz.madkite.freedom"), delete.getData());
		assertFalse(dlg.isShowing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** A URL opens the stock browser once it is installed, else any; a package opens its market page, through the Play store once it is installed. */
	@Test
	public void showDetails() {
		BobbleAndroid act = Robolectric.buildActivity(BobbleAndroid.class).create().get();
		act.showDetails("http://game.example/bobble");
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Uri.parse("http://game.example/bobble"), it.getData());
		// No component means the system picks the handler.
		assertNull("no stock browser: any browser", it.getComponent());

		assertFalse(act.isGooglePlayUser());
		act.showDetails("com.ralrelio.other");
		it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Uri.parse("market://details?id=com.ralrelio.other"), it.getData());
		assertNull(it.getComponent());

		// Once com.android.vending is installed, market links target its AssetBrowserActivity
		// directly.
		install("com.android.vending", 0, 1);
		assertTrue(act.isGooglePlayUser());
		act.showDetails("com.ralrelio.other");
		it = shadowOf(act).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.ralrelio.other"), it.getData());
		assertEquals(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), it.getComponent());

		// Installing com.android.browser makes web links name its BrowserActivity.
		install("com.android.browser", 0, 1);
		act.showDetails("http://game.example/bobble");
		assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), shadowOf(act).getNextStartedActivity().getComponent());
	}

	/** Installed packages (system ones left out), launcher and installed checks, version codes, the device id, exit. */
	@Test
	public void deviceQueriesAndExit() {
		install("com.ralrelio.other", 0, 7);
		// FLAG_SYSTEM marks this one as a system app, which getInstalledPackages leaves out.
		install("com.android.system", ApplicationInfo.FLAG_SYSTEM, 1);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.ralrelio.other";
		launcher.activityInfo.name = "com.ralrelio.other.Main";
		// Registers a launcher activity so checkPackage can match by class name with an empty
		// package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
		BobbleAndroid act = Robolectric.buildActivity(BobbleAndroid.class).create().get();
		List<String> pkgs = Arrays.asList(act.getInstalledPackages());
		assertTrue(pkgs.contains("com.ralrelio.other"));
		assertFalse(pkgs.contains("com.android.system"));

		// A package name or a launcher class name alone is enough for a match.
		assertTrue(act.checkPackage("com.ralrelio.other", ""));
		assertTrue(act.checkPackage("", "com.ralrelio.other.Main"));
		assertFalse(act.checkPackage("com.ralrelio.none", "none"));
		assertTrue(act.checkInstalledPackage("com.ralrelio.other"));
		assertFalse(act.checkInstalledPackage("com.ralrelio.none"));
		assertEquals(7, act.getVersionCode("com.ralrelio.other"));
		// An unknown package reports version 0 rather than failing.
		assertEquals(0, act.getVersionCode("com.ralrelio.none"));

		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234567890123");
		assertEquals("861234567890123", act.getIMEI());

		// Checked first so the later true is known to come from exitGame.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		act.exitGame();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
