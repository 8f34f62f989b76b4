// Stand-in for the tween library's tween: it ends once its duration has passed (values are not animated).
package aurelienribon.tweenengine;

public class Tween extends BaseTween<Tween> {
	final float duration;
	float elapsed;
	TweenCallback callback;

	private Tween(float duration) {
		this.duration = duration;
	}

	/** a tween of the target's value of this type over duration seconds */
	public static Tween to(Object target, int type, float duration) {
		// Target, type and end value are ignored here.
		return new Tween(duration);
	}

	public Tween target(float value) {
		return this;
	}

	public Tween start(TweenManager manager) {
		manager.add(this);
		return this;
	}

	/** called at the end */
	public Tween setCallback(TweenCallback callback) {
		this.callback = callback;
		return this;
	}
}
