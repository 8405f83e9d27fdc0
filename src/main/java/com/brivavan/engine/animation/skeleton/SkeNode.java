/*
 * Tree node holding a position, angle and length plus its child nodes.
 */
package com.brivavan.engine.animation.skeleton;

import java.util.ArrayList;

public class SkeNode {
    public ArrayList<SkeNode> children = new ArrayList<SkeNode>();
    public float x, y, angle, len;
}
