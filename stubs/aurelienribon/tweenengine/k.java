// Stand-in for the tween library's callback.
package aurelienribon.tweenengine;

public interface k {
	/** the tween has ended */
	void a();
}
