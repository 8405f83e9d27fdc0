/*
 * No-op implementation of both tracer callbacks, so a subclass overrides only the ones it needs.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

public abstract class ObjectTracerAdapter implements ObjectTracer {
	/**
	 * 物体加入世界成功 
	 */
	public void OnObjectAdded(Body body, ShapeInBody shape) {
	}
	
	/**
	 * 显示的世界加入全部结束
	 */
	public void OnObjectAddFinished() {
	}
}
