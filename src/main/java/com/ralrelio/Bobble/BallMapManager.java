package com.ralrelio.Bobble;

import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.puzzleBobble.BobbleCover;
import com.ralrelio.puzzleBobble.BobbleMapManager;

import java.util.Vector;

/**
 * 泡泡地图: MapPoint[line][col], even lines 8 cells, odd lines 7 (shifted half a cell right).
 * The row pitch is cellH, as Ball2 counts its losing line in lines of 48 (11 * 48).
 */
public class BallMapManager {
	public static BallMapManager instance;
	// the tallest level (28 lines) plus the lines down to the losing line
	private static final int MAX_LINE = 32;
	// a level of up to this many lines starts at the top; a taller one starts with its top lines above the screen
	private static final int SHOW_LINE = 8;
	/**
	 * One level list per mode, read once and kept for the life of the process.
	 */
	private static String[][] missions = new String[2][];

	public Ball2[][] MapPoint = new Ball2[MAX_LINE][];
	public int MapPosX = 48;
	private int MapPosY;
	private Playerr ballSprite;
	private int cellW, cellH;
	private int combo;

	public BallMapManager(Playerr ballSprite, int cellW, int cellH) {
		// The last map made is the one other managers reach through instance.
		instance = this;
		this.ballSprite = ballSprite;
		this.cellW = cellW;
		this.cellH = cellH;
		for (int i = 0; i < MAX_LINE; i++) {
			MapPoint[i] = new Ball2[i % 2 == 0 ? 8 : 7];
		}
	}

	public int getCurMapPosY() {
		return MapPosY;
	}

	public int getNowMapLine(int y) {
		return (y - MapPosY) / cellH;
	}

	public float[] CalballPos(int col, int line) {
		return new float[] { MapPosX + cellW / 2 + cellW * col + (line % 2) * cellW / 2, MapPosY + cellH / 2 + cellH * line };
	}

	/** the balls around a cell: col±1 on its line, col-1,col (even line) or col,col+1 (odd line) on the lines above and below */
	private Vector<Ball2> getNeighbours(int col, int line) {
		Vector<Ball2> v = new Vector<Ball2>();
		int left = line % 2 == 0 ? col - 1 : col;
		addBall(v, col - 1, line);
		addBall(v, col + 1, line);
		addBall(v, left, line - 1);
		addBall(v, left + 1, line - 1);
		addBall(v, left, line + 1);
		addBall(v, left + 1, line + 1);
		return v;
	}

	private void addBall(Vector<Ball2> v, int col, int line) {
		// Cells off the grid or empty are skipped, so a cell has up to six neighbours.
		if (line >= 0 && line < MapPoint.length && col >= 0 && col < MapPoint[line].length && MapPoint[line][col] != null)
			v.add(MapPoint[line][col]);
	}

	/**
	 * The new ball at (col, line) clears its group of the same colour when it holds 3 or more;
	 * rainbow balls (8) next to it take its colour and join the group.
	 */
	public void needClearUp(int col, int line, byte color, Vector<Ball2> rainbow) {
		Vector<Ball2> group = new Vector<Ball2>();
		// The new ball must already sit at (col, line).
		group.add(MapPoint[line][col]);
		group.addAll(rainbow);
		// The group grows while it is scanned, so size() is read each pass; contains keeps each
		// ball once.
		for (int i = 0; i < group.size(); i++) {
			Vector<Ball2> around = getNeighbours(group.get(i).GeziX, group.get(i).GeziY);
			for (int j = 0; j < around.size(); j++) {
				if (around.get(j).color == color && !group.contains(around.get(j)))
					group.add(around.get(j));
			}
		}
		if (group.size() < 3) {
			combo = 0;
			BobbleMapManager.instance.HanlderMove();
			return;
		}
		for (int i = 0; i < group.size(); i++) {
			Ball2 b = group.get(i);
			// Cells are emptied before checkBallDown, which would otherwise still count the
			// cleared balls as holding others up.
			MapPoint[b.GeziY][b.GeziX] = null;
			BallPlayerManager.instance.AddAnBallAni(new Playerr(Sys.spriteRoot + "bomb", true, true), (int) b.pos.x,
					(int) b.pos.y, b.color, i * 2, BallPlayerManager.BombScore100);
		}
		checkBallDown(MapPoint);
		// 连击: every clearing shot after the first in a row
		combo++;
		if (combo > 1) {
			float[] pos = CalballPos(col, line);
			BobbleMapManager.instance.comboUp.addNumUp(combo, (int) pos[0], (int) pos[1]);
		}
		BobbleMapManager.instance.checckTran();
	}

	/** every ball no longer joined to line 0 falls */
	public void checkBallDown(Ball2[][] map) {
		Vector<Ball2> hold = new Vector<Ball2>();
		for (int i = 0; i < map[0].length; i++) {
			if (map[0][i] != null)
				hold.add(map[0][i]);
		}
		for (int i = 0; i < hold.size(); i++) {
			Vector<Ball2> around = getNeighbours(hold.get(i).GeziX, hold.get(i).GeziY);
			// Any colour holds a ball up here, unlike the same-colour group in needClearUp.
			for (int j = 0; j < around.size(); j++) {
				if (!hold.contains(around.get(j)))
					hold.add(around.get(j));
			}
		}
		for (int j = 0; j < map.length; j++) {
			for (int i = 0; i < map[j].length; i++) {
				if (map[j][i] != null && !hold.contains(map[j][i]))
					dropBall(j, i);
			}
		}
	}

