/*
 * Runs a slot-style casino overlay: after an intro animation, a button spends 2000 gold to start a
 * spin in which a pointer steps around an 8-cell ring, slows down and stops on a cell chosen in
 * advance, whose reward is credited and saved. logic handles input and the pointer stepping. paint
 * draws the intro, the ring and the reward, and it also advances the intro index and the reward
 * animation. setState resets counters on each transition through STATE_WAIT, STATE_MOVE,
 * STATE_REWARD and back to STATE_WAIT. The target is picked on entering STATE_MOVE and paid on
 * entering STATE_REWARD, and count is shared by the move timing, the button blink and the reward
 * animation.
 */
package com.ly.a13.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameTools;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.MathTools;
import com.ly.j13.cmcc.MainActivity;

public class Casino extends StandardScreen {
	// 范围[0-100]
	private static final int midDelay = 5, minDelay = 2, maxDelay = 10,
			// 初始概率
			probability_gold[] = { 34, 35, 16, 1, 1, 11, 1, 1 },
			probability_jewel[] = { 19, 15, 3, 36, 0, 1, 20, 6 },
			// 状态
			STATE_WAIT = 0, STATE_MOVE = 1, STATE_REWARD = 2,
			// 类型
			TYPE_GOLD = 0, TYPE_JEWEL = 1, TYPE_GUN = 2, TYPE_ABILITY = 3,
			TYPE_SKILL = 4;
	/**
	 * blockScialIndex walks through Data.blockScial during the intro, and logic ignores all input
	 * until it reaches the last entry.
	 */
	public int curState, blockScialIndex = 0;
	/**
	 * curIndex is the cell under the pointer and is kept between spins, so each spin starts from
	 * the previous stop; tarIndex is the cell chosen for the current spin. goldPos lists cell
	 * centres clockwise from the top-left, e.g. index 2 (510,152) is top-right and index 4
	 * (510,346) is bottom-right.
	 */
	private int count, sumCount, curDelay, curIndex, tarIndex,
			casinoType = TYPE_GOLD, rewardType, rewardNum, rewardAlpha = 255,
			goldPos[][] = { { 294, 152 }, { 402, 152 }, { 510, 152 },
					{ 510, 249 }, { 510, 346 }, { 402, 346 }, { 294, 346 },
					{ 294, 249 } }, jewelPos[][] = { { 400, 152 },
					{ 508, 152 }, { 616, 152 }, { 616, 249 }, { 616, 346 },
					{ 508, 346 }, { 400, 346 }, { 400, 249 } };
	private Image goldStart, goldStart1, casinoGround, curPoint, rewardStr,
			gold, gun, skill, ability, closeImg;
	public Image goldNum, jewelNum;
	private Button button_goldStart, button_close;

	public Casino() {
	}

	public Casino(ChooseLevel chooseLevel) {

	}

	/**
	 * Maps the stopped cell to a reward for the current casino table, adds it to the matching Data
	 * counter and records rewardType and rewardNum for paint; e.g. gold cell 7 adds 8888 gold. An
	 * index with no case leaves the reward fields and counters as they were, and the data is saved
	 * either way.
	 */
	public void getReward(int index) {
		switch (casinoType) {
		case TYPE_GOLD:
			switch (index) {
			case 0:
				rewardType = TYPE_GOLD;
				rewardNum = 1500;
				Data.gold += rewardNum;
				break;
			case 1:
				rewardType = TYPE_GOLD;
				rewardNum = 1000;
				Data.gold += rewardNum;
				break;
			case 2:
				rewardType = TYPE_GOLD;
				rewardNum = 2500;
				Data.gold += rewardNum;
				break;
			case 3:
				rewardType = TYPE_ABILITY;
				rewardNum = 1;
				Data.ability += rewardNum;
				break;
			case 4:
				rewardType = TYPE_SKILL;
				rewardNum = 1;
				Data.skill += rewardNum;
				break;
			case 5:
				rewardType = TYPE_GOLD;
				rewardNum = 3500;
				Data.gold += rewardNum;
				break;
			case 6:
				rewardType = TYPE_GUN;
				rewardNum = 1;
				Data.gun += rewardNum;
				break;
			case 7:
				rewardType = TYPE_GOLD;
				rewardNum = 8888;
				Data.gold += rewardNum;
				break;
			default:
				break;
			}
			break;
		case TYPE_JEWEL:
			switch (index) {
			case 0:
				rewardType = TYPE_GOLD;
				rewardNum = 1600;
				Data.gold += rewardNum;
				break;
			case 1:
				rewardType = TYPE_GOLD;
				rewardNum = 9999;
				Data.gold += rewardNum;
				break;
			case 2:
				rewardType = TYPE_JEWEL;
				rewardNum = 20;
				Data.jewel += rewardNum;
				break;
			case 3:
				rewardType = TYPE_GOLD;
				rewardNum = 5500;
				Data.gold += rewardNum;
				break;
			case 5:
				rewardType = TYPE_JEWEL;
				rewardNum = 50;
				Data.jewel += rewardNum;
				break;
			case 6:
				rewardType = TYPE_JEWEL;
				rewardNum = 3;
				Data.jewel += rewardNum;
				break;
			case 7:
				rewardType = TYPE_JEWEL;
				rewardNum = 10;
				Data.jewel += rewardNum;
				break;
			default:
				break;
			}
			break;

		}
		Data.saveData();
	}

