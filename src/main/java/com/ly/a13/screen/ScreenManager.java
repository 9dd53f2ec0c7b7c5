/*
 * Hosts the game's drawing surface and runs one loop thread that, each frame, either installs a
 * queued screen or handles buffered touch and key input, runs logic and repaints. Input callbacks
 * on the UI thread only store the latest event, and the loop thread reads it later in operation().
 * Every screen paints into a fixed 800x480 off-screen bitmap, which is then scaled by
 * DeviceConfig.SCALE_X/Y, shifted for a shake and posted. A shop overlay, gated by the static
 * shopState, and a dialog screen sit above the current screen. Timer methods subtract accumulated
 * interruption time, so game time stands still while the loop is interrupted.
 */
package com.ly.a13.screen;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.g2d.Graphics;
import com.ly.a13.element.StandardElement;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameLogic;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DebugTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.util.Vector;

public class ScreenManager extends SurfaceView implements ScrMgr, Runnable,
		SurfaceHolder.Callback {
	/**
	 * Any value other than STATE_CLOSE sends logic and painting to the shop, and sends touches to
	 * it when no dialog is shown.
	 */
	public static int shopState = 0;
	/**
	 * Base time set by resetTimer; getAppTimer measures from here.
	 */
	private static long m_lTimerApp = 0L;
	private static long m_lInterruptStart = 0L;
	/**
	 * Total milliseconds spent interrupted, added up by timerResume and subtracted by getTimer.
	 */
	private static long m_lInterruptCounter = 0L;
	/**
	 * Logical canvas that every screen draws on; touch coordinates are divided by the scale so
	 * they land in this same 800x480 space.
	 */
	private static final Bitmap m_bmpBuf = Bitmap.createBitmap(
			800, 480,
			Bitmap.Config.ARGB_8888);
	private static final Canvas m_canvasBuf = new Canvas(m_bmpBuf);
	private static final Matrix m_Matrix = new Matrix();
	public static ScreenManager m_oScreenManager = null;
	private static StandardScreen dialogScreen = null;
	public static final int STATE_CLOSE = 0x00000000;
	public static final int STATE_OPENING = 0x00000001;
	public static final int STATE_OPEN = 0x00000002;
	private boolean m_bReLoad = false;
	private boolean m_bExit = false;
	private boolean m_bInterrupt = false;
	/**
	 * Starts true so the loop's first frame installs the MainMenu that initManager queues.
	 */
	private boolean m_bSwitchScreen = true;
	private boolean m_bRefresh = true;
	private int m_nFPS = 20;
	/**
	 * Frame length in milliseconds, derived from m_nFPS by setFPS.
	 */
	private int m_nIntervalFPS = 1;
	private int m_nFrameCounter = 0;
	/**
	 * Shake offsets, one column per frame: row 0 is x, row 1 is y, each multiplied by 3 pixels and
	 * read from the last column down to column 0.
	 */
	private static final int[][] m_an2Concussion = {
			{ -1, 1, -1, 0, 1, -1, 1, 0 }, { -1, 0, 1, -1, 1, 0, -1, 1 } };
	/**
	 * -1 means no shake; otherwise it is the next column of m_an2Concussion to apply.
	 */
	private int m_nConcussionStep = -1;
	private Thread m_threadCurr = null;
	private Vector<StandardElement> m_vSE = new Vector<StandardElement>();
	private Vibrator m_vibrator = null;
	private Graphics m_oGraphics = null;
	private SurfaceHolder m_oSurfaceHolder = null;
	private StandardScreen m_oCurrentScreen = null;
	private StandardScreen m_oNextScreen = null;
	private Shop shopScreen = null;
	private Canvas m_oCanvas = null;
	private Paint m_oPaint = null;
	/**
	 * Latest events handed from the UI thread to the loop thread; a newer event overwrites one
	 * that has not been handled yet.
	 */
	private KeyEvent m_evKeyEvent = null;
	private MotionEvent m_evMotionEvent = null;

	public ScreenManager(MainActivity oMainActivity) {
		super(oMainActivity);
		ScreenManager.m_oScreenManager = this;
		this.initManager();
	}

	public static ScreenManager getInstance() {
		return m_oScreenManager;
	}

	/**
	 * The default text size is recorded before the middle size is applied, and the font height is
	 * measured only after the paint is attached to the graphics. setCurrentScreen only queues the
	 * menu; it is initialised on the loop's first frame.
	 */
	private void initManager() {
		this.setKeepScreenOn(true);
		this.m_vibrator = MainActivity.getVibrator();
		this.m_oPaint = new Paint();
		this.m_oPaint.setTypeface(Typeface.create("Courier", Typeface.NORMAL));
		this.m_oPaint.setFakeBoldText(true);
		DeviceConfig.FONT_SIZE_DEFAULT = (int) this.m_oPaint.getTextSize();
		this.m_oPaint.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
		this.m_oGraphics = new Graphics(null);
		this.m_oGraphics.setPaint(this.m_oPaint);
		DeviceConfig.FONT_HEIGHT = this.m_oGraphics.getFontHeight();
		DeviceConfig.FONT_HEIGHT_HALF = DeviceConfig.FONT_HEIGHT >> 1;
		this.m_oSurfaceHolder = this.getHolder();
		this.m_oSurfaceHolder.addCallback(this);
		this.setFocusable(true);
		this.setFPS(20);
		this.m_oCurrentScreen = new MainMenu();
		this.setCurrentScreen(this.m_oCurrentScreen);
		this.resetTimer();
	}

	/**
	 * Priority here is shop, then dialog, then the current screen, so an open shop freezes the
	 * logic of everything beneath it.
	 */
	private void logic() {
		if (shopState != STATE_CLOSE) {
			shopScreen.logic();
		} else if (dialogScreen != null) {
			dialogScreen.logic();
		} else {
			this.m_oCurrentScreen.logic();
		}
	}

	/**
	 * Volume keys and back act only on release. Back posts a notification through exit(true)
	 * instead of stopping the loop. Every key event also goes to the current screen, never to the
	 * dialog or shop. A down event is kept and sent again each frame until its up arrives.
	 */
	private void onKey() {
		if (this.m_evKeyEvent != null) {
			final int tmp_nAction = this.m_evKeyEvent.getAction();
			final int tmp_nKeyCode = this.m_evKeyEvent.getKeyCode();
			if (KeyEvent.ACTION_UP == tmp_nAction) {
				switch (tmp_nKeyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					AudioTools.changeAudioVolume(AudioTools.AUDIO_AUDIO_STEP);
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					AudioTools.changeAudioVolume(-AudioTools.AUDIO_AUDIO_STEP);
					break;
				case KeyEvent.KEYCODE_BACK:
					MainActivity.getScrMgr().exit(true);
					break;
				}
			}
			this.m_oCurrentScreen.onKey(this.m_evKeyEvent);
			if (KeyEvent.ACTION_UP == tmp_nAction) {
				this.m_evKeyEvent = null;
			}
		}
	}

	/**
	 * Touch routing puts the dialog ahead of the shop, unlike logic(). Down and move events stay
	 * buffered and are sent again every frame; only an up clears the buffer.
	 */
	private void onTouchEvent() {
		if (this.m_evMotionEvent != null) {
			final int tmp_nAction = this.m_evMotionEvent.getAction();
			// A hover move is rewritten as an up and scaled once more, but it is not sent this
			// frame. On the next frame it is read as an up, sent to a screen, recorded in rx/ry
			// and cleared.
			if (tmp_nAction == MotionEvent.ACTION_HOVER_MOVE) {
				this.m_evMotionEvent
						.setAction(android.view.MotionEvent.ACTION_UP);
				this.m_evMotionEvent.setLocation(this.m_evMotionEvent.getX()
						/ DeviceConfig.SCALE_X, this.m_evMotionEvent.getY()
						/ DeviceConfig.SCALE_Y);
			} else {
				if (dialogScreen != null) {
					dialogScreen.onTouchEvent(this.m_evMotionEvent);
				} else {
					if (shopState != STATE_CLOSE) {
						shopScreen.onTouchEvent(this.m_evMotionEvent);
					} else {
						this.m_oCurrentScreen
								.onTouchEvent(this.m_evMotionEvent);
					}
				}
				// After a screen has handled the event, its point is recorded in Util as press
				// (px/py), drag (dx/dy) or release (rx/ry).
				if (this.m_evMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					Util.resetKey();
					Util.px = (int) this.m_evMotionEvent.getX();
					Util.py = (int) this.m_evMotionEvent.getY();
				} else if (this.m_evMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					Util.resetKey();
					Util.dx = (int) this.m_evMotionEvent.getX();
					Util.dy = (int) this.m_evMotionEvent.getY();
				} else if (this.m_evMotionEvent.getAction() == MotionEvent.ACTION_UP) {
					Util.resetKey();
					Util.rx = (int) this.m_evMotionEvent.getX();
					Util.ry = (int) this.m_evMotionEvent.getY();
				}
				// Uses the action read before dispatch, so a handler that changes the event's
				// action does not decide whether the event is cleared.
				if (tmp_nAction == MotionEvent.ACTION_UP) {
					this.m_evMotionEvent = null;
				}
			}
		}
	}

	/**
	 * A frame that switches screens does no input, logic or painting, so a new screen is always
	 * initialised before it is first drawn.
	 */
	private void operation() {
		this.m_nFrameCounter++;
		if (this.m_bSwitchScreen) {
			this.switchCurrentScreen(this.m_oNextScreen);
			this.m_bSwitchScreen = false;
		} else {
			this.onTouchEvent();
			this.onKey();
			this.logic();
			if (this.m_bRefresh) {
				this.refresh();
			}
		}
	}

	/**
	 * Logs the buffered event's kind and position, then draws a red crosshair with 100-pixel arms
	 * at the touch point, plus memory and log output.
	 */
	private void paintDebug(Graphics oGraphics) {
		int tmp_nX = 0;
		int tmp_nY = 0;
		if (this.m_evMotionEvent != null) {
			tmp_nX = (int) this.m_evMotionEvent.getX();
			tmp_nY = (int) this.m_evMotionEvent.getY();
			final int tmp_nAction = this.m_evMotionEvent.getAction();
			DebugTools.clearLog();
			switch (tmp_nAction) {
			case MotionEvent.ACTION_DOWN:
				DebugTools.log("指针点击");
				break;
			case MotionEvent.ACTION_UP:
				DebugTools.log("指针释放");
				break;
			case MotionEvent.ACTION_MOVE:
				DebugTools.log("指针移动");
				break;
			}
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("X = " + tmp_nX);
			DebugTools.log("Y = " + tmp_nY);
		}
		if (this.m_evKeyEvent != null) {
			final int tmp_nAction = this.m_evKeyEvent.getAction();
			final int tmp_nKeyCode = this.m_evKeyEvent.getKeyCode();
			String tmp_sEL = null;
			DebugTools.clearLog();
			switch (tmp_nAction) {
			case KeyEvent.ACTION_DOWN:
				tmp_sEL = "onKeyDown";
				break;
			case KeyEvent.ACTION_UP:
				tmp_sEL = "onKeyUp";
				break;
			case KeyEvent.ACTION_MULTIPLE:
				tmp_sEL = "onKeyMultiple";
				break;
			}
			DebugTools.log("按键事件:" + tmp_sEL);
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("tmp_nKeyCode = " + tmp_nKeyCode);
			DebugTools.log("keyCode = " + this.m_evKeyEvent.getKeyCode());
		}
		oGraphics.setColor(0xffff0000);
		oGraphics.drawString("X坐标:" + tmp_nX, 0, 0,
				4097);
		oGraphics.drawString("Y坐标:" + tmp_nY,
				800, 0, 4352);
		oGraphics.drawLine(tmp_nX - 100, tmp_nY, tmp_nX + 100, tmp_nY);
		oGraphics.drawLine(tmp_nX, tmp_nY - 100, tmp_nX, tmp_nY + 100);
		DebugTools.drawMemory(oGraphics);
		DebugTools.drawLog(oGraphics);
	}

	private void refresh() {
		// lockCanvas returns null while the surface is unavailable, and the frame is then skipped
		// without painting.
		this.m_oCanvas = this.m_oSurfaceHolder.lockCanvas();
		if (this.m_oCanvas != null) {
			this.m_oGraphics.setCanvas(m_canvasBuf);
			GlTools.fillScreen(this.m_oGraphics, 0xff << 24);
			// Images are modulated by the current colour, so the black of the fill must not reach
			// the screen's first images.
			this.m_oGraphics.setColor(0xffffffff);
			// Paint order places the dialog above the screen and the shop above both.
			this.m_oCurrentScreen.paint(this.m_oGraphics);
			if (dialogScreen != null) {
				dialogScreen.paint(this.m_oGraphics);
			}
			if (shopState != STATE_CLOSE) {
				shopScreen.paint(this.m_oGraphics);
			}
			int tmp_nX = 0;
			int tmp_nY = 0;
			// Example: right after openConcussionScreen the step is 7, giving x = 0*3 = 0 and y =
			// 1*3 = 3. The step then falls, and the shake ends after eight frames.
			if (this.m_nConcussionStep > -1) {
				tmp_nX = m_an2Concussion[0][this.m_nConcussionStep] * 3;
				tmp_nY = m_an2Concussion[1][this.m_nConcussionStep] * 3;
				--this.m_nConcussionStep;
			}
			ScreenManager.m_Matrix.reset();
			ScreenManager.m_Matrix.setScale(DeviceConfig.SCALE_X,
					DeviceConfig.SCALE_Y);
			// The translation comes after the scale, so the shake offset is in device pixels. At a
			// scale of 1.5 the 800x480 buffer fills 1200x720, shifted by up to 3 pixels.
			ScreenManager.m_Matrix.postTranslate(tmp_nX, tmp_nY);
			this.m_oCanvas.drawBitmap(m_bmpBuf, m_Matrix, this.m_oPaint);
			this.m_oSurfaceHolder.unlockCanvasAndPost(this.m_oCanvas);
		}
	}

	private void running() throws Exception {
		long tmp_lAfter;
		long tmp_lBefore;
		int tmp_nFrames = 0;
		long tmp_lWindowEnd = 0L;
		long tmp_lSleepTime = 0;
		while (!this.m_bExit) {
			// While interrupted, the loop polls once per frame interval and does no work.
			while (this.m_bInterrupt) {
				Thread.sleep(this.m_nIntervalFPS);
			}
			tmp_lBefore = System.currentTimeMillis();
			// The frame window resets once the current time plus one interval passes the previous
			// window end; tmp_nFrames then counts frames within that one-second window and is never
			// read elsewhere in this method.
			if (tmp_lBefore + this.m_nIntervalFPS > tmp_lWindowEnd) {
				tmp_lWindowEnd = tmp_lBefore + 1000;
				tmp_nFrames = 0;
			}
			tmp_nFrames++;
			this.operation();
			tmp_lAfter = System.currentTimeMillis();
			// Sleeps for whatever is left of the frame. At 20 FPS the interval is 50 ms, so a 12
			// ms frame sleeps 38 ms. An overrun frame does not sleep.
			tmp_lSleepTime = this.m_nIntervalFPS + tmp_lBefore - tmp_lAfter;
			if (tmp_lSleepTime > 0) {
				Thread.sleep(tmp_lSleepTime);
			}
		}
	}

	private void switchCurrentScreen(final StandardScreen orgScreen) {
		// A screen flagged to clear everything has its resources destroyed before it is replaced,
		// and garbage collection is requested.
		if (this.m_oCurrentScreen != null && this.m_oCurrentScreen.m_bIsClearAll) {
			this.m_oCurrentScreen.destroyAll();
			this.m_oCurrentScreen = null;
			System.gc();
		}
		this.m_oCurrentScreen = orgScreen;
		// The shop is built lazily the first time a screen with m_bIsLoading arrives, and it is
		// initialised before that screen.
		if (this.m_oCurrentScreen.m_bIsLoading) { 
			if (shopScreen == null) {
				this.shopScreen = new Shop();
				shopScreen.initAll();
			}
			orgScreen.initAll();
		}
		// Clears key and touch state left over from the previous screen.
		Util.resetKey();
	}

	/**
	 * Game logic is unpaused only when a MainGame instance exists; openShop mirrors this with a
	 * pause.
	 */
	@Override
	public void closeShop() {
		shopState = STATE_CLOSE;
		if (MainGame.getInstance() != null) {
			GameLogic.getInstance().setPause(false);
		}
	}
	
	@Override
	public void dynamicRes(final StandardElement oSE, final int nType) {
	}

	/**
	 * The loop stops after its current frame, and run() then exits the application.
	 */
	@Override
	public void exit() {
		ScreenManager.m_oScreenManager.m_bExit = true;
	}

	/**
	 * With notify, the activity receives a message and decides what happens; without it, the loop
	 * stops directly.
	 */
	@Override
	public void exit(final boolean bIsNotify) {
		if (bIsNotify) {
			final Message msg = new Message();
			msg.what = 2;
			MainActivity.sendMessage(msg);
		} else {
			this.exit();
		}
	}

	@Override
	public void forceRefresh() {
		ScreenManager.m_oScreenManager.refresh();
	}

	/**
	 * Milliseconds since resetTimer, not counting interrupted time, because getTimer already
	 * subtracts it.
	 */
	@Override
	public long getAppTimer() {
		return this.getTimer() - ScreenManager.m_lTimerApp;
	}

	@Override
	public AssetManager getAssetManager() {
		return ScreenManager.m_oScreenManager.getResources().getAssets();
	}

	@Override
	public StandardScreen getCurrScreen() {
		return ScreenManager.m_oScreenManager.m_oCurrentScreen;
	}

	@Override
	public int getFPS() {
		return ScreenManager.m_oScreenManager.m_nFPS;
	}

	@Override
	public Graphics getGraphics() {
		return ScreenManager.m_oScreenManager.m_oGraphics;
	}

	@Override
	public Paint getPaint() {
		return ScreenManager.m_oScreenManager.m_oPaint;
	}

	@Override
	public Shop getShopScreen() {
		return ScreenManager.m_oScreenManager.shopScreen;
	}

	/**
	 * Wall-clock time minus all interruptions, so it stands still while the loop is paused.
	 */
	@Override
	public long getTimer() {
		return System.currentTimeMillis()
				- ScreenManager.m_lInterruptCounter;
	}

	@Override
	public boolean inConcussionScreen() {
		return ScreenManager.m_oScreenManager.m_nConcussionStep > -1;
	}

	@Override
	public boolean isInterrupt() {
		return ScreenManager.m_oScreenManager.m_bInterrupt;
	}

	@Override
	public boolean isRefresh() {
		return ScreenManager.m_oScreenManager.m_bRefresh;
	}

	@Override
	public boolean isSwitchScreen() {
		return ScreenManager.m_oScreenManager.m_bSwitchScreen;
	}

	/**
	 * Key callbacks only buffer the event and return true to consume it; onKey handles it on the
	 * loop thread.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent oKeyEvent) {
		this.m_evKeyEvent = oKeyEvent;
		return true;
	}

	@Override
	public boolean onKeyMultiple(final int keyCode, final int multipleCount,
			final KeyEvent oKeyEvent) {
		DebugTools.log("SurfaceView:按键事件:onKeyMultiple");
		return true;
	}

	@Override
	public boolean onKeyPreIme(final int keyCode, final KeyEvent oKeyEvent) {
		this.m_evKeyEvent = oKeyEvent;
		return true;
	}

	@Override
	public boolean onKeyShortcut(final int keyCode, final KeyEvent oKeyEvent) {
		DebugTools.log("SurfaceView:按键事件:onKeyShortcut");
		return true;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent oKeyEvent) {
		this.m_evKeyEvent = oKeyEvent;
		return true;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent oMotionEvent) {
		// Converts to logical coordinates before the copy is taken. For example, at a scale of 1.5
		// a touch at x 600 becomes 400.
		oMotionEvent.setLocation(oMotionEvent.getX() / DeviceConfig.SCALE_X,
				oMotionEvent.getY() / DeviceConfig.SCALE_Y);
		// A copy is kept: the system takes its event back for later input once this returns.
		this.m_evMotionEvent = MotionEvent.obtain(oMotionEvent);
		return true;
	}

	@Override
	public void openConcussionScreen() {
		// Starts at the last column, giving one shake frame per column.
		ScreenManager.m_oScreenManager.m_nConcussionStep = m_an2Concussion[0].length - 1;
	}
	@Override
	public void openShop() {
		shopState = STATE_OPEN;
		if (MainGame.getInstance() != null) {
			GameLogic.getInstance().setPause(true);
		}
	}

	/**
	 * In GL mode the dialog is passed to dynamicRes, which is empty here. Otherwise its resources
	 * are released, and in one game state the game is unpaused.
	 */
	@Override
	public void removeDialog() {
		if (dialogScreen != null) {
			if (DeviceConfig.SUPPORT_GL) {
				MainActivity.getScrMgr().dynamicRes(dialogScreen,
						256);
			} else {
				dialogScreen.releaseRes();
				if (Data.curState == 4) {
					GameLogic.getInstance().setPause(false);
				}
			}
			dialogScreen = null;
		}
		Util.resetKey();
	}

	/**
	 * Also clears accumulated interruption, so both timers restart from now.
	 */
	@Override
	public void resetTimer() {
		ScreenManager.m_lTimerApp = System.currentTimeMillis();
		ScreenManager.m_lInterruptCounter = 0L;
	}

	/**
	 * Any exception ends the loop, and the application exits either way.
	 */
	@Override
	public void run() {
		try {
			this.running();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		MainActivity.exitApplication();
	}

	/**
	 * Only vibrates the device for nTime milliseconds; the visual shake comes from
	 * openConcussionScreen.
	 */
	@Override
	public void setConcussion(final long nTime) {
		ScreenManager.m_oScreenManager.m_vibrator.vibrate(nTime);
	}

	@Override
	public void setCurrentScreen(final StandardScreen orgScreen) {
		ScreenManager.m_oScreenManager.m_oNextScreen = orgScreen;
		ScreenManager.m_oScreenManager.m_bSwitchScreen = true;
	}

	@Override
	public void setCurrentScreen(final StandardScreen orgScreen,
			final boolean bIsClear) {
		ScreenManager.m_oScreenManager.m_oNextScreen = orgScreen;
		ScreenManager.m_oScreenManager.m_bSwitchScreen = true;
	}

	/**
	 * Uses integer division: 20 gives 50 ms and 30 gives 33 ms. A value of 0 throws
	 * ArithmeticException.
	 */
	@Override
	public void setFPS(final int vF) {
		ScreenManager.m_oScreenManager.m_nFPS = vF;
		ScreenManager.m_oScreenManager.m_nIntervalFPS = 1000 / vF;
	}

	/**
	 * The flag stops the loop in running(). Timing and screen notification happen only once a
	 * current screen exists.
	 */
	@Override
	public void setInterrupt(final boolean vB) {
		ScreenManager.m_oScreenManager.m_bInterrupt = vB;
		if (ScreenManager.m_oScreenManager.m_oCurrentScreen != null) {
			if (vB) {
				this.timerInterrupt();
				ScreenManager.m_oScreenManager.m_oCurrentScreen
						.hideNotify();
			} else {
				this.timerResume();
				ScreenManager.m_oScreenManager.m_oCurrentScreen
						.showNotify();
			}
		}
	}

	@Override
	public void setRefresh(final boolean vB) {
		ScreenManager.m_oScreenManager.m_bRefresh = vB;
	}

	@Override
	public void setSwitchScreen(final boolean bSwitchScreen) {
		ScreenManager.m_oScreenManager.m_bSwitchScreen = bSwitchScreen;
	}

	/**
	 * Replaces any dialog reference; the dialog takes input before the shop and paints beneath it.
	 */
	@Override
	public void showDialog(StandardScreen orgScreen) {
		dialogScreen = orgScreen;
	}
	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		DebugTools.log("SurfaceView:surfaceChanged");
	}

	/**
	 * The thread is started only once; a surface created again later reuses the running loop.
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		DebugTools.log("SurfaceView:surfaceCreated");
		if (this.m_threadCurr == null) {
			this.m_threadCurr = new Thread(this);
			this.m_threadCurr.start();
		}
	}

	/**
	 * The loop keeps running after the surface is destroyed, and refresh skips frames while
	 * lockCanvas returns null.
	 */
	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		DebugTools.log("SurfaceView:surfaceDestroyed");
	}

	@Override
	public void timerInterrupt() {
		ScreenManager.m_lInterruptStart = System.currentTimeMillis();
	}

	/**
	 * If no start was recorded, the start is set to now and nothing is added. Example: an
	 * interruption at 10000 resumed at 13000 adds 3000 ms, so getTimer then lags the wall clock by
	 * 3000.
	 */
	@Override
	public void timerResume() {
		if (ScreenManager.m_lInterruptStart < 1L) {
			ScreenManager.m_lInterruptStart = System.currentTimeMillis();
		}
		ScreenManager.m_lInterruptCounter += System.currentTimeMillis()
				- ScreenManager.m_lInterruptStart;
	}
}
