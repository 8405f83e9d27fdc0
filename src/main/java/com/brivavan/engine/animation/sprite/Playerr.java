/*
 * Plays frame-based animations whose data is loaded as an ActionGroup from ".bin" files. Every
 * player of the same file shares one group through three static vectors (path, group, reference
 * count) that are kept aligned by index. The constructor finds or loads a group and raises its
 * count. playAction is called once per tick to advance the current frame by elapsed milliseconds
 * and count loops, and paint or paintActor draw that frame. clear, or the finalizer when
 * autoRelease is set, drops the reference and frees the group once the count falls to zero.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * actor动画播放类
 */
public class Playerr extends Actor {

	/**
	 * When true, clear does nothing and release happens only through finalize, which queues _clear
	 * on the application thread.
	 */
	public static boolean autoRelease = false;

	/**
	 * Path of each loaded group; index i here matches index i in loadedActionGroup and
	 * loadedActionFileSum, so all three are added to and removed from together.
	 */
	public static Vector<String> loadedActionFile = new Vector<String>();

	public static Vector<ActionGroup> loadedActionGroup = new Vector<ActionGroup>();

	/**
	 * Number of players sharing the group at the same index; clear frees the group when this would
	 * drop below 1.
	 */
	public static Vector<Integer> loadedActionFileSum = new Vector<Integer>();

	/**
	 * 加载的动画文件 对应 的动画文件组
	 */
	public ActionGroup ag;

	private PlayerCallback callback;

	/**
	 * 是否结束动作播放
	 */
	public boolean isEnd = true;

	/**
	 * 单个循环动作是否被播放完毕
	 */
	public boolean isCurrEnd = true;

	/**
	 * 当前帧是否为所在动作的最后一帧，如果不是循环播放的话，isCurrEnd与isLastFrame应该是一样的
	 */
	public boolean isLastFrame = true;

	public int playCount = 0;

	public int currActionId;

	public int currentFrameID;

	/**
	 * Milliseconds spent so far in the current frame, compared against the action's lastTime for
	 * that frame.
	 */
	public int currLast;

	/**
	 * Milliseconds added to currLast per playAction call; setFps replaces it with 1000 / fps, e.g.
	 * 25 fps gives 40.
	 */
	private int frame_per_mm = Sys.FRAME_PER_MM;

	private PlayerrPool playerrPool;

	private boolean centerRotate = false;

	public float scaleX = 1, scaleY = 1;

	/**
	 * Makes clear and _clear release this player's reference at most once.
	 */
	private boolean cleared;

	/**
	 * Snapshot of the playback state taken at the start of each playAction, so playBack can undo
	 * one tick.
	 */
	private int ls_currActionId;
	private boolean ls_isEnd;
	private boolean ls_isCurrEnd;
	private boolean ls_isLastFrame;
	private int ls_playCount;
	private int ls_currentFrameID;
	private int ls_currLast;

	private Object userData;

	private float rotateAngle;

	private boolean colorFilter;

