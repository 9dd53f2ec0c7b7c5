/*
 * Runs the main menu screen. paint drives a frame-by-frame intro: the two title halves slide
 * together, the eyes fade and blink, and the start button grows in. logic moves five stars toward
 * their targets and, once the intro has finished, ticks the menu buttons. Both methods share the
 * animation counters, so button input is accepted only after paint has completed the start-button
 * sequence. A button whose isAction is set switches screens, toggles audio, opens the shop,
 * messages the main activity, or sets Data.isCasino, which hands logic to the casino screen and
 * makes paint overlay it.
 */
package com.ly.a13.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameTools;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.MathFP;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

public class MainMenu extends StandardScreen{
	
	// 动画播放逻辑
	/*
	 * 星星飞向目标点。
	 * 标题Logo入场。
	 * ...Logo就位后双眼出现。
	 * ...双眼出现后，菜单进入显示状态。
	 */
	private int count = 0;					// 主逻辑时钟
	
	// Logo入场
	private Image menuGround;				// 背景图
	
	private Image mainName1;				// 主标题左
	
	private Image mainName2;				// 主标题右
	
	/**
	 * Left title x for each intro step. The right half is drawn at 800 minus the same value, so
	 * the two halves meet at 400 on the last step.
	 */
	private int[] nameSetX = {40, 85, 155, 260, 400};		// 主标题距离设定
	/**
	 * Current star positions, which starLogic changes. They are only the start points of the first
	 * flight; later flights restart from firstStarX and firstStarY.
	 */
	private int[] starX = {900, 700 ,1000, 750, 950};		// 默认X轴
	private int[] starY = {560, 534, 420, 550, 435};		// 默认Y轴
	private int[] firstStarX = {620, 740, 890, 920, 950};		// 默认X轴
	private int[] firstStarY = {570, 600, 590, 395, 475};		// 默认Y轴
	/**
	 * starSpeed and scial are overwritten every logic frame from firstSpeed and firstScial, scaled
	 * by how far the star is above y 140.
	 */
	private float[] starSpeed = {20f, 22, 24, 22, 20};		// 速度										
	private float[] scial = {1f, 1f, 1f, 1f, 1f};
	private float[] firstSpeed = {18f, 20, 21, 19, 22};		// 速度										
	private float[] firstScial = {1f, 1.1f, 1.2f, 1.1f, 1.2f};
	private Image mainEyes;					// 动画眼神
	
	private int curNameIndex = 0;			// 当前主标题设定坐标
	
	private float[] nameScial = {2f, 1.9f, 1.7f, 1.4f, 1};		// 主标题缩放

	private int eyesAlpha = 255;			// 双眼透明度
	
	private Image startGame;				// 按钮图
	
	private Image startGame1;				// 按钮图
	private Image startGame2;				// 按钮图
	
	private Image u_LT;						// 右上角logo
	
	private Image musicOpen;				// 音效开关控件1
	
	private Image musicClose;				// 音效开关控件2
	
	private Image shopImg;					// 商城控件
	private Image shopImg2;					// 商城控件
	
	private Image helpImg;					// 帮助控件
	
	private Image aboutImg;					// 关于控件
	
	private Image starImg;					// 背景星星控件
	
	private Image casino;					// 中奖信息显示控件
	
	private int startEffectDelay;			// 入场按钮动画延时
	
	/**
	 * Counts frames spent at zero alpha, then serves as the step index of the blink while isOver
	 * is true.
	 */
	private int eyesDelay = 0;				// 闪烁延时
	private boolean isOver = false;			// 是否开始闪烁
	
	// 入场按钮	开始位置
		// 入场按钮X轴
	private int[] startGameX = {400, 400, 400, 400, 400,
								400, 400, 400, 400, 400,
								400, 400, 400, 400, 400,								
								400, 400, 400, 400, 400, };
		// 入场按钮Y轴
	private int[] startGameY = {227, 228, 228, 229, 229,
								230, 232, 235, 239, 244,
								250, 257, 265, 274, 284,
								295, 289, 284, 290, 290, };		
		// 入场按钮缩放
	private float[] startScial = {0.04F, 0.05F, 0.06F, 0.07F, 0.08F,
								  0.09F, 0.10F, 0.12F, 0.15F, 0.19F,
								  0.24F, 0.30F, 0.37F, 0.45F, 0.56F,
								  0.69F, 0.84F, 1.0F,  1.0F,  1.0F, };
	/**
	 * Reaching startGameY.length - 1 (19) ends the grow-in. It is also the gate that logic checks
	 * before ticking any button.
	 */
	private int curStartIndex = 0;
	
