/*
 * Hosts the game on a GLSurfaceView: it owns the current screen, an optional dialog and the shop,
 * drives them from a fixed-rate worker thread, and paints them only when a render is requested.
 * The UI thread's input callbacks only store the latest key or touch event and record touch
 * positions. The worker's operation() either switches in a queued screen or, on other ticks,
 * dispatches those events, runs logic and requests a render. onDrawFrame, on the GL thread, first
 * serves resource loads and releases queued by dynamicRes, then paints the screen, dialog and shop
 * with any shake offset. The ScrMgr methods reach this state through the static
 * m_oScreenManagerGL.
 */
package com.ly.a13.screen;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GraphicsGL;
import com.ly.a13.element.StandardElement;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameLogic;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DebugTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ScreenManagerGL extends GLSurfaceView implements
		ScrMgr, Runnable, GLSurfaceView.Renderer {


	/**
	 * shopState holds one of these values; any value other than STATE_CLOSE sends logic, touch and
	 * painting to the shop.
	 */
	public static final int STATE_CLOSE = 0;
	public static final int STATE_OPENING = 1;
	public static final int STATE_OPEN = 2;
	
    public static int shopState=STATE_CLOSE;
	
	
	/**
	 * Base time set by resetTimer; getAppTimer subtracts it from getTimer.
	 */
	private static long m_lTimerApp = 0;
	/**
	 * Time of the last timerInterrupt; timerResume adds the time since then to
	 * m_lInterruptCounter, the total paused milliseconds.
	 */
	private static long m_lInterruptStart = 0;
	private static long m_lInterruptCounter = 0;

	/**
	 * Set by the constructor, so the ScrMgr methods act on the most recently built instance.
	 */
	public static ScreenManagerGL m_oScreenManagerGL = null;
	private static StandardScreen loadScreen=null;
	
	/**
	 * When non-null, the dialog takes touch input before the shop, but the shop runs logic before
	 * it and is painted over it.
	 */
	private static StandardScreen dialogScreen = null;
	
	/**
	 * Set when the GL surface is created again; the next frame only reloads images.
	 */
	private boolean m_bReLoad = false;
	private boolean m_bExit = false;
	private boolean m_bInterrupt = false;
	/**
	 * Starts true so the worker's first tick switches in the screen queued by initManager.
	 */
	private boolean m_bSwitchScreen = true;
	private boolean m_bRefresh = true;
	private boolean m_bIsShowLoad = false;
	
	private int m_nFPS = 20;
	/**
	 * Milliseconds per worker tick, 1000 / m_nFPS, so 20 FPS gives 50.
	 */
	private int m_nIntervalFPS = 1;
	private int m_nFrameCounter = 0;
	
	/**
	 * Index into m_an2Concussion, counted down once per frame; -1 means no shake.
	 */
	private int m_nConcussionStep = -1;
	
	private Thread m_threadCurr = null;
	/**
	 * Elements waiting for the GL thread to load or release resources; dynamicRes inserts at the
	 * front and onDrawFrame drains from the back, so the oldest goes first.
	 */
	private Vector<StandardElement> m_vSE=new Vector<StandardElement>();
	
	private Vibrator m_vibrator = null;
	private GraphicsGL m_oGraphicsGL = null;
	private StandardScreen m_oCurrentScreen = null;
	private StandardScreen m_oNextScreen = null;
	private Shop shopScreen=null;
	
	private Paint m_oPaint = null;
	/**
	 * Latest events, written by the UI thread and read by the worker thread.
	 */
	private KeyEvent m_evKeyEvent = null;
	private MotionEvent m_evMotionEvent = null;
	
	public ScreenManagerGL(MainActivity main) {
		super(main);
		
		m_oScreenManagerGL = this;
		m_oGraphicsGL = new GraphicsGL(main);
		
		// initGL must run first, because initManager reads the font height from GraphicsGL, whose
		// size initGL sets.
		initGL();	
		initManager();
	}

	public static ScreenManagerGL getInstance() {
		return m_oScreenManagerGL;
	}

	/**
	 * GL相关初始化
	 */
	private void initGL() {
		// 设置GLSurfaceView控件渲染器
		this.setRenderer(this);
		// 设置当前渲染模式
		this.setRenderMode(RENDERMODE_WHEN_DIRTY);

		m_oGraphicsGL.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
	}

	private void initManager() {
		//保持常亮
		this.setKeepScreenOn(true);
		//震动
		m_vibrator = MainActivity.getVibrator();
		//字体
		m_oPaint = new Paint();
		Typeface newTypeface = Typeface.create("Courier", Typeface.NORMAL);
		m_oPaint.setTypeface(newTypeface);
		m_oPaint.setFakeBoldText(true);
		// Read before setTextSize, so it records Paint's default text size.
		DeviceConfig.FONT_SIZE_DEFAULT = (int) m_oPaint.getTextSize();
		m_oPaint.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
		DeviceConfig.FONT_HEIGHT = m_oGraphicsGL.getFontHeight();
		DeviceConfig.FONT_HEIGHT_HALF = DeviceConfig.FONT_HEIGHT >> 1;
		
		this.setFocusable(true);
		
		//游戏开场
		setFPS(20);
		// The menu is only queued here; the worker switches it in on its first tick.
		m_oCurrentScreen =new MainMenu();
		setCurrentScreen(m_oCurrentScreen);
		resetTimer();
		//读取存档
		Data.readData();
		//打开音乐
		AudioTools.audioOnOff(DeviceConfig.AUDIO);
		
	}

	/**
	 * Only one target gets logic per tick: the shop when open, else the dialog, else the current
	 * screen.
	 */
	private void logic() {
		if (shopState!=STATE_CLOSE) {
			shopScreen.logic();
		} else if (dialogScreen != null){
			dialogScreen.logic();
		} else {
			m_oCurrentScreen.logic();
		}
	}

	/**
	 * The key event always goes to the current screen, never to the dialog or shop. A down event
	 * is kept and redelivered every tick until an up event replaces it.
	 */
	private void onKey() {
		if (m_evKeyEvent == null) {
			return;
		}

		int nAction = m_evKeyEvent.getAction();
		int nKeyCode = m_evKeyEvent.getKeyCode();

		if (KeyEvent.ACTION_UP == nAction) {
			switch (nKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				MainActivity.getScrMgr().exit(true);
				if (Data.curState==4) {
					if (!GameLogic.getInstance().isPause()) {
						System.out.println("tuichu11111111");
						
					}
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				AudioTools.changeAudioVolume(AudioTools.AUDIO_AUDIO_STEP);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				AudioTools.changeAudioVolume(-AudioTools.AUDIO_AUDIO_STEP);
				break;
			}
		}

		this.m_oCurrentScreen.onKey(m_evKeyEvent);

		if (KeyEvent.ACTION_UP == nAction) {
			m_evKeyEvent = null;
		}
	}

	/**
	 * Copies the positions recorded by the UI thread into Util's current fields, so every screen
	 * in this tick sees the same set.
	 */
	private void onTouchEvent() {
		if (this.m_evMotionEvent == null) {
			return;
		}
		
		Util.px=Util.nextPx;
		Util.py=Util.nextPy;
		Util.dx=Util.nextDx;
		Util.dy=Util.nextDy;
		Util.rx=Util.nextRx;
		Util.ry=Util.nextRy;
		isSavePos=true;
		int nAction = this.m_evMotionEvent.getAction();
		
		// A hover move is rewritten as ACTION_UP and not dispatched this tick; being kept, it is
		// delivered as an up on the next tick unless a newer event replaces it.
		if(nAction==MotionEvent.ACTION_HOVER_MOVE){
			this.m_evMotionEvent.setAction(MotionEvent.ACTION_UP);
			this.m_evMotionEvent.setLocation(this.m_evMotionEvent.getX() / DeviceConfig.SCALE_X, 
					this.m_evMotionEvent.getY() / DeviceConfig.SCALE_Y);
		}else{
			
		// Touch goes to the dialog first, then the open shop, else the current screen.
		if (dialogScreen != null){
			dialogScreen.onTouchEvent(m_evMotionEvent);
		} else {
			if (shopState!=STATE_CLOSE) {
				shopScreen.onTouchEvent(m_evMotionEvent);
			} else {
				m_oCurrentScreen.onTouchEvent(this.m_evMotionEvent);
				
			}
		}
		
		
		// Other actions stay stored, so a held touch is delivered again each tick.
		if (MotionEvent.ACTION_UP == nAction) {
			this.m_evMotionEvent = null;
		}
		
		}
		
		
	}

	private void operation() {
		this.m_nFrameCounter++;
		
		// A switching tick does nothing else; input and logic resume on the next tick.
		if (this.m_bSwitchScreen) {
			this.switchCurrentScreen(this.m_oNextScreen);
			this.m_bSwitchScreen = false;
		} else {
			this.onTouchEvent();
			this.onKey();
			this.logic();
			// Rendering is requested only while refresh is on and Data is not drawing a loading
			// view.
			if(m_bRefresh&&!Data.isDrawLoading){
				this.requestRender();
			}
		}
	}

	/**
	 * Logs the pending touch or key event and draws a crosshair with the coordinates at the touch
	 * point.
	 */
	private void paintDebug(GraphicsGL g) {
		String sTemp = null;
		int tmp_nX = 0;
		int tmp_nY = 0;
		int tmp_nAction = 0;
		int tmp_nKeyCode = 0;

		if (m_evMotionEvent != null) {
			tmp_nX = (int) m_evMotionEvent.getX();
			tmp_nY = (int) m_evMotionEvent.getY();
			tmp_nAction = m_evMotionEvent.getAction();
		    DebugTools.clearLog();
			switch (tmp_nAction) {
			case MotionEvent.ACTION_UP:
				DebugTools.log("指针释放");
				break;
			case MotionEvent.ACTION_MOVE:
				DebugTools.log("指针移动");
				break;
			case MotionEvent.ACTION_DOWN:
				DebugTools.log("指针点击");
				break;
			}
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("X = " + tmp_nX);
			DebugTools.log("Y = " + tmp_nY);
		}

		if (m_evKeyEvent != null) {
			tmp_nAction = m_evKeyEvent.getAction();
			tmp_nKeyCode = m_evKeyEvent.getKeyCode();
			DebugTools.clearLog();
			switch (tmp_nAction) {
			case KeyEvent.ACTION_DOWN:
				sTemp = "onKeyDown";
				break;
			case KeyEvent.ACTION_UP:
				sTemp = "onKeyUp";
				break;
			case KeyEvent.ACTION_MULTIPLE:
				sTemp = "onKeyMultiple";
				break;
			default:
				sTemp = null;
				break;
			}
			DebugTools.log("按键事件:" + sTemp);

			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("tmp_nKeyCode = " + tmp_nKeyCode);
			DebugTools.log("keyCode = " + m_evKeyEvent.getKeyCode());
		}

		g.setColor(0xffff0000);

		g.drawString("X坐标:" + tmp_nX, 0, 0, 0x1001);
		g.drawString("Y坐标:" + tmp_nY, 800, 0, 0x1100);
		g.drawLine(tmp_nX - 100, tmp_nY, tmp_nX + 100, tmp_nY);
		g.drawLine(tmp_nX, tmp_nY - 100, tmp_nX, tmp_nY + 100);

		DebugTools.drawMemory(g);
		DebugTools.drawLog(g);
	}

	/**
	 * Fixed-step loop: after operation() it sleeps for what is left of the interval. At 50 ms, a
	 * 12 ms tick sleeps 38 ms, and a 60 ms tick starts the next one at once. While interrupted it
	 * sleeps in interval steps. Exceptions pass up to run().
	 */
	private void running() throws Exception {
		long currticks = 0;
		long windowEnd = 0;
		int ticks = 0;

		while (!m_bExit) {
			while (m_bInterrupt) {
				Thread.sleep(m_nIntervalFPS);
			}
			currticks = System.currentTimeMillis();
			// Starts a new one-second window once the current tick is past the previous window's
			// end. ticks counts the ticks inside that window.
			if (currticks + m_nIntervalFPS > windowEnd) {
				windowEnd = currticks + 1000;
				ticks = 0;
			}
			ticks++;
			this.operation();
			currticks = (currticks + m_nIntervalFPS) - System.currentTimeMillis();
			if (currticks > 0) {
				Thread.sleep(currticks);
			}
		}
	}

	/**
	 * The old screen is destroyed only when its m_bIsClearAll is set. A new screen is initialised
	 * only when m_bIsLoading is set, and the shop is created the first time that happens, so the
	 * shop stays null until then.
	 */
	private void switchCurrentScreen(StandardScreen tmp_oStandardScreen) {
		if (this.m_oCurrentScreen != null) {
			if (this.m_oCurrentScreen.m_bIsClearAll) {
				this.m_oCurrentScreen.destroyAll();
				this.m_oCurrentScreen = null;
				System.gc();
			}
		}
		this.m_oCurrentScreen = tmp_oStandardScreen;
		if(this.m_oCurrentScreen.m_bIsLoading){
			if(shopScreen==null){
				System.out.println("加载商城资源");
				shopScreen=new Shop();
				shopScreen.initAll();
			}
			this.m_oCurrentScreen.initAll();
		}
		Util.resetKey();
	}

	@Override
	public void closeShop() {
	  shopState=STATE_CLOSE;
	  // The game is unpaused only when a MainGame instance exists.
	  if (MainGame.getInstance()!=null) {
		  GameLogic.getInstance().setPause(false);
	  }
	}

	/**
	 * Marks the element with the requested status, queues it for the GL thread and blocks, polling
	 * every 200 ms, until onDrawFrame sets its status to 1.
	 */
	@Override
	public void dynamicRes(StandardElement mElement,int nRes){
		mElement.m_nResStatus=nRes;
		m_oScreenManagerGL.m_vSE.add(0, mElement);
		m_oScreenManagerGL.requestRender();
		//等待加载
		try {
			while(!(1==mElement.m_nResStatus)){
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			e.printStackTrace(); 
		}
	}
	
	@Override
	public void exit() {
		m_oScreenManagerGL.m_bExit = true;
	}

	/**
	 * With ask, a message with what 2 goes to MainActivity; otherwise m_bExit ends the worker loop
	 * and run() then exits the application.
	 */
	@Override
	public void exit(boolean ask) {
		if (ask) {
			Message msg = new Message();
			msg.what = 2;
			MainActivity.sendMessage(msg);
		} else {
			this.exit();
		}
	}

	@Override
	public void forceRefresh() {
		m_oScreenManagerGL.requestRender();
	}

	@Override
	public long getAppTimer() {
		return getTimer() - m_lTimerApp;
	}

	@Override
	public AssetManager getAssetManager() {
		return m_oScreenManagerGL.getResources().getAssets();
	}

	@Override
	public StandardScreen getCurrScreen() {
		return m_oScreenManagerGL.m_oCurrentScreen;
	}

	@Override
	public int getFPS() {
		return m_oScreenManagerGL.m_nFPS;
	}

	@Override
	public GraphicsGL getGraphics() {
		return m_oScreenManagerGL.m_oGraphicsGL;
	}

	@Override
	public Paint getPaint() {
		return m_oScreenManagerGL.m_oPaint;
	}

	@Override
	public Shop getShopScreen() {
		return m_oScreenManagerGL.shopScreen;
	}

	/**
	 * Wall-clock time minus total paused time. After a reset at 1000 and a pause from 3000 to
	 * 5000, at 6000 getTimer gives 4000 and getAppTimer gives 3000.
	 */
	@Override
	public long getTimer() {
		return System.currentTimeMillis() - m_lInterruptCounter;
	}

	@Override
	public boolean inConcussionScreen() {
		return m_oScreenManagerGL.m_nConcussionStep>-1;
	}

	@Override
	public boolean isInterrupt() {
		return m_oScreenManagerGL.m_bInterrupt;
	}

	@Override
	public boolean isRefresh() {
		return m_oScreenManagerGL.m_bRefresh;
	}

	@Override
	public boolean isSwitchScreen() {
		return m_oScreenManagerGL.m_bSwitchScreen;
	}

	/**
	 * If any queued element was handled this frame, the screens are not painted; during a switch
	 * only the shop's loading view may be drawn.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		int i;
		
		if (m_bReLoad) {
			m_oGraphicsGL.reLoadImages();
			m_bReLoad = false;
			return;
		} else if (m_bExit) {
			m_oGraphicsGL.gcImages();
			return;
		}
		
		StandardElement mTmpElement=null;
		for(i=m_vSE.size()-1;i>-1;i--){
			mTmpElement=m_vSE.get(i);
			// Status 16 loads and 256 releases; every element, whatever its status, is then marked
			// 1, which releases the waiting dynamicRes caller.
			switch(mTmpElement.m_nResStatus){
				case 16:
					mTmpElement.loadRes();
					break;
				case 256:
					mTmpElement.releaseRes();
					break;
				default:
					break;
			}
			mTmpElement.m_nResStatus=1;
			m_vSE.remove(mTmpElement);
		}
		
		
		if (mTmpElement != null) {
			if(m_bSwitchScreen){
				if(shopScreen!=null){
		    		if(m_bIsShowLoad){
		    			shopScreen.paintLoading(m_oGraphicsGL);
		    			m_oGraphicsGL.update();
		    		}
		    	}
			}
			return;
		}
		
		if (m_bSwitchScreen) {
	    	if(shopScreen!=null){
	    		if(m_bIsShowLoad){
	    			shopScreen.paintLoading(m_oGraphicsGL);
	    			m_oGraphicsGL.update();
	    		}
	    	}
			return;
		}
		
		
		// Each shake frame offsets drawing by one column of the table, read backwards; without a
		// shake the offset is reset to zero.
		if (m_nConcussionStep>-1) {
			m_oGraphicsGL.translate(
					m_an2Concussion[0][m_nConcussionStep],
					m_an2Concussion[1][m_nConcussionStep]
					);
			m_nConcussionStep--;
		} else {
			m_oGraphicsGL.translate(0, 0);
		}
		
		// Paint order: screen, then dialog, then shop on top; update() presents the frame.
		m_oCurrentScreen.paint(m_oGraphicsGL);
		
		if(dialogScreen!=null){
			dialogScreen.paint(m_oGraphicsGL);
		}
		if(shopState!=STATE_CLOSE) {
			shopScreen.paint(m_oGraphicsGL);
		}
		m_oGraphicsGL.update();
	}
	
	/**
	 * Key callbacks only store the event and return true, consuming it; the worker handles it on
	 * its next tick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		this.m_evKeyEvent = event;
		return true;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Also catches keys before any input method sees them.
		this.m_evKeyEvent = event;
		return true;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		DebugTools.log("SurfaceView:按键事件:" + "onKeyMultiple");
		return true;
	}

	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		DebugTools.log("SurfaceView:按键事件:" + "onKeyShortcut");
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		this.m_evKeyEvent = event;
		return true;
	}

	/**
	 * Stores the surface size in DeviceConfig and passes it to the native side.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		DeviceConfig.SCREEN_WIDTH = width;
		DeviceConfig.SCREEN_HEIGHT = height;
		
		MainActivity.getInstance().nativeResize(width, height);
		
	}

	/**
	 * The first creation starts the worker thread. Later creations, when the thread already
	 * exists, only flag an image reload for the next frame.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MainActivity.getInstance().nativeInitGL(
				MainActivity.getInstance().getPackageResourcePath(),
				800, 480);
		
		if (null == m_threadCurr) {
			m_threadCurr = new Thread(this);
			m_threadCurr.start();
		} else {
			m_bReLoad = true;
		}
	}
	private boolean isSavePos=true;
	/**
	 * Coordinates are divided by SCALE_X and SCALE_Y into game space, then recorded by action:
	 * down in nextPx/nextPy, up in nextRx/nextRy, and move or hover in nextDx/nextDy. Each clears
	 * key state first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.setLocation(event.getX() / DeviceConfig.SCALE_X, event.getY()
				/ DeviceConfig.SCALE_Y);
		// A copy is kept: the system takes its event back for later input once this returns.
		this.m_evMotionEvent = MotionEvent.obtain(event);
		
		
		if (this.m_evMotionEvent!=null) {
			if (isSavePos&&this.m_evMotionEvent.getAction()==MotionEvent.ACTION_DOWN) {
				Util.resetKey();
				Util.nextPx=(int)this.m_evMotionEvent.getX();
				Util.nextPy=(int)this.m_evMotionEvent.getY();
			} else
			if (isSavePos&&this.m_evMotionEvent.getAction()==MotionEvent.ACTION_UP) {
				Util.resetKey();
				Util.nextRx=(int)this.m_evMotionEvent.getX();
				Util.nextRy=(int)this.m_evMotionEvent.getY();
			} else
			if (isSavePos&&this.m_evMotionEvent.getAction()==MotionEvent.ACTION_MOVE) {
				Util.resetKey();
				Util.nextDx=(int)this.m_evMotionEvent.getX();
				Util.nextDy=(int)this.m_evMotionEvent.getY();
			} 	else
			if (isSavePos&&this.m_evMotionEvent.getAction()==MotionEvent.ACTION_HOVER_MOVE) {
				Util.resetKey();
				Util.nextDx=(int)this.m_evMotionEvent.getX();
				Util.nextDy=(int)this.m_evMotionEvent.getY();
			} 	
		}
		
		return true;
	}
	
	
	/**
	 * Row 0 holds x offsets and row 1 y offsets. Read from index 7 to 0, they give (0,1), (1,-1),
	 * … (-4,-4), so the shake grows over eight frames.
	 */
	private static final int[][] m_an2Concussion = new int[][]{
		{-4,4,-2,0,2,-1,1,0},
		{-4,0,4,-2,2,0,-1,1},
	};

	@Override
	public void openConcussionScreen() {
		// Starts at the last column, 7, so the shake lasts eight frames.
		m_oScreenManagerGL.m_nConcussionStep = m_an2Concussion[0].length - 1;
	}

	/**
	 * Uses shopScreen, which exists only after the first loading screen has been switched in; the
	 * game is paused when MainGame exists.
	 */
	@Override
	public void openShop() {
		shopScreen.blockScialIndex=0;
	    shopState=STATE_OPEN;
	    if (MainGame.getInstance()!=null) {
			GameLogic.getInstance().setPause(true);
		}
	}

	@Override
	public void removeDialog() {
		if(dialogScreen!=null){
			// With GL, the release goes to the GL thread through dynamicRes and this call blocks
			// until it is done; without GL, resources are released here.
			if(DeviceConfig.SUPPORT_GL){
				MainActivity.getScrMgr().dynamicRes(dialogScreen,256);
				if (Data.curState==4) {
					GameLogic.getInstance().setPause(false);
				}
			}else{
				dialogScreen.releaseRes();
			}
			dialogScreen=null;
		}
		Util.resetKey();
	}
	
	
	@Override
	public void resetTimer() {
		m_lTimerApp = System.currentTimeMillis();
		m_lInterruptCounter = 0;
	}

	@Override
	public void run() {
		try {
			this.running();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// One last render; if exit() ended the loop, that frame frees the images.
		this.requestRender();
		MainActivity.exitApplication();
	}

	@Override
	public void setConcussion(long time) {
		// Vibrates the device for the given milliseconds; the screen shake comes from
		// openConcussionScreen.
		m_oScreenManagerGL.m_vibrator.vibrate(time);
	}

	@Override
	public void setCurrentScreen(StandardScreen m_oStandardScreen) {
		// Only queues the screen; the worker switches it in on its next tick, with no loading
		// view.
		m_oScreenManagerGL.m_oNextScreen = m_oStandardScreen;
		m_oScreenManagerGL.m_bSwitchScreen = true;
		m_oScreenManagerGL.m_bIsShowLoad=false;
	}

	@Override
	public void setCurrentScreen(StandardScreen m_oStandardScreen,boolean bShow) {
		m_oScreenManagerGL.m_oNextScreen = m_oStandardScreen;
		m_oScreenManagerGL.m_bSwitchScreen = true;
		m_oScreenManagerGL.m_bIsShowLoad=bShow;
		// Needs shopScreen; it resets the loading timer and picks the loading tip at random.
		shopScreen.loadTime=0;
		shopScreen.tipsIndex=Util.getRandom(0, 7); 
	}

	@Override
	public void setFPS(int nFPS) {
		m_oScreenManagerGL.m_nFPS = nFPS;
		// Integer division: 30 FPS gives 33 ms, and 0 throws ArithmeticException.
		m_oScreenManagerGL.m_nIntervalFPS = 1000/nFPS;
	}

	@Override
	public void setInterrupt(boolean bInterrupt) {
		// The flag is set first so the worker pauses even with no screen; the timer and screen
		// notices run only when a screen exists.
		m_oScreenManagerGL.m_bInterrupt = bInterrupt;
		
		if (null == m_oScreenManagerGL.m_oCurrentScreen) {
			return;
		}
		
		if (bInterrupt) {
			timerInterrupt();
			m_oScreenManagerGL.m_oCurrentScreen.hideNotify();
		} else {
			timerResume();
			m_oScreenManagerGL.m_oCurrentScreen.showNotify();
		}
	}

	@Override
	public void setRefresh(boolean bRefresh) {
		m_oScreenManagerGL.m_bRefresh = bRefresh;
	}

	@Override
	public void setSwitchScreen(boolean bSwitchScreen) {
		m_oScreenManagerGL.m_bSwitchScreen = bSwitchScreen;
	}

	@Override
	public void showDialog(StandardScreen screen){
		dialogScreen=screen;
	}

	@Override
	public void timerInterrupt() {
		m_lInterruptStart = System.currentTimeMillis();
	}

	@Override
	public void timerResume() {
		// If no interrupt start was recorded, it is set to now so nothing is added. An interrupt
		// at 3000 resumed at 5000 adds 2000.
		if (1 > m_lInterruptStart) {
			m_lInterruptStart = System.currentTimeMillis();
		}
		m_lInterruptCounter += System.currentTimeMillis() - m_lInterruptStart;
	}
	
}
