// Stand-in for the tween library's manager: runs the started tweens' time.
package aurelienribon.tweenengine;

import java.util.ArrayList;

public class TweenManager {
	private final ArrayList<Tween> tweens = new ArrayList<Tween>();

	synchronized void add(Tween tween) {
		tweens.add(tween);
	}

	/**
	 * Moves every tween on by delta seconds; an ended one is dropped and its callback called once.
	 */
	public void update(float delta) {
		ArrayList<Tween> ended = new ArrayList<Tween>();
		synchronized (this) {
			for (Tween tween : tweens) {
				tween.elapsed += delta;
				if (tween.elapsed >= tween.duration) {
					ended.add(tween);
				}
			}
			tweens.removeAll(ended);
		}
		for (Tween tween : ended) {
			if (tween.callback != null) {
				tween.callback.onEvent(TweenCallback.COMPLETE, tween);
			}
		}
	}
}
