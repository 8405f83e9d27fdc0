/*
 * Plays skeleton animation actions as a scene actor. Loaded action groups are shared between
 * players through three static vectors, keyed by file path and reference-counted. Construction
 * resolves the file path, reuses or loads the matching SkeActionGroup, and registers the player
 * with it. Each playAction call snapshots the playback state for playBack, then advances the frame
 * by one tick of frame_per_mm, counting down loops and firing the finish callback when the count
 * reaches zero. The paint methods draw the current frame, and clear or _clear gives back the
 * shared group, releasing it when its last user leaves.
 */
package com.brivavan.engine.animation.skeleton;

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
 * a Player of the Skeleton animation Action
 */
public class SkePlayerr extends Actor {
	/**
	 * When true, clear() returns at once, so release happens only when finalize posts _clear to
	 * the render thread.
	 */
	public static boolean autoRelease = false;
	/**
	 * currLast is the time spent so far in the current frame, compared against that frame's
	 * lastTime entry.
	 */
	public int currentFrameID, currActionId, currLast;

	public SkeActionGroup ag;
	/**
	 * These three vectors are parallel: one index holds a path, its group and its user count, so
	 * every add or remove must touch all three.
	 */
	public static Vector<String> loadedActionFile = new Vector<String>();
	public static Vector<SkeActionGroup> loadedActionGroup = new Vector<SkeActionGroup>();
	public static Vector<Integer> loadedActionFileSum = new Vector<Integer>();
	private SkePlayerCallback callback;
	/**
	 * isEnd turns true when the loop count runs out, while isCurrEnd turns true on every wrap past
	 * the last frame.
	 */
	public boolean isEnd = true;
	public boolean isCurrEnd = true;
	public boolean isLastFrame = true;
	/**
	 * Loops left to play; when it is 0, playAction takes the count it is given.
	 */
	public int playCount = 0;

	/**
	 * Snapshot taken at the start of each playAction and restored by playBack.
	 */
	private boolean ls_isEnd;
	private boolean ls_isCurrEnd;
	private boolean ls_isLastFrame;
	private int ls_currActionId, ls_currentFrameID, ls_currLast, ls_playCount;

	private Object userData;

	/**
	 * Time added per tick; setFps sets it to 1000 / fps, so 30 fps gives 33.
	 */
	private int frame_per_mm = Sys.FRAME_PER_MM;
	private boolean centerRotate = false;

	public float scaleX = 1, scaleY = 1;

