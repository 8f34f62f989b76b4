// Stand-in for the game engine's Android backend: a surface view without GL, touches and a frame loop on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public abstract class AndroidApplication extends Activity implements Application {
	private static final int FRAME_MS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private GLSurfaceView view;
	private boolean created, running;
	private long lastFrame;
	private float delta;

	private final Graphics graphics = new Graphics() {
		@Override
		public int getWidth() {
			return view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
		}

		@Override
		public int getHeight() {
			return view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
		}

		@Override
		public float getDeltaTime() {
			return delta;
		}
	};

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			delta = (now - lastFrame) / 1000f;
			lastFrame = now;
			handler.postDelayed(this, FRAME_MS);
			listener.render();
		}
	};

	private final Runnable start = new Runnable() {
		@Override
		public void run() {
			if (created) {
				listener.resume();
			} else {
				created = true;
				listener.create();
			}
			listener.resize(graphics.getWidth(), graphics.getHeight());
			running = true;
			lastFrame = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MS);
		}
	};

	/**
	 * Makes the surface for the listener and sets the engine's globals.
	 */
	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		view = new GLSurfaceView(this);
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.gl = new GL();
		Gdx.input = new Input(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputProcessor p = Gdx.input.getInputProcessor();
				if (p != null) {
					// Only the first pointer's position gets through, and pointer and button are
					// always 0, so multi-touch is lost here, unlike libGDX, which reports each
					// pointer by its index.
					int x = (int) event.getX(), y = (int) event.getY();
					// Touches reach the processor at once on the main thread here, while libGDX
					// queues them and hands them over on its render thread before each render.
					switch (event.getActionMasked()) {
						case MotionEvent.ACTION_DOWN:
							p.touchDown(x, y, 0, 0);
							break;
						case MotionEvent.ACTION_MOVE:
							p.touchDragged(x, y, 0);
							break;
						case MotionEvent.ACTION_UP:
							p.touchUp(x, y, 0, 0);
							break;
					}
				}
				return true;
			}
		});
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (running && (r - l != or - ol || b - t != ob - ot)) {
					AndroidApplication.this.listener.resize(r - l, b - t);
				}
			}
		});
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener != null) {
			handler.post(start);
		}
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(start);
		handler.removeCallbacks(frame);
		if (running) {
			running = false;
			listener.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(start);
		handler.removeCallbacks(frame);
		if (created) {
			listener.dispose();
		}
		super.onDestroy();
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public void log(String tag, String message) {
		Log.i(tag, message);
	}

	/** GL calls without a GL context: keeps the first error until it is read. */
	private static final class GL implements com.badlogic.gdx.graphics.GLCommon {
		private static final int INVALID_VALUE = 0x501;
		private int error;

		@Override
		public void glClearColor(float r, float g, float b, float a) {
		}

		@Override
		public void glClear(int mask) {
			// colour, depth and stencil bits
			if ((mask & ~0x4500) != 0 && error == 0) {
				error = INVALID_VALUE;
			}
		}

		@Override
		public int glGetError() {
			int e = error;
			error = 0;
			return e;
		}

		@Override
		public void glEnable(int cap) {
		}

		@Override
		public void glBlendFunc(int sfactor, int dfactor) {
		}
	}
}
