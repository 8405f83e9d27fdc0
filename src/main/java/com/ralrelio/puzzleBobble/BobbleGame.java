/*
 * Top-level game object that owns the cover screen, the map manager and a promotion overlay. The
 * constructor sets up the promotion system and a listener that turns ad requests off while an
 * exit, more-games, feature or force-update screen is open. That listener restores ad requests on
 * return only if ads were enabled before. onLoadFinish detects displays larger than the logical
 * screen, builds both subsystems and makes the cover current. Each HUD touch is offered to the
 * promotion system first and reaches the normal HUD handling only if the promotion system does not
 * consume it.
 */
package com.ralrelio.puzzleBobble;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.ui.PromotionSystem;

public class BobbleGame extends SimpleGame {
	public BobbleCover cover;
	public BobbleMapManager game;
	
	private Playerr adview;
	public static boolean Beyond800 = false;
	
	public static BobbleGame instance;
	public PromotionSystem promoSystem;
	
	/**
	 * BobbleMain.instance must already be set, because its handlers are read here.
	 */
	public BobbleGame() {
		instance = this;
		
		promoSystem = new PromotionSystem(BobbleMain.instance.promoHandler, false);
		promoSystem.setStateListener(new IPromotionSystemStateListener() {
			// This holds the ad state from just before the first promotion screen opened.
			private boolean lastAdEnable = false;
			@Override
			public void stateChanged(int lastState, int currState) {
				if(currState == PromotionSystem.NO_STATE) {
					// Returning to no promotion screen re-enables ads only if they were enabled
					// before.
					if(lastAdEnable)
						BobbleMain.instance.handler.setEnableAdRequest(true);
				}else if(currState == PromotionSystem.EXIT || currState == PromotionSystem.MOREGAME 
						|| currState == PromotionSystem.FEATURE 
						|| currState == PromotionSystem.FORCE_UPDATE) {
					// The ad state is saved only when leaving NO_STATE, so moving from one
					// promotion screen to another keeps the earlier value.
					if(lastState == PromotionSystem.NO_STATE) {
						lastAdEnable = BobbleMain.instance.handler.isAdEnabled();
					}
					BobbleMain.instance.handler.setEnableAdRequest(false);
				}
			}
		});
		
		adview = new Playerr(Sys.spriteRoot+"UI_Adview");
	}
	
	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		// Beyond800 is set when either device dimension is larger than the logical screen, for
		// example 720x1280 against 480x800.
		if(width > Global.scrWidth || height > Global.scrHeight) {
			Beyond800 = true;
		}
		
		cover = new BobbleCover(this);
		game = new BobbleMapManager();
		
		setCurrSys(cover, -1,true,true,false);
	}
	
	public void renderHUD(Graphics g) {
		super.renderHUD(g);
		// The ad strip is painted at the logical screen height in every cover state except the
		// logo.
		if(cover.state != BobbleCover.STATE_LOGO) {
			adview.getFrame(0).paintFrame(g, 0f, Global.scrHeight);
		}
		promoSystem.paintHUD(g);
	}
	
	@Override
	public void HUDPointerPressed(float x, float y, int activeCh) {
		// A true result means the promotion overlay consumed the press, so the game HUD never sees
		// it.
		boolean block = promoSystem.HUDPointerPressed(x, y, activeCh);
		if(!block)
			super.HUDPointerPressed(x, y, activeCh);
	}
	
	@Override
	public void HUDPointerDragged(float x, float y, int activeCh) {
		boolean block = promoSystem.HUDPointerDragged(x, y, activeCh);
		if(!block)
			super.HUDPointerDragged(x, y, activeCh);
	}
	
	@Override
	public void HUDPointerReleased(float x, float y, int activeCh) {
		boolean block = promoSystem.HUDPointerReleased(x, y, activeCh);
		if(!block)
			super.HUDPointerReleased(x, y, activeCh);
	}
}
