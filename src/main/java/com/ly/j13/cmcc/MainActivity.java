/*
 * Starts the game on Android. onCreate keeps the activity in static fields, scales the 800x480
 * logical screen to the display and puts a hidden video view over the game view. Game code reaches
 * the UI thread through sendMessage, whose codes onMessage handles, and through exitApplication.
 * Pause and resume only set and clear the screen manager's interrupt flag. The native methods pass
 * texture and drawing calls straight to NativeRenderer.
 */
package com.ly.j13.cmcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.ly.a13.pay.PaySuccess;
import com.ly.a13.screen.ScrMgr;
import com.ly.a13.screen.ScreenManager;
import com.ly.a13.screen.ScreenManagerGL;
import com.ly.a13.tools.DeviceConfig;
import com.ly.a13.tools.VideoTools;
import com.obvetor.framework.ICG;

/**
 * 主界面: builds the screen manager and serves the messages the game sends
 * (0/1 show and hide the video view, 2 asks whether to quit, 3/4 pay m_nPayIdx).
 */
public class MainActivity extends Activity implements ICG {
	/**
	 * Static so game code without a reference to the activity can reach these; onCreate sets them
	 * all, and they are null before it runs.
	 */
	private static MainActivity m_oInstance = null;
	private static Context m_oAppContext = null;
	private static ScrMgr m_oScrMgr = null;
	private static Vibrator m_oVibrator = null;
	private static SurfaceView m_oVideoView = null;
	private static Handler m_oHandler = null;
	/** 当前支付的计费点 */
	public static int m_nPayIdx = 0;
	/** 支付结果的接收者 */
	public static PaySuccess paySuccess = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_oInstance = this;
		m_oAppContext = getApplicationContext();
		m_oVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Bound to the main looper, so messages sent from any thread are handled on the UI thread,
		// where views and dialogs may be changed.
		m_oHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onMessage(msg.what);
			}
		};
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A 1280x720 display gives 1.6 and 1.5; the two axes scale separately.
		DeviceConfig.SCALE_X = dm.widthPixels / 800f;
		DeviceConfig.SCALE_Y = dm.heightPixels / 480f;
		m_oVideoView = new SurfaceView(this);
		m_oVideoView.getHolder().addCallback(VideoTools.getInstance());
		// Stays hidden until the game sends message 0.
		m_oVideoView.setVisibility(View.GONE);
		// Both classes must be Views as well as ScrMgr, because the result is cast to View below.
		m_oScrMgr = DeviceConfig.SUPPORT_GL ? new ScreenManagerGL(this) : new ScreenManager(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView((View) m_oScrMgr);
		// Added after the game view, so the FrameLayout draws it on top when it is visible.
		layout.addView(m_oVideoView);
		setContentView(layout);
		// keys such as Back go to the game view, also in touch mode
		((View) m_oScrMgr).setFocusableInTouchMode(true);
		((View) m_oScrMgr).requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the game interrupted while the activity is not in front; onResume clears the flag.
		m_oScrMgr.setInterrupt(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_oScrMgr.setInterrupt(false);
	}

	private void onMessage(int what) {
		switch (what) {
		case 0:
			m_oVideoView.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_oVideoView.setVisibility(View.GONE);
			break;
		case 2:
			// Only the positive button quits, by calling exit on the screen manager; the negative
			// button just closes the dialog.
			new AlertDialog.Builder(this).setMessage("确定退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_oScrMgr.exit();
						}
					}).setNegativeButton("取消", null).show();
			break;
		case 3:
		case 4:
			// Codes 3 and 4 are handled alike. The index is read once, so Billing.pay and the
			// callback get the same value.
			final int payIdx = m_nPayIdx;
			paySuccess.paySuccess(Billing.pay(payIdx), payIdx);
			break;
		}
	}

	public static MainActivity getInstance() {
		return m_oInstance;
	}

	public static Context getAppContext() {
		return m_oAppContext;
	}

	public static ScrMgr getScrMgr() {
		return m_oScrMgr;
	}

	public static Vibrator getVibrator() {
		return m_oVibrator;
	}

	public static SurfaceView getVideoView() {
		return m_oVideoView;
	}

	/**
	 * Works only after onCreate has made the handler, and returns Handler.sendMessage's result,
	 * which is false when the message was not queued.
	 */
	public static boolean sendMessage(Message msg) {
		return m_oHandler.sendMessage(msg);
	}

	public static SharedPreferences getArchiveXML(String name, int mode) {
		return m_oInstance.getSharedPreferences(name, mode);
	}

	/** 游戏循环结束后关闭界面 */
	public static void exitApplication() {
		// Posted to the main looper, so finish runs after any messages already queued.
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				m_oInstance.finish();
			}
		});
	}

	/**
	 * Each of these methods forwards its arguments to NativeRenderer and returns its result.
	 */
	public void nativeInitGL(String apkPath, int width, int height) {
		NativeRenderer.initGL(apkPath, width, height);
	}

	public void nativeResize(int width, int height) {
		NativeRenderer.resize(width, height);
	}

	@Override
	public int loadTexARGB(int[] argb, int texW, int texH, int filter) {
		return NativeRenderer.loadTexARGB(argb, texW, texH, filter);
	}

	@Override
	public int loadTex(byte[] fileData, int filter) {
		return NativeRenderer.loadTex(fileData, filter);
	}

	@Override
	public int loadBmp(byte[] fileData) {
		return NativeRenderer.loadBmp(fileData);
	}

	@Override
	public void deleteTex(int tex) {
		NativeRenderer.deleteTex(tex);
	}

	@Override
	public void nativeDraw(int[] commands) {
		NativeRenderer.draw(commands);
	}
}
