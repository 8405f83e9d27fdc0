/*
 * Loads a tile map from a binary ".map" stream and holds everything needed to play and draw it:
 * tile layers, the walkability grid, three sprite layers, roles, events, map links and image
 * layers. loadMap drives the load. It releases the old map, reads the base map, then NPCs and
 * events (or skips them in movie mode), then links, layers and the background colour, and finally
 * places the hero and focuses the view. clear() drops images while keeping their names, and
 * reload() rebuilds them; the cleared flag ties the two together. paint draws each frame back to
 * front, merging roles with middle sprites by bottom y, and save/load store the map name, hero
 * tile and per-role state.
 */
package com.brivavan.engine.map.perspective;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.Map;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.map.sprite.StillBlock;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.ResManager;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Extends ResManager so getImage can cache still-block images by name; clear() is overridden here,
 * so clearHash reaches the inherited cache clear through super.clear().
 */
public class PMap extends ResManager implements Map, Saveable {
	
	/**
	 * Select which of the three sprite arrays the insert and remove methods work on; those methods
	 * need one of these three values.
	 */
	public static final int LEVEL_BOTTOM = 0;
	public static final int LEVEL_NORMAL = 1;
	public static final int LEVEL_TOP = 2;

	public static final int MORNING = 0;
	/**
	 * 中午
	 */
	public static final int NOON = 1;
	/**
	 * 夕阳
	 */
	public static final int SUNSET = 2;
	/**
	 * 深夜
	 */
	public static final int NIGHT = 3;

	/**
	 * 每个npc在地图文件中占用的字节数
	 */
	public static final int npcDataLen = 14;
	
	/**
	 * Static, so every PMap shares one tile size; loadBaseMap overwrites it on each load, and all
	 * tile and pixel conversions in this class use it.
	 */
	public static int tileWH = 16;
	
	/**
	 * One animated block per map link, centred in the link rectangle; paint draws them after the
	 * bottom sprites and before roles.
	 */
	public Block[] jumpSprite;
	/**
	 * 底部精灵集合，这些精灵不加入z排序
	 */
	public Block[] mapSprite_bottom;
	/**
	 * 中间精灵集合，加入z排序
	 */
	public Block[] mapSprite;
	/**
	 * 顶部精灵集合，这些精灵不加入z排序
	 */
	public Block[] mapSprite_top;
	/**
	 * Cached draw order of roles merged with middle sprites, sized roleList.size plus
	 * mapSprite.length; spriteSum counts the filled slots, and the array is rebuilt only while
	 * needSortSpr is true.
	 */
	public Block[] sortedSprite;
	/**
	 * 可碰撞的block
	 */
	public Vector excitableBlock = new Vector(8, 8);
	/**
	 * 可被攻击的block
	 */
	public Vector hittableBlock = new Vector(8, 8);
	/**
	 * runAutoEvent checks entries of type AUTO_EVENT, and the debug overlay fills each entry's
	 * rect.
	 */
	public Vector<Event> evtList = new Vector<Event>(10, 10);
	public RoleList roleList;
	/**
	 * 逻辑单元地图逻辑
	 */
	public byte[][] pass;
	/**
	 * Indexed [layer][row][column]; a cell stays null when the stream held a negative tile number,
	 * and drawing and reload skip null cells.
	 */
	public MapTile[][][] mapArray;
	public MapManager mm;
	
	public MapLink[] mapLinkList;
	/**
	 * Map size in pixels, tileWH times the tile counts; the view clamps use it as the scroll
	 * limit.
	 */
	public int mapRealWidth, mapRealHeight;

	/**
	 * Top-left corner of the view in map pixels, plus its size; adjustViewPort and drawNormalTile
	 * clamp viewX and viewY to the map.
	 */
	public int viewX, viewY, viewWidth, viewHeight;
	/**
	 * viewTileXSum and viewTileYSum are the last visible tile index, not a count: with viewX 20,
	 * width 240 and tileWH 16, the start is column 1 and the sum is 260 / 16 = 16, so columns 1
	 * through 16 are drawn.
	 */
	public int viewTileXStart, viewTileXSum, viewTileYStart, viewTileYSum;

	public int tileXSum, tileYSum, tileLayer;
	/**
	 * Set by clear(); reload() does nothing unless it is true and resets it when finished.
	 */
	public boolean cleared;
	public Image[] mapImg;
	public String[] imgName;

	public int bgColor;
	
	public int spriteSum;
	/**
	 * When needSortSpr is true, the next drawSprites call for roles rebuilds sortedSprite;
	 * otherwise the cached order is replayed. The bottom and top flags make paint re-sort those
	 * arrays once.
	 */
	public boolean needSortSpr = true, needSortBottomSpr, needSortTopSpr;
	/**
	 * setFocusByRole only recentres the view while this is true, and turns it off afterwards.
	 */
	public boolean needResetOffset = true;
	/**
	 * When true, paint draws only the roles over the background colour and skips tiles, layers and
	 * sprites.
	 */
	public boolean shutDownMap;
	/**
	 * 是否已重置天气效果属性
	 */
	public boolean needResetBuff;
	/**
	 * 暂停游戏逻辑
	 */
	public boolean pauseNpcAction;
	public boolean openRadar;
	public String mapName;
	public MapLayer[] layer;
	/**
	 * 是否强制最小矩形
	 */
	public boolean forceRect;
	public int no;
	public String mapPlace;
	
	/**
	 * The role list is created with this map as its owner before anything is loaded.
	 */
	public PMap(MapManager mm) {
		this.roleList = new RoleList(this);
		this.mm = mm;
	}

	/**
	 * Builds the role list, then loads the named map straight away.
	 */
	public PMap(MapManager mm, String mapName, int x, int y, boolean isMovie, boolean runAutoEvent, int no) {
		this(mm);
		loadMap(mapName, x, y, isMovie, runAutoEvent);
	}

