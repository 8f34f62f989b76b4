// Stand-in for the game engine's list (an element's children).
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class b<T> {
	/** count */
	public int b;
	private final ArrayList<T> items = new ArrayList<T>();

	/** get */
	public T a(int index) {
		return items.get(index);
	}

	public void add(T value) {
		items.add(value);
		b = items.size();
	}

	public boolean remove(T value) {
		boolean removed = items.remove(value);
		b = items.size();
		return removed;
	}
}
