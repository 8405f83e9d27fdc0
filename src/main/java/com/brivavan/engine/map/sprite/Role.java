/*
 * Represents a character on a tile map: it keeps its pixel position, tile cell, facing, animation
 * players and pending movement. Input handlers, or an AI while the character stands, add pixel
 * amounts to moveX/moveY. The per-frame move then spends up to one speed step per axis, picks a
 * facing and commits the step only if checkLocationUpdate finds no clash with other roles on the
 * map's linked list. Roles that another role targets record a short trail of recent positions.
 * paint draws the body plus optional task and emotion markers above the head.
 */
package com.brivavan.engine.map.sprite;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.ai.AI;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

/**
 * <pre>
 * 角色类
 * 
 * </pre>
 */
public class Role extends Block implements RoleType, Direction, RoleAction {

	/**
	 * Task marker shown over the head; 0 hides it, any other value plays marker animation status-1
	 * in a loop.
	 */
	public int status;

	public static final int QUES = 0, TANHAO = 1;// 问号,感叹号

	public static final int DONE = 2, TODO = 1;// 已完成,未完成

	public static final int EXT_DONE = 4, EXT_TODO = 3;// 额外完成,额外未完成

	public static final int ANGRY = 2, LOVE = 3, DOTDOT = 4, HAPPY = 5, HAN = 6, CRY = 7;// 生气,满足,对话,开心,汗,哭泣

	public static final int HURT_ENERGY = 0, HURT_PHYSICS = 1;// 能量伤害,物理伤害

	/**
	 * Index of the emotion animation played once by paint while showEmo is set.
	 */
	public int emo;
	public Playerr emoAg;
	public boolean showEmo;

	public Playerr stateAg;
	/**
	 * Links in the map's role list; checkLocationUpdate walks next from map.roleList.start.
	 */
	public Role pre, next;

	/** 角色名 */
	public String name;

	private boolean pixCollide;

	public int xTile, yTile;
	/**
	 * Extra pixels added to one move step when the keyed move methods test whether the foot point
	 * crosses into the next tile.
	 */
	private int collideArea = 4;

	/**
	 * True only after the updateTile call in which the tile cell changed.
	 */
	public boolean notifyChangedTile = true;

	public PMap map;

	/**
	 * Index of the next entry in path; inPath stays true while it is below path.length.
	 */
	public int pIndex;
	/**
	 * Tile waypoints, each packed with the column in the low 16 bits and the row in the high 16
	 * bits, as the debug drawing in paint decodes them.
	 */
	public int[] path;

	/** 侦察方式 */
	public AI ai;

	public boolean isTurret = false;

	public boolean isEnemy = false;
	public int type = NPC;

	protected int areaX = 4, areaY = 4;

	/**
	 * Overlap threshold in tiles for the non-pixel test in collideWith; with 0 that test never
	 * reports a hit, since no distance is below 0.
	 */
	public int extrCollideArea;

	/** 在当前地图中的位置 */
	protected float baseX, baseY;

	/**
	 * Pending movement in pixels, consumed by move at most one speed step per axis per frame.
	 */
	public float moveX, moveY;

	public boolean targeted;

	/**
	 * Trail of recent positions; setTarget creates the two vectors only on the role being
	 * targeted.
	 */
	public Vector<Float> lastLocX, lastLocY;
	public Entity entity;

	/** 角色动画播放器 */
	public Playerr anim;

	public float speed = 4;// 角色移动速度

	/**
	 * Size of the step that one keyed move adds to moveX/moveY; setSpeed keeps it equal to speed.
	 */
	public float oneMove = speed;

	public int[] shadowPix;

	private boolean collidable = true;

	protected int action;

	public Role target;

	private int lastAction;

	private boolean playActionForce;

	private int lastDir;

	public boolean locked;

	public int direct; // 角色行进方向