	/**
	 * Recycles every tile image and clears each sprite, layer and role, but keeps tile numbers and
	 * image names so reload() can rebuild them. Sprites and layers are only touched while mapArray
	 * exists, because that is null before the first load and after release().
	 */
	@Override
	public void clear() {
		Gdx.app.debug("cat-engine", "=========================================PMap.clear()");
		if (mapArray != null) {
			// 释放背图资源
			for (int k = 0; k < mapArray.length; k++)
				for (int i = 0; i < mapArray[k].length; i++)
					for (int j = 0; j < mapArray[k][i].length; j++)
						if (mapArray[k][i][j] != null && mapArray[k][i][j].img != null) {
							mapArray[k][i][j].img.recycle();
							mapArray[k][i][j].img = null;
						}
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				mapSprite_bottom[i].clear();
			}
			for (int i = 0; i < mapSprite.length; i++) {
				mapSprite[i].clear();
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				mapSprite_top[i].clear();
			}
			for (int i = 0; i < layer.length; i++) {
				layer[i].clear();
			}
			for (Role role = roleList.start; role != null; role = role.next) {
				role.clear();
			}
		}
		clearHash();
		cleared = true;
	}

	/**
	 * Empties the ResManager image cache, which is reached here because clear() is overridden in
	 * this class.
	 */
	public void clearHash() {
		super.clear();
	}

	/**
	 * Also limits the application's drawing rectangle to the full view size.
	 */
	public void setViewport(int x, int y, int w, int h) {
		this.viewX = x;
		this.viewY = y;
		this.viewWidth = w;
		this.viewHeight = h;
		StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth, viewHeight);
	}

	/**
	 * With minRect set, fits the largest rectangle of the screen's aspect ratio inside the view
	 * and centres it. For example, a 480x320 view on a 240x240 screen gives 2.0 > 1.33, so newW =
	 * 320 / 240 * 240 = 320 and the limit rect is (80, 0, 320, 320).
	 */
	public void setForceMinRect(boolean minRect) {
		forceRect = minRect;
		if (minRect) {
			int newW = viewWidth;
			int newH = viewHeight;
			if ((float)viewWidth/Global.scrWidth>(float)viewHeight/Global.scrHeight) {
				newW = (int)((float)viewHeight/Global.scrHeight*Global.scrWidth);
			}else if ((float)viewWidth/Global.scrWidth<(float)viewHeight/Global.scrHeight) {
				newH = (int)((float)viewWidth/Global.scrWidth*Global.scrHeight);
			}
			StageApplicationAdapter.instance.setLimitRect((viewWidth-newW)/2, (viewHeight-newH)/2, newW, newH);
		}else {
			StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth, viewHeight);
		}
	}

	/**
	 * Calls clear() first so images are recycled before the arrays holding them are dropped; the
	 * arrays are nulled only if a map was loaded.
	 */
	public void release() {
		clear();
		if (mapArray != null) {
			for (int i = 0; i < mapArray.length; i++)
				mapArray[i] = null;
			mapArray = null;
			for (int i = 0; i < pass.length; i++)
				pass[i] = null;
			pass = null;
			jumpSprite = null;
			mapSprite_bottom = null;
			mapSprite = null;
			mapSprite_top = null;
			mapLinkList = null;
			layer = null;
		}
	}

	/**
	 * Rebuilds tile cells exactly as loadBaseMap cuts them. endIndex holds cumulative tile counts,
	 * so a tile number indexes across all images in order. For example, two 64x32 images with 16
	 * px tiles hold 8 tiles each, giving endIndex {8, 16}; tile 10 is the second image's tile 2,
	 * at x 32, y 0.
	 */
	public void reload() {
		if (cleared) {
			Gdx.app.debug("cat-engine", "=================map reload=================");
			Image[] mapImg = new Image[imgName.length];
			int[] endIndex = new int[imgName.length];
			int total = 0;
			for (int i = 0; i < mapImg.length; i++) {
				mapImg[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
				// getCellWidth and getCellHeight both return tileWH, so this matches the square
				// cells cut below.
				int tileSum = (mapImg[i].getWidth() / getCellWidth()) * (mapImg[i].getHeight() / getCellHeight());
				endIndex[i] = i == 0 ? tileSum : endIndex[i - 1] + tileSum;
				total += tileSum;
			}
			Image[] imgCell = new Image[total];
			for (int i = 0; i < endIndex.length; i++) {
				int imgWidth = mapImg[i].getWidth() / tileWH;
				int start = i == 0 ? 0 : endIndex[i - 1];
				for (int j = start; j < endIndex[i]; j++) {
					int tilex = ((j - start) % imgWidth) * tileWH;
					int tiley = ((j - start) / imgWidth) * tileWH;
					imgCell[j] = Image.createImage(mapImg[i], tilex, tiley, tileWH, tileWH, 0);
				}
			}
			// 读取背图资源
			for (int k = 0; k < mapArray.length; k++)
				for (int i = 0; i < mapArray[k].length; i++)
					for (int j = 0; j < mapArray[k][i].length; j++)
						if (mapArray[k][i][j] != null && mapArray[k][i][j].no >= 0)
							mapArray[k][i][j].img = imgCell[mapArray[k][i][j].no];
			// Only the temporary lookup array is dropped; each MapTile keeps its own reference to
			// its cell image.
			for (int i = 0; i < total; i++)
				imgCell[i] = null;
			imgCell = null;

			// Any sprite that is not a StillBlock is cast to AnimatedBlock, so the sprite arrays
			// must hold only these two kinds.
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				if (mapSprite_bottom[i] instanceof StillBlock) {
					StillBlock st = (StillBlock) mapSprite_bottom[i];
					st.img = getImage(st.name);
				} else {
					AnimatedBlock s = (AnimatedBlock) mapSprite_bottom[i];
					s.reload();
				}
			}
			for (int i = 0; i < mapSprite.length; i++) {
				if (mapSprite[i] instanceof StillBlock) {
					StillBlock st = (StillBlock) mapSprite[i];
					st.img = getImage(st.name);
				} else {
					AnimatedBlock s = (AnimatedBlock) mapSprite[i];
					s.reload();
				}
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				if (mapSprite_top[i] instanceof StillBlock) {
					StillBlock st = (StillBlock) mapSprite_top[i];
					st.img = getImage(st.name);
				} else {
					AnimatedBlock s = (AnimatedBlock) mapSprite_top[i];
					s.reload();
				}
			}

			for (int i = 0; i < layer.length; i++) {
				layer[i].layerImg = Tool.getImage(Sys.imgRoot + layer[i].layerName);
			}
			for (Role role = roleList.start; role != null; role = role.next) {
				role.reload();
			}

			// Re-clamps the view and recomputes the visible tile range before drawing resumes.
			adjustViewPort();
			cleared = false;
		}
	}

	/**
	 * Sections must be read in the file's order: base map, NPCs, events, links, then layers and
	 * background colour. In movie mode NPCs and events are still read past, so the later sections
	 * stay aligned. loadingStop marks progress between the steps.
	 */
	public void loadMap(String mapName, int x, int y, boolean isMovie, boolean runAutoEvent) {
		SimpleGame.setLoadingProgress(0);
		mm.game.repaint();
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		mm.game.forceRepaint();
		// The previous map's images and arrays are released before the new file is read.
		release();
		roleList.removeAll();
		excitableBlock.removeAllElements();
		hittableBlock.removeAllElements();
		evtList.removeAllElements();
		roleList.removeAll();
		// The map is about to get fresh images, so reload() must not rebuild them again.
		cleared = false;

		if (!mapName.endsWith(".map")) {
			mapName += ".map";
		}

		this.mapName = mapName;
		DataInputStream din = Tool.getDataInputStream(Sys.mapRoot + mapName);
		SimpleGame.loadingStop = 20;
		mm.game.forceRepaint();
		try {
			// 读取地图基本数据
			loadBaseMap(din);
			adjustViewPort();

			// 动画模式下跳过npc和事件
			boolean hasHero = false;
			// Movie mode counts the hero as already placed, so the default tile placement further
			// down is skipped.
			if (isMovie) {
				hasHero = true;
				skipNpc(din);
				skipEvent(din);
			} else {
				hasHero = loadNpc(din);
				loadEvent(din, runAutoEvent);
			}
			SimpleGame.loadingStop = 70;
			mm.game.forceRepaint();

			// The link count is a single signed byte.
			int sum = din.readByte();
			// 读取地图link数据
			mapLinkList = new MapLink[sum];
			jumpSprite = new Block[sum];
			for (int i = 0; i < sum; i++) {
				mapLinkList[i] = new MapLink();
				mapLinkList[i].read(din);

				// 初始化传送门动画
				AnimatedBlock s = new AnimatedBlock();
				// The link animation sits at the centre of the link rectangle.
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

			// 初始化主人公和跟随着的位置
			if (!hasHero) {
				// x and y are tile coordinates turned into the tile's pixel centre; tile (3, 5)
				// with 16 px tiles gives (56, 88). This is used only when the NPC records did not
				// place the main hero.
				mm.setHeroesLoc(tileWH * x + tileWH / 2, tileWH * y + tileWH / 2);
			}
			mm.clearFollowPath();
			// Sized for every role plus every middle sprite; the flag makes the first paint build
			// the merged draw order.
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			mm.game.forceRepaint();
			// 设置聚焦于角色
			if (!isMovie) {
				needResetOffset = true;
				setFocusByRole();
			}

			SimpleGame.loadingStop = 90;
			mm.game.forceRepaint();
			// 设置当前map为活动单元
			SimpleGame.loadingStop = 100;
			mm.game.forceRepaint();
			// Makes the map manager the current subsystem, passing different boolean flags
			// depending on whether it already is.
			if (!isMovie) {
				if (mm.equals(mm.game.currSubSys)) {
					mm.game.setCurrSys(mm, 0, false, false, true);
				} else {
					mm.game.setCurrSys(mm, 0, true, true, true);
				}
			}

			if (runAutoEvent) {
				runAutoEvent();
			}
		} catch (IOException e) {
			CatLog.printError(e);
		} finally {
			// The stream is closed whether loading succeeded or failed.
			StreamUtils.closeQuietly(din);
		}
	}

	/**
	 * Runs checkEvent only for auto-type events, in list order.
	 */
	public void runAutoEvent() {
		for (int i = 0; i < evtList.size(); i++) {
			Event evt = evtList.elementAt(i);
			if (evt.type == Event.AUTO_EVENT) {
				evt.checkEvent(mm);
			}
		}
	}

	/**
	 * The layer count is a signed byte, and each MapLayer reads its own record; the background
	 * colour int that follows is what paint fills the screen with.
	 */
	public void loadBgNFg(DataInputStream din) throws IOException {
		int sum = din.readByte();
		layer = new MapLayer[sum];
		{
			for (int i = 0; i < sum; i++) {
				layer[i] = new MapLayer(this);

				layer[i].read(din);
			}
		}
		bgColor = din.readInt();
	}

	/**
	 * Must consume exactly what loadEvent reads: four shorts plus the style byte make 9 bytes,
	 * then a boolean, the UTF script name (read because its length varies), the 2-byte id and a
	 * final boolean.
	 */
	public void skipEvent(DataInputStream din) throws IOException {
		int evtSum = din.readInt();
		for (int i = 0; i < evtSum; i++) {
			din.skip(2 * 4 + 1);
			din.readBoolean();
			din.readUTF();
			din.skip(2);
			din.readBoolean();
		}
	}

	/**
	 * Auto events are dropped when loadAutoEvent is false, while every other style is passed on.
	 * The script name is prefixed with the script root.
	 */
	public void loadEvent(DataInputStream din, boolean loadAutoEvent) throws IOException {
		int evtSum = din.readInt();
		for (int i = 0; i < evtSum; i++) {
			int x = din.readShort();
			int y = din.readShort();
			int w = din.readShort();
			int h = din.readShort();
			int style = din.readByte();
			boolean pass = din.readBoolean();
			String script = Sys.scriptRoot + din.readUTF();
			int id = din.readShort();
			boolean quick = din.readBoolean();
			if (loadAutoEvent || style != Event.AUTO_EVENT) {
				ScFuncLib.loadEvent(this, x, y, w, h, style, pass, script, id, quick);
			}
		}
	}

	/**
	 * Each NPC record is three ints and two bytes, which is 14 bytes, the same as npcDataLen, so
	 * the whole block is skipped in one call.
	 */
	public void skipNpc(DataInputStream din) throws IOException {
		int npcSum = din.readInt();
		din.skip(npcSum * npcDataLen);
	}

	/**
	 * Heroes are added to the role list first. A record whose id matches the main hero moves the
	 * hero instead of creating a new role. Returns true only if the file positioned the hero.
	 */
	public boolean loadNpc(DataInputStream din) throws IOException {
		// 增加主人公
		boolean hasHero = false;
		mm.addHeroes(roleList);
		int npcSum = din.readInt();
		for (int i = 0; i < npcSum; i++) {
			int x = din.readInt();
			int y = din.readInt();
			int id = din.readInt();
			byte moveStyle = din.readByte();
			byte dir = din.readByte();
			Role r = null;
			if (id == mm.getMainHero().id) {
				r = mm.getMainHero();
				mm.setHeroesLoc(x, y);
				hasHero = true;
				Gdx.app.debug("cat-engine", "hero load at " + x + " " + y);
			} else {
				r = new Role(id, mm.getMainHero(), mm.entity, this);
				addRole(r);
			}
			r.setLocation(x, y);
			r.setMoveStyle(moveStyle);
			r.setDirForce(dir);
		}
		return hasHero;
	}

	public void addRole(Role r) {
		roleList.add(r);
	}

	/**
	 * Reads, in order: image names, place name, tile size, tile counts and layer count, tile
	 * numbers, rotations, the walkability grid, an optional enemy list, then the bottom, middle
	 * and top sprite sections.
	 */
	public void loadBaseMap(DataInputStream din) throws IOException {
		// 读取地图元素data
		imgName = new String[din.readByte()];
		for (int i = 0; i < imgName.length; i++)
			imgName[i] = din.readUTF();
		mapPlace = din.readUTF();

		int tileW = din.readInt();
		int tileH = din.readInt();

		
		// tileWH ends up holding the tile height, and tiles are treated as square from here on;
		// tileW is still used to count the tiles in each image below.
		tileWH = tileW;
		tileWH = tileH;
		mapImg = new Image[imgName.length];
		int[] endIndex = new int[imgName.length];
		int total = 0;
		for (int i = 0; i < mapImg.length; i++) {
			mapImg[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
			int tileSum = (mapImg[i].getWidth() / tileW) * (mapImg[i].getHeight() / tileH);
			// endIndex[i] is the running total of tiles up to and including image i, so each
			// image's tile numbers continue from the previous image's.
			endIndex[i] = (total += tileSum);
		}

		SimpleGame.loadingStop = 30;
		mm.game.forceRepaint();
		// 读取瓦片个数
		this.tileXSum = din.readInt();
		this.tileYSum = din.readInt();
		this.tileLayer = din.readByte();
		this.mapRealWidth = tileWH * tileXSum;
		this.mapRealHeight = tileWH * tileYSum;
		// The view size is reset to the screen size on every load.
		viewWidth = Global.scrWidth;
		viewHeight = Global.scrHeight;

		// 读取背图资源
		mapArray = new MapTile[tileLayer][tileYSum][tileXSum];

		Image[] imgCell = new Image[total];
		for (int i = 0; i < endIndex.length; i++) {
			// Cells are cut row by row from each image, left to right, in units of tileWH.
			int imgWidth = mapImg[i].getWidth() / tileWH;
			int start = i == 0 ? 0 : endIndex[i - 1];
			for (int j = start; j < endIndex[i]; j++) {
				int tilex = ((j - start) % imgWidth) * tileWH;
				int tiley = ((j - start) / imgWidth) * tileWH;
				imgCell[j] = Image.createImage(mapImg[i], tilex, tiley, tileWH, tileWH, 0);
			}
		}

		// The stream stores tile numbers column by column (x outer, y inner), while the array is
		// indexed [layer][y][x]; a negative number leaves the cell empty.
		for (int k = 0; k < tileLayer; k++)
			for (int i = 0; i < tileXSum; i++)
				for (int j = 0; j < tileYSum; j++) {
					int no = din.readInt();
					if (no >= 0) {
						mapArray[k][j][i] = new MapTile(imgCell[no], no);
					}
				}
		for (int i = 0; i < total; i++)
			imgCell[i] = null;
		imgCell = null;

		// One rotation byte is read for every cell, including empty ones, so the stream stays
		// aligned.
		for (int k = 0; k < tileLayer; k++)
			for (int i = 0; i < tileXSum; i++)
				for (int j = 0; j < tileYSum; j++) {
					byte rotate = din.readByte();
					if (mapArray[k][j][i] != null)
						mapArray[k][j][i].setRotate(rotate);
				}

		// 读取地图基本元素
		pass = new byte[tileYSum][tileXSum];

		// The grid is also stored column by column. Without BYTE_LOGIC_MAP, a stored true means
		// walkable and becomes 0, and false becomes 1.
		for (int i = 0; i < tileXSum; i++)
			for (int j = 0; j < tileYSum; j++) {
				if (Sys.BYTE_LOGIC_MAP) {
					pass[j][i] = din.readByte();
				} else {
					pass[j][i] = din.readBoolean() ? (byte) 0 : (byte) 1;
				}
			}

		// Optional enemy section: a flag, then a count and records of id plus tile x and y.
		if (din.readBoolean()) {
			int size = din.readInt();
			for (int ii = 0; ii < size; ii++) {
				int id = din.readInt();
				int xTile = din.readInt();
				int yTile = din.readInt();
				ScFuncLib.loadEnemy(mm, id, 0, xTile, yTile);
			}
		}

		SimpleGame.loadingStop = 50;
		mm.game.forceRepaint();
		// 读取sprite
		int annaSum = din.readInt();
		mapSprite_bottom = new Block[annaSum];
		for (int i = 0; i < annaSum; i++) {
			// 0.naSum
			// ---------------------
			// isAnimated 1.ani
			// NO 1.img
			// NO 2.x 3.y
			// 2.x 4.w 5.h
			// 3.y 6.hurtvalue 7.depth
			// 4.w
			// 5.h
			// 6.hurtValue
			// 7.depth
			// ---------------------
			
			Block sprite = null;
			if(din.readBoolean()) {
				int aniNo = din.readInt();
				String location = din.readUTF();
				AnimatedBlock s = new AnimatedBlock();
				s.setAni(location, aniNo);
				sprite = s;
				// 可碰撞block
				if(s.ag.withCollisionBlock(aniNo)) excitableBlock.addElement(s);
				// 受攻击block
				if(s.ag.withHurtBlock(aniNo)) hittableBlock.addElement(s);
			}else {
				StillBlock s = new StillBlock();
				s.setRotate(din.readByte());
				s.name = din.readUTF();
				s.img = getImage(s.name);
				sprite = s;
			}
			sprite.id = i;
			sprite.x = din.readInt();
			sprite.y = din.readInt();
			sprite.width = din.readInt();
			
			sprite.height = din.readInt();
			sprite.hurtValue = din.readShort();
			sprite.depth = din.readShort();
			mapSprite_bottom[i] = sprite;
		}
		{
			// The middle layer uses the same record layout; these sprites are later merged with
			// roles by bottom y.
			annaSum = din.readInt();
			mapSprite = new Block[annaSum];
			for (int i = 0; i < annaSum; i++) {
				// 0.naSum
				// ---------------------
				// isAnimated 1.ani
				// NO 1.img
				// NO 2.x 3.y
				// 2.x 4.w 5.h
				// 3.y 6.hurtvalue 7.depth
				// 4.w
				// 5.h
				// 6.hurtValue
				// 7.depth
				// ---------------------
				
				Block sprite = null;
				if(din.readBoolean()) {
					int aniNo = din.readInt();
					String location = din.readUTF();
					AnimatedBlock s = new AnimatedBlock();
					s.setAni(location, aniNo);
					sprite = s;
					// 可碰撞block
					if(s.ag.withCollisionBlock(aniNo)) excitableBlock.addElement(s);
					// 受攻击block
					if(s.ag.withHurtBlock(aniNo)) hittableBlock.addElement(s);
				}else {
					StillBlock s = new StillBlock();
					s.setRotate(din.readByte());
					s.name = din.readUTF();
					s.img = getImage(s.name);
					sprite = s;
				}
				sprite.id = i;
				sprite.x = din.readInt();
				sprite.y = din.readInt();
				sprite.width = din.readInt();
				
				sprite.height = din.readInt();
				sprite.hurtValue = din.readShort();
				sprite.depth = din.readShort();
				mapSprite[i] = sprite;
			}
		}
		{
			// The top layer uses the same record layout and is drawn above roles.
			annaSum = din.readInt();
			mapSprite_top = new Block[annaSum];
			for (int i = 0; i < annaSum; i++) {
				// 0.naSum
				// ---------------------
				// isAnimated 1.ani
				// NO 1.img
				// NO 2.x 3.y
				// 2.x 4.w 5.h
				// 3.y 6.hurtvalue 7.depth
				// 4.w
				// 5.h
				// 6.hurtValue
				// 7.depth
				// ---------------------
				
				Block sprite = null;
				if(din.readBoolean()) {
					int aniNo = din.readInt();
					String location = din.readUTF();
					AnimatedBlock s = new AnimatedBlock();
					s.setAni(location, aniNo);
					sprite = s;
					// 可碰撞block
					if(s.ag.withCollisionBlock(aniNo)) excitableBlock.addElement(s);
					// 受攻击block
					if(s.ag.withHurtBlock(aniNo)) hittableBlock.addElement(s);
				}else {
					StillBlock s = new StillBlock();
					s.setRotate(din.readByte());
					s.name = din.readUTF();
					s.img = getImage(s.name);
					sprite = s;
				}
				sprite.id = i;
				sprite.x = din.readInt();
				sprite.y = din.readInt();
				sprite.width = din.readInt();
				
				sprite.height = din.readInt();
				sprite.hurtValue = din.readShort();
				sprite.depth = din.readShort();
				mapSprite_top[i] = sprite;
			}
		}

		SimpleGame.loadingStop = 70;
		mm.game.forceRepaint();
	}

	/**
	 * An in-place exchange sort by ascending bottom y; it compares every pair, so the cost grows
	 * with the square of the array length.
	 */
	public void sortSprite(Block[] sprites) {
		for (int i = 0; i < sprites.length; i++) {
			for (int j = i + 1; j < sprites.length; j++) {
				if (sprites[i].getBottomY() > sprites[j].getBottomY()) {
					Block temp = sprites[i];
					sprites[i] = sprites[j];
					sprites[j] = temp;
				}
			}
		}
	}

	/**
	 * Builds a new array of the old sprites followed by the new ones and stores it in the chosen
	 * field. For the middle layer it also resizes sortedSprite and requests a rebuild. Sorting
	 * runs on that same array, so the stored field ends up sorted.
	 */
	public void insertSprites(Block[] sprites, int level) {
		Block[] block = null;
		switch (level) {
		case LEVEL_BOTTOM:
			block = mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			block = mapSprite;
			Gdx.app.debug("cat-engine", "before insert " + mapSprite.length);
			break;
		case LEVEL_TOP:
			block = mapSprite_top;
			break;
		default:
			break;
		}
		Vector<Block> vec = new Vector<Block>(block.length + sprites.length);

		for (int i = 0; i < block.length; i++) {
			vec.addElement(block[i]);
		}
		for (int i = 0; i < sprites.length; i++) {
			vec.addElement(sprites[i]);
		}

		block = null;
		block = new Block[vec.size()];
		vec.copyInto(block);
		switch (level) {
		case LEVEL_BOTTOM:
			mapSprite_bottom = block;
			break;
		case LEVEL_NORMAL:
			mapSprite = block;
			Gdx.app.debug("cat-engine", "after insert " + mapSprite.length);
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			break;
		case LEVEL_TOP:
			mapSprite_top = block;
			break;
		default:
			break;
		}
		sortSprite(block);
	}

	/**
	 * Same as insertSprites, but for a single block appended to the chosen layer.
	 */
	public void insertSprite(Block sprites, int level) {
		Block[] block = null;
		switch (level) {
		case LEVEL_BOTTOM:
			block = mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			block = mapSprite;
			break;
		case LEVEL_TOP:
			block = mapSprite_top;
			break;
		default:
			break;
		}
		Vector<Block> vec = new Vector<Block>(block.length + 1);

		for (int i = 0; i < block.length; i++) {
			vec.addElement(block[i]);
		}
		vec.addElement(sprites);

		block = null;
		block = new Block[vec.size()];
		vec.copyInto(block);
		switch (level) {
		case LEVEL_BOTTOM:
			mapSprite_bottom = block;
			break;
		case LEVEL_NORMAL:
			mapSprite = block;
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			break;
		case LEVEL_TOP:
			mapSprite_top = block;
			break;
		default:
			break;
		}
		sortSprite(block);
	}

	/**
	 * Keeps the blocks that equal none of the given sprites; matched blocks are cleared and
	 * dropped, and given sprites not found in the layer are ignored.
	 */
	public void removeSprites(Block[] sprites, int level) {
		Block[] block = null;
		switch (level) {
		case LEVEL_BOTTOM:
			block = mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			block = mapSprite;
			break;
		case LEVEL_TOP:
			block = mapSprite_top;
			break;
		default:
			break;
		}
		Vector<Block> vec = new Vector<Block>(block.length - 1);
		for (int i = 0; i < block.length; i++) {
			Block block2 = block[i];
			boolean needRemove = false;
			for (int j = 0; j < sprites.length; j++) {
				if (block2.equals(sprites[j])) {
					needRemove = true;
					break;
				}
			}
			if (needRemove) {
				block2.clear();
			} else {
				vec.addElement(block2);
			}
		}

		block = null;
		block = new Block[vec.size()];
		vec.copyInto(block);
		switch (level) {
		case LEVEL_BOTTOM:
			mapSprite_bottom = block;
			break;
		case LEVEL_NORMAL:
			mapSprite = block;
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			break;
		case LEVEL_TOP:
			mapSprite_top = block;
			break;
		default:
			break;
		}
		sortSprite(block);
	}

	/**
	 * The given sprite is cleared even when the layer holds no equal block. An empty layer is left
	 * untouched.
	 */
	public void removeSprite(Block sprites, int level) {
		Block[] block = null;
		switch (level) {
		case LEVEL_BOTTOM:
			block = mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			block = mapSprite;
			break;
		case LEVEL_TOP:
			block = mapSprite_top;
			break;
		default:
			break;
		}
		if (block.length > 0) {
			Vector<Block> vec = new Vector<Block>(block.length - 1);
			for (int i = 0; i < block.length; i++) {
				Block block2 = block[i];
				if (!block2.equals(sprites)) {
					vec.addElement(block2);
				}
			}
			sprites.clear();
			block = null;
			block = new Block[vec.size()];
			vec.copyInto(block);
			switch (level) {
			case LEVEL_BOTTOM:
				mapSprite_bottom = block;
				break;
			case LEVEL_NORMAL:
				mapSprite = block;
				sortedSprite = new Block[roleList.size + mapSprite.length];
				needSortSpr = true;
				break;
			case LEVEL_TOP:
				mapSprite_top = block;
				break;
			default:
				break;
			}
			sortSprite(block);
		}
	}

	/**
	 * No clamping happens here; adjustViewPort or the next drawNormalTile keeps the view inside
	 * the map.
	 */
	public void scrollTo(int screenX, int screenY) {
		this.viewX = screenX;
		this.viewY = screenY;
	}

	/**
	 * The upper clamp runs after the lower one, so a map narrower than the view ends with a
	 * negative offset: a 160 px map in a 240 px view gives viewX -80.
	 */
	public final void adjustViewPort() {
		if (viewX < 0)
			viewX = 0;
		if (viewY < 0)
			viewY = 0;
		if (viewX > mapRealWidth - viewWidth)
			viewX = mapRealWidth - viewWidth;
		if (viewY > mapRealHeight - viewHeight)
			viewY = mapRealHeight - viewHeight;
		viewTileXStart = viewX / tileWH;
		viewTileYStart = viewY / tileWH;
		viewTileXSum = (viewX + viewWidth) / tileWH;
		viewTileYSum = (viewY + viewHeight) / tileWH;
	}

	/**
	 * Drawing order: background colour, background layers, tiles, bottom sprites, link animations,
	 * roles merged with middle sprites, top sprites, foreground layers, then the radar if it is
	 * enabled. Sprite offsets subtract the view position, so sprites are positioned in map pixels.
	 */
	public void paint(Graphics g, float perspDeltaX, float perspDeltaY, boolean needDrawNpcs) {
		g.setColor2D(bgColor);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

		if (shutDownMap) {
			for (Role role = roleList.start; role != null; role = role.next)
				if (role.inScreen(viewX, viewY, viewWidth, viewHeight)) {
					role.paint(g, perspDeltaX - viewX, perspDeltaY - viewY);
				}
			return;
		}

		drawBg(g, true, perspDeltaX, perspDeltaY);

		drawNormalTile(g, perspDeltaX, perspDeltaY);

		// Bottom and top sprites are re-sorted only when a flag asks for it, and only once.
		if (needSortBottomSpr) {
			sort(mapSprite_bottom);
			needSortBottomSpr = false;
		}
		if (needSortTopSpr) {
			sort(mapSprite_top);
			needSortTopSpr = false;
		}

		// 绘制底部地图元素
		drawSprites(mapSprite_bottom, g, perspDeltaX - viewX, perspDeltaY - viewY, false);
		// 绘制地图跳转点
		drawSprites(jumpSprite, g, perspDeltaX - viewX, perspDeltaY - viewY, false);

		// 绘制地图角色元素
		drawSprites(roleList, mapSprite, g, perspDeltaX - viewX, perspDeltaY - viewY, needDrawNpcs);

		// 绘制顶部地图元素
		drawSprites(mapSprite_top, g, perspDeltaX - viewX, perspDeltaY - viewY, true);

		drawBg(g, false, perspDeltaX, perspDeltaY);

		// 显示小地图
		if (Sys.ENABLE_RADAR) {
			if (openRadar)
				drawSmallMap(g);
		}

	}

	public void setRadarState(boolean openRadar) {
		this.openRadar = openRadar;
	}

	public void drawSmallMap(Graphics g) {
	}

	// 按底部y坐标从小到大排序
	public void sort(Block[] s) {
		for (int i = 0; i < s.length; i++) {
			for (int j = i + 1; j < s.length; j++) {
				if (s[i].getBottomY() > s[j].getBottomY()) {
					Block temp = s[i];
					s[i] = s[j];
					s[j] = temp;
				}
			}
		}
	}

	/**
	 * Repeats the view clamp, then draws the visible cells of every tile layer, shifted by the
	 * view's position inside its first tile. With viewX 20 and tileWH 16, column 1 starts at x -4
	 * and column 2 at x 12.
	 */
	public void drawNormalTile(Graphics g, float perspDeltaX, float perspDeltaY) {
		if (viewX < 0)
			viewX = 0;
		if (viewY < 0)
			viewY = 0;
		if (viewX > mapRealWidth - viewWidth)
			viewX = mapRealWidth - viewWidth;
		if (viewY > mapRealHeight - viewHeight)
			viewY = mapRealHeight - viewHeight;
		viewTileXStart = viewX / tileWH;
		viewTileYStart = viewY / tileWH;
		viewTileXSum = (viewX + viewWidth) / tileWH;
		viewTileYSum = (viewY + viewHeight) / tileWH;
		int startOffx = viewX % tileWH;
		int startOffy = viewY % tileWH;

		for (int k = 0; k < tileLayer; k++)
			for (int y = viewTileYStart; y <= viewTileYSum && y < tileYSum; y++)
				for (int x = viewTileXStart; x <= viewTileXSum && x < tileXSum; x++)
					if (y >= 0 && y < tileYSum && x >= 0 && x < tileXSum) {
						if (mapArray[k][y][x] != null) {
							int clipX = -startOffx + ((x - viewTileXStart) * tileWH);
							int clipY = -startOffy + ((y - viewTileYStart) * tileWH);
							mapArray[k][y][x].drawCell(g, clipX + perspDeltaX, clipY + perspDeltaY);
							// The debug overlay tints blocked cells red and walkable cells green,
							// then fills event rectangles in blue without subtracting the view
							// offset.
							if (Sys.DEBUG_DRAW_ON) {
								// 绘制可移动区域
								if (pass[y][x] != 0) {
									g.setColor2D(0x88ff0000);
									g.fillRect(clipX + perspDeltaX, clipY + perspDeltaY, tileWH, tileWH);
								} else {
									g.setColor2D(0x8800ff00);
									g.fillRect(clipX + perspDeltaX, clipY + perspDeltaY, tileWH, tileWH);
								}
							}
						}
					}

		if (Sys.DEBUG_DRAW_ON) {
			for (int i = 0; i < evtList.size(); i++) {
				Event evt = evtList.elementAt(i);
				g.setColor2D(0x880000ff);
				g.fillRect(evt.rect.x, evt.rect.y, evt.rect.width, evt.rect.height);
			}
		}
	}

	public void drawBg(Graphics g, boolean bg) {
		drawBg(g, bg, 0, 0);
	}

	/**
	 * Paints the layers whose isBg equals bg, in array order; paint calls this with true before
	 * the tiles and with false after the top sprites.
	 */
	public void drawBg(Graphics g, boolean bg, float deltax, float deltay) {
		for (int j = 0; j < layer.length; j++) {
			if (layer[j].isBg == bg)
				layer[j].paint(g);
		}
	}

	/**
	 * needDrawNpcs only chooses between paintBlock, an overridable hook, and the block's own
	 * paint; sprites outside the view are skipped.
	 */
	public void drawSprites(Block[] mapSprite, Graphics g, float perspDeltaX, float perspDeltaY, boolean needDrawNpcs) {
		for (int i = 0; i < mapSprite.length; i++) {
			Block mapBlock = mapSprite[i];
			if (mapBlock.inScreen(viewX, viewY, viewWidth, viewHeight))
				if (needDrawNpcs)
					paintBlock(mapBlock, g, perspDeltaX, perspDeltaY);
				else
					mapBlock.paint(g, perspDeltaX, perspDeltaY);
		}
	}

	/**
	 * On a rebuild, merges the sorted role list with mapSprite, which is expected to be sorted by
	 * bottom y, painting while it records the order in sortedSprite. Until needSortSpr is set
	 * again, later frames replay that order, so moving roles are only re-layered by sortSpr or
	 * sortAllSpr. Roles are recorded only when needDrawNpcs is true.
	 */
	public void drawSprites(RoleList roleList, Block[] mapSprite, Graphics g, float perspDeltaX, float perspDeltaY,
			boolean needDrawNpcs) {
		if (needSortSpr) {
			// The role count may have changed since the array was sized, so it is reallocated to
			// fit.
			if (sortedSprite.length != this.roleList.size + mapSprite.length)
				sortedSprite = new Block[this.roleList.size + mapSprite.length];
			roleList.sort();
			needSortSpr = false;
			spriteSum = 0;

			Role role = roleList.start;
			// With no middle sprites, every role is painted in list order; this path expects
			// roleList.start to be non-null.
			if (mapSprite == null || mapSprite.length == 0) {
				if (needDrawNpcs) {
					sortedSprite[spriteSum] = role;
					spriteSum++;
					if (role.inScreen(viewX, viewY, viewWidth, viewHeight))
						role.paint(g, perspDeltaX, perspDeltaY);

					while (role.next != null) {
						role = role.next;
						sortedSprite[spriteSum] = role;
						spriteSum++;
						if (role.inScreen(viewX, viewY, viewWidth, viewHeight))
							role.paint(g, perspDeltaX, perspDeltaY);
					}
				}
			} else {
				for (int i = 0; i < mapSprite.length; i++) {
					Block mapBlock = mapSprite[i];

					if (needDrawNpcs) {
						if (role != null) {
							float roleBtm = role.getBottomY();
							float blockBtm = mapBlock.getBottomY();
							// Only a block lower on screen lets the role go first, so on equal
							// bottoms the block is drawn first and the role covers it. i-- makes
							// the same block be compared again with the next role.
							if (blockBtm > roleBtm) {
								sortedSprite[spriteSum] = role;
								spriteSum++;

								if (role.inScreen(viewX, viewY, viewWidth, viewHeight))
									role.paint(g, perspDeltaX, perspDeltaY);
								role = role.next;
								i--;
							} else {
								sortedSprite[spriteSum] = mapBlock;
								spriteSum++;

								if (mapBlock.inScreen(viewX, viewY, viewWidth, viewHeight))
									paintBlock(mapBlock, g, perspDeltaX, perspDeltaY);
							}
						} else {
							sortedSprite[spriteSum] = mapBlock;
							spriteSum++;

							if (mapBlock.inScreen(viewX, viewY, viewWidth, viewHeight))
								paintBlock(mapBlock, g, perspDeltaX, perspDeltaY);
						}
					} else {
						sortedSprite[spriteSum] = mapBlock;
						spriteSum++;

						if (mapBlock.inScreen(viewX, viewY, viewWidth, viewHeight))
							paintBlock(mapBlock, g, perspDeltaX, perspDeltaY);
					}

				}
				// Roles left over after the last block are all lower than every block, so they are
				// drawn last, on top.
				if (needDrawNpcs) {
					if (role != null) {
						sortedSprite[spriteSum] = role;
						spriteSum++;

						if (role.inScreen(viewX, viewY, viewWidth, viewHeight))
							role.paint(g, perspDeltaX, perspDeltaY);
						while (role.next != null) {
							role = role.next;
							sortedSprite[spriteSum] = role;
							spriteSum++;

							if (role.inScreen(viewX, viewY, viewWidth, viewHeight))
								role.paint(g, perspDeltaX, perspDeltaY);
						}
					}
				}
			}
		} else {
			// Replays the cached order, painting only the entries that are in view.
			for (int i = 0; i < spriteSum; i++) {
				Block block = sortedSprite[i];
				if (block.inScreen(viewX, viewY, viewWidth, viewHeight))
					paintBlock(block, g, perspDeltaX, perspDeltaY);
			}
		}
	}

	public void paintBlock(Block mapBlock, Graphics g, float perspDeltaX, float perspDeltaY) {
		mapBlock.paint(g, perspDeltaX, perspDeltaY);
	}

	
	/**
	 * 得到一个能被摆放的位置
	 * 
	 * @return
	 */
	public int[] getAvailablePt() {
		// Returns tile coordinates chosen at random and redrawn until canPass accepts them; on a
		// map with no walkable tile the loop never ends.
		int[] pt = new int[2];

		int x = Tool.getRandomIn(0, tileXSum);
		int y = Tool.getRandomIn(0, tileYSum);

		while (!canPass(null, x, y)) {
			x = Tool.getRandomIn(0, tileXSum);
			y = Tool.getRandomIn(0, tileYSum);
		}

		pt[0] = x;
		pt[1] = y;

		return pt;
	}

	/**
	 * Off-grid tiles fail and the role's own tile always passes. Otherwise, if the role is
	 * collidable, any other collidable role that collideWith reports against it blocks; that test
	 * uses the role's current state, not the queried tile. Finally the cell must be 0.
	 */
	public boolean canPass(Role hero, int xTile, int yTile) {
		if (xTile < 0 || yTile < 0 || xTile >= pass[0].length || yTile >= pass.length) {
			return false;
		} else {
			if (hero != null && hero.xTile == xTile && hero.yTile == yTile) {
				return true;
			}
			/**
			 * 如果hero为空或者不可碰撞则跳过与角色的碰撞检测
			 */
			if (hero != null && hero.collidable()) {
				for (Role role = roleList.start; role != null; role = role.next) {
					if (role.equals(hero)) {
						continue;
					}
					if (!role.collidable()) {
						continue;
					}
					if (role.collideWith(hero)) {
						return false;
					}
				}
			}
			return pass[yTile][xTile] == 0;
		}
	}
	
	/**
	 * Same checks as canPass, but the cell must equal pType instead of 0.
	 */
	public boolean canPass(Role hero, int xTile, int yTile, int pType) {
		if (xTile < 0 || yTile < 0 || xTile >= pass[0].length || yTile >= pass.length) {
			return false;
		} else {
			if (hero != null && hero.xTile == xTile && hero.yTile == yTile) {
				return true;
			}
			if (hero != null && hero.collidable()) {
				for (Role role = roleList.start; role != null; role = role.next) {
					if (role.equals(hero)) {
						continue;
					}
					if (!role.collidable()) {
						continue;
					}
					if (role.collideWith(hero)) {
						return false;
					}
				}
			}
			return pass[yTile][xTile] == pType;
		}
	}

	/**
	 * Checks only the grid, ignoring roles; off-grid tiles count as blocked.
	 */
	public boolean getPassable(int xTile, int yTile) {
		if (xTile < 0 || yTile < 0 || xTile >= pass[0].length || yTile >= pass.length) {
			return false;
		} else {
			return pass[yTile][xTile] == 0;
		}
	}
	
	/**
	 * Returns -1 for tiles off the grid, and otherwise the stored pass value.
	 */
	public int getPassType(int xTile, int yTile) {
		if (xTile < 0 || yTile < 0 || xTile >= pass[0].length || yTile >= pass.length) {
			return -1;
		} else {
			return pass[yTile][xTile];
		}
	}
	
	public boolean isPassType(int xTile, int yTile, int pType) {
		if (xTile < 0 || yTile < 0 || xTile >= pass[0].length || yTile >= pass.length) {
			return false;
		} else {
			return pass[yTile][xTile] == pType;
		}
	}

	/**
	 * Returns the first role in list order standing on the tile, or null.
	 */
	public Role getRole(int x, int y) {
		for (Role role = roleList.start; role != null; role = role.next) {
			if (role.xTile == x && role.yTile == y)
				return role;
		}
		return null;
	}

	/**
	 * Cells are square, so width and height both come from tileWH.
	 */
	public final int getCellWidth() {
		return tileWH;
	}

	public final int getCellHeight() {
		return tileWH;
	}

	public final int getRows() {
		return tileYSum;
	}

	public final int getColumns() {
		return tileXSum;
	}

	/**
	 * Centres the view on the focused role, clamped to the map. An unknown id falls back to the
	 * main hero and updates Global.focusNpc, while -1 disables focusing. With role.x 100 and view
	 * width 240, 100 - 120 < 0, so mapOffx is 0.
	 */
	public void setFocusByRole() {
		if (Global.focusNpc != -1 && needResetOffset) {
			Role role = roleList.getRole(Global.focusNpc);
			if (role == null) {
				role = mm.getMainHero();
				Global.focusNpc = role.id;
			}
			int mapOffx = (int) (role.x - (viewWidth >> 1) > 0f ? role.x - (viewWidth >> 1) : 0f);
			int mapOffy = (int) (role.y - (viewHeight >> 1) > 0f ? role.y - (viewHeight >> 1) : 0f);

			if (mapOffx >= mapRealWidth - viewWidth)
				mapOffx = mapRealWidth - viewWidth;
			if (mapOffy >= mapRealHeight - viewHeight)
				mapOffy = mapRealHeight - viewHeight;

			if (mapOffx <= 0)
				mapOffx = 0;
			if (mapOffy <= 0)
				mapOffy = 0;

			scrollTo(mapOffx, mapOffy);
			needResetOffset = false;
		}
	}

	/**
	 * Clamps the requested offset to the map, then scrolls there. On a 480 px map with a 240 px
	 * view, vx 300 becomes 240 and vx -5 becomes 0.
	 */
	public void setMapOffset(int vx, int vy) {
		int mapOffx = 0;
		int mapOffy = 0;

		if (vx > 0)
			mapOffx = vx;
		if (vy > 0)
			mapOffy = vy;
		if (mapOffx >= mapRealWidth - viewWidth)
			mapOffx = mapRealWidth - viewWidth;
		if (mapOffy >= mapRealHeight - viewHeight)
			mapOffy = mapRealHeight - viewHeight;

		if (mapOffx <= 0)
			mapOffx = 0;
		if (mapOffy <= 0)
			mapOffy = 0;

		scrollTo(mapOffx, mapOffy);
		needResetOffset = false;
	}

	/**
	 * Reads the map name and hero tile in the same order save writes them, fully reloads the map
	 * with auto events, then applies each saved role record on top.
	 */
	@Override
	public void load(DataInputStream din) throws IOException {
		String mapName = din.readUTF();
		int x = din.readShort();
		int y = din.readShort();
		boolean isMovie = false;
		boolean runAutoEvent = true;
		loadMap(mapName, x, y, isMovie, runAutoEvent);
		int npcSum = din.readShort();
		Gdx.app.debug("cat-engine", "load npc " + (roleList.size - npcSum));
		for (int i = 0; i < npcSum; i++)
			readNPC(din, this);
	}

	@Override
	public void save(DataBase dataBase) {
		dataBase.putUTF(mm.map.mapName);
		dataBase.putShort((short) mm.getMainHero().x / tileWH);
		dataBase.putShort((short) mm.getMainHero().y / tileWH);
		Role role = roleList.start;
		int removeSum = 0;
		while (role != null) {
			if (role.id < 0) {
				removeSum++;
			}
			role = role.next;
		}
		dataBase.putShort(roleList.size - removeSum);
		Gdx.app.debug("cat-engine","saved npc "+(roleList.size-removeSum));
		role = roleList.start;
		while (role != null) {
			if (role.id > -1) {
				saveNPC(dataBase, role);
			}
			role = role.next;
		}
	}

	/**
	 * The role is looked up by id in the given map's list and must already exist there, since the
	 * loaded map recreated it. Position values pass through shorts, limiting them to the short
	 * range.
	 */
	public void readNPC(DataInputStream din, PMap map) throws IOException {
		int id = din.readShort();
		int x = din.readShort();
		int y = din.readShort();
		int direct = din.readByte();
		int status = din.readByte();
		Role role = map.roleList.getRole(id);
		role.x = x;
		role.y = y;
		role.setDirForce(direct);
		role.status = status;
		Gdx.app.debug("cat-engine","load npc "+id);
	}

	/**
	 * Field order must match readNPC: id, x, y, direction, then status.
	 */
	public void saveNPC(DataBase dataBase, Role role) {
		dataBase.putShort(role.id);
		dataBase.putShort((short) role.x);
		dataBase.putShort((short) role.y);
		dataBase.putByte(role.getDirect());
		dataBase.putByte(role.status);
		Gdx.app.debug("cat-engine", "save npc " + role.id);
	}

	/**
	 * Finds the first link whose rectangle contains the point, edges included, loads that link's
	 * target map at its target position, and stops.
	 */
	public void checkJump(float x, float y) {
		for (int i = 0; i < mapLinkList.length; i++) {
			MapLink link = mapLinkList[i];
			if (link.x > x)
				continue;
			if (link.x + link.width < x)
				continue;
			if (link.y > y)
				continue;
			if (link.y + link.height < y)
				continue;
			ScFuncLib.loadMap(mm.game, link.mapName, link.toX, link.toY);
			return;
		}
	}

	public void logic() {

	}

	public void setTime(int color) {

	}

	/**
	 * The arguments are ignored; the whole merged draw order is rebuilt on the next paint.
	 */
	public void sortSpr(Role role, boolean b) {
		needSortSpr = true;
	}

	/**
	 * Rebuilds the merged draw order of roles and middle sprites on the next paint.
	 */
	public void sortAllSpr() {
		needSortSpr = true;
	}

}