	/**
	 * Chooses the stop cell before the pointer moves. For the gold table the first three spins
	 * (casinoNum 1, 2, 3 after the increment in logic) are fixed to one of two cells by a coin
	 * flip. Later spins compare a roll from MathTools.getRandom(0, 99) against running sums of the
	 * weights; e.g. roll 40 is not below 34 but is below 34+35=69, so cell 1 is chosen.
	 */
	public void getTarIndex() {
		int roll = MathTools.getRandom(0, 99);
		switch (casinoType) {
		case TYPE_GOLD:
			if (Data.casinoNum == 1) {
				if (Util.getRandom(0, 1) == 0)
					tarIndex = 4;
				else
					tarIndex = 5;
			} else if (Data.casinoNum == 2) {
				if (Util.getRandom(0, 1) == 0)
					tarIndex = 0;
				else
					tarIndex = 1;
			} else if (Data.casinoNum == 3) {
				if (Util.getRandom(0, 1) == 0)
					tarIndex = 6;
				else
					tarIndex = 7;
			}

			else if (roll < probability_gold[0])
				tarIndex = 0;
			else if (roll < probability_gold[0] + probability_gold[1])
				tarIndex = 1;
			else if (roll < probability_gold[0] + probability_gold[1]
					+ probability_gold[2])
				tarIndex = 2;
			else if (roll < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3])
				tarIndex = 3;
			else if (roll < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4])
				tarIndex = 4;
			else if (roll < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4] + probability_gold[5])
				tarIndex = 5;
			else if (roll < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4] + probability_gold[5]
					+ probability_gold[6])
				tarIndex = 6;
			else if (roll < probability_gold[0] + probability_gold[1]
					+ probability_gold[2] + probability_gold[3]
					+ probability_gold[4] + probability_gold[5]
					+ probability_gold[6] + probability_gold[7])
				tarIndex = 7;
			break;
		// The jewel table uses only the weighted roll; because index 4 has weight 0, its bound
		// equals the one for index 3, so that cell is never chosen.
		case TYPE_JEWEL:
			if (roll < probability_jewel[0])
				tarIndex = 0;
			else if (roll < probability_jewel[0] + probability_jewel[1])
				tarIndex = 1;
			else if (roll < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2])
				tarIndex = 2;
			else if (roll < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3])
				tarIndex = 3;
			else if (roll < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4])
				tarIndex = 4;
			else if (roll < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4] + probability_jewel[5])
				tarIndex = 5;
			else if (roll < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4] + probability_jewel[5]
					+ probability_jewel[6])
				tarIndex = 6;
			else if (roll < probability_jewel[0] + probability_jewel[1]
					+ probability_jewel[2] + probability_jewel[3]
					+ probability_jewel[4] + probability_jewel[5]
					+ probability_jewel[6] + probability_jewel[7])
				tarIndex = 7;
			break;
		}

	}

	/**
	 * Runs the base initialisation and then initVariable, which returns the screen to STATE_WAIT
	 * and restarts the intro from index 0.
	 */
	public void initAll() {
		super.initAll();
		initVariable();
	}

	public void initVariable() {
		blockScialIndex = 0;
		count = 0;
		sumCount = 0;
		curDelay = minDelay;
		curState = STATE_WAIT;
	}

	public void loadRes() {
		rewardStr = GlTools.createImage("MainMenu/Casino/RewardStr.png");
		gold = GlTools.createImage("ChooseGun/Gold.png");
		gun = GlTools.createImage("ChooseGun/Gun.png");
		ability = GlTools.createImage("ChooseGun/Ability.png");
		skill = GlTools.createImage("ChooseGun/Skill.png");
		closeImg = GlTools.createImage("Shop/Close2.png");
		goldNum = GlTools.createImage("ChooseGun/GoldNum.png");
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");
		casinoGround = GlTools.createImage("MainMenu/Casino/CasinoGround.png");
		curPoint = GlTools.createImage("MainMenu/Casino/CurPoint.png");
		goldStart = GlTools.createImage("MainMenu/Casino/GoldStart.png");
		goldStart1 = GlTools.createImage("MainMenu/Casino/GoldStart1.png");
		button_goldStart = new Button(goldStart, 400, 250, 65552);
		button_close = new Button(closeImg, 577, 75, 65552);
		// Sounds are registered by path here, and logicMove, paint and releaseRes refer to them by
		// the same path strings.
		AudioTools.createSound("Sound/Casino.mp3");
		AudioTools.createSound("Sound/Casino1.mp3");
	}

	public void logic() {
		// Input and spinning wait until paint has stepped blockScialIndex to the last intro entry.
		if (blockScialIndex >= Data.blockScial.length - 1){
		switch (curState) {
		case STATE_WAIT:
			button_close.tick();
			if (button_close.isAction)
				Data.isCasino = false;

			button_goldStart.tick();
			if (button_goldStart.isAction) {
				casinoType = TYPE_GOLD;
				// A spin costs 2000 gold. casinoNum is incremented before setState, so getTarIndex
				// sees 1 on the first paid spin. With too little gold, Dialog(1) is shown instead,
				// and resetKey runs in both cases.
				if (Data.getGold() >= 2000) {
					Data.gold -= 2000;
					Data.casinoNum++;
					setState(STATE_MOVE);
				} else {
					MainActivity.getScrMgr().showDialog(
							new Dialog(1));
				}
				Util.resetKey();

			}
			break;
		case STATE_MOVE:
			logicMove();
			break;
		case STATE_REWARD:

			// Nothing happens here, because paint advances the reward animation and switches back
			// to STATE_WAIT.
			break;
		}
	}
	}

	/**
	 * Moves the pointer one cell each time count reaches curDelay. The delay is 2 frames for calls
	 * 1-29 and 5 frames up to call 49. After that it switches to 10 once the pointer is exactly 4
	 * cells from the target, and it stays 10 because sumCount only grows. The spin stops only on
	 * the target at that slowest delay. Example: cur 1, tar 5 gives four slow steps to 5, then one
	 * more 10-frame wait before STATE_REWARD.
	 */
	private void logicMove() {
		count++;
		sumCount++;
		if (sumCount < 30) {
			curDelay = minDelay;
		} else if (sumCount < 50) {
			curDelay = midDelay;
		} else if (Math.abs(tarIndex - curIndex) == 4) {
			curDelay = maxDelay;
		}
		if (count >= curDelay) {
			if (curIndex == tarIndex && curDelay == maxDelay)
				setState(STATE_REWARD);
			else {
				count = 0;
				curIndex++;
				AudioTools.playSound("Sound/Casino.mp3", 0);
				// Wraps the pointer around the 8-cell ring, so cell 7 is followed by cell 0.
				if (curIndex >= 8)
					curIndex = 0;
			}
		}
	}

	/**
	 * During the intro, each call draws casinoGround through the next Data.blockScial entry and
	 * advances blockScialIndex. Once the last entry is reached, it draws the full panel, the
	 * buttons and the gold total, then runs the effects for the current state.
	 */
	public void paint(GraphicsGL g) {
		
		g.drawRegion(casinoGround, 400, 240, false, 0.0F,
				Data.blockScial[blockScialIndex]);
		if (blockScialIndex < Data.blockScial.length - 1) {
			blockScialIndex++;
		} else {
			g.drawImage(casinoGround, 400, 240, 65552);
			button_close.draw(g);
			button_goldStart.draw(g);
			GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, 436, 99,
					65537);
			switch (curState) {
			case STATE_WAIT:
				count++;
				// Swaps the start button image every 5 frames: count%10 values 0-4 show goldStart
				// and 5-9 show goldStart1.
				if (count % 10 < 5)
					button_goldStart.setImg(0, goldStart);
				else
					button_goldStart.setImg(0, goldStart1);
				break;
			case STATE_MOVE:
				if (casinoType == TYPE_GOLD) {
					g.drawImage(curPoint, goldPos[curIndex][0],
							goldPos[curIndex][1], 65552);
				} else {
					g.drawImage(curPoint, jewelPos[curIndex][0],
							jewelPos[curIndex][1], 65552);
				}
				break;
			case STATE_REWARD:
				count++;
				// count was reset to 0 by setState, so the pointer blinks 4 frames on and 4 off
				// during frames 1-24 (three blinks). The sound plays on frame 24, and the reward
				// panel appears from frame 25.
				if (count <= 24 && count % 8 < 4) {
					if (casinoType == TYPE_GOLD) {
						g.drawImage(curPoint, goldPos[curIndex][0],
								goldPos[curIndex][1], 65552);
					} else {
						g.drawImage(curPoint, jewelPos[curIndex][0],
								jewelPos[curIndex][1], 65552);
					}
				}
				if (count == 24)
					AudioTools.playSound("Sound/Casino1.mp3", 0);
				if (count > 24) {
					g.setAlpha(rewardAlpha);
					g.drawImage(rewardStr, 400, 240, 65552);
					int tx = 455, ty = 240;
					switch (rewardType) {
					case TYPE_GOLD:
						g.drawImage(gold, tx, ty, 65792);
						GameTools.drawNum(g, goldNum, false, rewardNum, 10,
								tx + 10, ty, 65537);
						break;
					case TYPE_GUN:
						g.drawImage(gun, tx, ty, 65792);
						GameTools.drawNum(g, goldNum, false, rewardNum, 10,
								tx + 10, ty, 65537);
						break;
					case TYPE_ABILITY:
						g.drawImage(ability, tx, ty, 65792);
						GameTools.drawNum(g, goldNum, false, rewardNum, 10,
								tx + 10, ty, 65537);
						break;
					case TYPE_SKILL:
						g.drawImage(skill, tx, ty, 65792);
						GameTools.drawNum(g, goldNum, false, rewardNum, 10,
								tx + 10, ty, 65537);
						break;
					}

					// Fades the panel by 6 alpha per frame: starting from 255 it takes 43 frames
					// to reach 0 or below, after which alpha is clamped and the screen returns to
					// STATE_WAIT. Alpha is restored to 255 afterwards so later drawing is
					// unaffected.
					rewardAlpha -= 6;
					if (rewardAlpha <= 0) {
						rewardAlpha = 0;
						setState(STATE_WAIT);
					}
					g.setAlpha(255);
				}
				break;
			}
		}
	}

	public void releaseRes() {
		rewardStr.destroy();
		rewardStr = null;
		gold.destroy();
		gold = null;
		gun.destroy();
		gun = null;
		ability.destroy();
		ability = null;
		skill.destroy();
		skill = null;
		closeImg.destroy();
		closeImg = null;
		goldNum.destroy();
		goldNum = null;
		jewelNum.destroy();
		jewelNum = null;
		goldStart.destroy();
		goldStart = null;
		goldStart1.destroy();
		goldStart1 = null;
		casinoGround.destroy();
		casinoGround = null;
		curPoint.destroy();
		curPoint = null;
		button_goldStart.destroy();
		button_goldStart = null;
		button_close.destroy();
		button_close = null;
		AudioTools.destroySound("Sound/Casino.mp3");
		AudioTools.destroySound("Sound/Casino1.mp3");
	}

	/**
	 * Performs each state's entry actions. STATE_MOVE resets the timing counters and picks the
	 * target before any step. STATE_REWARD resets the fade, pays out tarIndex and zeroes count for
	 * the blink. STATE_WAIT clears pending keys.
	 */
	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_WAIT:
			Util.resetKey();
			break;
		case STATE_MOVE:
			count = 0;
			sumCount = 0;
			curDelay = minDelay;
			getTarIndex();
			break;
		case STATE_REWARD:
			rewardAlpha = 255;
			getReward(tarIndex);
			count = 0;
			break;
		}
	}

	public void onTouchEvent(MotionEvent event) {

	}

	@Override
	public void onKey(KeyEvent event) {

	}

}
