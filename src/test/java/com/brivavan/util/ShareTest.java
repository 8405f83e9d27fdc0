/*
 * Checks that each Share helper starts a chooser wrapping an ACTION_SEND intent with the expected
 * MIME type and extras, reading the started intents back from Robolectric's shadow activity in
 * launch order. With only a subject and text, the chooser takes the activity's title. The longer
 * forms take the chooser title as their first string.
 */
package com.brivavan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Each share starts a chooser around an ACTION_SEND of its type, with its title and extras. */
	@Test
	public void sharesStartChoosers() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		act.setTitle("Bobble");
		// The file need not exist; only its Uri is checked.
		File pic = new File("target/test-data/util/shot.png");

		Share.shareText(act, "subject", "hello");
		Intent send = chosen(act, "Bobble", "text/plain");
		assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

		// Here the strings are chooser title, subject, text and one address for EXTRA_EMAIL.
		Share.shareText(act, "Share by", "title", "msg", "a@b.c");
		send = chosen(act, "Share by", "text/plain");
		assertArrayEquals(new String[]{"a@b.c"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("msg", send.getStringExtra(Intent.EXTRA_TEXT));

		Share.sharePic(act, pic, "Share by", "title", "msg", "a@b.c");
		send = chosen(act, "Share by", "image/png");
		assertEquals(Uri.fromFile(pic), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(new String[]{"a@b.c"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("msg", send.getStringExtra(Intent.EXTRA_TEXT));

		// The .avi file gives the video/x-msvideo type.
		Share.shareVideo(act, new File("v.avi"), "Share by", "video");
		send = chosen(act, "Share by", "video/x-msvideo");
		assertEquals(Uri.fromFile(new File("v.avi")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Pops the next started activity, checks it is a chooser with the given title, and returns the
	 * wrapped send intent after checking its action and type; since it consumes intents, it must
	 * be called exactly once after each share.
	 */
	private static Intent chosen(Activity act, String title, String type) {
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(type, send.getType());
		return send;
	}
}
