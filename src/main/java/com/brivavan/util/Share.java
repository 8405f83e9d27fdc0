package com.brivavan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class Share {

	/**
	 * chooseDlgString is sent as the subject extra, while the chooser title is the activity's
	 * title.
	 */
	public static void shareText(Activity act, String chooseDlgString,
			String message) {
		Intent sintent = new Intent(Intent.ACTION_SEND);
		sintent.setType("text/plain");
		sintent.putExtra(Intent.EXTRA_SUBJECT, chooseDlgString);
		sintent.putExtra(Intent.EXTRA_TEXT, message);
		act.startActivity(Intent.createChooser(sintent, act.getTitle()));
	}

	public static void shareText(Activity act, String fixString,
			String photoTitle, String message, String email) {
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		// EXTRA_EMAIL takes a String array, so the single address is wrapped in a one-element
		// array.
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, photoTitle);
		i.putExtra(android.content.Intent.EXTRA_TEXT, message);
		act.startActivity(Intent.createChooser(i, fixString));

	}

	public static void sharePic(Activity act, File file, String fixString,
			String photoTitle, String message, String email) {
		Uri uri = Uri.fromFile(file);
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		// The MIME type is always image/png, whatever the file holds.
		i.setType("image/png");
		i.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, photoTitle);
		i.putExtra(android.content.Intent.EXTRA_TEXT, message);
		act.startActivity(Intent.createChooser(i, fixString));

	}

	public static void shareVideo(Activity act, File file, String fixString,
			String videoTitle) {

		try {
			Uri uri = Uri.fromFile(file);
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			// The MIME type is fixed regardless of the file's real format; a failure while
			// starting the chooser is reported to the user as a long toast instead of propagating.
			i.setType("video/x-msvideo");
			i.putExtra(Intent.EXTRA_STREAM, uri);
			act.startActivity(Intent.createChooser(i, fixString));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(act, "An error occurred during share.",
					Toast.LENGTH_LONG).show();
		}

	}

}
