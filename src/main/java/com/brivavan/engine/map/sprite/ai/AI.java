/*
 * Per-tick movement strategy for a role; each implementation decides what true means.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;

public interface AI {
	public boolean move(PMap map);
}
