/*
 * Callback whose update is run by DecalStage.update in the order the updaters were added.
 */
package com.brivavan.j2me.lcdui;

public abstract class Updater {

	public abstract void update();

}
