/*
 * Runs an in-game shop overlay that draws a scaled-in panel of purchasable items, turns taps into
 * a purchase index and hands the purchase to MainActivity. setBuy stores a pay index in
 * MainActivity.m_nPayIdx, registers this screen as the PaySuccess listener and posts message 3.
 * The result returns through paySuccess, which credits Data and starts the success animation that
 * paint draws. loadRes must run before startThreadLoading, paint and releaseRes, because it
 * creates the thread, images and buttons they use.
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
import com.ly.a13.pay.PaySuccess;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.j13.cmcc.MainActivity;

public class Shop extends StandardScreen implements Runnable, PaySuccess {
	public static final int SHOP_GOLD = 0;
	public static final int SHOP_GOLD1 = 1;
	/**
	 * Maps jewel button i to purchase index i + 1, so the four jewel buttons select indexes 1 to 4
	 * and index 0 is left to the gold item.
	 */
	public static final int[] SHOP_JEWEL = { 1, 2, 3, 4 };
	public static final int SHOP_GUN = 4;
	/**
	 * Both arrays are indexed by curBuyIndex (0 to 4), giving the price shown in the confirm
	 * dialog and the amount credited on success; index 0 is 6 and 10.
	 */
	public static final int[] PRICE_SHOP = { 6, 2, 3, 3, 6 };
	public static final int[] REWARD_SHOP = { 10, 6, 6, 6, 1 };
	public int tipsIndex = 0;
	public int blockScialIndex;
	private int angle;
	private int count;
	public Image successBlock;
	public Image buySuccess;
	/**
	 * successScale shrinks from 2 to 1 and successAlpha then fades from 255, both reset by
	 * setBuySuccess and by the end of drawSuccessEffect.
	 */
	private float successScale = 2;
	private int successAlpha = 255;
	private boolean isBuySuccess;
	public Image bigBlock;
	private Image gunImg;
	private Image closeImg;
	private Image goldImg;
	private Image[] jewelImg = new Image[8];
	public Image smallBlock;
	private Image cancelImg;
	private Image confirmImg;
	private Image jewelBlock;
	private Image light;
	private Image goldButton;
	private Image goldButton2;
	private Image[] buyStr = new Image[7];
	private Button[] button_jewel = new Button[4];
	private Button button_close;
	private Button button_cancel;
	private Button button_confirm;
	private Button button_gold;
	private Button button_close2;
	/**
	 * Zero means the confirm dialog is closed; logic and paint test it as a whole and do not tell
	 * the two open values apart.
	 */
	private int smallState;
	private static final int STATE_SMALL_CLOSE = 0;
	private static final int STATE_SMALL_OPENING = 1;
	private static final int STATE_SMALL_OPEN = 2;
	/**
	 * Stays set after setBuy, because paySuccess and the dialog layout in paint read PRICE_SHOP
	 * and REWARD_SHOP through it.
	 */
	private int curBuyIndex;
	private Image goldNumImg;
	private Image loadimg;
	private int m_nFPS = 20;
	/**
	 * 1000 / 20 gives a 50 ms frame for the loading thread's sleep.
	 */
	private int m_nIntervalFPS = 1000 / m_nFPS;
	private Thread loadThread;
	private Image loading;
	private Image loadTips;
	private Image loadPoint;
	public int loadTime;

	/**
	 * Called each paint, so it runs one step per frame: scale drops 0.2 a frame from 2 to about 1
	 * in five frames, then alpha drops 11 a frame, so 255 reaches -9 on the 24th fade frame, which
	 * ends the effect and restores alpha for the next purchase.
	 */
	private void drawSuccessEffect(GraphicsGL g) {
		if (!isBuySuccess)
			return;
		g.setAlpha(successAlpha);
		GlTools.drawRegion(g, successBlock, 400, 240,
				false, 0, successScale);
		GlTools.drawRegion(g, buySuccess, 400, 240,
				false, 0, successScale);
		successScale -= 0.2f;
		if (successScale < 1) {
			successScale = 1;
			successAlpha -= 11;
			if (successAlpha <= 0) {
				isBuySuccess = false;
				successAlpha = 255;
			}
		}
		g.setAlpha(255);

	}

	private void loading() {
		MainActivity.getScrMgr().forceRefresh();

	}

	/**
	 * Translates curBuyIndex into the pay index used by MainActivity (0 to 4, 1 to 1, 2 to 2, 3 to
	 * 3, 4 to 5); an index outside 0 to 4 leaves m_nPayIdx unchanged but still sends message 3.
	 */
	private void setBuy() {
		MainActivity.paySuccess = this;

		switch (curBuyIndex) {
		case SHOP_GOLD:
			System.out.println("购买大礼包");
			MainActivity.m_nPayIdx = 4;
			break;
		case SHOP_GOLD1:
			System.out.println("购买技能点");
			MainActivity.m_nPayIdx = 1;
			break;
		case 2:
			System.out.println("购买专精点");
			MainActivity.m_nPayIdx = 2;
			break;
		case 3:
			System.out.println("购买持枪证");
			MainActivity.m_nPayIdx = 3;
			break;
		case 4:
			System.out.println("购买黄金双管");
			MainActivity.m_nPayIdx = 5;
			break;
		}
		Message message = new Message();
		message.what = 3;
		MainActivity.sendMessage(message);

	}

	/**
	 * Creates the load thread without starting it, then loads every image and builds the buttons
	 * from them; jewel buttons start on images 0 to 3, and images 4 to 7 are swapped in by paint.
	 */
	public void loadRes() {
		loadThread = new Thread(this);
		System.out.println("loadShop");
		loading = GlTools.createImage("Public/Loading.png");
		loadPoint = GlTools.createImage("Public/LoadPoint.png");
		loadimg = GlTools.createImage("MainMenu/MenuGround.png");
		loadTips = GlTools.createImage("Help/Help2.png");
		successBlock = GlTools.createImage("ChooseGun/SuccessBlock.png");
		buySuccess = GlTools.createImage("ChooseGun/BuySuccess.png");
		bigBlock = GlTools.createImage("MainGame/Ui/Result/ResultBlock.png");
		gunImg = GlTools.createImage("Shop/Gun.png");
		light = GlTools.createImage("Shop/Light.png");
		jewelBlock = GlTools.createImage("Shop/JewelBlock.png");
		goldButton = GlTools.createImage("Shop/GoldButton.png");
		goldButton2 = GlTools.createImage("Shop/GoldButton2.png");
		closeImg = GlTools.createImage("Shop/Close2.png");
		goldImg = GlTools.createImage("Shop/Gold.png");
		for (int i = 0; i < jewelImg.length; i++) {
			jewelImg[i] = GlTools.createImage("Shop/Jewel" + String.valueOf(i)
					+ ".png");
		}
		smallBlock = GlTools.createImage("Shop/SmallBlock.png");
		cancelImg = GlTools.createImage("Shop/Cancel.png");
		confirmImg = GlTools.createImage("Shop/Confirm.png");
		for (int i = 0; i < buyStr.length; i++) {
			buyStr[i] = GlTools.createImage("Shop/BuyStr" + String.valueOf(i)
					+ ".png");
		}
		goldNumImg = GlTools.createImage("ChooseGun/GoldNum.png");
		button_close = new Button(closeImg, 685, 75, 65552);
		button_close2 = new Button(closeImg, 576, 128, 65552);
		button_gold = new Button(goldButton, 560, 370, 65552);
		button_jewel[0] = new Button(jewelImg[0], 220, 157, 65552);
		button_jewel[1] = new Button(jewelImg[1], 340, 157, 65552);
		button_jewel[2] = new Button(jewelImg[2], 460, 157, 65552);
		button_jewel[3] = new Button(jewelImg[3], 580, 157, 65552);
		button_confirm = new Button(confirmImg, 300, 320, 65552);
		button_cancel = new Button(cancelImg, 500, 320, 65552);
	}

	/**
	 * Handles input in one of two modes chosen by smallState: the confirm dialog with close,
	 * confirm and cancel, or the main panel with close, the gold item and four jewel buttons; each
	 * handled action is followed by Util.resetKey.
	 */
	public void logic() {
		if (smallState != 0) {
			int _w = smallBlock.getWidth();
			int _h = smallBlock.getHeight();
			// a touch outside the small dialog closes it
			if (Util.px != -1
					&& Util.py != -1
					&& !Util.isPointCollision(Util.px, Util.py,
							400 - _w / 2, 240 - _h / 2,
							_w, _h)) {
				smallState = STATE_SMALL_CLOSE;
				Util.resetKey();
			}
			button_close2.tick();
			if (button_close2.isAction) {
				smallState = STATE_SMALL_CLOSE;
				Util.resetKey();
			}
			button_confirm.tick();
			if (button_confirm.isAction) {
				// Repeats the setBuy steps inline, then closes the dialog, so confirming both
				// starts payment and dismisses the panel.
				MainActivity.paySuccess = this;

				switch (curBuyIndex) {
				case SHOP_GOLD:
					System.out.println("购买大礼包");
					MainActivity.m_nPayIdx = 4;
					break;
				case SHOP_GOLD1:
					System.out.println("购买技能点");
					MainActivity.m_nPayIdx = 1;
					break;
				case 2:
					System.out.println("购买专精点");
					MainActivity.m_nPayIdx = 2;
					break;
				case 3:
					System.out.println("购买持枪证");
					MainActivity.m_nPayIdx = 3;
					break;
				case 4:
					System.out.println("购买黄金双管");
					MainActivity.m_nPayIdx = 5;
					break;
				}

				Message message = new Message();
				message.what = 3;
				MainActivity.sendMessage(message);
				smallState = STATE_SMALL_CLOSE;
				Util.resetKey();
			}

			button_cancel.tick();
			if (button_cancel.isAction) {
				smallState = STATE_SMALL_CLOSE;
				Util.resetKey();
			}
		} else {
			button_close.tick();
			if (button_close.isAction) {
				// Leaves the shop through the screen manager rather than changing state here.
				MainActivity.getScrMgr().closeShop();
				Util.resetKey();
			}
			button_gold.tick();
			if (button_gold.isAction) {
				curBuyIndex = 0;
				setBuy();
				Util.resetKey();
			}
			// A tap anywhere inside the gold image, centred at (400, 320), buys index 0 just like
			// the gold button, with a button sound played here.
			if (Util.isPointCollision(Util.px, Util.py, 400
					- goldImg.getWidth() / 2, 320
					- goldImg.getHeight() / 2, goldImg.getWidth(),
					goldImg.getHeight())) {
				AudioTools.playSound("Sound/Btn.mp3", 0);
				curBuyIndex = 0;
				setBuy();
				Util.resetKey();
			}
			// Button i buys SHOP_JEWEL[i]; for example the third button buys index 3, price 3 and
			// reward 6.
			for (int i = 0; i < button_jewel.length; i++) {
				button_jewel[i].tick();
				if (button_jewel[i].isAction) {
					curBuyIndex = SHOP_JEWEL[i];
					setBuy();
					Util.resetKey();
				}
			}
		}
	}

	public void onKey(KeyEvent k) {
	}

	public void onTouchEvent(MotionEvent e) {
	}

	public void paint(GraphicsGL g) {

		count++;
		// Wraps the frame counter so the modulo tests below stay in range over long sessions.
		if (count > 9999999) {
			count = 0;
		}
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(0xffffffff);
		g.drawRegion(bigBlock, 400, 240, false, 0,
				Data.blockScial[blockScialIndex]);
		// grow the background block until its last scale step
		if (blockScialIndex < Data.blockScial.length - 1) {
			blockScialIndex++;
			return;
		}
		g.drawImage(gunImg, 250, 310, 65552);
		g.drawRegion(gunImg, 0, 0, gunImg.getWidth(), gunImg.getHeight(),
				2, 550, 310, 65552);
		g.drawImage(jewelBlock, 400, 157, 65552);
		GlTools.drawRegion(g, light, 400, 320, false, angle, 1);

		// Rotates the light 3 degrees a frame, one full turn every 120 frames.
		angle += 3;
		if (angle >= 360) {
			angle = 0;
		}
		g.drawImage(goldImg, 400, 320, 65552);
		button_close.draw(g);
		button_gold.draw(g);
		for (int i = 0; i < button_jewel.length; i++) {
			// Alternates each jewel button between images i and i + 4 every six frames, a
			// twelve-frame blink cycle.
			if (count % 12 < 6)
				button_jewel[i].setImg(0, jewelImg[i]);
			else
				button_jewel[i].setImg(0, jewelImg[i + 4]);
			button_jewel[i].draw(g);
		}
		g.drawImage(goldButton2, 560, 313, 65552);

		if (smallState != STATE_SMALL_CLOSE) {
			g.drawImage(smallBlock, 400, 240, 65552);

			int rewardW = 0;
			// Width of the reward number, taking each digit as one tenth of the digit strip image;
			// for indexes 0 and 1 the reward is divided by 10000 first, so 6 becomes 0 and counts
			// as one digit.
			if (curBuyIndex == 0 || curBuyIndex == 1)
				rewardW = String.valueOf(REWARD_SHOP[curBuyIndex] / 10000)
						.length() * goldNumImg.getWidth() / 10;
			else
				rewardW = String.valueOf(REWARD_SHOP[curBuyIndex]).length()
						* goldNumImg.getWidth() / 10;

			// Price width in the same digit units; price 6 gives one digit, so the label is placed
			// one digit width left of x = 569.
			int numW = String.valueOf(PRICE_SHOP[curBuyIndex]).length()
					* goldNumImg.getWidth() / 10;
			switch (curBuyIndex) {
			case SHOP_GOLD:
				g.drawImage(buyStr[0], 569 - buyStr[6].getWidth() - numW, 175,
						65792);

				g.drawImage(buyStr[6], 569 - numW, 175, 65792);
				break;
			case SHOP_GOLD1:
				g.drawImage(buyStr[0], 569 - numW - buyStr[1].getWidth()
						- rewardW, 175, 65792);
				GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex],
						10, 569 - numW - buyStr[1].getWidth(), 175,
						65792);

				g.drawImage(buyStr[1], 569 - numW, 175, 65792);
				break;
			case 2:
				g.drawImage(buyStr[0], 569 - numW - buyStr[1].getWidth()
						- rewardW, 175, 65792);
				GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex],
						10, 569 - numW - buyStr[1].getWidth(), 175,
						65792);

				g.drawImage(buyStr[2], 569 - numW, 175, 65792);
				break;
			case 3:
				g.drawImage(buyStr[0], 569 - numW - buyStr[1].getWidth()
						- rewardW, 175, 65792);
				GameTools.drawNum(g, goldNumImg, false, REWARD_SHOP[curBuyIndex],
						10, 569 - numW - buyStr[1].getWidth(), 175,
						65792);

				g.drawImage(buyStr[5], 569 - numW, 175, 65792);
				break;

			case 4:
				g.drawImage(buyStr[0], 569 - buyStr[4].getWidth() - numW, 175,
						65792);

				g.drawImage(buyStr[4], 569 - numW, 178, 65792);
				break;
			}

			// The price is drawn at x = 569 and the label and reward are laid out leftwards from
			// there, using numW and rewardW.
			GameTools.drawNum(g, goldNumImg, false, PRICE_SHOP[curBuyIndex],
					10, 569, 175, 65792);

			g.drawImage(buyStr[3], 400, 236, 65552);
			button_confirm.draw(g);
			button_cancel.draw(g);
			button_close2.draw(g);
		}

		drawSuccessEffect(g);
	}

	public void paintLoading(GraphicsGL g) {
		g.drawImage(loadimg, 400, 240, 65552);
		g.drawImage(loading, 630, 440, 65552);
		// loadTime % 4 picks 0, 1, 2 or 3 dots, so the dots grow and clear every four frames.
		if (loadTime % 4 != 0)
			if (loadTime % 4 == 1) {
				g.drawImage(loadPoint, 740, 450, 65552);
			} else if (loadTime % 4 == 2) {
				g.drawImage(loadPoint, 740, 450, 65552);
				g.drawImage(loadPoint, 760, 450, 65552);
			} else {
				g.drawImage(loadPoint, 740, 450, 65552);
				g.drawImage(loadPoint, 760, 450, 65552);
				g.drawImage(loadPoint, 780, 450, 65552);
			}
		int w = loadTips.getWidth();
		// The tips image is cut into nine equal rows and tipsIndex picks one, so it has to stay in
		// 0 to 8.
		int h = loadTips.getHeight() / 9;
		g.drawRegion(loadTips, 0, tipsIndex * h, w, h, 0, 270, 55,
				65552);
		loadTime++;
		if (loadTime > 99999999)
			loadTime = 0;
	}

	/**
	 * Dispatches on the pay index that came back (1, 2, 3, 4 or 5, matching setBuy), but the
	 * credited amount comes from curBuyIndex; a failed or unknown order changes nothing.
	 */
	public void paySuccess(boolean success, int orderID) {
		if (success) {
			switch (orderID) {
			case 1:
				System.out.println("购买技能点");
				Data.skill += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				setBuySuccess();
				break;
			case 2:
				System.out.println("购买专精点");
				Data.ability += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				setBuySuccess();
				break;
			case 3:
				System.out.println("购买持枪证");
				Data.gun += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				setBuySuccess();
				break;
			case 5:
				System.out.println("购买黄金双管");
				// Unlocks the last entry of Data.curGunState by setting it to 1 rather than adding
				// a reward.
				Data.curGunState[Data.curGunState.length - 1] = 1;
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				setBuySuccess();
				break;
			// The gift pack adds REWARD_SHOP[curBuyIndex] to skill, ability and gun together; with
			// curBuyIndex 0 each rises by 10.
			case 4:
				System.out.println("购买大礼包");
				Data.skill += REWARD_SHOP[curBuyIndex];
				Data.ability += REWARD_SHOP[curBuyIndex];
				Data.gun += REWARD_SHOP[curBuyIndex];
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				setBuySuccess();
				break;
			}

		}
	}

	public void releaseRes() {
		successBlock.destroy();
		successBlock = null;
		buySuccess.destroy();
		buySuccess = null;
		bigBlock.destroy();
		bigBlock = null;
		gunImg.destroy();
		gunImg = null;
		closeImg.destroy();
		closeImg = null;
		goldImg.destroy();
		goldImg = null;
		for (int i = 0; i < jewelImg.length; i++) {
			jewelImg[i].destroy();
			jewelImg[i] = null;
		}
		jewelImg = null;
		smallBlock.destroy();
		smallBlock = null;
		cancelImg.destroy();
		cancelImg = null;
		confirmImg.destroy();
		confirmImg = null;
		light.destroy();
		light = null;
		jewelBlock.destroy();
		jewelBlock = null;
		goldButton.destroy();
		goldButton = null;
		goldButton2.destroy();
		goldButton2 = null;
		for (int i = 0; i < buyStr.length; i++) {
			buyStr[i].destroy();
			buyStr[i] = null;
		}
		buyStr = null;
		goldNumImg.destroy();
		goldNumImg = null;
		button_close.destroy();
		button_close = null;
		button_close2.destroy();
		button_close2 = null;
		loading.destroy();
		loading = null;
		loadimg.destroy();
		loadimg = null;
		loadPoint.destroy();
		loadPoint = null;
		loadTips.destroy();
		loadTips = null;
		// Interrupting the loader makes its sleep throw InterruptedException, which run catches
		// and uses to leave its loop; an interrupt between sleeps makes the next sleep throw at
		// once.
		loadThread.interrupt();

	}

	public Shop() {
		super();

	}

	/**
	 * Loops at the 50 ms frame rate, sleeping the rest of each frame after reading
	 * Data.isDrawLoading; any exception ends the thread.
	 */
	public void run() {
		while (true) {
			long beginTime = 0;
			try {
				beginTime = System.currentTimeMillis();
				boolean isDrawLoading = Data.isDrawLoading;
				long endTime = System.currentTimeMillis();
				long diffTime = endTime - beginTime;
				long sleepTime = m_nIntervalFPS - diffTime;
				if (sleepTime > 0) {
					Thread.sleep(sleepTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Restarts the success effect from full size and opacity, even if an earlier one is still
	 * fading.
	 */
	public void setBuySuccess() {
		isBuySuccess = true;
		successScale = 2;
		successAlpha = 255;

	}

	/**
	 * Thread.start can only be called once per thread, so a second call without another loadRes
	 * throws IllegalThreadStateException.
	 */
	public void startThreadLoading() {
		loadThread.start();
	}

}
