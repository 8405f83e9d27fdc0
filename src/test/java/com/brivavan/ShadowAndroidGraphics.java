package com.brivavan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test support: the JVM has no EGL (Robolectric can't reach javax.microedition.khronos.egl), so libGDX's AndroidGraphics is
 * told the device has OpenGL ES 2.0. Registered for all Robolectric tests in robolectric.properties.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	/**
	 * Robolectric runs this in place of the real method, so no EGL call is made.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
