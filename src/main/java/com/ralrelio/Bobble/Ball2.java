/*
 * A shot bubble that travels in five sub-steps per move call, bounces off the side walls, and
 * stops when it reaches the top of the map or touches a placed ball. When it stops, switchToStill
 * snaps it to the nearest grid cell, writes a fresh Ball2 into BallMapManager's MapPoint grid,
 * marks this instance dead and asks the map manager to clear matches. A stop below a height limit
 * ends the game instead. setSpeed must be called before MoveInSpeed, because movement reads
 * speedBranch.
 */
package com.ralrelio.Bobble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.other.DSound;
import com.ralrelio.puzzleBobble.BobbleMapManager;

import java.util.Vector;

public class Ball2 {
	public byte state = STATE_RUN;
	public static final byte STATE_RUN = 1;
	public byte color = 0;
	public float Angle = 0;
	public boolean isAlive = true;
	public final int Collradius = 18;
	/**
	 * Works out to 24, half of the 48-pixel cell width used when snapping to the grid.
	 */
	public final int radius = Collradius + 6;

	public Vector2 pos = new Vector2();// 位置
	public Vector2 speed = new Vector2();// 运动速度
	/**
	 * Only setSpeed sets this, so the five sub-steps of MoveInSpeed add up to one full speed step.
	 */
	public Vector2 speedBranch = new Vector2();// 速度的五分之一

	/**
	 * Grid column and line found by switchToStill; the column stays -1 while no column range has
	 * matched.
	 */
	int newBallRow = 0;
	int newBallLine = 0;
	
	public Playerr player;
	public BallPlayerManager playMager;

	/**
	 * GeziX is the column and GeziY the line index into MapPoint, as checkCollisionBall uses them
	 * to clear a cell.
	 */
	public int GeziX;
	public int GeziY;
	
	private DropBallManager dropMager;
	public Playerr bomb;

	public Ball2(Playerr player, byte color, int GeziX, int GeziY,
			DropBallManager d, BallPlayerManager pm) {
		super();
		this.color = color;
		this.player = player;
		playMager = pm;
		this.GeziX = GeziX;
		this.GeziY = GeziY;
		dropMager = d;
		bomb = new Playerr(Sys.spriteRoot+"bomb", true, true);
	}

	public void setPos(float x, float y) {
		pos.x = x;
		pos.y = y;
	}

	public void Paint(Graphics g) {
		if(!isAlive)return;
		switch (state) {
		case STATE_RUN:
			player.getFrame(color).paintFrame(g, pos.x, pos.y);
			break;
		default:
			break;
		}
	}

