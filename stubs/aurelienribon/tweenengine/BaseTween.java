// Stand-in for the tween library's base of tweens.
package aurelienribon.tweenengine;

public abstract class BaseTween<T> {
}
