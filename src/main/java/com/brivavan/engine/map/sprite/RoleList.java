/*
 * Doubly linked list of roles, threaded through each role's own pre and next fields, with start as
 * the head. Adding or removing a role asks the map to re-sort its sprites. sort orders the whole
 * chain by getBottomY ascending, while swap and sort(s, forward) move one role by a single place.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.map.perspective.PMap;

public class RoleList {

	public Role start;
	public int size;
	private PMap map;

	public RoleList(PMap map) {
		this.map = map;
	}

	public RoleList(Role spr) {
		this.map = spr.map;
		this.start = spr;
		size++;
	}

	public void add(Role spr) {
		if (start == null) {
			start = spr;
		} else {
			// Roles with id 0 or above are kept unique by id; the check is skipped for negative
			// ids and for the first role added.
			if(spr.id >= 0 && getRole(spr.id) != null){
				return;
			}
			Role pre = getTail();
			pre.next = spr;
			spr.pre = pre;
		}
		size++;
		map.sortAllSpr();
	}

	private Role getTail() {
		Role tail = start;
		while (tail.next != null) {
			tail = tail.next;
		}
		return tail;
	}

	public Role getRole(int id) {
		Role s = start;
		while (s != null) {
			if (s.id == id) {
				return s;
			}
			s = s.next;
		}
		return null;
	}

	public void remove(Role role) {
		if (role == null) {
			return;
		}
		role.setVisible(false);
		role.clear();
		if (start != null) {
			if (start.equals(role)) {
				start = start.next;
				if (start != null) {
					start.pre = null;
				}
				size--;
			} else {
				// A role that is not the head and has no neighbours is taken as not in the list,
				// so size stays unchanged.
				boolean alone = true;
				Role tmp = null;
				if (role.pre != null) {
					alone = false;
					tmp = role.pre;
					tmp.next = role.next;
				}
				if (role.next != null) {
					alone = false;
					tmp = role.next;
					tmp.pre = role.pre;
				}
				if (!alone) {
					role.pre = null;
					role.next = null;
					size--;
				}
			}
			map.sortAllSpr();
		}
	}

	/**
	 * B must directly follow A; afterwards B comes first and becomes the head if A was.
	 */
	public void swap(Role A, Role B) {
		Role pre = A.pre;
		A.next = B.next;
		if (B.next != null)
			B.next.pre = A;
		B.next = A;
		A.pre = B;
		B.pre = pre;
		if (pre != null)
			pre.next = B;
		else
			start = B;
	}

	/**
	 * One bubble step: moves s a single place forward or back when its bottom is out of order with
	 * that neighbour.
	 */
	public void sort(Role s, boolean forward) {
		if (forward) {
			if (s.next != null) {
				if (s.getBottomY() > s.next.getBottomY()) {
					swap(s, s.next);
				}
			}

		} else {
			if (s.pre != null) {
				if (s.getBottomY() < s.pre.getBottomY()) {
					swap(s.pre, s);
				}
			}
		}
	}

	/**
	 * Selection sort on next links: each pass finds the smallest bottom from p1 onward and moves
	 * it into p1's place. Example: bottoms 5,3,4 become 3,5,4, then 3,4,5.
	 */
	public void sort() {
		if (start != null) {
			Role min = null, p1 = null, p2 = null;
			Role pre_p1 = null, pre_p2 = null;
			p1 = start;
			while (p1.next != null) {
				min = p1;
				p2 = p1;// from p1
				while (p2.next != null) {
					if (min.getBottomY() > p2.next.getBottomY()) {
						pre_p2 = p2;
						min = p2.next;
					}
					p2 = p2.next;
				}

				if (p1 != min) {
					if (p1 == start) {
						start = min;// first set the header
					} else {
						pre_p1.next = min;
					}
					Role tmp = min.next;
					if (p1.next == min) {// adjacent: p1 -> min becomes min -> p1
						min.next = p1;
						p1.next = tmp;
					} else {// not adjacent: min takes p1's place, p1 goes after pre_p2
						min.next = p1.next;
						pre_p2.next = p1;
						p1.next = tmp;
					}
				}
				pre_p1 = min;
				p1 = min.next;
			}

			// The swaps above update only next links, so the pre links are rebuilt from the head
			// here.
			start.pre = null;
			Role c = start;
			while (c != null) {
				if (c.next != null) {
					c.next.pre = c;
				}
				c = c.next;
			}
		}
	}

	/**
	 * Only unlinks the roles; unlike remove, it neither clears nor hides them and does not re-sort
	 * the map.
	 */
	public void removeAll() {
		if (size == 0 || this.start == null) {
			return;
		}
		Role s = this.start;
		Role next;
		while (s != null) {
			next = s.next;
			s.pre = null;
			s.next = null;
			s = next;
		}
		this.start.pre = null;
		this.start.next = null;
		this.start = null;
		size = 0;
	}

}
