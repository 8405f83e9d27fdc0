package com.brivavan.engine.map.perspective;

import com.brivavan.engine.map.sprite.Block;

/**
 * 采用链表存储排序对象在排序中某特定的位置进行操作
 */
public class BlockList {

	public BlockList head;

	/** 结点内容 */
	public Block obj;

	public BlockList pre;

	/** 指向下一个结点的引用*/
	public BlockList next;

	/**
	 * @param i index of next
	 * @return the i-th list
	 */
	public BlockList get(int i) {
		// Walks i links from head, so get(0) returns head.
		BlockList j = head;
		for (int k = 0; k < i; k++) {
			j = j.next;
		}
		return j;
	}
}
