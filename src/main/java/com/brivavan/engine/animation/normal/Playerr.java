/*
 * Plays frame-based animations from .bin action files. All players of one file share a single
 * loaded ActionGroup through three parallel static Vectors holding the path, the group and a use
 * count at the same index. Construction resolves the path and either reuses a cached group,
 * raising its count, or loads a new one; clear lowers the count and releases the group at zero.
 * Each playAction call advances a timer by a fixed number of milliseconds, moves to the next frame
 * once that frame's lastTime is reached, and counts loops down to fire the finish callback. paint
 * and paintActor draw whichever frame that state points at.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.TextureManager;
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

public class Playerr extends Actor {

	public ActionGroup ag;

	private boolean cleared;

	/**
	 * When true, clear() does nothing and the cache share is released from finalize instead, on
	 * the render thread.
	 */
	public static boolean autoRelease = false;

	/**
	 * Parallel lists: the path at an index here belongs to the group and use count at the same
	 * index in the other two, so every add or remove must touch all three together.
	 */
	public static Vector<String> loadedActionFile = new Vector<String>();

	public static Vector<ActionGroup> loadedActionGroup = new Vector<ActionGroup>();

	public static Vector<Integer> loadedActionFileSum = new Vector<Integer>();

	/**
	 * Playback position: action index, frame index within that action, and milliseconds spent on
	 * the current frame.
	 */
	public int currActionId;
	public int currentFrameID;
	public int currLast;

	/**
	 * isEnd means the loop count ran out or the action was out of range. isCurrEnd is true after
	 * the call that wrapped to frame 0, and isLastFrame after a wrap from the last frame. All
	 * start true, so a new player reads as finished until an action is played.
	 */
	public boolean isEnd = true;
	public boolean isCurrEnd = true;
	public boolean isLastFrame = true;
	public int playCount = 0;

	private boolean colorFilter;

	/**
	 * Milliseconds added to currLast on each playAction call; setFps replaces it with 1000 / fps.
	 */
	private int frame_per_mm = Sys.FRAME_PER_MM;

	private boolean centerRotate = false;
	private Object userData;
	private float rotateAngle;

	public float scaleX = 1.0f;
	public float scaleY = 1.0f;

	/**
	 * A no-op default, so setAction never needs a null check.
	 */
	private ActionChangeListener listener = new ActionChangeListener() {
		@Override
		public void actionChanged(int actionID) {

		}
	};

	private PlayerrPool playerrPool;

	@Override
	protected void finalize() throws Throwable {
		// Needed only under autoRelease, because clear() returns early in that mode; _clear
		// performs the same release without that check.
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
	 * Every constructor goes through init, which takes a share of a cached group; clear() must
	 * release that share later unless autoRelease is on.
	 */
	public Playerr(String path) {
		init(path, false, false);
	}

	public Playerr(String path, boolean centerRotate) {
		init(path, false, false);
		setCenterRotateMode(centerRotate);
	}

	/**
	 * Center rotation is enabled only when free rotation is also requested.
	 */
	public Playerr(String path, boolean centerRotate, boolean freeRotate) {
		init(path, freeRotate, false);
		setCenterRotateMode(freeRotate && centerRotate);
	}

	public Playerr(String path, boolean centerRotate, boolean freeRotate,
			boolean filter) {
		init(path, freeRotate, false);
		setCenterRotateMode(freeRotate && centerRotate);
		if (filter) setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public Playerr(String path, boolean centerRotate, boolean freeRotate,
			boolean filter, boolean smooth) {
		init(path, freeRotate, smooth);
		setCenterRotateMode(freeRotate && centerRotate);
		if (filter) setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
	}
	
	/**
	 * 动作个数
	 * @return
	 */
	public int getActionSum() {
		return ag.actions.length;
	}
	
	/**
	 * The textures belong to the shared ActionGroup, so the filter applies to every player built
	 * from the same file.
	 */
	public void setFilter(TextureFilter min, TextureFilter mag) {
		for (int i = 0;i < ag.imgSource.length;i++) {
			ag.imgSource[i].texture.setFilter(min, mag);
		}
	}
	
	public Playerr setLinear() {
		for (int i = 0;i < ag.imgSource.length;i++) {
			ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		}
		return this;
	}
	
	private void init(String path, boolean freeRotate, boolean smooth) {
		// Appends the extension when it is missing, so "hero" and "hero.bin" share one cache
		// entry.
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		int index;
		// With localized images and a non-default language, the base path is looked up first and
		// the localized path second. On a miss, the localized file is loaded only if it exists,
		// and whichever path is loaded becomes the cache key.
		if (TextureManager.localizeImage && Sys.lan != 0) {
			// String.replace changes every ".bin" occurrence, inserting the language suffix before
			// it: "a.bin" becomes "a" + suffix + ".bin".
			String lanPath = path.replace(".bin", Sys.lanFolderSuffix[Sys.lan]
					+ ".bin");
			index = loadedActionFile.indexOf(path);
			ActionGroup actionGroup;
			int i;
			if (index != -1) {
				actionGroup = loadedActionGroup.elementAt(index);
				i = loadedActionFileSum.elementAt(index).intValue();
				// Integer is immutable, so the count is raised by storing a new Integer at the
				// same index.
				loadedActionFileSum.setElementAt(new Integer(i + 1), index);
				this.ag = actionGroup;
			} else {
				index = loadedActionFile.indexOf(lanPath);
				if (index != -1) {
					actionGroup = loadedActionGroup.elementAt(index);
					i = loadedActionFileSum.elementAt(index).intValue();
					loadedActionFileSum.setElementAt(new Integer(i + 1), index);
					this.ag = actionGroup;
				} else {
					if (CatFileReader.exists(lanPath)) {
						path = lanPath;
					}
					// freeRotate and smooth take effect only here, on a cache miss; a reused group
					// keeps the settings it was first loaded with.
					actionGroup = new ActionGroup(path, freeRotate, smooth);
					this.ag = actionGroup;
					loadedActionFile.addElement(path);
					loadedActionGroup.addElement(actionGroup);
					loadedActionFileSum.addElement(new Integer(1));
				}
			}
		} else {
			index = loadedActionFile.indexOf(path);
			ActionGroup actionGroup;
			int i;
			if (index != -1) {
				actionGroup = loadedActionGroup.elementAt(index);
				i = loadedActionFileSum.elementAt(index).intValue();
				loadedActionFileSum.setElementAt(new Integer(i + 1), index);
				this.ag = actionGroup;
			} else {
				actionGroup = new ActionGroup(path, freeRotate, smooth);
				this.ag = actionGroup;
				loadedActionFile.addElement(path);
				loadedActionGroup.addElement(actionGroup);
				loadedActionFileSum.addElement(new Integer(1));
			}
		}
		// clear() undoes this registration with removePlayer.
		ag.addPlayer(this);
		
		// With global anti-aliasing, every construction switches the shared textures to linear
		// filtering.
		if (Global.antiAlias) setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Returns to action 0 and frame 0 with every end flag true and no loops left, the same state
	 * as a new player; the pool calls it when recycling.
	 */
	public void reset() {
		currentFrameID = 0;
		currLast = 0;
		currActionId = 0;
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
	}

	public void setLoopCount(int times) {
		playCount = times;
	}

	/**
	 * Restarts the action at frame 0 but keeps isLastFrame and playCount; if playCount is 0, the
	 * next playAction takes its loop count from its argument.
	 */
	public void setAction(int actionID) {
		currActionId = actionID;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		listener.actionChanged(actionID);
	}

	/**
	 * With restart false only the action index changes. The frame index and timer carry over, and
	 * if the frame index lies past the new action's frames, the next playAction just marks the
	 * player ended.
	 */
	public void setAction(int actionID, boolean restart) {
		currActionId = actionID;
		if (restart) {
			currentFrameID = 0;
			currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}
		listener.actionChanged(actionID);
	}
 
	public void setAction(int actionID, int loopCount) {
		currActionId = actionID;
		playCount = loopCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		listener.actionChanged(actionID);
	}

	/**
	 * Same as setAction(int, int) but also clears isLastFrame.
	 */
	public void setAction1(int actionID, int loopCount) {
		currActionId = actionID;
		playCount = loopCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
		listener.actionChanged(actionID);
	}

	private PlayerCallback callback;

	/**
	 * playAction calls this on the call whose loop count drops to zero.
	 */
	public void notifyFinish() {
		if (callback != null) {
			callback.callback();
		}
	}

	public void setFinishCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	public void playAction(int loopTime) {
		playAction(currActionId, loopTime);
	}

	/**
	 * Snapshot of the playback state, taken by each playAction call for playBack.
	 */
	private boolean ls_isEnd;
	private boolean ls_isCurrEnd;
	private boolean ls_isLastFrame;
	private int ls_currActionId;
	private int ls_currentFrameID;
	private int ls_currLast;
	private int ls_playCount;

	// restores the state saved by the last playAction call
	public void playBack(){
		isEnd = ls_isEnd;
		isCurrEnd = ls_isCurrEnd;
		isLastFrame = ls_isLastFrame;
		currActionId = ls_currActionId;
		currentFrameID = ls_currentFrameID;
		currLast = ls_currLast;
		playCount = ls_playCount;
	}
	
	/**
	 * Advances by one step of frame_per_mm milliseconds. With setFps(20), a step is 50 ms; for a
	 * frame whose lastTime is 100, the first call moves currLast from 0 to 50 and the second to
	 * 100. The third sees 100 >= 100, resets the timer, moves to the next frame and ends with
	 * currLast at 50.
	 */
	public void playAction(int actionID, int loopTime) {
		// The actor's act step runs before the snapshot, so playBack restores the state as it
		// stood after act.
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
		// An action index past the end only sets the end flags; the snapshot is already taken and
		// the rest of the state is left as it was.
		if (actionID >= ag.actions.length) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// A frame index past the current action's frames, as setAction(id, false) can leave it,
		// also ends playback without moving.
		if (ag.actions[currActionId].frames.length <= currentFrameID) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// Switching action restarts at frame 0 with the new loop count.
		if (currActionId != actionID) {
			currActionId = actionID;
			currentFrameID = 0;
			currLast = 0;
			playCount = loopTime;
		}
		// A count of 0 is refilled from loopTime. With loopTime 0, the count drops below zero
		// after the first pass and keeps falling instead of reaching zero, so later passes do not
		// end playback.
		if (playCount == 0) {
			playCount = loopTime;
		}

		boolean currend = false;
		// The check runs before currLast grows, so the call that finds the timer at or past
		// lastTime is the one that moves on.
		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
				currentFrameID++;
				isLastFrame = false;
			} else {
				isLastFrame = true;
				currentFrameID = 0;
				playCount--;
				if (playCount == 0) {
					isEnd = true;
					currend = true;
				}
				isCurrEnd = true;
			}
		}
		currLast += frame_per_mm;

		// The callback runs after the timer update, so it sees the finished state of this call.
		if (currend) {
			notifyFinish();
		}

	}

	/**
	 * An fps of 0 throws ArithmeticException. Integer division means setFps(30) gives a step of 33
	 * ms, so a 100 ms frame stays for 4 calls.
	 */
	public void setFps(int fps) {
		frame_per_mm = 1000 / fps;
	}

	/**
	 * notice this is direct paint, with no action clip. But it will not live in
	 * stage
	 */
	public void paint(Graphics g) {
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	public void paint(Graphics g, CollisionArea center) {
		paint(g, center.centerX(), center.centerY());
	}

	/**
	 * Draws the current frame at (x, y) with this player's own rotation and scales, ignoring the
	 * Actor position. When colour filtering is on, the frame is drawn with additive blending, and
	 * standard alpha blending is restored afterwards.
	 */
	public void paint(Graphics g, float x, float y) {
			Frame f = ag.actions[currActionId].frames[currentFrameID];
			if(colorFilter) g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			f.paintFrame(g, x, y, rotateAngle, centerRotate,scaleX,scaleY);
			if(colorFilter) g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Combines the Actor state with this player's own: positions add, angles add and scales
	 * multiply. The colour is reset to opaque white afterwards so later draws are not tinted.
	 */
	public void paintActor(Graphics g, float x, float y) {
			Frame f = ag.actions[currActionId].frames[currentFrameID];
			if(colorFilter) g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			g.setColor(color.r, color.g, color.b, color.a);
			f.paintFrame(g, x + this.x, y + this.y, rotation + rotateAngle, centerRotate,super.scaleX*this.scaleX,super.scaleY*this.scaleY);
			g.setColor(1f, 1f, 1f, 1f);
			if(colorFilter) g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setCenterRotateMode(boolean flag) {
		this.centerRotate = flag;
	}

	/**
	 * Returns true as soon as any box of self, shifted by (offx1, offy1), intersects any box of
	 * oth, shifted by (offx2, offy2); null or empty arrays give false.
	 */
	public static boolean isCollision(CollisionArea[] self, int offx1,
			int offy1, CollisionArea[] oth, int offx2, int offy2) {
		if (self == null || oth == null) {
			return false;
		}
		for (int i = 0; i < self.length; i++) {
			CollisionArea a = self[i];
			for (int j = 0; j < oth.length; j++) {
				CollisionArea b = oth[j];
				if (Tool.intersects(a.x + offx1, a.y + offy1, a.width,
						a.height, b.x + offx2, b.y + offy2, b.width, b.height)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same test, but only boxes of self with type aType and boxes of oth with type bType take
	 * part.
	 */
	public static boolean isCollision(CollisionArea[] self, float offx1,
			float offy1, int aType, CollisionArea[] oth, float offx2,
			float offy2, int bType) {
		if (self == null || oth == null) {
			return false;
		}
		for (int i = 0; i < self.length; i++) {
			CollisionArea a = self[i];
			if (a.type != aType) {
				continue;
			}
			for (int j = 0; j < oth.length; j++) {
				CollisionArea b = oth[j];
				if (b.type != bType) {
					continue;
				}
				if (Tool.intersects(a.x + offx1, a.y + offy1, a.width,
						a.height, b.x + offx2, b.y + offy2, b.width, b.height)) {
					return true;
				}
			}
		}
		return false;
	}

	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	/**
	 * Returns the previous frame of the current action; on frame 0 it returns frame 0, not the
	 * action's last frame.
	 */
	public Frame getLastFrame() {
		int lastFrameId = currentFrameID - 1;
		if (currentFrameID == 0) {
			lastFrameId = 0;
		}
		return ag.actions[currActionId].frames[lastFrameId];
	}

	/**
	 * The parameter hides the field and picks a frame of the current action by index.
	 */
	public Rectangle getRectangle(int currentFrameID) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		return frame.getRectangle();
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

	/**
	 * Indexes the group's full frame table, not the current action's frames.
	 */
	public Frame getFrame(int frameID) {
		return ag.frames[frameID];
	}

	public Action getAction(int actionId) {
		return ag.actions[actionId];
	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	/**
	 * Releases this player's share of the cached group, and a second call does nothing. Under
	 * autoRelease it returns without setting cleared, leaving the release to finalize.
	 */
	public synchronized void clear() {
		if (cleared) {
			return;
		}
		if (autoRelease) {
			return;
		}
		cleared = true;
		// Looks the entry up by the group's own path; if no entry is found, only an error is
		// logged and the player stays registered with the group.
		int index = loadedActionFile.indexOf(ag.path);
		int i;
		if (index == -1) {
			Gdx.app.error("cat-engine",
					"===================================error occurs when clear the Playerr["
							+ ag.path + "]");
		} else {
			i = loadedActionFileSum.elementAt(index).intValue();
			// While other players hold the group, only the count drops. At one, the entry leaves
			// all three lists at the same index and the group's resources are cleared.
			if (i > 1) {
				loadedActionFileSum.setElementAt(new Integer(i - 1), index);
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
	 * Same release as clear without the autoRelease check; finalize posts it to the render thread.
	 */
	private synchronized void _clear() {
		if (cleared) {
			return;
		}
		cleared = true;
		int index = loadedActionFile.indexOf(ag.path);
		int i;
		if (index == -1) {
			Gdx.app.error("cat-engine",
					"===================================error occurs when clear the Playerr["
							+ ag.path + "]");
		} else {
			i = loadedActionFileSum.elementAt(index).intValue();
			if (i > 1) {
				loadedActionFileSum.setElementAt(new Integer(i - 1), index);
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
	 * True if any frame of the action has a box of type COLLISION; withHurtBlock does the same for
	 * HURT.
	 */
	public boolean withCollisionBlock(int actionNo) {
		Action ac = ag.actions[actionNo];
		Frame fm;
		for (int i = 0; i < ac.frames.length; i++) {
			fm = ac.frames[i];

			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == CollisionArea.COLLISION) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean withHurtBlock(int actionNo) {

		Action ac = ag.actions[actionNo];
		Frame fm;
		for (int i = 0; i < ac.frames.length; i++) {
			fm = ac.frames[i];

			for (int j = 0; j < fm.collides.length; j++) {
				if (fm.collides[j].type == CollisionArea.HURT) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Clears every cached group and empties all three lists regardless of use counts. A later
	 * clear() on an existing player then finds no entry and only logs an error, unless its path
	 * was loaded again.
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
	 * True when the timer holds exactly one step, which is the state right after playAction starts
	 * or changes a frame.
	 */
	public boolean isFirstFrame() {
		return this.currLast == frame_per_mm;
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
	 * Writes action, frame, timer and loop count as shorts, then isEnd and isLastFrame; isCurrEnd
	 * and the scale, rotation and filter settings are not written.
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

	/**
	 * Reads in the order save writes and does not check the indices against the loaded group.
	 */
	public void load(DataInputStream in) throws IOException {
		currActionId = in.readShort();
		currentFrameID = in.readShort();
		currLast = in.readShort();

		playCount = in.readShort();
		isEnd = in.readBoolean();
		isLastFrame = in.readBoolean();
	}

	/**
	 * These overrides write this class's own scale fields, which paint uses; paintActor multiplies
	 * them by the Actor's scale.
	 */
	@Override
	public void setScale(float scale) {
		scaleX = scaleY = scale;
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

	public void setRotate(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	/**
	 * Left empty: callers draw through paint or paintActor instead.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

	}

	/**
	 * Returns null, so hit tests never pick this actor.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	public void setColorFilterDraw(boolean b) {
		this.colorFilter = b;
	}

	/**
	 * Replaces the current listener, so only one is kept.
	 */
	public void addActionChangeListener(ActionChangeListener l) {
		this.listener = l;
	}

	public interface ActionChangeListener {
		void actionChanged(int newAction);
	}
	

}
