/*
 * Shows the daily sign-in reward panel over ChooseLevel and keeps the streak in the SAVE_SIGN
 * preferences. isSign compares today with the saved last date to classify the visit, and the
 * constructor takes a value in that form. initAll loads the images, then initVariable picks the
 * streak count and reward id and saves the id. On a touch, logic calls nextDay to pay the saved
 * reward into Data.gold, raise the counter, store today and clear the id, and then calls closeSign
 * on ChooseLevel; paint highlights one, two or three day slots by the counter.
 */
package com.ly.a13.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameTools;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.util.Calendar;

public class Sign extends StandardScreen
{
	//连续登录奖励金钱
	private static int[] rewardGold = { 1000, 3000, 5000 };
	//连续登录天数记录
	private int m_nSignCounter;
	//领取奖励对应id
	private int rewardId;

	public static final int SIGN_NO = -1;
	public static final int SIGN_CONTINUED = 0;
	public static final int SIGN_GAP = 1;

	/**
	 * Visit kind compared with SIGN_CONTINUED and SIGN_GAP in initVariable; SIGN_NO or any other
	 * negative value matches neither branch.
	 */
	private int m_nSign;

	private static final String SAVE_SIGN = "SAVE_SIGN";
	private static final String KEY_SIGN_COUNTER = "SIGN_COUNTER";
	private static final String KEY_YEAR = "DATE_YEAR";
	private static final String KEY_MONTH = "DATE_MONTH";
	private static final String KEY_DAY = "DATE_DAY";
	private static final String KEY_REWARD_SIGN = "REWARD_SIGN";

	// ==========png=============
	private Image signBlock;
	private Image signDayNum;
	private Image signRewardNum;
	private Image day;
	private Image[] dayRect = new Image[3];

	/**
	 * Per slot: x and y of the dayRect image, then x and y of the matching frame of day.
	 */
	private int[][] dayRectPos = { { 234, 294, 308, 292 }, { 327, 294, 424, 292 }, { 444, 294, 541, 292 } };

	public Sign(ChooseLevel screen, int nSign)
	{
		m_oReturnScreen = screen;
		m_nSign = nSign;
	}

