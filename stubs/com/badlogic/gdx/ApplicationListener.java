// Stand-in for the game engine's application listener: the game's life cycle.
package com.badlogic.gdx;

public interface ApplicationListener {
	/** create */
	void a();

	void resize(int width, int height);

	/** render */
	void b();

	/** pause */
	void c();

	/** resume */
	void d();

	/** dispose */
	void e();
}