	public void Logic() {
		if(!isAlive)return;
		switch (state) {
		case STATE_RUN:
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true as soon as a sub-step finishes and skips the rest, so on its last frame the
	 * ball moves less than its full speed. A dead ball returns false without moving.
	 */
	public boolean MoveInSpeed() {
		if(!isAlive)return false;
		for (int i=0; i<5; i++) {
			boolean fin = MoveInSpeedNum();
			if (fin)
				return true;
		}
		return false;
	}

	private boolean MoveInSpeedNum() {
		boolean Finish = false;
		// The sub-step is reflected before it is applied: with pos.x 70 and a step of -6, 64 is
		// below 66, so the step becomes +6 and the ball moves to 76.
		if (pos.x+speedBranch.x < 66)
			speedBranch.x = -speedBranch.x;
		if (pos.x+speedBranch.x > Global.scrWidth - 48 - Collradius) {
			speedBranch.x = -speedBranch.x;
		}
		// A negative map y is clamped to 0; the ball centre then stops one radius (24) below this
		// top.
		float top = BallMapManager.instance.getCurMapPosY() < 0 ? 0
				: BallMapManager.instance.getCurMapPosY();
		if (pos.y+speedBranch.y <= top + 24) {
			pos.y = top + 24;
			switchToStill();
			Finish = true;
		} else {
			// On a hit, checkCollisionBall has already called switchToStill, so this branch only
			// ends the loop and leaves the position unadvanced.
			if (!checkCollisionBall(pos.x + speedBranch.x,pos.y + speedBranch.y)) {
				pos.x += speedBranch.x;
				pos.y += speedBranch.y;
			} else {
				Finish = true;
			}
		}
		return Finish;
	}

	/** 当一个小球撞到边界或是碰到其他的小球的时候，应该成为静止状态，并判断是否应该与其他小球消除，并且在消除后判断周边小球是否还能附着到上面。 */

	public void switchToStill()// 转换到静止帧，a.注册，b.判断是否消除。与接下来下落要掉的消除（SceneState）
	{
		// 地图左边起始的横坐标
		int StartX = BallMapManager.instance.MapPosX;

		// 这个地图是用来规划小球的位置坐标的
		// 根据小球的位置，让其寻找最为靠近其位置的坐标
		newBallRow = -1;
		// The line's parity sets the column layout: odd lines are shifted right by 24 and have 7
		// columns instead of 8.
		newBallLine = BallMapManager.instance.getNowMapLine((int) this.pos.y);
		if (newBallLine % 2 == 0)// 偶数行
		{
			// With StartX 60 and pos.x 130, z=1 matches the range 108..156. Both ends are
			// inclusive, so a point on a shared edge takes the lower column.
			for (int z = 0; z < 8; z++) {
				if (this.pos.x >= z * 48 + StartX
						&& this.pos.x <= (z + 1) * 48 + StartX) {
					newBallRow = z;
					break;
				}
			}
		} else {
			for (int z = 0; z < 7; z++) {
				if (this.pos.x >= z * 48 + StartX + 24
						&& this.pos.x <= (z + 1) * 48 + StartX + 24) {
					newBallRow = z;
					break;
				}
				// Fallbacks for an x outside every odd-line range: left of all columns gives 0,
				// right of all gives 6. A later match overrides them.
				if (this.pos.x < z * 48 + StartX + 24) {
					newBallRow = 0;
				} else if (this.pos.x > (z + 1) * 48 + StartX + 24) {
					newBallRow = 6;
				}
			}
		}

		// This happens only on an even line when x is outside all 8 ranges; the ball then stays
		// alive and unplaced.
		if (newBallRow == -1) {
			System.err.println("没有找到小球摆放的位置");

		} else {
			// Modify Map数据
			if (this.pos.y > 11 * 48)// 小球超出伸展区域，成为下落小球
			{
				BallMapManager.instance.FaildDownBall();// 设置游戏模式为下落模式
				// 添加下落小球的动画
				DropBall dropball = new DropBall(player, color, 0, 0,
						DropBallManager.instance, BallPlayerManager.instance);
				dropball.setPosition(this.pos.x, this.pos.y);
				DropBallManager.instance.AddAnDropBall(dropball, 0, 2);
				Gdx.app.debug("Bubble", "游戏结束  over");
				BobbleMapManager.instance.GameFinish(false);
				isAlive = false;

			} else {
				// The color 8 neighbours are collected before the new ball goes in, so needClearUp
				// receives them.
				Vector<Ball2> ball = new Vector<Ball2>();
				ball.clear();
				CheckPropsRainbowBall(newBallRow, newBallLine, ball);
				Ball2 newBall = new Ball2(player, color, newBallRow, newBallLine,
						dropMager, playMager);
				float[] pos = BallMapManager.instance.CalballPos(newBallRow,
						newBallLine);
				newBall.setPos(pos[0], pos[1]);
				// After this the grid holds the copy and this instance is marked dead.
				BallMapManager.instance.MapPoint[newBallLine][newBallRow] = newBall;
				DSound.PlaySound(3, true);
				isAlive = false;
				BobbleMapManager.instance.setShootState(true);
				BallMapManager.instance.needClearUp(newBallRow, newBallLine,
						color, ball);
			}
		}
	}

	/**
	 * Adds to ball each hex neighbour whose color is 8. Even lines check Row-1 and Row on the
	 * lines above and below, and odd lines check Row and Row+1, to match the 24-pixel offset.
	 */
	private void CheckPropsRainbowBall(int Row, int Line, Vector<Ball2> ball) {
		Ball2 tt1, tt2;
		if (Row - 1 >= 0) {
			tt1 = BallMapManager.instance.MapPoint[Line][Row - 1];
			if (tt1 != null) {
				if (tt1.color == 8) {
					ball.add(tt1);
				}
			}
		}
		if (Row + 1 < BallMapManager.instance.MapPoint[Line].length) {
			tt1 = BallMapManager.instance.MapPoint[Line][Row + 1];
			if (tt1 != null) {
				if (tt1.color  == 8) {
					ball.add(tt1);
				}
			}
		}
		if (Line > 0) {
			if (Line%2 == 0) {
				if (Row - 1 >= 0) {
					tt2 = BallMapManager.instance.MapPoint[Line - 1][Row-1];
					if (tt2 != null) {
						if (tt2.color == 8) {
							ball.add(tt2);
						}
					}
				}
				if (Row < BallMapManager.instance.MapPoint[Line - 1].length) {
					tt2 = BallMapManager.instance.MapPoint[Line - 1][Row];
					if (tt2 != null) {
						if (tt2.color == 8) {
							ball.add(tt2);
						}
					}
				}
			} else {
				tt2 = BallMapManager.instance.MapPoint[Line - 1][Row];
				if (tt2 != null) {
					if (tt2.color == 8) {
						ball.add(tt2);
					}
				}
				if (Row + 1 < BallMapManager.instance.MapPoint[Line - 1].length) {
					tt2 = BallMapManager.instance.MapPoint[Line - 1][Row + 1];
					if (tt2 != null) {
						if (tt2.color == 8) {
							ball.add(tt2);
						}
					}
				}
			}
		}
		if (Line < BallMapManager.instance.MapPoint.length - 1) {
			if (Line%2 == 0) {
				if (Row - 1 >= 0) {
					tt2 = BallMapManager.instance.MapPoint[Line + 1][Row-1];
					if (tt2 != null) {
						if (tt2.color == 8) {
							ball.add(tt2);
						}
					}
				}
				if (Row < BallMapManager.instance.MapPoint[Line + 1].length) {
					tt2 = BallMapManager.instance.MapPoint[Line + 1][Row];
					if (tt2 != null) {
						if (tt2.color  == 8) {
							ball.add(tt2);
						}
					}
				}
			} else {
				tt2 = BallMapManager.instance.MapPoint[Line + 1][Row];
				if (tt2 != null) {
					if (tt2.color == 8) {
						ball.add(tt2);
					}
				}
				if (Row + 1 < BallMapManager.instance.MapPoint[Line + 1].length) {
					tt2 = BallMapManager.instance.MapPoint[Line + 1][Row+1];
					if (tt2 != null) {
						if (tt2.color == 8) {
							ball.add(tt2);
						}
					}
				}
			}
		}
	}

	/**
	 * Scans lines from the bottom up. The first ball found with y at or above 0 ends the scan with
	 * false. A distance of 36 or less (two collision radii) counts as contact. Color 7 balls are
	 * removed with a bomb animation and score instead, and the scan goes on, so one sub-step can
	 * hit several of them.
	 */
	private boolean checkCollisionBall(float x, float y) {
		Ball2[][] Mapball = BallMapManager.instance.MapPoint;
		int line = Mapball.length;
		for (int i = line - 1; i >= 0; i--) {
			int row = Mapball[i].length;
			for (int j = 0; j < row; j++) {
				Ball2 tp = Mapball[i][j];
				if (tp != null) {
					if (tp.pos.y <= 0)
						return false;
					if (Tool.getDistanceF(x, y, tp.pos.x, tp.pos.y) <= 36) {
						if (tp.color != 7) {
							switchToStill();
							return true;
						} else{
							// 碰到的小球从地图中移除并播放爆炸动画
							BallMapManager.instance.MapPoint[tp.GeziY][tp.GeziX] = null;
							playMager.AddAnBallAni(
									new Playerr(Sys.spriteRoot
											+ "bomb", true, true), (int) tp.pos.x,
									(int) tp.pos.y, tp.color,
									BallPlayerManager.BombScore100);
							//判断游离的泡泡( means 已经不挂载在 off row 上的泡泡 )
							BallMapManager.instance.checkBallDown(Mapball);
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Adds the offsets directly, with no wall or collision checks.
	 */
	public void Move(float x, float y) {
		pos.x += x ;
		pos.y += y ;
	}

	/**
	 * For example, (10, -30) gives a sub-step of (2, -6).
	 */
	public void setSpeed(float x, float y) {
		speed.x = x;
		speed.y = y;
		speedBranch.x = speed.x / 5.0f;
		speedBranch.y = speed.y / 5.0f;
	}

	private void setState(byte state) {
		this.state = state;
	}
}
