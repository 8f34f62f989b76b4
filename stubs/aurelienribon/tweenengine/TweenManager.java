// Stand-in for the tween library's manager: runs the started tweens' time.
package aurelienribon.tweenengine;

import java.util.ArrayList;

public class TweenManager {
	private final ArrayList<g> tweens = new ArrayList<g>();

	synchronized void add(g tween) {
		tweens.add(tween);
	}

	/**
	 * Moves every tween on by delta seconds; an ended one is dropped and its callback called once.
	 */
	public void update(float delta) {
		ArrayList<g> ended = new ArrayList<g>();
		synchronized (this) {
			for (g tween : tweens) {
				tween.elapsed += delta;
				if (tween.elapsed >= tween.duration) {
					ended.add(tween);
				}
			}
			tweens.removeAll(ended);
		}
		for (g tween : ended) {
			if (tween.callback != null) {
				tween.callback.a();
			}
		}
	}
}