	@Override
	protected void finalize() throws Throwable {
		// the collector's thread must not touch the shared caches nor the textures: release on the render thread
		if (autoRelease)
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					// Unlike clear(), _clear ignores autoRelease, which is what lets this path
					// release the group.
					_clear();
				}
			});
		super.finalize();
	}

	public SkePlayerr(String path) {
		init(path, false);
	}

	public SkePlayerr(String path, boolean centerRotate) {
		init(path, false);
		setCenterRotateMode(centerRotate);
	}

	public SkePlayerr(String path, boolean centerRotate, boolean enableFreeRotate) {
		init(path, enableFreeRotate);
		// Center rotation is only turned on when free rotation is enabled too.
		setCenterRotateMode(enableFreeRotate && centerRotate);
	}

	public SkePlayerr(String path, boolean centerRotate, boolean enableFreeRotate, boolean linear) {
		init(path, enableFreeRotate);
		setCenterRotateMode(enableFreeRotate && centerRotate);
		if (linear)
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	public int getActionSum() {
		return ag.actions.length;
	}

	public void setFilter(Texture.TextureFilter min, Texture.TextureFilter mag) {
		for (int i = 0; i < ag.imgSource.length; i++) {
			ag.imgSource[i].texture.setFilter(min, mag);
		}
	}

	public SkePlayerr setLinear() {
		for (int i = 0; i < ag.imgSource.length; i++) {
			ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return this;
	}

	/**
	 * The path gets ".bin" appended if it lacks it. When Sys.lan is nonzero, both the plain and
	 * the language-suffixed path are looked up in the cache before any file check is made. The
	 * suffixed file is loaded only if it exists; otherwise the plain one is loaded.
	 */
	private void init(String path, boolean enableFreeRotate) {
		if (!path.endsWith(".bin")) {
			path += ".bin";
		}
		if (Sys.lan != 0) {
			String tempPath = path.replace(".bin", Sys.lanFolderSuffix[Sys.lan] + ".bin");
			int index = loadedActionFile.indexOf(path);
			if (index != -1) {
				SkeActionGroup actionGroup = loadedActionGroup.elementAt(index);
				int sum = loadedActionFileSum.elementAt(index);
				// Each player sharing a group adds one to its count, and clear takes one off.
				loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
				this.ag = actionGroup;
			} else {
				index = loadedActionFile.indexOf(tempPath);
				if (index != -1) {
					SkeActionGroup actionGroup = loadedActionGroup.elementAt(index);
					int sum = loadedActionFileSum.elementAt(index);
					loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
					this.ag = actionGroup;
				} else {
					if (CatFileReader.exists(tempPath)) {
						path = tempPath;
					}

					SkeActionGroup actionGroup = new SkeActionGroup(path, enableFreeRotate);
					this.ag = actionGroup;

					loadedActionFile.addElement(path);
					loadedActionGroup.addElement(actionGroup);
					loadedActionFileSum.addElement(new Integer(1));
				}
			}

		} else {
			int index = loadedActionFile.indexOf(path);
			if (index != -1) {
				SkeActionGroup actionGroup = loadedActionGroup.elementAt(index);
				int sum = loadedActionFileSum.elementAt(index);
				loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
				this.ag = actionGroup;
			} else {
				SkeActionGroup actionGroup = new SkeActionGroup(path, enableFreeRotate);
				this.ag = actionGroup;

				loadedActionFile.addElement(path);
				loadedActionGroup.addElement(actionGroup);
				loadedActionFileSum.addElement(new Integer(1));
			}

		}
		// Registration with the group is undone by ag.removePlayer in clear and _clear.
		ag.addPlayer(this);
		// The textures belong to the shared group, so this filter change affects every player
		// using it.
		if (Global.antiAlias) {
			for (int i = 0; i < ag.imgSource.length; i++) {
				ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}

	}

	public void reset() {
		currentFrameID = 0;
		currLast = 0;
		currActionId = 0;
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
	}

	public void setLoopCount(int loop) {
		this.playCount = loop;
	}

	/**
	 * Keeps playCount and isLastFrame as they were; setAction1 resets those as well.
	 */
	public void setAction(int aniNo) {
		currActionId = aniNo;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		listener.actionChanged(aniNo);
	}

	/**
	 * With clear false, the current frame index carries over and must exist in the new action.
	 */
	public void setAction(int aniNo, boolean clear) {
		currActionId = aniNo;
		if (clear) {
			currentFrameID = 0;
			currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}
		listener.actionChanged(aniNo);
	}

	public void setAction(int aniNo, int playCount) {
		currActionId = aniNo;
		this.playCount = playCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		listener.actionChanged(aniNo);
	}

	public void setAction1(int aniNo, int playCount) {
		currActionId = aniNo;
		this.playCount = playCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
		listener.actionChanged(aniNo);
	}

	public void notifyFinish() {
		if (callback != null) {
			callback.callback();
		}
	}

	public void setFinishCallback(SkePlayerCallback listener) {
		this.callback = listener;
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	public void playAction(int count) {
		playAction(currActionId, count);
	}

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
	 * Runs the Actor's own act step first, then saves state for playBack. The out-of-range frame
	 * check uses the previous action, before any switch. Each call compares currLast with the
	 * frame's lastTime before adding a tick. For example, with lastTime 100 and tick 33, currLast
	 * goes 33, 66, 99, 132, and the fifth call advances the frame.
	 */
	public void playAction(int aniNo, int playCount) {
		act(Sys.DELTA);
		ls_isEnd = isEnd;
		ls_isCurrEnd = isCurrEnd;
		ls_isLastFrame = isLastFrame;
		ls_currActionId = currActionId;
		ls_currentFrameID = currentFrameID;
		ls_currLast = currLast;
		ls_playCount = this.playCount;

		isEnd = false;
		isCurrEnd = false;
		if (aniNo >= ag.actions.length) {
			isEnd = true;
			isCurrEnd = true;
			return;
		} else if (ag.actions[currActionId].frames.length <= currentFrameID) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// Switching to another action restarts it from frame 0 with the given loop count.
		if (currActionId != aniNo) {// 允许非连续动作
			currActionId = aniNo;
			currentFrameID = 0;
			currLast = 0;
			this.playCount = playCount;
		}
		// A negative count never reaches zero when decremented, so the action loops without end.
		if (this.playCount == 0) {
			this.playCount = playCount;
		}
		boolean needNotifyFinish = false;
		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
				currentFrameID++;
				isLastFrame = false;
			} else {
				// Wrapping sends the frame back to 0 and uses up one loop.
				isLastFrame = true;
				currentFrameID = 0;
				this.playCount--;
				if (this.playCount == 0) {
					isEnd = true;
					needNotifyFinish = true;
				}
				isCurrEnd = true;
			}
		}
		currLast += frame_per_mm;
		// The callback runs after all state has been updated, so it sees the finished state.
		if (needNotifyFinish)
			notifyFinish();
	}

	public void setFps(int fps) {
		// Integer division: an fps of 0 throws ArithmeticException.
		frame_per_mm = 1000 / fps;
	}

	public void paint(Graphics g) {
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	public void paint(Graphics g, CollisionArea center) {
		paint(g, center.centerX(), center.centerY());
	}

	/**
	 * With the color filter on, the frame is drawn with additive blending, and the normal alpha
	 * blend is restored afterwards.
	 */
	public void paint(Graphics g, float offx, float offy) {
		SkeFrame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		frame.paintFrame(g, offx, offy, rotateAngle, centerRotate, scaleX, scaleY);
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Combines the Actor's position, rotation, scale and tint with this player's own values, then
	 * resets the color to white.
	 */
	public void paintActor(Graphics g, float offx, float offy) {
		SkeFrame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		g.setColor(color.r, color.g, color.b, color.a);
		frame.paintFrame(g, offx + x, offy + y, rotateAngle + rotation, centerRotate, scaleX * super.scaleX, scaleY * super.scaleY);
		g.setColor(1, 1, 1, 1);
		if (colorFilter)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setCenterRotateMode(boolean b) {
		centerRotate = b;
	}

	/**
	 * Each area is shifted by its owner's offset, and the method returns true on the first
	 * overlapping pair; a null or empty array gives false.
	 */
	public static boolean isCollision(CollisionArea[] source, int srcx, int srxy, CollisionArea[] target, int trgx, int trgy) {
		if (source == null || target == null)
			return false;
		for (int i = 0; i < source.length; i++) {
			CollisionArea c = source[i];
			for (int j = 0; j < target.length; j++) {
				CollisionArea c2 = target[j];
				if (Tool.intersects(c.x + srcx, c.y + srxy, c.width, c.height, c2.x + trgx, c2.y + trgy, c2.width, c2.height)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Only source areas of srcType are tested against target areas of trgType.
	 */
	public static boolean isCollision(CollisionArea[] source, float srcx, float srxy, int srcType, CollisionArea[] target, float trgx, float trgy, int trgType) {
		if (source == null || target == null)
			return false;
		for (int i = 0; i < source.length; i++) {
			CollisionArea c = source[i];
			if (c.type == srcType) {
				for (int j = 0; j < target.length; j++) {
					CollisionArea c2 = target[j];
					if (c2.type == trgType && Tool.intersects(c.x + srcx, c.y + srxy, c.width, c.height, c2.x + trgx, c2.y + trgy, c2.width, c2.height)) {
						return true;
					}
				}
			}

		}

		return false;
	}

	public SkeFrame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	/**
	 * The index is into the current action's frames, not the group's frame list.
	 */
	public Rectangle getRectangle(int farmeid) {
		return ag.actions[currActionId].frames[farmeid].getRectangle();
	}

	public boolean isEnd() {
		return isEnd;
	}

	public boolean isCurrEnd() {
		return isCurrEnd;
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}

	public boolean isLastFrame() {
		return isLastFrame;
	}

	public void endAction() {
	}

	public SkeFrame getFrame(int fid) {
		return ag.frames[fid];
	}

	public SkeAction getAction(int aid) {
		return ag.actions[aid];
	}

	public SkeAction getCurrAction() {
		return ag.actions[currActionId];
	}

	private boolean cleared;

	/**
	 * The cleared flag stops a second call from taking another count. The last user removes the
	 * entry from all three vectors and clears the group. If the path is not found, only an error
	 * is logged and the player stays registered.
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
				loadedActionFileSum.setElementAt(new Integer(sum - 1), index);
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
	 * Same release steps as clear(), run from finalize on the render thread.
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
				loadedActionFileSum.setElementAt(new Integer(sum - 1), index);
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
	 * Scans every frame of the action for any area of type COLLISION.
	 */
	public boolean withCollisionBlock(int aniNo) {
		SkeAction ac = ag.actions[aniNo];
		for (int i = 0; i < ac.frames.length; i++) {
			SkeFrame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == CollisionArea.COLLISION)
					return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as withCollisionBlock, but for areas of type HURT.
	 */
	public boolean withHurtBlock(int aniNo) {
		SkeAction ac = ag.actions[aniNo];
		for (int i = 0; i < ac.frames.length; i++) {
			SkeFrame fm = ac.frames[i];
			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == CollisionArea.HURT)
					return true;
			}
		}
		return false;
	}

	/**
	 * Clears every cached group whatever its count; players still holding one will log an error on
	 * clear, because its path is gone.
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
	 * True one tick into any frame, not only frame 0, since currLast equals one tick right after
	 * each frame change.
	 */
	public boolean isFirstFrame() {
		return currLast == frame_per_mm;
	}

	/**
	 * Counts all frames in the group, while getCurrActionFrameSum counts only the current
	 * action's.
	 */
	public int getFrameSum() {
		return ag.frames.length;

	}

	public int getCurrActionFrameSum() {
		return ag.actions[currActionId].frames.length;
	}

	/**
	 * The field order must match load; isCurrEnd is not saved. load reads each number back with
	 * readShort, so values outside the 16-bit range do not survive.
	 */
	public void save(DataBase dataBase) {
		dataBase.putShort(currActionId);
		dataBase.putShort(currentFrameID);
		dataBase.putShort(currLast);
		dataBase.putShort(playCount);

		dataBase.putBool(isEnd);
		dataBase.putBool(isLastFrame);
	}

	public void save(DataBasePhone dataBase) {
		dataBase.putShort(currActionId);
		dataBase.putShort(currentFrameID);
		dataBase.putShort(currLast);
		dataBase.putShort(playCount);

		dataBase.putBool(isEnd);
		dataBase.putBool(isLastFrame);
	}

	public void load(DataInputStream din) throws IOException {
		currActionId = din.readShort();
		currentFrameID = din.readShort();
		currLast = din.readShort();
		playCount = din.readShort();

		isEnd = din.readBoolean();
		isLastFrame = din.readBoolean();
	}

	/**
	 * Draws nothing here; rendering goes through paint and paintActor with a Graphics.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	/**
	 * Sets this class's own scale fields, which hide the Actor's; paintActor multiplies both
	 * together.
	 */
	@Override
	public void setScale(float scaleXY) {
		this.scaleX = scaleXY;
		this.scaleY = scaleXY;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;

	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	private float rotateAngle;

	public void setRotate(float angle) {
		this.rotateAngle = angle;
	}

	public float getRotateAngle() {
		return this.rotateAngle;
	}

	private boolean colorFilter;

	public void setColorFilterDraw(boolean b) {
		this.colorFilter = b;
	}

	public static interface ActionChangeListener {
		public void actionChanged(int id);
	}

	/**
	 * A no-op default lets the setAction methods call it without a null check;
	 * addActionChangeListener replaces it, so only one listener is held at a time.
	 */
	private ActionChangeListener listener = new ActionChangeListener() {
		@Override
		public void actionChanged(int id) {
		}
	};

	public void addActionChangeListener(ActionChangeListener actionChangeListener) {
		listener = actionChangeListener;
	}

}
