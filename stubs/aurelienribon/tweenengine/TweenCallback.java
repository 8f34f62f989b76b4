// Stand-in for the tween library's callback.
package aurelienribon.tweenengine;

public interface TweenCallback {
	int COMPLETE = 0x08;

	void onEvent(int type, BaseTween<?> source);
}
