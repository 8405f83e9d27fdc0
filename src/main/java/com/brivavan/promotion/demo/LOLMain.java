/*
 * libGDX application adapter for the demo: the constructor stores the device handler and the
 * static instance, and create builds LOLGame. Each frame, render runs game logic and then draws
 * the world, while renderHUD draws the overlay. Touch, HUD-touch and key callbacks are forwarded
 * unchanged to the game.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class LOLMain extends StageApplicationAdapter {

	public static LOLMain instance;
	public LOLGame game;

	protected int lastTouchX, lastTouchY;

	public static final String REC_PATH = "brivavan/";
	public IPromoSystemDeviceHandler handler;

	public LOLMain(IPromoSystemDeviceHandler handler) {
		this.handler = handler;
		Global.setRootSuffix("data");
		Global.fontFree.setOffset(0, -4.0f);
		Global.fontBoldFree.setOffset(0, 8.0f);

		// Must be set before create builds LOLGame, whose constructor reads
		// LOLMain.instance.handler.
		LOLMain.instance = this;
	}

	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);
		Global.setScreenResolution(800, 480);
		Global.setHUDResolution(800, 480);
		Global.needItalicFont = true;
		Global.needBoldFont = true;
		setFps(30);
		Global.setFrameDuration(50);
		setEnablePinchZoom(true);
		// Replaces the "data" root suffix set in the constructor once this runs.
		Global.setRootSuffix("promote/");
	}

	public void create() {
		super.create();

		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		MusicPlayer.init(new String[] {

		}, new boolean[] {});
		SoundPlayer.init(new String[] {

		});

		// Built last, after the base setup, device size and empty audio tables are in place.
		game = new LOLGame();
	}

	@Override
	public void render(Graphics g) {
		// Logic advances before drawing, so each frame shows the state it just computed.
		game.logic();

		g.begin();
		g.enableBlending();
		game.render(g);

		g.end();
	}

	@Override
	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();
		game.renderHUD(g);

		g.end();
	}

	public void resume() {
	}

	public void pause() {
	}

	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		game.pointerPressed(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchDragged(float x, float y, int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchUp(float x, float y, int pointer) {
		game.pointerReleased(x, y, pointer);
		return false;
	}

	@Override
	public void pHUDToucDown(float x, float y, int pointer) {
		game.HUDPointerPressed(x, y, pointer);
	}

	@Override
	public void pHUDTouchDragged(float x, float y, int pointer) {
		game.HUDPointerDragged(x, y, pointer);
	}

	@Override
	public void pHUDTouchUp(float x, float y, int pointer) {
		game.HUDPointerReleased(x, y, pointer);
	}

	@Override
	public void pKeyTyped(char character) {
		// The game receives the character before the base adapter handles it.
		this.game.keyTyped(character);
		super.pKeyTyped(character);
		// 'w' zooms by lowering targetPinchZoom by 0.1, clamped at minPinchZoom, e.g. 1.0 becomes
		// 0.9; 's' raises it by 0.1 with no upper limit.
		if (character == 'w') {
			StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
			if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom) {
				StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
			}
		}
		if (character == 's') {
			StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
		}
	}

	@Override
	public void pKeyDown(int keycode) {
		this.game.keyDown(keycode);
	}

	@Override
	public void pKeyUp(int keycode) {
		this.game.keyUp(keycode);
	}
}
