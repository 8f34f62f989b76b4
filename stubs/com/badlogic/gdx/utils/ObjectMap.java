// Stand-in for the game engine's object map.
package com.badlogic.gdx.utils;

import java.util.Collection;
import java.util.HashMap;

public class ObjectMap<K, V> {
	private final HashMap<K, V> map = new HashMap<K, V>();

	public V get(K key) {
		return map.get(key);
	}

	public void put(K key, V value) {
		// Null keys are accepted here, while libGDX ObjectMap throws on them.
		map.put(key, value);
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public Collection<V> values() {
		return map.values();
	}

	public Collection<K> keys() {
		return map.keySet();
	}

	public void clear() {
		map.clear();
	}
}
