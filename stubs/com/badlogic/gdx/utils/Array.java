// Stand-in for the game engine's growable array.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;

public class Array<T> implements Iterable<T> {
	public int size;
	private final ArrayList<T> items = new ArrayList<T>();

	public void add(T value) {
		items.add(value);
		size = items.size();
	}

	/** clear */
	public void d() {
		items.clear();
		size = 0;
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}
}
