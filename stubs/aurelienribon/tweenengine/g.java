// Stand-in for the tween library's tween: it ends once its duration has passed (values are not animated).
package aurelienribon.tweenengine;

public class g {
	final float duration;
	float elapsed;
	k callback;

	private g(float duration) {
		this.duration = duration;
	}

	/** a tween of the target's value of this type over duration seconds */
	public static g a(Object target, int type, float duration) {
		return new g(duration);
	}

	/** target value */
	public g c(float value) {
		return this;
	}

	/** start */
	public g a(TweenManager manager) {
		manager.add(this);
		return this;
	}

	/** callback at the end */
	public g a(k callback) {
		this.callback = callback;
		return this;
	}
}
