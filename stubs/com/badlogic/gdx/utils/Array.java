// Stand-in for the game engine's growable array.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;

public class Array<T> implements Iterable<T> {
	public int size;
	private final ArrayList<T> items = new ArrayList<T>();

	public T get(int index) {
		return items.get(index);
	}

	public void add(T value) {
		items.add(value);
		size = items.size();
	}

	public boolean removeValue(T value, boolean identity) {
		// Ignores identity, so equals always decides, where libGDX compares with == when identity
		// is true.
		boolean removed = items.remove(value);
		size = items.size();
		return removed;
	}

	public void clear() {
		items.clear();
		size = 0;
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}
}
