/*
 * Application adapter that keeps a static instance and the two platform handlers. It configures a
 * 480x800 logical screen with pinch zoom off, then loads the music and five sound effects, and
 * finally builds BobbleGame, which reads the handlers back through the static instance. Each frame
 * runs the game logic before drawing the world and then the HUD. Every touch and key event is
 * forwarded to the game or to its current subsystem.
 */
package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.ui.PromotionSystem;
import com.ralrelio.other.DMusic;
import com.ralrelio.other.DSound;

public class BobbleMain extends StageApplicationAdapter {
	public final static String REC_PATH = "brivavan/";
	public static BobbleMain instance;
	public BobbleGame game;
	public BobbleRequestHandler handler;
	public IPromoSystemDeviceHandler promoHandler;
	public BobbleMain(BobbleRequestHandler handler,IPromoSystemDeviceHandler promoHandler) {
		this.handler = handler;
		this.promoHandler = promoHandler;
		
		// The instance has to be set here, before create() builds BobbleGame, because BobbleGame
		// reads the handlers through it.
		instance = this;
	}
	
	@Override
	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);
		
		Global.setScreenResolution(480  , 800);
		Global.setHUDResolution(480, 800);
		
		setFps(40);
		
		Global.setFrameDuration(50);
		setEnablePinchZoom(false);
		
		LOG_FPS = true;
		
		Global.setRootSuffix("data/");
		
		Global.fontFree.setOffset(0, 0);
		Global.fontFree.setSplitWidth(-10);

	}
	
    protected int lastTouchX;
    protected int lastTouchY;
	public void create() {
		super.create();
		
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		DMusic.Init("music.ogg");
		DSound.init(new String[]{Sys.soundRoot+"shoot.ogg",
				Sys.soundRoot+"bombshoot.ogg",Sys.soundRoot+"fireshoot.ogg",
				Sys.soundRoot+"fixball.ogg",Sys.soundRoot+"bubble_burst.ogg"});
		
		// The game is built last, after the settings and audio are ready.
		game = new BobbleGame();
		
	}

	@Override
	public void render(Graphics g) {
		
		// Logic runs before drawing, so each frame shows the updated state.
		game.logic();
		
		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();
	}

	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();
		game.renderHUD(g);
		g.end();
	}

	@Override
	public void resume() {
		
	}
	
	@Override
	public void pause() {
		
	}
	
	public boolean pTouchDown(float x,float y,int pointer) {
		// With the 800-pixel screen and the 70-pixel banner, any press below y = 730 opens the
		// more-games screen. The same press is still passed on to the game.
		if(y > Global.scrHeight - BobbleConst.Banner) {
			PromotionSystem.showMoreGame(false);
		}
		game.pointerPressed(x, y,  pointer);
		
		return false;
	}

	public boolean pTouchDragged(float x, float y,int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	public boolean pTouchUp(float x, float y,int pointer) {
		game.pointerReleased(x, y, pointer);
		return false;
	}
	
	public void pHUDToucDown(float x,float y,int pointer){
		game.HUDPointerPressed(x, y, pointer);
	}
	
	public void pHUDTouchDragged(float x,float y,int pointer){
		game.HUDPointerDragged(x, y, pointer);
	}
	
	public void pHUDTouchUp(float x,float y,int pointer){
		game.HUDPointerReleased(x, y, pointer);
	}
	
	public void pKeyTyped(char character) {
		// The current subsystem sees the character first, and then the base adapter handles it.
		game.currSubSys.keyTyped(character);
		
		super.pKeyTyped(character);
		// 'w' lowers the target pinch zoom by 0.1 but not below minPinchZoom, while 's' raises it
		// by 0.1 with no upper limit here.
		if(character == 'w') {
			StageApplicationAdapter.instance.targetPinchZoom -= .1f;
			if(StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom) {
				StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
			}
		}
		if(character == 's') {
			StageApplicationAdapter.instance.targetPinchZoom += .1f;
		}
	}
	
	public void pKeyDown(int keycode) {
		game.currSubSys.keyDown(keycode);
	}
	
	public void pKeyUp(int keycode) {
		game.currSubSys.keyUp(keycode);
	}
}