	private void dropBall(int line, int col) {
		Ball2 b = MapPoint[line][col];
		// The cell is emptied first, so later scans no longer see this ball.
		MapPoint[line][col] = null;
		DropBall drop = new DropBall(ballSprite, b.color, col, line, DropBallManager.instance, BallPlayerManager.instance);
		drop.setPosition(b.pos.x, b.pos.y);
		DropBallManager.instance.AddAnDropBall(drop);
	}

	/** the game is lost: every ball falls */
	public void FaildDownBall() {
		for (int j = 0; j < MapPoint.length; j++) {
			for (int i = 0; i < MapPoint[j].length; i++) {
				if (MapPoint[j][i] != null)
					dropBall(j, i);
			}
		}
	}

	/**
	 * Level lv of the current mode from data/mission/mission{mode}.txt: levels apart by an empty line, a text line
	 * for each grid line, '.' an empty cell, a digit the colour of its ball.
	 */
	public void loadMission(int lv) {
		int mode = BobbleCover.instance.mode;
		if (missions[mode] == null) {
			// Blank lines, with any spaces or \r around them, split levels.
			missions[mode] = CatFileReader.read(Sys.rootSuffix + "mission/mission" + mode + ".txt").readString("UTF-8")
					.trim().split("\\s*\\n\\s*\\n\\s*");
		}
		String[] lines = missions[mode][lv].split("\\s+");
		// Example with cellH 48: a 12-line level gives -192, putting 4 lines above the screen; 8
		// lines or fewer give 0.
		MapPosY = Math.min(0, (SHOW_LINE - lines.length) * cellH);
		combo = 0;
		// Every cell is cleared, so nothing from the previous level stays; text lines beyond
		// MAX_LINE are ignored.
		for (int j = 0; j < MapPoint.length; j++) {
			for (int i = 0; i < MapPoint[j].length; i++) {
				MapPoint[j][i] = null;
				// Each text line must be at least as long as its grid line (8 or 7), or charAt
				// throws.
				if (j < lines.length && lines[j].charAt(i) != '.') {
					MapPoint[j][i] = new Ball2(ballSprite, (byte) (lines[j].charAt(i) - '0'), i, j,
							DropBallManager.instance, BallPlayerManager.instance);
					float[] pos = CalballPos(i, j);
					MapPoint[j][i].setPos(pos[0], pos[1]);
				}
			}
		}
	}

	/**
	 * The colour of a ball to shoot: -1 asks for a colour still on the board; a colour in hand stays while the board
	 * has it, else another one of the board's. From the 5th level on one ball in ten dealt is a bomb (19) or a fire
	 * ball (20) instead; a prop in hand stays.
	 */
	public byte checkRemainBall(byte color, int level) {
		if (color == 19 || color == 20)
			return color;
		boolean[] has = new boolean[7];
		int sum = 0;
		for (int j = 0; j < MapPoint.length; j++) {
			for (int i = 0; i < MapPoint[j].length; i++) {
				Ball2 b = MapPoint[j][i];
				// Only colours 0 to 6 count; rainbow balls and props never decide the colour
				// dealt.
				if (b != null && b.color < 7 && !has[b.color]) {
					has[b.color] = true;
					sum++;
				}
			}
		}
		if (color >= 0 && color < 7 && (sum == 0 || has[color]))
			return color;
		if (color == -1 && level >= 4 && Tool.getRandom(10) == 0)
			return (byte) (19 + Tool.getRandom(2));
		if (sum == 0)
			return (byte) Tool.getRandom(7);
		int k = Tool.getRandom(sum);
		// Picks the k-th colour present: with colours 0, 2 and 5 on the board, k 1 gives 2.
		for (byte c = 0; c < 7; c++) {
			if (has[c] && k-- == 0)
				return c;
		}
		// Not reached while sum > 0, since k < sum.
		return 0;
	}

	/** the ceiling comes down a line */
	public void NextMove() {
		// The offset and each ball's pos move together so pos keeps matching CalballPos; grid
		// indices stay.
		MapPosY += cellH;
		for (int j = 0; j < MapPoint.length; j++) {
			for (int i = 0; i < MapPoint[j].length; i++) {
				if (MapPoint[j][i] != null)
					MapPoint[j][i].pos.y += cellH;
			}
		}
	}

	public void Logic() {
		for (int j = 0; j < MapPoint.length; j++) {
			for (int i = 0; i < MapPoint[j].length; i++) {
				if (MapPoint[j][i] != null)
					MapPoint[j][i].Logic();
			}
		}
	}

	public void Paint(Graphics g) {
		if (MapPosY > 0) {
			// the lowered ceiling
			g.setColor2D(0xff606878);
			// Eight cells wide, the width of an even line.
			g.fillRect(MapPosX, 0, cellW * 8, MapPosY);
			g.setColor2D(0xffffffff);
		}
		for (int j = 0; j < MapPoint.length; j++) {
			for (int i = 0; i < MapPoint[j].length; i++) {
				if (MapPoint[j][i] != null)
					MapPoint[j][i].Paint(g);
			}
		}
	}
}
