// Stand-in for the device under Robolectric: a GPU that draws nothing, Android's GL thread (the game
// view's renderer gets the surface and one frame at a time) and the touch screen (MotionEvents on the
// game view).
package com.pelviza.impossiblefly;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

public class Device {
	public static final int WIDTH = 800, HEIGHT = 480;

	/** A GL10 whose calls draw nothing; it names itself and gives workable limits. */
	static final GL10 GPU = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				if (method.getName().equals("glGetString")) {
					return "stand-in GPU";
				}
				if (method.getName().equals("glGetIntegerv")) {
					int value = (Integer) args[0] == GL10.GL_MAX_TEXTURE_UNITS ? 8 : 4096;
					if (args[1] instanceof IntBuffer) {
						((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), value);
					} else {
						((int[]) args[1])[(Integer) args[2]] = value;
					}
				}
				return method.getReturnType() == int.class ? (Object) 0 : null;
			});

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final ImpossibleFly game;
	final AndroidGraphics graphics;
	final View gameView;

	/** Builds MainActivity as Android would, then gives its game view the surface and a first frame. */
	public Device() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) Gdx.graphics;
		gameView = graphics.getView();
		graphics.onSurfaceCreated(GPU, null);
		graphics.onSurfaceChanged(GPU, WIDTH, HEIGHT);
		game = (ImpossibleFly) activity.getApplicationListener();
		frames(1);
	}

	/** Runs n frames about 60 a second, each followed by what the frame posted to the UI thread. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			graphics.onDrawFrame(GPU);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public boolean bannerShown() {
		return activity.adMob.getVisibility() == View.VISIBLE;
	}

	/** A finger at x, y (screen pixels, y from the top) held for the given frames, then lifted. */
	public void hold(float x, float y, int frames) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(frames);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	public void tap(float x, float y) {
		hold(x, y, 1);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}
}
