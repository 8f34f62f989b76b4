// Stand-in for the game engine's object map.
package com.badlogic.gdx.utils;

import java.util.Collection;
import java.util.HashMap;

public class m<K, V> {
	private final HashMap<K, V> map = new HashMap<K, V>();

	/** get */
	public V a(K key) {
		return map.get(key);
	}

	/** put */
	public void a(K key, V value) {
		map.put(key, value);
	}

	/** contains key */
	public boolean c(K key) {
		return map.containsKey(key);
	}

	/** values */
	public Collection<V> c() {
		return map.values();
	}

	/** keys */
	public Collection<K> d() {
		return map.keySet();
	}

	/** clear */
	public void a() {
		map.clear();
	}
}