	@Override
	protected void finalize() throws Throwable {
		// Without autoRelease the reference is released only by an explicit clear.
		if (autoRelease) {
			// the collector's thread must not touch the shared caches nor the textures: release on the render thread
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					_clear();
				}
			});
		}
		super.finalize();
	}

	/**
	 * 根据不同的动画文件来构造动画对象
	 */
	public Playerr(String path) {
		init(path, false);
	}

	public Playerr(String path, boolean centerRotate) {
		// Free rotation stays off here, but the centerRotate flag is still stored as given.
		init(path, false);
		setCenterRotateMode(centerRotate);
	}

	/**
	 * 创建可以自由旋转的动画Player
	 * 
	 * @param path
	 * @param centerRotate
	 *            设置旋转是坐标中心旋转还是左上（0，0）旋转
	 */
	public Playerr(String path, boolean centerRotate, boolean enableFreeRotate) {
		init(path, enableFreeRotate);
		// Center rotation is kept only when free rotation is enabled.
		setCenterRotateMode(enableFreeRotate && centerRotate);
	}

	public Playerr(String path, boolean centerRotate, boolean enableFreeRotate, boolean linear) {
		init(path, enableFreeRotate);
		setCenterRotateMode(enableFreeRotate && centerRotate);
		if (linear) {
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	public int getActionSum() {
		return ag.actions.length;
	}

	public void setFilter(Texture.TextureFilter min, Texture.TextureFilter mag) {
		for (int i = 0; i < ag.imgSource.length; i++) {
			ag.imgSource[i].texture.setFilter(min, mag);
		}
	}

	private void init(String path, boolean enableFreeRotate) {
		// A path without the extension gets it appended, e.g. "hero" becomes "hero.bin".
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		// With a non-zero language, a loaded group is first looked up under the plain path and
		// then under the suffixed path; only a fresh load prefers the suffixed file, and then only
		// if it exists.
		if (Sys.lan != 0) {
			String tempPath = path.replace(".bin", Sys.lanFolderSuffix[Sys.lan] + ".bin");

			int index = loadedActionFile.indexOf(path);
			if (index != -1) {
				ActionGroup ag = loadedActionGroup.elementAt(index);
				int sum = loadedActionFileSum.elementAt(index);
				// Reusing a group raises its count, e.g. from 2 to 3 sharing players.
				loadedActionFileSum.setElementAt(new Integer(++sum), index);
				this.ag = ag;
			} else {
				index = loadedActionFile.indexOf(tempPath);
				if (index != -1) {
					ActionGroup ag = loadedActionGroup.elementAt(index);
					int sum = loadedActionFileSum.elementAt(index);
					loadedActionFileSum.setElementAt(new Integer(++sum), index);
					this.ag = ag;
				} else {
					if (CatFileReader.exists(tempPath)) {
						path = tempPath;
					}
					ActionGroup ag = new ActionGroup(path, enableFreeRotate);
					this.ag = ag;
					// The new group is registered under the path it was actually loaded from, with
					// a count of 1.
					loadedActionFile.addElement(path);
					loadedActionGroup.addElement(ag);
					loadedActionFileSum.addElement(new Integer(1));
				}
			}
		} else {
			int index = loadedActionFile.indexOf(path);
			if (index != -1) {
				ActionGroup ag = loadedActionGroup.elementAt(index);
				int sum = loadedActionFileSum.elementAt(index);
				loadedActionFileSum.setElementAt(new Integer(++sum), index);
				this.ag = ag;
			} else {
				ActionGroup ag = new ActionGroup(path, enableFreeRotate);
				this.ag = ag;
				loadedActionFile.addElement(path);
				loadedActionGroup.addElement(ag);
				loadedActionFileSum.addElement(new Integer(1));
			}
		}
		this.ag.addPlayer(this);
		// The textures belong to the shared group, so linear filtering applies to every player of
		// the same file.
		if (Global.antiAlias) {
			for (int i = 0; i < ag.imgSource.length; i++) {
				ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
			return;
		}
	}

	/**
	 * 复位
	 */
	public void reset() {
		// The pool calls this when a player is recycled; it leaves action 0 at frame 0 in the
		// ended state with no loop count.
		currentFrameID = 0;
		currLast = 0;
		currActionId = 0;
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
	}

	/**
	 * 循环播放的次数
	 */
	public void setLoopCount(int count) {
		this.playCount = count;
	}

	/**
	 * 设置动作
	 *
	 * @param action
	 *            动作的id
	 */
	public void setAction(int action) {
		// Restarts at frame 0 but keeps playCount and leaves isLastFrame as it was, unlike
		// setAction1.
		this.currActionId = action;
		this.currentFrameID = 0;
		this.currLast = 0;
		isEnd = false;
		isCurrEnd = false;
	}

	public void setAction(int action, boolean reset) {
		this.currActionId = action;
		// Without reset only the id changes, so a frame index beyond the new action's length makes
		// the next playAction mark playback ended.
		if (reset) {
			this.currentFrameID = 0;
			this.currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}
	}

	public void setAction(int action, int loopCount) {
		this.currActionId = action;
		playCount = loopCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
	}

	/**
	 * 与setAction(int, int)相同，但同时重设isLastFrame
	 */
	public void setAction1(int action, int loopCount) {
		this.currActionId = action;
		playCount = loopCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
	}

	public void notifyFinish() {
		if (callback != null) {
			callback.callback();
		}
	}

	public void setFinishCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * 播放当前动作
	 */
	public void playAction() {
		playAction(currActionId, playCount);
	}

	public void playAction(int count) {
		playAction(currActionId, count);
	}

	/**
	 * Restores the snapshot from the most recent playAction and undoes that tick's advance;
	 * calling it again restores the same snapshot.
	 */
	public void playBack() {
		isEnd = ls_isEnd;
		isCurrEnd = ls_isCurrEnd;
		isLastFrame = ls_isLastFrame;
		currActionId = ls_currActionId;
		currentFrameID = ls_currentFrameID;
		currLast = ls_currLast;
		playCount = ls_playCount;
	}

	/**
	 * 播放动作(更新动的帧id)
	 *
	 * @param id
	 *            动作id
	 * @param count
	 *            循环播放 次数
	 */
	public void playAction(int id, int count) {

		// Actor actions run with the fixed Sys.DELTA before the frame state changes.
		act(Sys.DELTA);

		ls_isEnd = isEnd;
		ls_isCurrEnd = isCurrEnd;
		ls_isLastFrame = isLastFrame;
		ls_currActionId = currActionId;
		ls_currentFrameID = currentFrameID;
		ls_currLast = currLast;
		ls_playCount = playCount;
		isEnd = false;
		isCurrEnd = false;

		// An unknown action id ends playback without advancing.
		if (id >= ag.actions.length) {
			isEnd = true;
			isCurrEnd = true;

			return;
		}
		// This is checked against the old action before any switch, so a frame index past that
		// action's end stops playback.
		if (ag.actions[currActionId].frames.length <= currentFrameID) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}

		// Switching action restarts at frame 0 and takes the new loop count.
		if (currActionId != id) {
			this.currActionId = id;
			this.currentFrameID = 0;
			this.currLast = 0;
			this.playCount = count;
		}
		// A count of 0 stays 0, and the decrement below then gives -1, -2 and so on, so the action
		// repeats without ever setting isEnd.
		if (playCount == 0) { // 如果等于0
			this.playCount = count;
		}
		boolean flag = false;
		// With lastTime 100 and frame_per_mm 40, currLast goes 40, 80, 120 over three ticks, and
		// the fourth tick moves to the next frame.
		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			// 本帧播放时间已到，则播放下一帧
			this.currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) { // 本帧播放完毕
				currentFrameID++;
				isLastFrame = false;
			} else { // 播放完毕该动作
				// Wrapping to frame 0 completes one loop; with count 2, isEnd is set on the second
				// wrap.
				isLastFrame = true;
				currentFrameID = 0;
				playCount--;

				if (playCount == 0) {
					isEnd = true; // 设置为完毕
					flag = true;
				}
				isCurrEnd = true;
			}
		}
		// The increment comes after the check, so on the tick a frame starts currLast equals
		// frame_per_mm, which is what isFirstFrame tests.
		currLast += frame_per_mm;
		// The callback runs only after every state flag for this tick has been set.
		if (flag) { // 如果已经播放完毕
			notifyFinish();
		}
	}

	/**
	 * 设置帧率
	 */

	public void setFps(int fps) {
		// Integer division; fps must be positive, because 0 throws ArithmeticException.
		frame_per_mm = 1000 / fps;
	}

	public void paint(Graphics g) {
		// Draws at the center of the HUD.
		this.paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	public void paint(Graphics g, CollisionArea center) {
		this.paint(g, center.centerX(), center.centerY());
	}

	/**
	 * 绘制动画
	 * 
	 * @param g
	 *            绘图对象
	 * @param offx
	 *            图像的x坐标
	 * @param offy
	 *            图像的y坐标
	 */
	public void paint(Graphics g, float offx, float offy) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		// Additive blending is used while the frame draws, then normal alpha blending is set
		// again.
		if (colorFilter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		frame.paintFrame(g, offx, offy, rotateAngle, centerRotate, scaleX, scaleY);
		if (colorFilter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Combines the Actor's position, rotation, scale and tint with this player's own rotation and
	 * scale, then sets the tint back to white.
	 */
	public void paintActor(Graphics g, float offx, float offy) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		g.setColor(color.r, color.g, color.b, color.a);
		// super.scaleX is the Actor's field; the overridden setScale writes only this class's
		// scaleX and scaleY.
		frame.paintFrame(g, offx + x, offy + y, rotateAngle + rotation, centerRotate, scaleX * super.scaleX, scaleY * super.scaleY);
		g.setColor(1, 1, 1, 1);
		if (colorFilter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void setCenterRotateMode(boolean centerRotate) {
		this.centerRotate = centerRotate;
	}

	/**
	 * 判断两个图片的碰撞区域是否碰撞
	 */
	public static boolean isCollision(CollisionArea[] collision, int curx, int cury, CollisionArea[] collision2, int x, int y) {
		// Offsets each area by its owner's position and returns true at the first overlapping
		// pair; a null array counts as no collision.
		if (collision == null || collision2 == null)
			return false;

		for (int i = 0; i < collision.length; i++) {
			CollisionArea c = collision[i];
			for (int j = 0; j < collision2.length; j++) {
				CollisionArea c2 = collision2[j];

				if (Tool.intersects(c.x + curx, c.y + cury, c.width, c.height, c2.x + x, c2.y + y, c2.width, c2.height))
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断两个图片中指定类型的碰撞区域是否碰撞
	 */
	public static boolean isCollision(CollisionArea[] collision, float curx, float cury, int type1, CollisionArea[] collision2, float x, float y, int type2) {
		if (collision == null || collision2 == null)
			return false;

		for (int i = 0; i < collision.length; i++) {
			CollisionArea c = collision[i];
			// Only type1 areas of the first set are compared with type2 areas of the second.
			if (c.type != type1)
				continue;
			for (int j = 0; j < collision2.length; j++) {
				CollisionArea c2 = collision2[j];
				if (c2.type != type2)
					continue;
				if (Tool.intersects(c.x + curx, c.y + cury, c.width, c.height, c2.x + x, c2.y + y, c2.width, c2.height))
					return true;
			}
		}
		return false;
	}

	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	/**
	 * The frame index is taken from the current action.
	 */
	public Rectangle getRectangle(int farmeId) {
		return ag.actions[currActionId].frames[farmeId].getRectangle();
	}

	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * 判断单次循环是否播放完毕
	 * 
	 */
	public boolean isCurrEnd() {
		return isCurrEnd;
	}

	/**
	 * 设置是否结束动作播放
	 * 
	 * @param end
	 *            是否结束
	 */
	public void setEnd(boolean end) {
		this.isEnd = end;
	}

	/**
	 * 当前帧是否为所在动作的最后一帧
	 * 
	 * @return 最后一帧
	 */
	public boolean isLastFrame() {
		return this.isLastFrame;
	}

	public void endAction() {
	}

	public Frame getFrame(int id) {
		return ag.frames[id];
	}

	public Action getAction(int id) {
		return ag.actions[id];
	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	/**
	 * Lowers the shared count or, at 1, removes the three aligned entries and frees the group; an
	 * unregistered path is only logged and the player stays registered with the group.
	 */
	public synchronized void clear() {
		if (cleared || autoRelease)
			return;
		cleared = true;

		int index = loadedActionFile.indexOf(ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr[" + ag.path + "]");
		} else {

			int sum = loadedActionFileSum.elementAt(index);

			if (sum > 1) {
				loadedActionFileSum.setElementAt(new Integer(--sum), index);
			} else {
				loadedActionFile.removeElementAt(index);
				loadedActionGroup.removeElementAt(index);
				ag.clear();
				loadedActionFileSum.removeElementAt(index);
			}
			ag.removePlayer(this);
		}
	}

	/**
	 * Same release as clear but ignores autoRelease; it is reached from finalize on the
	 * application thread.
	 */
	private synchronized void _clear() {
		if (cleared)
			return;
		cleared = true;

		int index = loadedActionFile.indexOf(ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr[" + ag.path + "]");
		} else {

			int sum = loadedActionFileSum.elementAt(index);

			if (sum > 1) {
				loadedActionFileSum.setElementAt(new Integer(--sum), index);
			} else {
				loadedActionFile.removeElementAt(index);
				loadedActionGroup.removeElementAt(index);
				ag.clear();
				loadedActionFileSum.removeElementAt(index);
			}
			ag.removePlayer(this);
		}
	}

	/**
	 * True when any frame of the given action has a COLLISION area.
	 */
	public boolean withCollisionBlock(int aniNo) {
		Action ac = ag.actions[aniNo];
		for (int i = 0; i < ac.frames.length; i++) {
			Frame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == CollisionArea.COLLISION) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when any frame of the given action has a HURT area.
	 */
	public boolean withHurtBlock(int aniNo) {
		Action ac = ag.actions[aniNo];
		for (int i = 0; i < ac.frames.length; i++) {
			Frame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == CollisionArea.HURT) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Frees every group whatever its count; a player that later calls clear finds no entry and
	 * logs an error.
	 */
	public static void clearAll() {
		for (int i = 0; i < loadedActionGroup.size(); i++) {
			loadedActionGroup.get(i).clear();
		}
		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	/**
	 * True on the tick a frame starts, because playAction resets currLast to 0 and then adds
	 * frame_per_mm.
	 */
	public boolean isFirstFrame() {
		return currLast == frame_per_mm;

	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	public int getCurrActionFrameSum() {
		return ag.actions[currActionId].frames.length;
	}

	public void setPool(PlayerrPool playerrPool) {
		this.playerrPool = playerrPool;
	}

	/**
	 * Writes four shorts and then two booleans, so the values must fit in a short; isCurrEnd is
	 * not saved.
	 */
	public void save(DataBase dataBase) {
		dataBase.putShort(this.currActionId);
		dataBase.putShort(this.currentFrameID);
		dataBase.putShort(this.currLast);
		dataBase.putShort(this.playCount);
		dataBase.putBool(this.isEnd);
		dataBase.putBool(this.isLastFrame);
	}

	public void save(DataBasePhone dataBase) {
		dataBase.putShort(this.currActionId);
		dataBase.putShort(this.currentFrameID);
		dataBase.putShort(this.currLast);
		dataBase.putShort(this.playCount);
		dataBase.putBool(this.isEnd);
		dataBase.putBool(this.isLastFrame);
	}

	/**
	 * Reads in the same order that save writes.
	 */
	public void load(DataInputStream din) throws IOException {
		this.currActionId = din.readShort();
		this.currentFrameID = din.readShort();
		this.currLast = din.readShort();
		this.playCount = din.readShort();
		this.isEnd = din.readBoolean();
		this.isLastFrame = din.readBoolean();
	}

	@Override
	public void setScale(float scale) {
		this.scaleX = this.scaleY = scale;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	public void setUserData(Object data) {
		this.userData = data;
	}

	public Object getUserData() {
		return userData;
	}

	/**
	 * 设置paint时使用的旋转角度
	 */
	public void setRotate(float angle) {
		// paintActor adds this angle to the Actor rotation.
		this.rotateAngle = angle;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setColorFilterDraw(boolean b) {
		this.colorFilter = b;
	}
}
