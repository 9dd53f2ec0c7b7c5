package com.ly.j13.cmcc;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ly.a13.game.Data;
import com.ly.a13.game.GameLogic;
import com.ly.a13.screen.ChooseLevel;
import com.ly.a13.screen.MainGame;
import com.ly.a13.screen.MainMenu;
import com.ly.a13.screen.ScreenManager;
import com.ly.a13.screen.StandardScreen;
import com.ly.a13.tools.DeviceConfig;
import com.obvetor.framework.g2d.Graphics;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Does the host's part around MainActivity under Robolectric, and no more: the surface the
 * system would give the game view, the surface callbacks, taps on logical 800x480 points, and
 * the media info Robolectric's MediaPlayer needs.
 */
public class Host {
	/** The last frame the program's own refresh posted. */
	static final Bitmap SCREEN = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	/** How many frames the refresh has posted, counted under SCREEN's lock. */
	private static int frames;

	/** A SurfaceView whose holder hands out a canvas, as a real surface does. */
	@Implements(SurfaceView.class)
	public static class HostSurface extends ShadowSurfaceView {
		/**
		 * The game draws into its own frame, which is copied into SCREEN only on post, so readers
		 * holding SCREEN's lock never see a half-drawn frame.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			private final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

			@Override
			public Canvas lockCanvas() {
				// Every lock draws onto the same bitmap, so the last frame's pixels stay until the
				// game paints over them.
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				synchronized (SCREEN) {
					new Canvas(SCREEN).drawBitmap(frame, 0, 0, null);
					// Counted under the same lock as the copy, so a raised count means the copy
					// has finished.
					frames++;
				}
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final View view;

	/** Builds the activity and lets the system create the game view's surface. */
	public Host() {
		// Every data source gets a length of 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (View) MainActivity.getScrMgr();
		SurfaceHolder holder = ((SurfaceView) view).getHolder();
		// The callbacks are called by hand, created before changed, as the system does; the cast
		// holds because HostSurface's holder is a FakeSurfaceHolder.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		}
	}

	/** Touches the logical point (x, y) and lets go, as a finger does. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Leaves the game's loop time to see the press before the release.
		sleep(150);
		touch(MotionEvent.ACTION_UP, x, y);
		sleep(200);
	}

	/** Sends one touch action at the logical point (x, y), as the system does. */
	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Logical points are scaled to device pixels: at a scale of 2, (400, 240) becomes (800,
		// 480).
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * DeviceConfig.SCALE_X, y * DeviceConfig.SCALE_Y, 0);
		view.dispatchTouchEvent(event);
		// the system takes its event back once dispatch returns, to hand out for later input
		event.recycle();
	}

	/** Presses and releases a key, as the system sends it to the focused view. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		sleep(150);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		sleep(200);
	}

	/** Runs the main thread's messages, as the system's looper would. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public StandardScreen screen() {
		return MainActivity.getScrMgr().getCurrScreen();
	}

	/** The dialog the screen manager shows over the screen, or null. */
	public StandardScreen dialog() {
		return (StandardScreen) field(ScreenManager.getInstance(), "dialogScreen");
	}

	/** The value of the field that the owner's own class declares under the given name. */
	public static Object field(Object owner, String name) {
		try {
			// Only the runtime class's own fields are found; an inherited one fails as an
			// AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether a panel that opens through the Data.blockScial steps has reached its full size. */
	private static boolean opened(Object panel) {
		// With five steps in blockScial, the panel counts as open once the index reaches 4.
		return (int) field(panel, "blockScialIndex") >= Data.blockScial.length - 1;
	}

	/**
	 * Whether the screen takes taps as the code gates them: no switch is under way or pending,
	 * the main menu's start button has grown in, and the panel on top (a dialog, the casino, or
	 * the battle's pause, win or lose panel) has opened.
	 */
	public boolean settled() {
		StandardScreen screen = screen();
		// Fields are read by name, so renaming one in the game makes this throw an AssertionError.
		if (MainActivity.getScrMgr().isSwitchScreen()
				|| screen instanceof ChooseLevel && (int) field(screen, "curDelay") > 0
				|| screen instanceof MainMenu
						&& (int) field(screen, "curStartIndex") < ((int[]) field(screen, "startGameY")).length - 1) {
			return false;
		}
		StandardScreen dialog = dialog();
		if (dialog != null) {
			// A dialog decides alone, ahead of the casino and the battle's panel.
			return opened(dialog);
		}
		if (Data.isCasino) {
			return opened(Data.screenCasino);
		}
		// In battle only the general and help states have no panel to wait for.
		return !(screen instanceof MainGame) || MainGame.blockState == MainGame.STATE_GENERAL
				|| MainGame.blockState == MainGame.STATE_HELP || opened(screen);
	}

	/**
	 * Lets the loop take what was sent, waits for the screen to settle, then lets it draw itself
	 * as it stands, which is where buttons take their places.
	 */
	public void awaitSettled() {
		awaitFrames();
		if (!await(this::settled)) {
			throw new AssertionError(screen().getClass().getSimpleName() + " did not settle");
		}
		awaitFrames();
	}

	/** Waits for the refresh to post two more frames. */
	private void awaitFrames() {
		int posted = frames();
		// The first new frame may have begun before this call, so only the second surely began
		// after it. After ten seconds this returns anyway.
		await(() -> frames() > posted + 1);
	}

	private static int frames() {
		synchronized (SCREEN) {
			return frames;
		}
	}

	/** Waits up to ten seconds for the given screen to be current, and returns it. */
	public <T extends StandardScreen> T await(Class<T> type) {
		// If the screen never comes, the cast throws a ClassCastException.
		await(() -> type.isInstance(screen()));
		return type.cast(screen());
	}

	/** Waits up to ten seconds for the condition, running the main thread's messages meanwhile. */
	public boolean await(BooleanSupplier condition) {
		// 200 rounds of 50 ms come to ten seconds, plus the time spent running messages and
		// checks.
		for (int i = 0; i < 200; i++) {
			idle();
			// Checked after the messages run, so whatever they post counts before each check.
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(50);
		}
		return false;
	}

	/** The game's own Graphics, drawing in white onto the given bitmap; stop() the loop first. */
	public static Graphics graphicsOn(Bitmap bitmap) {
		Graphics g = (Graphics) MainActivity.getScrMgr().getGraphics();
		g.setCanvas(new Canvas(bitmap));
		g.setColor(0xFFFFFFFF);
		return g;
	}

	/** The colour of the last frame at the logical point (x, y). */
	public int pixel(int x, int y) {
		synchronized (SCREEN) {
			// SCREEN is 800x480, so a logical point is also a pixel of it.
			return SCREEN.getPixel(x, y);
		}
	}

	public void save(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			synchronized (SCREEN) {
				SCREEN.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** Ends the game loop, waits until it has closed the activity, then ends the battle's logic thread. */
	public void stop() {
		MainActivity.getScrMgr().exit();
		await(() -> activity.isFinishing());
		GameLogic.getInstance().destroyAll();
		sleep(200);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrown unchecked so callers need not declare InterruptedException.
			throw new RuntimeException(e);
		}
	}
}
