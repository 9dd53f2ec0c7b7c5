/*
 * Declares the screen manager that screens use to switch the current screen, show and remove
 * dialogs, open and close the shop, and trigger the shake effect. It also gives them shared
 * graphics, paint, assets, timers and the frame rate. MainMenu reaches it through
 * MainActivity.getScrMgr(), calling setCurrentScreen, openShop and openConcussionScreen.
 */
package com.ly.a13.screen;

import android.content.res.AssetManager;
import android.graphics.Paint;

import com.obvetor.framework.GraphicsGL;
import com.ly.a13.element.StandardElement;

public interface ScrMgr {
	
	public abstract void setConcussion(long time);
	/**直接打开震动*/
	public abstract void openConcussionScreen();
	public abstract void showDialog(StandardScreen s);
	/**震动是否正在进行*/
	public abstract boolean inConcussionScreen();
	/**设置显示的界面*/
	public abstract void setCurrentScreen(StandardScreen s, boolean isRemovePause);
	/**设置显示的界面*/
	public abstract void setCurrentScreen(StandardScreen s);
	
	public abstract long getAppTimer();
	public abstract boolean isInterrupt();
	public abstract void forceRefresh();
	public abstract boolean isRefresh();
	public abstract void setRefresh(boolean isRefresh);
	public abstract void setInterrupt(boolean flag);
	public abstract void openShop();
	public abstract void exit(boolean show);
	public abstract void exit();
	public abstract void closeShop();
	public abstract StandardScreen getCurrScreen();
	public abstract GraphicsGL getGraphics();
	public abstract void dynamicRes(StandardElement e, int count);
	public abstract void resetTimer();
	public abstract long getTimer();
	public abstract Paint getPaint();
	public abstract int getFPS();
	public abstract void setFPS(int FPS);
	public abstract void timerInterrupt();
	public abstract void timerResume();
	public abstract boolean isSwitchScreen();
	public abstract void setSwitchScreen(boolean isSwitchScreen);
	public abstract Shop getShopScreen();
	public abstract void removeDialog();
	public abstract AssetManager getAssetManager();
}
