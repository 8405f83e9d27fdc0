/*
 * Callback pair for loading a world: one call per body and shape added, then one call when all
 * additions are done.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

public interface ObjectTracer {
	/**
	 * 物体加入世界成功
	 */
	void OnObjectAdded(Body body, ShapeInBody shape);
	
	/**
	 * 显示的世界加入全部结束
	 */
	void OnObjectAddFinished();
}