	private void initVariable()
	{
		SharedPreferences save = MainActivity.getArchiveXML(SAVE_SIGN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();

		// Starts at -1, so a visit that matches neither branch stores an id that rewardSign
		// ignores.
		rewardId = -1;

		if (m_nSign == SIGN_CONTINUED)
		{
			// The previous nextDay already raised the counter, so a stored 2 means yesterday was
			// day one: it gives rewardId 1, which pays 3000. With nothing saved it defaults to 1
			// and rewardId 0.
			m_nSignCounter = save.getInt(KEY_SIGN_COUNTER, 1);

			if (m_nSignCounter <= 1)// 第一天登录
			{
				rewardId = 0;
			}
			else if (m_nSignCounter <= 2)// 第二天登录
			{
				rewardId = 1;
			}
			else
			// 其他情况
			{
				rewardId = 2;
			}

		}
		else if (m_nSign >= SIGN_GAP)
		{
			// A missed day restarts the streak, and the reset is written now so the next nextDay
			// raises it from 1 to 2.
			m_nSignCounter = 1;

			editor.putInt(KEY_SIGN_COUNTER, m_nSignCounter);

			rewardId = 0;
		}
		System.out.println("连续登录天数 m_nSignCounter = " + m_nSignCounter);

		// Kept in preferences because nextDay is static and reads the id from there, not from this
		// instance.
		editor.putInt(KEY_REWARD_SIGN, rewardId);

		editor.commit();
	}

	/** 返回-1表示今天已登录，0表示连续登录，大于0表示登录间隔 */
	public static int isSign()
	{
		// 获取当天的日期对象
		Calendar date = Calendar.getInstance();

		// 当天的时间
		long current = date.getTimeInMillis();

		// 存档
		SharedPreferences save = MainActivity.getArchiveXML(SAVE_SIGN, Context.MODE_PRIVATE);

		int year = date.get(Calendar.YEAR);

		int month = date.get(Calendar.MONTH);

		// These defaults mean yesterday, so with no saved date the method returns 0. On the 1st,
		// day 0 is resolved by the lenient Calendar to the last day of the previous month.
		int day = date.get(Calendar.DAY_OF_MONTH) - 1;

		// set changes only year, month and day and keeps the current time of day, so the
		// difference is close to whole days and rounding absorbs a daylight-saving hour. Example:
		// a date saved three days back gives 3 days, rounded 3, minus 1 is 2, a gap; today's date
		// gives 0 - 1 = -1.
		date.set(save.getInt(KEY_YEAR, year), save.getInt(KEY_MONTH, month), save.getInt(KEY_DAY, day));

		// 上次登录的时间
		long last = date.getTimeInMillis();

		/** 相隔天数减一: 返回-1表示今天已登录，0表示连续登录，>= 1 登录间隔 */
		return (int) Math.round((current - last) / 86400000.0) - 1;
	}

	public static void nextDay()
	{
		// Runs only while today is not yet stored, so a second call on the same day pays nothing
		// and leaves the counter unchanged.
		if (isSign() >= 0)
		{
			// 获取当天的日期对象
			Calendar date = Calendar.getInstance();

			// 返回当天是第几天
			int current = date.get(Calendar.DAY_OF_YEAR);

			date.set(Calendar.DAY_OF_YEAR, current);

			// 存档
			SharedPreferences save = MainActivity.getArchiveXML(SAVE_SIGN, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = save.edit();

			// 判断能否领取奖励
			rewardSign(save.getInt(KEY_REWARD_SIGN, -1));

			// Called after rewardSign has changed Data.gold.
			Data.saveData();

			// Raised even when no reward was due; the next day initVariable maps the new value to
			// a reward id.
			editor.putInt(KEY_SIGN_COUNTER, save.getInt(KEY_SIGN_COUNTER, 1) + 1);

			editor.putInt(KEY_YEAR, date.get(Calendar.YEAR));

			editor.putInt(KEY_MONTH, date.get(Calendar.MONTH));

			editor.putInt(KEY_DAY, date.get(Calendar.DAY_OF_MONTH));

			// Cleared after the payout, so the same stored id cannot be paid again.
			editor.putInt(KEY_REWARD_SIGN, -1);

			editor.commit();
		}
	}

	/**
	 * Adds rewardGold[rewardSign] for ids 0 to 2; -1 or any other value adds nothing.
	 */
	private static void rewardSign(int rewardSign)
	{
		switch (rewardSign)
		{
		case 0:
			Data.gold += rewardGold[0];
			break;

		case 1:
			Data.gold += rewardGold[1];
			break;

		case 2:
			Data.gold += rewardGold[2];
			break;

		default:
			break;
		}
	}

	@Override
	public void destroyAll()
	{
		// With GL the screen manager is asked to handle the release; otherwise the images are
		// freed at once.
		if (DeviceConfig.SUPPORT_GL)
		{
			MainActivity.getScrMgr().dynamicRes(this, 256);
		}
		else
		{
			releaseRes();
		}
	}

	@Override
	public void initAll()
	{
		// Resources are handled by the base class first, and only then does initVariable read and
		// write the sign-in preferences.
		super.initAll();
		initVariable();
	}

	@Override
	public void loadRes()
	{
		signBlock = GlTools.createImage("ChooseLevel/Sign/SignBlock.png");

		signDayNum = GlTools.createImage("ChooseLevel/Sign/SignDayNum.png");

		signRewardNum = GlTools.createImage("ChooseLevel/Sign/SignRewardNum.png");

		day = GlTools.createImage("ChooseLevel/Sign/Day.png");

		// Loads DayRect0.png to DayRect2.png, one per day slot.
		for (int i = 0; i < dayRect.length; i++)
		{
			dayRect[i] = GlTools.createImage("ChooseLevel/Sign/DayRect" + String.valueOf(i) + ".png");
		}

	}

	@Override
	public void logic()
	{
		// Any press or release coordinate other than -1 counts as a touch, so one touch anywhere
		// claims the reward and closes the panel.
		if (Util.px != -1 || Util.rx != -1)
		{
			AudioTools.playSound("Sound/Btn.mp3", 0);
			nextDay();

			((ChooseLevel) m_oReturnScreen).closeSign();
		}
	}

	@Override
	public void onKey(KeyEvent key)
	{

	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{

	}

	@Override
	public void paint(GraphicsGL g)
	{
		g.drawImage(signBlock, 400, 240, 65552);

		GameTools.drawNum(g, signDayNum, false, m_nSignCounter, 10, 479, 148, 65552);

		int dW = day.getWidth();

		// day holds three frames of equal height stacked vertically, one per day label; frame i
		// starts at dH * i.
		int dH = day.getHeight() / 3;

		// Counter 1 shows one slot and 1000 gold, 2 shows two slots and 3000, and any other value
		// falls to the last branch with all three slots and 5000.
		if (m_nSignCounter == 1)
		{
			GameTools.drawNum(g, signRewardNum, false, rewardGold[0], 10, 438, 230, 65537);

			g.drawImage(dayRect[0], dayRectPos[0][0], dayRectPos[0][1], 65537);

			g.drawRegion(day, 0, 0, dW, dH, 0, dayRectPos[0][2], dayRectPos[0][3], 65552);
		}
		else if (m_nSignCounter == 2)
		{
			GameTools.drawNum(g, signRewardNum, false, rewardGold[1], 10, 438, 230, 65537);

			g.drawImage(dayRect[0], dayRectPos[0][0], dayRectPos[0][1], 65537);

			g.drawImage(dayRect[1], dayRectPos[1][0], dayRectPos[1][1], 65537);

			g.drawRegion(day, 0, 0, dW, dH, 0, dayRectPos[0][2], dayRectPos[0][3], 65552);

			g.drawRegion(day, 0, dH, dW, dH, 0, dayRectPos[1][2], dayRectPos[1][3], 65552);
		}
		else
		{
			GameTools.drawNum(g, signRewardNum, false, rewardGold[2], 10, 438, 230, 65537);

			g.drawImage(dayRect[0], dayRectPos[0][0], dayRectPos[0][1], 65537);

			g.drawImage(dayRect[1], dayRectPos[1][0], dayRectPos[1][1], 65537);

			g.drawImage(dayRect[2], dayRectPos[2][0], dayRectPos[2][1], 65537);

			g.drawRegion(day, 0, 0, dW, dH, 0, dayRectPos[0][2], dayRectPos[0][3], 65552);

			g.drawRegion(day, 0, dH, dW, dH, 0, dayRectPos[1][2], dayRectPos[1][3], 65552);

			g.drawRegion(day, 0, dH * 2, dW, dH, 0, dayRectPos[2][2], dayRectPos[2][3], 65552);
		}
	}

	@Override
	public void releaseRes()
	{
		System.out.println("清除签到");

		// Each image is destroyed and its reference set to null.
		signBlock.destroy();
		signBlock = null;

		signDayNum.destroy();
		signDayNum = null;

		signRewardNum.destroy();
		signRewardNum = null;

		day.destroy();
		day = null;

		for (int i = 0; i < dayRect.length; i++)
		{
			dayRect[i].destroy();
			dayRect[i] = null;
		}
		dayRect = null;
	}

}
