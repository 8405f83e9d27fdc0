/*
 * Keeps a named count: the Calcable methods change the single integer in sum, and toString joins
 * name, "x" and the count, e.g. name "Herb" with sum 3 prints "Herbx3".
 */
package com.brivavan.engine.beans;

import com.brivavan.engine.script.bean.Calcable;

import java.io.DataInputStream;
import java.io.IOException;

public class Item implements Calcable {
	public int id;

	public String name;

	private int sum;

	public Item(int id) {
		this.id = id;
	}

	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getValue() {
		return sum;
	}

	public void setValue(int sum) {
		this.sum = sum;
	}

	public void add(int i) {
		sum += i;
	}

	public void sub(int i) {
		sum -= i;
	}

	public void mul(int i) {
		sum *= i;
	}

	/**
	 * Integer division truncates, so a sum of 7 divided by 2 leaves 3.
	 */
	public void div(int i) {
		sum /= i;
	}

	public String toString() {
		return name + "x" + sum;
	}

	/**
	 * Reads only the name; the count is not part of the stream.
	 */
	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
	}

}
