/*
 * BlankMap loads a map file into the PMap fields and paints it. loadMap clears the interpreter's
 * scripts and the map's role, block and event lists. It then reads the sections of one sequential
 * stream in a fixed order: base map, NPCs and events, map links, then background and foreground
 * layers. Between steps it updates the loading progress and forces a repaint, and the stream is
 * closed in finally. paint fills the background colour, then draws either only the roles (when the
 * map is shut down) or the full layer stack.
 */
package com.brivavan.engine.map.perspective;

import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class BlankMap extends PMap {

	public BlankMap(MapManager mm) {
		super(mm);
	}

	public BlankMap(MapManager mm, String mapName, int bornX, int bornY,
			boolean movieMode, boolean executeAutoScript, int pIndex) {
		this(mm);
		loadMap(mapName, bornY, bornY, movieMode, executeAutoScript);

		// After loading, the view spans the whole map.
		viewWidth = mapRealWidth;
		viewHeight = mapRealHeight;
	}

	@Override
	public void loadMap(String mapName, int bornX, int bornY, boolean movieMode,
			boolean executeAutoScript) {
		SimpleGame.setLoadingProgress(0);
		mm.game.repaint();
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		mm.game.forceRepaint();
		release();
		roleList.removeAll();
		excitableBlock.removeAllElements();
		hittableBlock.removeAllElements();
		evtList.removeAllElements();
		roleList.removeAll();
		cleared = false;
		// A bare name gets the extension added, e.g. "town" becomes "town.map".
		if (!mapName.endsWith(".map"))
			mapName += ".map";
		this.mapName = mapName;

		DataInputStream din = Tool.getDataInputStream(Sys.mapRoot + mapName);
		SimpleGame.loadingStop = 20;
		mm.game.forceRepaint();
		try {
			loadBaseMap(din);

			adjustViewPort();

			// In movie mode the NPC and event sections are still read past, keeping the stream
			// positioned for the map-link section that follows.
			if (movieMode) {
				skipNpc(din);
				skipEvent(din);
			} else {
				loadNpc(din);
				loadEvent(din, executeAutoScript);
			}
			SimpleGame.loadingStop = 70;
			mm.game.forceRepaint();
			// load map link
			int sum = din.readByte();
			mapLinkList = new MapLink[sum];
			jumpSprite = new Block[sum];
			for (int i = 0; i < sum; i++) {
				mapLinkList[i] = new MapLink();
				mapLinkList[i].read(din);
				AnimatedBlock s = new AnimatedBlock();
				s.x = mapLinkList[i].x + mapLinkList[i].width / 2;
				s.y = mapLinkList[i].y + mapLinkList[i].height / 2;
				Playerr jumper = new Playerr(Sys.spriteRoot + "Link");
				s.setAni(jumper, 0);
				jumpSprite[i] = s;
			}
			mm.game.forceRepaint();
			loadBgNFg(din);
			SimpleGame.loadingStop = 80;
			mm.game.forceRepaint();

			mm.clearFollowPath();
			// Sized only after roles and map sprites are loaded so it can hold both; needSortSpr
			// requests a re-sort.
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			mm.game.forceRepaint();

			if (!movieMode) {
				needResetOffset = true;
				setFocusByRole();
			}
			SimpleGame.loadingStop = 90;
			mm.game.forceRepaint();
			SimpleGame.loadingStop = 100;
			mm.game.forceRepaint();
			if (!movieMode) {
				// setCurrSys receives different flags depending on whether mm is already the
				// game's current sub-system.
				if (mm.equals(mm.game.currSubSys)) {
					mm.game.setCurrSys(mm, 0, false, false, true);
				} else {
					mm.game.setCurrSys(mm, 0, true, true, true);
				}
			}

			// Auto events run only after the whole map has loaded.
			if (executeAutoScript) {
				runAutoEvent();
			}

		} catch (IOException e) {
			CatLog.printError(e);
		} finally {
			StreamUtils.closeQuietly(din);
		}

	}

	@Override
	public void paint(Graphics g, float offx, float offy, boolean withNpc) {
		g.setColor2D(bgColor);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

		// A shut-down map shows only the roles inside the view, over the background colour.
		if (shutDownMap) {

			for (Role role = roleList.start; role != null; role = role.next) {
				if (role.inScreen(viewX, viewY, viewWidth, viewHeight)) {
					role.paint(g, offx - viewX, offy - viewY);
				}
			}

			return;
		}

		drawBg(g, true);

		drawNormalTile(g, offx, offy);

		// Sorting runs only when flagged and the flag is then cleared, so unchanged sprite lists
		// are not re-sorted each frame.
		if (needSortBottomSpr) {
			sort(mapSprite_bottom);
			needSortBottomSpr = false;
		}

		if (needSortTopSpr) {
			sort(mapSprite_top);
			needSortTopSpr = false;
		}

		// Draw order is bottom sprites, link markers, roles with map sprites, top sprites, then
		// foreground layers; each later layer covers the earlier ones.
		drawSprites(mapSprite_bottom, g, offx - viewX, offy - viewY, false);

		drawSprites(jumpSprite, g, offx - viewX, offy - viewY, false);

		drawSprites(roleList, mapSprite, g, (offx - viewX), (offy - viewY),
				withNpc);

		drawSprites(mapSprite_top, g, offx - viewX, offy - viewY, true);

		drawBg(g, false);

		// The small map is drawn last and only when radar is enabled both globally and for this
		// map.
		if (Sys.ENABLE_RADAR && openRadar) {
			drawSmallMap(g);
		}
	}

}