	private Button button_startGame;		// 能点击的开始按钮
	private Button button_U_LT;				// 能点击的右上角图片
	private Button button_music;			// 音效开关按钮
	
	private Button button_shop;				// 商城按钮
	private Button button_help;				// 帮助
	private Button button_about;			// 关于
	private Button button_casino;			// 中将信息控件											
	
	/**
	 * Fade-in alpha for the buttons drawn after the start button. It rises by 85 per frame up to
	 * 255.
	 */
	private int alphaButton = 0;
	
	/**
	 * Pauses the menu music while the screen is hidden; showNotify starts it looping again.
	 */
	@Override
	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
		
	}

	/**
	 * Creates a fresh casino screen and leaves it closed, so logic and paint show the menu. Also
	 * resets Data.curState to 0.
	 */
	@Override
	public void initAll() {
		super.initAll();
		Data.screenCasino = new Casino();
		Data.screenCasino.initAll();
		
		Data.isCasino = false;
		
		Data.curState = 0;
		
	}

	/**
	 * Reads saved data first, then applies the DeviceConfig.AUDIO setting, before the looping menu
	 * music is started.
	 */
	@Override
	public void loadRes() {
		Data.readData();
		
		AudioTools.audioOnOff(DeviceConfig.AUDIO);
		menuGround 	= GlTools.createImage("MainMenu/MainCover.png");					// 背景					
		mainName1 	= GlTools.createImage("MainMenu/MainName1.png");					// 主名1
		mainName2 	= GlTools.createImage("MainMenu/MainName2.png");					// 主名2
		mainEyes 	= GlTools.createImage("MainMenu/MainEyes.png");					// 主眼
		
		startGame 	= GlTools.createImage("MainMenu/StartGame1.png");					// 开始
		u_LT 		= GlTools.createImage("MainMenu/u.png");							// logo
		musicOpen 	= GlTools.createImage("MainMenu/Music0.png");						// 音效开
		musicClose 	= GlTools.createImage("MainMenu/Music1.png");						// 音效关
		shopImg 	= GlTools.createImage("MainMenu/Shop.png");							// 商城
		shopImg2 	= GlTools.createImage("MainMenu/Shop2.png");						// 商城2
		
		helpImg 	= GlTools.createImage("MainMenu/Help.png");							// 帮助
		aboutImg 	= GlTools.createImage("MainMenu/About.png");							// 关于
		
		casino 		= GlTools.createImage("MainMenu/Casino/Casino.png");				// 中将信息控件
		
		starImg		= GlTools.createImage("MainMenu/Star.png");							// 星星
		
		// The buttons wrap the images loaded just above, so they must be created after those
		// calls. The music button starts with the open icon, and paint swaps its image every
		// frame.
		button_startGame = new Button(startGame, 400, 330, 65552);
		// 开始游戏按钮
		button_U_LT 	 = new Button(u_LT, 	 755, 50, 65552);
		// logo按钮
		button_music 	 = new Button(musicOpen, 45, 50, 65552);
		// 音效开关
		button_shop 	 = new Button(shopImg, 	 45, 430, 65552);
		// 商城
		button_help 	 = new Button(helpImg,   755, 360, 65552);
		// 帮助
		button_about	 = new Button(aboutImg,   755, 430, 65552);
		// 关于
		button_casino    = new Button(casino, 45, 360, 65552);
		// 中奖信息
		
		AudioTools.playMusic("Music/MainMenu.mp3", true);	 
		AudioTools.createSound("Sound/Btn.mp3");
		AudioTools.createSound("Sound/Buy.mp3");
		
		// Resetting the title index replays the slide-in each time resources are loaded.
		curNameIndex = 0;
	}

	@Override
	public void logic() {
		// Stars keep moving while the casino is open, because this call comes before the casino
		// check.
		starLogic();
		if (Data.isCasino) {
			Data.screenCasino.logic();
			return;
		}
		// 用户选择界面
		if (curStartIndex >= startGameY.length -1) {
			button_startGame.tick();
			if (button_startGame.isAction) {
				m_bIsClearAll = true;
				Util.resetKey();
				MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
				return;
			}			
			button_U_LT.tick();
			// This branch does not return, so the buttons after it are still ticked in the same
			// frame.
			if (button_U_LT.isAction) {
				Util.resetKey();								
				
				// 交给主Activity处理
				Message message = new Message();
				message.what = 2;
				MainActivity.sendMessage(message);
			}
			button_music.tick();
			// Flips the audio setting, then reads DeviceConfig.AUDIO again to decide whether to
			// pause or resume the menu music.
			if (button_music.isAction) {
				AudioTools.audioOnOff(!DeviceConfig.AUDIO);
				if (!DeviceConfig.AUDIO) {
					AudioTools.pauseMusic("Music/MainMenu.mp3");
				}else {
					AudioTools.playMusic("Music/MainMenu.mp3", true);
				}
				Util.resetKey();	
				return;
			}			
			button_shop.tick();
			if (button_shop.isAction) {
				MainActivity.getScrMgr().openShop();
				Util.resetKey();
				return;
			}
			button_help.tick();
			if (button_help.isAction) {
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new Help());
				return;
			}
			button_about.tick();
			if (button_about.isAction) {
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new About());
				return;
			}
			button_casino.tick();
			// From the next frame on, logic delegates to the casino screen and paint draws its
			// overlay.
			if (button_casino.isAction) {
				Data.isCasino = true;
				Util.resetKey();
				return;
			}
		}		
	}

	@Override
	public void onKey(KeyEvent k) {
		
	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		
	}

	@Override
	public void paint(GraphicsGL g) {
		// count only drives the shop icon flicker. It wraps well before it could overflow an int.
		count++;
		if (count > 999999999) {
			count = 0;
		}
		// 背景
		g.drawImage(menuGround, 0, 0, 4097);
		drawStar(g);
		// 主标题左
		g.drawImage(mainName1, nameSetX[curNameIndex], 100, 65792);
		// 主标题右
		g.drawImage(mainName2, 800 - nameSetX[curNameIndex], 100, 65537);
		// The index advances one step per frame, after drawing. The halves therefore go from
		// 40/760 to 400/400 over five frames, and the shake opens once, on the frame the index is
		// raised to 4.
		if (curNameIndex < nameScial.length - 1) {
			curNameIndex ++;
			if (curNameIndex == nameScial.length - 1) {
				MainActivity.getScrMgr().openConcussionScreen();
			}
		}else {
			// 闪烁的眼
			g.setAlpha(eyesAlpha);
			g.drawImage(mainEyes, 264, 274, 65552);
			g.setAlpha(255);
			// The eyes fade by 10 per frame from 255, taking 26 frames to reach 0. They stay
			// hidden until eyesDelay passes 30, and then isOver starts a blink.
			eyesAlpha -= 10;
			if (eyesAlpha <= 0) {
				eyesAlpha = 0;
				eyesDelay ++;
				if (eyesDelay > 30) {
					eyesDelay = 0;
					isOver = true;
				}
			}
			if (isOver) {				
				// Each case runs after that frame's decrement, so the following frames draw the
				// eyes at 153, then 204, then 255, and the fade starts over.
				switch (eyesDelay) {
					case 0:
						eyesDelay = 1;
						eyesAlpha = 153;
						break;
					case 1:
						eyesDelay = 2;
						eyesAlpha = 204;
						break;
					case 2:
						isOver = false;
						eyesDelay = 0;
						eyesAlpha = 255;
						break;
				}				
			}
			// 入场时显示的按钮
			g.drawRegion(startGame, startGameX[curStartIndex],
									startGameY[curStartIndex] + 40, false, 0,
								  	startScial[curStartIndex]);
			if (curStartIndex < startGameY.length -1) {
				curStartIndex ++;
				startEffectDelay = 0;
				alphaButton = 0;
			}else {
				startEffectDelay ++;
				
				// This is drawn before setAlpha is changed, so it shows at the full alpha restored
				// after the eyes. Only the buttons after it fade in.
				button_startGame.draw(g);
				// The first two frames here draw at alpha 0. The following frames step 85, 170,
				// then 255, and alpha holds there.
				if (startEffectDelay > 1) {
					g.setAlpha(alphaButton);
					alphaButton += 255 / 3;
					if (alphaButton >= 255) {
						alphaButton = 255;
					}
				}else {
					g.setAlpha(0);
				}
				
				button_U_LT.draw(g);
				if (DeviceConfig.AUDIO) {
					button_music.setImg(0, musicOpen);
				}else {
					button_music.setImg(0, musicClose);
				}
				button_music.draw(g);
				// The shop icon alternates every 8 frames: count % 16 values 0–7 show shopImg, and
				// 8–15 show shopImg2.
				if (count % 16 < 8) {					
					button_shop.setImg(0, shopImg);
				}else {
					button_shop.setImg(0, shopImg2);
				}
				button_shop.draw(g);
				button_help.draw(g);
				button_about.draw(g);
				button_casino.draw(g);
				g.setAlpha(255);
				
				// Dims the full 800 by 480 area with translucent black, then lets the casino
				// screen paint on top.
				if (Data.isCasino) {
					g.setColor(0x91000000);
					
					g.fillRect(0, 0, 800, 480);
					
					g.setColor(0xffFFFFFF);
					Data.screenCasino.paint(g);
				}
				
				g.setFontSize(18);
				g.setColor(0xffffffff);
				GameTools.drawStyleTxt(g, "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。", 400, 400, 4112);
				GameTools.drawStyleTxt(g, "适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。", 400, 430, 4112);
			}						
		}
	}

	@Override
	public void releaseRes() {
		// Destroys the images and buttons created in loadRes, nulling each field after destroying
		// it, then frees the menu music and both sounds.
		System.out.println("开始清除主菜单");
		menuGround.destroy();
		menuGround = null;
		
		mainName1.destroy();
		mainName1 = null;

		mainName2.destroy();
		mainName2 = null;

		mainEyes.destroy();
		mainEyes = null;

		startGame.destroy();
		startGame = null;
		
		button_U_LT.destroy();
		button_U_LT = null;

		musicOpen.destroy();
		musicOpen = null;

		musicClose.destroy();
		musicClose = null;

		shopImg.destroy();
		shopImg = null;	
		
		shopImg2.destroy();
		shopImg2 = null;

		helpImg.destroy();
		helpImg = null;

		aboutImg.destroy();
		aboutImg = null;

		starImg.destroy();
		starImg = null;
		
		casino.destroy();
		casino = null;	

		button_startGame.destroy();
		button_startGame = null;
			
		button_music.destroy();
		button_music = null;
		
		button_shop.destroy();
		button_shop = null;
		
		button_help.destroy();
		button_help = null;
		
		button_about.destroy();
		button_about = null;
		
		button_casino.destroy();
		button_casino = null;
		
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Buy.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");	
	}

	@Override
	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);	
	}
	
	// 1.星星集中飞过来
	// 2.星星消失
	private void drawStar(GraphicsGL g) {
		// Draws each star at the position, rotation and scale that starLogic last computed.
		for (int i=0; i<starX.length; i++) {
			GlTools.drawRegion(g, starImg, starX[i], starY[i], false, rotation[i], scial[i]);
		}
	}
	
	private void starLogic() {
		for (int i=0; i<starX.length; i++) {
			curStarTime[i] ++;
			// Scale and speed shrink linearly as a star rises toward y 140; at y 480 or below,
			// both take their first values. Example: star 0 at y 310 has offset 170, half of 340,
			// so its scale is 0.5 and its speed is 9.
			int offsetY = starY[i] - 140;
			int maxOffsetY = 480 - 140;
			if (offsetY >= maxOffsetY) {
				scial[i] = firstScial[i];				
				starSpeed[i] = firstSpeed[i];
			}else {
				scial[i] = offsetY * firstScial[i] / maxOffsetY;
				starSpeed[i] = offsetY * firstSpeed[i] / maxOffsetY;
			}
			// A star restarts from its first position when its speed drops below 1 or it comes
			// within 30 pixels below its target's y. It then waits 30 ± 4 frames. The break ends
			// the loop, so stars after it are not updated this frame.
			if (starSpeed[i] < 1 || starY[i] < tarArrY[i] + 30) {
				// 到达目标附近后回到起点
				starX[i] = firstStarX[i];
				starY[i] = firstStarY[i];
				curStarTime[i] = 0;
				maxStarTime[i] = 30 + Util.getRandom(-4, 4);
				break;
			}
			// A star moves only once curStarTime reaches maxStarTime, so the initial values of 30
			// to 150 stagger the first flights.
			if (curStarTime[i] >= maxStarTime[i]) {
				float x = starX[i] - tarArrX[i];
				float y = starY[i] - tarArrY[i];
				float distance = Util.getDistance(starX[i] - tarArrX[i], starY[i] - tarArrY[i]);
				// Dividing the offset by distance/speed moves the star speed pixels along the line
				// to its target. Example: distance 600 at speed 20 gives 30, so the star covers
				// one thirtieth of its offset. The int position fields drop the fractional part.
				float distanceSpeed = distance / starSpeed[i];
				starX[i] -= x / distanceSpeed;
				starY[i] -= y / distanceSpeed;
				heading[i] = MathFP.myActTan(tarArrY[i] - starY[i], tarArrX[i] - starX[i]);
				// drawStar passes this rotation to drawRegion.
				rotation[i] = 90 - heading[i];
			}
			
		}
	}
	
	/**
	 * Target points the stars fly toward, indexed the same way as starX.
	 */
	private int[] tarArrX = {440, 450, 450, 450, 460};
	private int[] tarArrY = {160, 165, 160, 155, 160};
	private int[] heading = new int[5];
	private int[] rotation = new int[5];
	private int[] curStarTime = new int[5];
	private int[] maxStarTime = {30, 60, 90, 120, 150};
}