	/**
	 * Animation ids by [direction][action]; the default maps direction d to animation d for one
	 * action and d+4 for the other.
	 */
	private int[][] states = new int[][] { { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };

	protected Role() {

	}

	/**
	 * Base location is taken from whatever x and y the Block fields hold at this point, before any
	 * setLocation.
	 */
	public Role(int id, Role target, Entity entity, PMap map) {
		this.setTarget(target);
		this.entity = entity;
		this.map = map;
		this.id = id;
		setBaseLoc(x, y);
		init();
	}

	@Override
	public final void paint(Graphics g, float offx, float offy) {
		if (Sys.DEBUG_DRAW_ON) {
			g.setColor2D(0x8800ff00);
			// Debug view: tints the current tile cell with a 2-pixel border on each side, then
			// draws the waypoint path through tile centres.
			g.fillRect(xTile * PMap.tileWH + offx - 2, yTile * PMap.tileWH + offy - 2, PMap.tileWH + 4, PMap.tileWH + 4);

			if (path != null) {
				g.setColor2D(0xffff0000);
				for (int i = 0; i < path.length - 1; i++) {
					int nextx = (path[i] & 0x0000ffff) * PMap.tileWH + PMap.tileWH / 2;
					int nexty = (path[i] >>> 16) * PMap.tileWH + PMap.tileWH / 2;
					int nnextx = (path[i + 1] & 0x0000ffff) * PMap.tileWH + PMap.tileWH / 2;
					int nnexty = (path[i + 1] >>> 16) * PMap.tileWH + PMap.tileWH / 2;
					g.drawLine(nextx + offx, nexty + offy, nnextx + offx, nnexty + offy);
				}
			}
		}
		if (isVisible()) {
			drawBody(g, offx, offy);

			if (status != 0) {
				if (stateAg == null) {
					stateAg = new Playerr(Sys.spriteRoot + "Task");
				}
				// Looping (-1) play of the marker for the current status.
				stateAg.playAction(status - 1, -1);
				stateAg.paint(g, x + offx, getBottomY() + offy - height);
			}

			if (showEmo) {
				if (emoAg == null) {
					emoAg = new Playerr(Sys.spriteRoot + "Emo");
				}
				// Plays the emotion once; when it ends, the player is released and rebuilt on the
				// next showEmo.
				emoAg.playAction(emo, 1);
				emoAg.paint(g, x + offx, getBottomY() + offy - height);
				if (emoAg.isEnd()) {
					showEmo = false;
					emoAg.clear();
					emoAg = null;
				}
			}

		}
	}

	public void drawBody(Graphics g, float offx, float offy) {
		anim.paint(g, x + offx, getBottomY() + offy);
	}

	public void showEmo(int emo) {
		showEmo = true;
		this.emo = emo;
	}

	public boolean firePressed() {
		return false;
	}

	/**
	 * A forced action only advances until it ends and then returns to the saved action; otherwise
	 * the state table picks the looping animation for direction and action.
	 */
	protected void playAniState(PMap map) {
		if (playActionForce) {
			anim.playAction();
			if (anim.isEnd()) {
				resetAction();
			}
		} else {
			anim.playAction(states[direct][action], -1);
		}
	}

	public boolean couldSetDirect() {

		// Facing cannot change while a forced action plays, or when the current direction is
		// outside the four table rows.
		if (direct < 4 && !playActionForce) {
			return true;
		}
		return false;
	}

	@Override
	public float getBottomY() {
		return y + depth;
	}

	public int getCollideX(int direct) {
		return direct == Left ? -areaX : areaX;
	}

	public int getCollideY(int direct) {
		return direct == Up ? -areaY : areaY;
	}

	/**
	 * Takes one input per frame, in the priority Up, Down, Left, Right, Fire; the keyed move
	 * methods only turn the role when it is not already facing that way.
	 */
	public void logic() {
		if (Global.Up()) {
			moveUp(map, true);
		} else if (Global.Down()) {
			moveDown(map, true);
		} else if (Global.Left()) {
			moveLeft(map, true);
		} else if (Global.Right()) {
			moveRight(map, true);
		} else if (Global.Fire()) {
			firePressed();
		}
	}

	public final void move(PMap map) {
		// A subclass returning true from extraMove skips all queued movement, but animation and
		// tile tracking below still run.
		if (extraMove(map)) {

		} else {
			if (isStand() && ai != null) {
				ai.move(map);
			}
			boolean currFrameMoved = false;
			float orgx = x, orgy = y;
			float x = this.x, y = this.y;

			float moveXABS = Math.abs(moveX);
			float moveYABS = Math.abs(moveY);
			int currDirect = direct;
			float speed = getSpeed();
			// The vertical axis is handled first; whole speed steps set the facing when vertical
			// pending is at least the horizontal one, and a remainder smaller than speed is
			// applied whole and keeps lastDir.
			if (moveY >= speed) {// down or up?
				y += speed;
				map.sortSpr(this, true);
				moveY -= speed;
				currFrameMoved = true;
				if (moveYABS >= moveXABS) {
					currDirect = lastDir = RoleType.Down;
				}
			} else if (moveY <= -speed) {
				y -= speed;
				map.sortSpr(this, false);
				moveY += speed;
				currFrameMoved = true;
				if (moveYABS >= moveXABS) {
					currDirect = lastDir = RoleType.Up;
				}
			} else if (moveY > 0) {
				y += moveY;
				moveY = 0;
				currFrameMoved = true;
				currDirect = lastDir;
			} else if (moveY < 0) {
				y += moveY;
				moveY = 0;
				currFrameMoved = true;
				currDirect = lastDir;
			}

			// The horizontal axis runs second, so on equal pending amounts it overwrites the
			// vertical facing. Example: moveX=8, moveY=8, speed 4 gives a step of (4,4) facing
			// Right.
			if (moveX >= speed) {// right or left?
				x += speed;
				moveX -= speed;
				currFrameMoved = true;
				if (moveXABS >= moveYABS) {
					currDirect = lastDir = RoleType.Right;
				}
			} else if (moveX <= -speed) {
				x -= speed;
				moveX += speed;
				currFrameMoved = true;
				if (moveXABS >= moveYABS) {
					currDirect = lastDir = RoleType.Left;
				}
			} else if (moveX > 0) {
				x += moveX;
				moveX = 0;
				currFrameMoved = true;
				currDirect = lastDir;
			} else if (moveX < 0) {
				x += moveX;
				moveX = 0;
				currFrameMoved = true;
				currDirect = lastDir;
			}
			setDirect(currDirect);
			if (currFrameMoved) {
				action = MOVE;

				// checkLocationUpdate writes the candidate position into x/y and puts the old one
				// back itself on a clash; the assignments after it only restate that result.
				boolean canMove = checkLocationUpdate(orgx, orgy, x, y);
				if (canMove) {
					this.x = x;
					this.y = y;
					if (targeted) {
						lastLocX.addElement(x);
						lastLocY.addElement(y);

						// Trail keeps about one tile of steps; with a 32-pixel tile and speed 4,
						// at most 8 points stay after the oldest is dropped.
						if (lastLocX.size() > PMap.tileWH / speed) {
							lastLocX.removeElementAt(0);
							lastLocY.removeElementAt(0);
						}
					}
					if (Global.focusNpc == id) {
						// The role the camera follows asks the map to recompute its view offset.
						map.needResetOffset = true;
					}
				} else {
					this.x = orgx;
					this.y = orgy;
				}
			} else {
				action = STAND;
			}
		}
		playAniState(map);
		updateTile();
	}

	protected boolean extraMove(PMap map) {
		return false;
	}

	/*
	 * 协助接近障碍物对话 需要面向障碍,且与障碍的距离小于NPC_CLOSE_DISTANCE
	 */
	public boolean closeTo(Role obs) {
		return faceTo(obs) && getDistance(obs) < Sys.NPC_CLOSE_DISTANCE;
	}

	/**
	 * True when the other role lies strictly ahead on the facing axis, ignoring the other axis; an
	 * unknown direction gives false.
	 */
	public boolean faceTo(Role role) {
		boolean flag = true;
		switch (direct) {
		case Down:
			if (role.y <= this.y) {
				flag = false;
			}
			break;
		case Up:
			if (role.y >= this.y) {
				flag = false;
			}
			break;
		case Left:
			if (role.x >= this.x) {
				flag = false;
			}
			break;
		case Right:
			if (role.x <= this.x) {
				flag = false;
			}
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * True if the other role is in the adjacent cell on the facing side or in the same cell;
	 * comparing the role with itself gives false.
	 */
	public boolean towards(Role role) {
		boolean flag = false;
		if (!role.equals(this)) {
			int xTile = role.xTile, yTile = role.yTile;
			if (towards(xTile, yTile) || role.xTile == this.xTile && role.yTile == this.yTile) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Moves the target cell one step back against the facing and checks that it equals this role's
	 * cell. Example: facing Up at (5,5), target (5,4) becomes (5,5), so the result is true.
	 */
	public boolean towards(int xTile, int yTile) {
		boolean flag = true;
		if (direct == RoleType.Up) {
			yTile++;
		} else if (direct == RoleType.Down) {
			yTile--;
		} else if (direct == RoleType.Left) {
			xTile++;
		} else if (direct == RoleType.Right) {
			xTile--;
		}

		if (this.xTile != xTile || this.yTile != yTile) {
			flag = false;
		}
		return flag;
	}

	public void drawName(Graphics g) {
		if (Sys.NPC_SHOWNAME && name != null && name.equals("") == false) {
			g.setColor2D(0xffffffff);
			Painter.drawString(g, name, Global.scrWidth >> 1, Sys.fontHeight + 5, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public void init() {
		if (id > -1) {
			// Name and animation file come from the NPC table at index id; a negative id skips all
			// loading, leaving anim unset.
			name = Global.npcList[id].name;

			if (anim != null) {
				anim.clear();
				Gdx.app.debug("cat-engine", "============clear while init");
			}
			anim = new Playerr(Sys.spriteRoot + Global.npcList[id].aniFile);
			Gdx.app.debug("cat-engine", "==================================================Role.init()");
			playAniState(map);
			setRect();
		}
	}

	public void setRect() {
		// Width and height come from the first frame of the animation, so anim must be loaded
		// first.
		Rectangle rect = anim.getFrame(0).getRectangle();
		width = (int) rect.width;
		height = (int) rect.height;
	}

	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}

	public void setPixCollide(boolean pixCollide) {
		this.pixCollide = pixCollide;
	}

	public boolean collidable() {
		// Hidden roles and a global switch both turn off collisions regardless of the role's own
		// flag.
		return isVisible() && this.collidable && Sys.NPC_COLLIDABLE;
	}

	public void clearFollowPath() {
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
		}
		moveY = moveX = 0;
	}

	/**
	 * Releases every animation player; anim is null afterwards until init or reload loads it
	 * again.
	 */
	public void clear() {
		if (stateAg != null) {
			stateAg.clear();
			stateAg = null;
		}
		if (emoAg != null) {
			emoAg.clear();
			emoAg = null;
		}
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public void reload() {
		init();
	}

	public boolean isStand() {
		return moveX == 0 && moveY == 0;
	}

	public void setSpeed(float speed) {
		// Changing speed discards pending movement so no half-spent step is left sized for the old
		// speed.
		if (this.speed != speed) {
			this.speed = speed;
			oneMove = this.speed;
			resetMovement();
		}
	}

	private void resetMovement() {
		moveX = 0;
		moveY = 0;
	}

	public float getSpeed() {
		return speed;
	}

	public void setTarget(Role target) {
		this.target = target;
		// The targeted role starts fresh trail vectors and from then on records positions in move.
		if (target != null) {
			target.lastLocX = new Vector<Float>();
			target.lastLocY = new Vector<Float>();
			target.targeted = true;
		}
	}

	public boolean walkTo(int x, int y) {
		// Only reports whether the entity produced a path for the target point.
		int[] path = this.entity.request(this, x, y);
		return path != null;
	}

	public boolean canWalkTo(int x, int y) {
		return this.entity.testRequest(this, x, y) != null;
	}

	public void clearWayPoint() {
		resetMovement();
		this.path = null;
		this.pIndex = 0;
	}

	public void setMoveStyle(int moveStyle) {
		// Pending movement and waypoints are dropped before the new AI is taken for the move
		// style.
		clearWayPoint();
		this.ai = AIList.getAI(moveStyle, this);
	}

	protected void setBaseLoc(float x, float y) {
		this.baseX = x;
		this.baseY = y;
	}

	public void setLocation(float x, float y) {
		super.setLocation(x, y);

		updateTile();

		// A teleport resets the trail to the single new point so followers do not walk the old
		// route.
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
			lastLocX.addElement(x);
			lastLocY.addElement(y);
		}
		setBaseLoc(x, y);
	}

	protected void updateTile() {
		// Cell of the x/y position; the cast applies to x and y before the division.
		int xtile = (int) x / PMap.tileWH, ytile = (int) y / PMap.tileWH;
		if (xTile == xtile && yTile == ytile) {
			notifyChangedTile = false;
		} else {
			notifyChangedTile = true;
			xTile = xtile;
			yTile = ytile;
		}
	}

	public boolean inPath() {
		return this.path != null && this.pIndex < this.path.length;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void setStateTable(int[][] states) {
		this.states = states;
	}

	public void setDirect(int dir) {
		if (couldSetDirect()) {
			direct = dir;
		}
	}

	/**
	 * Bypasses the forced-action lock and the state table, playing the animation whose id equals
	 * the direction.
	 */
	public void setDirForce(int dir) {
		direct = dir;
		anim.playAction(direct, -1);
	}

	/**
	 * Saves the current action id so resetAction can resume it once the one-off play ends.
	 */
	public void playActionForce(int action, int time) {
		lastAction = anim.currActionId;
		playActionForce = true;
		anim.playAction(action, time);
	}

	private void resetAction() {
		playActionForce = false;
		anim.playAction(lastAction, -1);
	}

	public int getDirect() {
		return direct;
	}

	public void moveUp(PMap map, boolean slide) {
		if (direct != RoleType.Up) {
			setDirect(RoleType.Up);
		} else {
			// Works on the foot point (x, bottom) and its offset inside the tile.
			int xtile = (int) x / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;

			int xadd = (int) x % PMap.tileWH;
			int yadd = (int) getBottomY() % PMap.tileWH;

			if (ytile > 0) {
				// Only when a step would cross into the next row is that tile checked. Example:
				// tile 32, oneMove 4, collideArea 4 gives ahead -8; offset 5 crosses, offset 10
				// moves freely.
				if (yadd + getAheadDistance(Up) < 0) {
					if (map.canPass(this, xtile, ytile - 1)) {
						moveY -= oneMove;
					} else if (slide) {
						// Blocked: slides sideways toward whichever half of the tile the role is
						// in, if the diagonal tile is passable; exactly half slides nowhere.
						if (xadd < PMap.tileWH >> 1 && xtile > 0 && map.canPass(this, xtile - 1, ytile - 1)) {
							moveX -= oneMove;
						} else if (xadd > PMap.tileWH >> 1 && xtile < map.tileXSum - 1 && map.canPass(this, xtile + 1, ytile - 1)) {
							moveX += oneMove;
						}
					}
				} else {
					moveY -= oneMove;
				}
			}
		}
	}

	public void moveDown(PMap map, boolean slide) {
		if (direct != RoleType.Down) {
			setDirect(RoleType.Down);
		} else {
			int xtile = (int) x / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;
			int xadd = (int) x % PMap.tileWH;
			int yadd = (int) getBottomY() % PMap.tileWH;
			if (ytile < map.getRows()) {
				// Mirror of moveUp: crossing when offset plus oneMove plus collideArea reaches the
				// tile size.
				if (yadd + getAheadDistance(Down) >= PMap.tileWH) {
					if (map.canPass(this, xtile, ytile + 1)) {
						moveY += oneMove;
					} else if (slide) {
						if (xadd < PMap.tileWH >> 1 && xtile > 0 && map.canPass(this, xtile - 1, ytile + 1)) {
							moveX -= oneMove;
						} else if (xadd > PMap.tileWH >> 1 && xtile < map.tileXSum - 1 && map.canPass(this, xtile + 1, ytile + 1)) {
							moveX += oneMove;
						}
					}
				} else {
					moveY += oneMove;
				}
			}
		}
	}

	public void moveLeft(PMap map, boolean slide) {
		if (direct != RoleType.Left) {
			setDirect(RoleType.Left);
		} else {

			int xtile = (int) x / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;

			int xadd = (int) x % PMap.tileWH;
			int yadd = (int) getBottomY() % PMap.tileWH;

			if (xtile > -1) {
				if (xadd + getAheadDistance(Left) < 0) {
					if (map.canPass(this, xtile - 1, ytile)) {
						moveX -= oneMove;
					} else if (slide) {
						if (yadd < PMap.tileWH >> 1 && ytile > 0 && map.canPass(this, xtile - 1, ytile - 1)) {
							moveY -= oneMove;
						} else if (yadd > PMap.tileWH >> 1 && ytile < map.tileYSum - 1 && map.canPass(this, xtile - 1, ytile + 1)) {
							moveY += oneMove;
						}
					}
				} else {
					// A step within the tile is allowed only away from column 0, unlike moveRight,
					// which has no such guard.
					if (xtile > 0) {
						moveX -= oneMove;
					}
				}
			}
		}
	}

	public void moveRight(PMap map, boolean slide) {
		if (direct != RoleType.Right) {
			setDirect(RoleType.Right);
		} else {
			int xtile = (int) x / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;

			int xadd = (int) x % PMap.tileWH;
			int yadd = (int) getBottomY() % PMap.tileWH;

			if (xtile < map.getColumns()) {
				if (xadd + getAheadDistance(Right) >= PMap.tileWH) {
					if (map.canPass(this, xtile + 1, ytile)) {
						moveX += oneMove;
					} else if (slide) {
						if (yadd < PMap.tileWH >> 1 && ytile > 0 && map.canPass(this, xtile + 1, ytile - 1)) {
							moveY -= oneMove;
						} else if (yadd > PMap.tileWH >> 1 && ytile < map.tileYSum - 1 && map.canPass(this, xtile + 1, ytile + 1)) {
							moveY += oneMove;
						}
					}
				} else {
					moveX += oneMove;
				}
			}
		}
	}

	/**
	 * Steps in speed increments, stopping at the first impassable foot tile or clash; a negative
	 * distance moves up. Because distance is an int, the loop can overshoot: distance 10 at speed
	 * 4 runs three steps, 12 pixels.
	 */
	public void moveDown(PMap map, int distance, boolean turn) {
		float x = this.x, y = this.y;
		if (turn) {
			setDirect(RoleType.Down);
		}
		float speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = (int) x / PMap.tileWH, ytile = (int) (getBottomY() + speed) / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x, y + speed)) {
						y += speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = (int) x / PMap.tileWH, ytile = (int) (getBottomY() - speed) / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x, y - speed)) {
						y -= speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		// The vertical distance moves re-sort the role on the map; the horizontal ones do not.
		map.sortSpr(this, true);
	}

	/**
	 * Mirror of moveDown(map, distance, turn): positive distance moves up, negative moves down.
	 */
	public void moveUp(PMap map, int distance, boolean turn) {
		float x = this.x, y = this.y;
		if (turn) {
			setDirect(RoleType.Up);
		}
		float speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = (int) x / PMap.tileWH, ytile = (int) (getBottomY() - speed) / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x, y - speed)) {
						y -= speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = (int) x / PMap.tileWH, ytile = (int) (getBottomY() + speed) / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x, y + speed)) {
						y += speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, false);
	}

	/**
	 * Same stepping as moveDown(map, distance, turn) along x, testing the foot tile one step
	 * right, or left for a negative distance.
	 */
	public void moveRight(PMap map, int distance, boolean turn) {
		float x = this.x, y = this.y;
		if (turn) {
			setDirect(RoleType.Right);
		}
		float speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = (int) (x + speed) / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x + speed, y)) {
						x += speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = (int) (x - speed) / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x - speed, y)) {
						x -= speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * Mirror of moveRight(map, distance, turn), moving left for positive distance.
	 */
	public void moveLeft(PMap map, int distance, boolean turn) {
		float x = this.x, y = this.y;
		if (turn) {
			setDirect(RoleType.Left);
		}
		float speed = getSpeed();
		if (distance > 0) {
			for (; distance > 0; distance -= speed) {
				int xtile = (int) (x - speed) / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x - speed, y)) {
						x -= speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		} else if (distance < 0) {
			for (; distance < 0; distance += speed) {
				int xtile = (int) (x + speed) / PMap.tileWH, ytile = (int) getBottomY() / PMap.tileWH;
				if (map.getPassable(xtile, ytile)) {
					if (checkLocationUpdate(x, y, x + speed, y)) {
						x += speed;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
		if (Global.focusNpc == id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * Leaves x/y at the destination when it passes; a non-collidable role always passes. Any
	 * collidable other role whose collideWith reports a hit restores the origin.
	 */
	protected boolean checkLocationUpdate(float orgx, float orgy, float dstx, float dsty) {
		x = dstx;
		y = dsty;
		Role role = map.roleList.start;
		if (collidable()) {
			for (; role != null; role = role.next) {
				if (role.collidable() && !equals(role) && role.collideWith(this)) {
					x = orgx;
					y = orgy;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Signed look-ahead for one keyed step plus the collision margin; any other direction gives 0.
	 */
	private float getAheadDistance(int dir) {
		float ahead = 0;
		switch (dir) {
		case Down:
			ahead = oneMove + collideArea;
			break;
		case Up:
			ahead = -oneMove - collideArea;
			break;
		case Left:
			ahead = -oneMove - collideArea;
			break;
		case Right:
			ahead = oneMove + collideArea;
			break;
		}
		return ahead;
	}

	public float getDistance(Role t) {
		return (float) Math.sqrt((x - t.x) * (x - t.x) + (y - t.y) * (y - t.y));
	}

	public float getDistance(float tx, float ty) {
		return (float) Math.sqrt((x - tx) * (x - tx) + (y - ty) * (y - ty));
	}

	public boolean touchable(Role walker, PMap map) {
		// True if any of the four neighbouring cells is passable for the walker.
		return map.canPass(walker, xTile - 1, yTile) || map.canPass(walker, xTile + 1, yTile) || map.canPass(walker, xTile, yTile - 1) || map.canPass(walker, xTile, yTile + 1);
	}

	public int getOppoDirect() {
		// Any direction other than the four gives Up.
		int opposite = RoleType.Up;
		switch (direct) {
		case RoleType.Up:
			opposite = RoleType.Down;
			break;
		case RoleType.Down:
			opposite = RoleType.Up;
			break;
		case RoleType.Left:
			opposite = RoleType.Right;
			break;
		case RoleType.Right:
			opposite = RoleType.Left;
			break;
		}
		return opposite;
	}

	public boolean inScreen(float viewX, float viewY, float scrWidth, float scrHeight) {
		// x is the horizontal centre, so the role is off screen once half its width lies past
		// either view edge.
		if (this.x + (width >> 1) < viewX || this.x - (width >> 1) > viewX + scrWidth) {
			return false;
		}
		if (getBottomY() - depth < viewY || getBottomY() - depth - height > viewY + scrHeight) {
			return false;
		}

		return true;
	}

	public void setEatraCollideArea(int area) {
		this.extrCollideArea = area;
	}

	public boolean collideWith(Role role) {
		boolean result = false;
		if (pixCollide) {
			// Pixel mode compares the collision areas of both roles' current frames at their
			// positions.
			CollisionArea[] c1 = anim.getCurrFrame().getCollisionAreas();
			CollisionArea[] c2 = role.anim.getCurrFrame().getCollisionAreas();
			if (Playerr.isCollision(c1, x, y, 0, c2, role.x, role.y, 0)) {
				result = true;
			}
		} else {
			// Tile mode compares distance in tile units against extrCollideArea on both axes.
			if (Math.abs(role.x / PMap.tileWH - x / PMap.tileWH) < extrCollideArea && Math.abs(role.y / PMap.tileWH - y / PMap.tileWH) < extrCollideArea) {
				result = true;
			}
		}
		return result;
	}

	public void setPath(int[] path) {
		this.path = path;
		this.pIndex = 0;
	}

	/**
	 * Empty hook; type takes HURT_ENERGY or HURT_PHYSICS.
	 */
	public void hurt(float power, int type) {
	}

}
