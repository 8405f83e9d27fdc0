/*
 * Demo game that layers the promotion system over a SimpleGame. The constructor records the static
 * instance and builds a PromotionSystem from LOLMain's handler, so LOLMain must exist first, and
 * onLoadFinish installs LOLCover as the current subsystem. The HUD shows the loading screen until
 * loading reaches 100, then the cover, any splash, the promotion overlay on top and heap readouts.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.brivavan.engine.SimpleGame;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.ui.PromotionSystem;

public class LOLGame extends SimpleGame {
	public static SimpleGame instance;
	public LOLCover cover;

	public PromotionSystem promoSystem;

	public LOLGame() {
		LOLGame.instance = this;

		promoSystem = new PromotionSystem(LOLMain.instance.handler, true);
	}

	public void onLoadFinish() {
		super.onLoadFinish();
		cover = new LOLCover(this);
		setCurrSys(cover, -1, true, true, false);

	}

	public void renderHUD(Graphics g) {
		if (loadingProgress < 100) {
			drawLoading(g);
		} else {

			currSubSys.paintHUD(g);
			if (splashRemain > 0)
				drawSplash(g);

			promoSystem.paintHUD(g);

			g.setColor2D(0xffffff);
			// Heap sizes are divided by 1024 to show kilobytes, e.g. 2097152 bytes prints as
			// 2048K.
			g.drawString("Native: " + (Gdx.app.getNativeHeap() / 1024) + "K",
					0, 0, 0x14);
			g.drawString("Java: " + (Gdx.app.getJavaHeap() / 1024) + "K", 0, 20, 0x14);
		}
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
		// The promotion overlay sees each HUD touch first; when it returns true the game never
		// receives the event.
		boolean block = promoSystem.HUDPointerPressed(x, y, pointer);
		if (!block) {
			super.HUDPointerPressed(x, y, pointer);
		}
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
		boolean block = promoSystem.HUDPointerDragged(x, y, pointer);
		if (!block) {
			super.HUDPointerDragged(x, y, pointer);
		}
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
		boolean block = promoSystem.HUDPointerReleased(x, y, pointer);
		if (!block) {
			super.HUDPointerReleased(x, y, pointer);
		}
	}

	// debug shortcuts on the number keys 1-7
	public void keyUp(int keycode) {
		if (keycode == Keys.NUM_1) {
			PromotionSystem.showMoreGame(true);
		} else if (keycode == Keys.NUM_2) {
			PromotionSystem.showExitDialog();
		} else if (keycode == Keys.NUM_3) {
			PromotionSystem.showFeature();
		} else if (keycode == Keys.NUM_4) {
			PromotionSystem.showForceUpdate();
		} else if (keycode == Keys.NUM_5) {
			PromotionSystem.showRate();
		} else if (keycode == Keys.NUM_6) {
			System.gc();
		} else if (keycode == Keys.NUM_7) {
			System.out.println("LOLGame.keyUp()");
			PromotionSystem.getInstance().promoProtrol.sendOrderFeedback(
					"魔法守卫者（支付宝）", "000000000000000", "123123123",
					System.currentTimeMillis());
		}
		// The game's own key handling still runs after any shortcut.
		super.keyUp(keycode);
	}
}
