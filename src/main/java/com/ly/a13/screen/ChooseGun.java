/*
 * Runs the pre-battle loadout screen. Each frame, logic() reads the touch coordinates kept in
 * Util, updates selection, scrolling and equip slots, and mutates the static state in Data
 * directly: gun states, the CUR_ROLE_GUNS slots, role abilities and skill levels. paint() then
 * draws whichever page curState selects (the gun list or the character panel), followed by the
 * equip effect, the tutorial overlay from GameGuide and any success banner. Tutorial steps set in
 * paint() are read by the next logic() call and take over input while active. loadRes() must run
 * before either, since it creates every image and button; releaseRes() destroys them. Purchases go
 * through dialogs, or through MainActivity with this screen registered as the PaySuccess callback.
 */
package com.ly.a13.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameGuide;
import com.ly.a13.game.GameTools;
import com.ly.a13.pay.PaySuccess;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.Cartoon;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.j13.cmcc.MainActivity;

public class ChooseGun extends StandardScreen implements PaySuccess {
	
	/**
	 * Set by the constructor to the newest instance; drawCharacter reads roleName through it, and
	 * other screens can reach this one through it.
	 */
	public static ChooseGun chooseGun = null;
	
	/**
	 * STATE_CHARACTER and STATE_GUN are the two values of curState. STATE_IN and STATE_SKILL are
	 * what setState writes into Data.curState. STATE_ROLE is compared with rightBigBlockState,
	 * which keeps its default 0 inside this class, so the role branch is the one that runs.
	 */
	private static final int STATE_CHARACTER = 1;//人物
	private static final int STATE_GUN = 0;
	private static final int STATE_OUT = 1;
	private static final int STATE_IN = 2;
	private static final int STATE_ROLE = 0;
	private static final int STATE_SKILL = 3;
	
	private Image groundImg, groundUpImg, groundDownImg, levelNumImg, psfwImg;
	
	private Image successBlock, buySuccess, upSkillSuccess, upSkillArrow, openNewGun, openHell;
	
	private Image typeNameLight, typeNameDark, addImg, buyImg;
	public Image add1;
	
	private Image gunsGroundBlock, changeGunBlock, changeGunArrow, equipDown;
	
	public Image gun, gold, skill, ability;
	
	private Image moneyBlock;
	
	/**
	 * Several of these images are public, so code outside this class can draw with the same loaded
	 * textures.
	 */
	public Image gunName, gunName2, gunTypeName, upRect, upRect1, downRect,
		skillName, skillLight, headLight[] = new Image[4],
		skillSmallBlock, skillSmallBlock1, lvImg, maxLight,
		jewelNum, jewelNum2, goldNum, goldNum2;
	
	private Image levelUp, headBlock, headDark[] = new Image[4], skillSmallBlockDark, skillSmallBlockDark1,
		gunCircleGround, hurt, cdRect, maxDark, lock, joinBattle,
		unlockSmallGun, lockSmallGun, clearPrerequisite, clearPrerequisite1, equipLight, unEquipment, unEquipmentDark,
		levelNum, levelNum1, dragRect, dragButton;
	
	public Image roleName, character[] = new Image[4];
	
	private Image skillBigBlock;
	
	private Image pointBlockDark, pointBlockLight, pointBlockLine, rightBlock, startGameImg, returnImg, equip;
	private Image smallLight;
	
	/**
	 * One large picture per gun row, loaded as BigGun0, BigGun1 and so on. It has one entry fewer
	 * than GUN_DATA has rows and is indexed by curPointIndex.
	 */
	public Image bigGun[] = new Image[Data.GUN_DATA.length - 1];
	
	private Image skillNumDark, skillNumLight;
	
	private Image abilityType, abilityRectGround, abilityRect, gunAbilityBlock, addSmall;
	public Image addSmall2;
	
	private Image downBack;
	
	/**
	 * Chooses both the input handler in logic and the drawing routine in paint; set only through
	 * setState.
	 */
	private int curState;
	
	private Button button_startGame;
	private Button button_return;
	private Button button_gunsBlock[] = new Button[5];
	/**
	 * The per-row action buttons (buy, equip, unequip). Their positions are assigned in drawGun,
	 * so logicGun hit-tests them where the previous paint put them.
	 */
	private Button button_guns[] = new Button[Data.GUN_DATA.length - 1];
	private Button button_add;
	private Button button_skill[] = new Button[7];
	private Button button_add_role[] = new Button[4];
	private Button button_buy_role;
	private Button button_head[] = new Button[4];
	private Button[] button_canChangeGun;
	private Cartoon equipEffectCt;
	private Image equipEffectImg;
	
	/**
	 * isUpSkillSuccess, isBuySuccess and isOpenNewGun each gate one banner in drawSuccessEffect.
	 * isEffect gates the equip animation in paint.
	 */
	private boolean isUpSkillSuccess, isBuySuccess, isOpenHell, isOpenNewGun, isEffect;
	/**
	 * curRoleIndex is the head being shown and may be a locked role. Data.curRoleIndex changes
	 * only when an owned role is picked. curAddAbilityIndex remembers which ability row's add
	 * button was tapped last.
	 */
	public int curPointIndex, curSkillIndex, curRoleIndex, curAddAbilityIndex;
	private int rightBigBlockState;
	/**
	 * Frame counter behind the blinking icons, for example count % 16 < 8 switching every 8
	 * frames. It wraps past 999999999 so the modulo stays non-negative.
	 */
	private int count;
	/**
	 * Shared by every banner: setting any banner restarts the scale at 2 and the alpha at 255 for
	 * whatever is showing.
	 */
	private float successScale = 2;
	private int successAlpha = 255;
	/**
	 * Extra frames the open-new-gun and open-hell banners stay at full size before they fade. It
	 * is set back when the open-hell banner ends, so a new-gun banner after it holds as long.
	 */
	private int openNewGunTime = 10;
	/**
	 * Lets logicGun react to Data.NEW_OPEN_GUN_INDEX only once per screen instance.
	 */
	private boolean isCanOpen = true;
	
	/**
	 * Position of the last release that counted as a tap, or -1 when the last release ended a
	 * drag. Row, slot-picker and return actions require it to be set.
	 */
	private int buttonX = -1;
	private int buttonY = -1;
	//画面滚动
	private int oldPointX = -1;
	private int oldPointY = -1;
	/**
	 * Last release point, used only for the 30 px tap test. Both are reset to -1 whenever a new
	 * press is recorded.
	 */
	private int oldReleaseX = -1;
	private int oldReleaseY = -1;
	/**
	 * Vertical scroll offset of the gun list, kept in the range -maxSetY to 0 and added to every
	 * row's y.
	 */
	private int setY;
	
	/**
	 * Last drag sample for the slot picker (x) and the list (y). A value of 0 means no sample yet:
	 * it is seeded on press or on the first drag frame and cleared on release.
	 */
	private int oldDropX, oldDropY;
	
	/**
	 * Centre where the equip animation plays, taken from the slot button the gun went into.
	 */
	private int effectX, effectY;
	
	private int typeX1 = 88, typeY1 = 36, typeX2 = 240, typeY2= 36, moneyX1 = 440, moneyX2 = 630, moneyY = 36;
	private int gunsBlockX = 414, gunsBlockY = 317, gunBlockW = 68, moveBlockH = 122;
	private int firstMoveX = 10, firstMoveY = 80;
	private int firstDragY = 102;
	private int bigBlockX = 380, bigBlockY = 80;
	private int headBlockX = 7, headBlockY = 86, headW = 82;
	private int skillBlockX = 7, skillBlockY = 226;
	/**
	 * Centres of the seven skill buttons: three on the upper row, four on the lower.
	 */
	private int[][] skillPos = {{93, 275}, {193, 275}, {293, 275}, {62, 357}, {147, 357}, {232, 357}, {317, 357}};
	
	/**
	 * Offsets of the four ability rows inside the right panel, everyH pixels apart.
	 */
	int roleSetX = 208, roleSetY = 70, everyH = 55;
	
	/**
	 * Scroll range of the gun list, fixed when the field is initialised. With 10 gun states it is
	 * 80 + 10 * 122 - 440 = 860.
	 */
	private int maxSetY = firstMoveY + Data.curGunState.length * moveBlockH - 440;
	
	private int changeGunBlockX = 360, changeGunBlockY = 265;
	/**
	 * The first picker entry sits 65 px right of the picker block's left edge; entries follow
	 * every changeGunW pixels.
	 */
	private int changeGunFirstX = changeGunBlockX + 65, changeGunFirstY = changeGunBlockY;
	private int changeGunW = 70;
	/**
	 * Horizontal scroll of the picker, kept in the range -maxSetX to 0. maxSetX is recomputed each
	 * time setChangeGun opens the picker.
	 */
	private int changeGunSetX = 0, maxSetX;
	
	private int rightBlockOffsetX = 0;
	
	/**
	 * Last vertical drag delta applied to setY by the list-drag branch of logicGun.
	 */
	private int setH;
	
	private int dragButtonY;
	
	/**
	 * True while the slot picker is open; drawChangeGun draws it and logicGun routes picker input
	 * only then.
	 */
	private boolean isChangeGun;
	/**
	 * Entry 0 is the unequip choice; the remaining entries are ids of guns in state 1 at the
	 * moment the picker opened.
	 */
	private int[] canChangeGunId;
	
	/**
	 * Slot index being edited, from 1 to 4, because slot 0's button is never ticked.
	 */
	private int changeGunIndex;
	
	/**
	 * Publishes this instance through the static chooseGun field; the latest construction replaces
	 * any earlier one.
	 */
	public ChooseGun() {
		chooseGun = this;
	}

	/**
	 * Tutorial steps are checked first. Each guided branch ticks only the button the tutorial
	 * points at, so all other input is ignored while that step is active. On completion it marks
	 * the step in guideState and clears the keys so the tap cannot act again next frame. The step
	 * number comes from gameGuide.setStep, which paint calls, so these branches depend on the
	 * previous paint. Only the last else runs normal screen handling.
	 */
	@Override
	public void logic() {
		GameGuide gameGuide = GameGuide.getGameGuide();
		// Step 1 waits for the start button and enters the game directly, without the activation
		// check below.
		if (gameGuide.guideState[1] == 0 && gameGuide.getStep() == 1) {
			button_startGame.tick();
			if (button_startGame.isAction) {
				enterGame();
				gameGuide.setState(1, 1);
				Util.resetKey();
			}
		} else if (gameGuide.guideState[5] == 0 && gameGuide.getStep() == 5) {
			// Step 5 selects and equips gun 1 through logicGuideGun. Step 7 below repeats the
			// equip without changing the selection.
			button_guns[1].tick();
			if (button_guns[1].isAction) {
				setPointIndex(1);
				logicGuideGun();
				gameGuide.setState(5, 1);
				Util.resetKey();
			}
		} else if (gameGuide.guideState[7] == 0 && gameGuide.getStep() == 7) {
			button_guns[1].tick();
			if (button_guns[1].isAction) {
				logicGuideGun();
				gameGuide.setState(7, 1);
				Util.resetKey();
			}
		} else if (gameGuide.guideState[8] == 0 && gameGuide.getStep() == 8) {
			button_startGame.tick();
			if (button_startGame.isAction) {
				enterGame();
				gameGuide.setState(8, 1);
				Util.resetKey();
			}
		} else if (gameGuide.guideState[11] == 0 && gameGuide.guideState[8] == 1) {
			switch (gameGuide.curStage) {
			case 0:
				if (curState == STATE_GUN) {
					// Tab hit box: full image width and half its height, centred on typeY1. It is
					// tested against the release point, so the page switches when the finger
					// lifts.
					if (Util.isPointCollision(Util.rx, Util.ry, typeX2 - typeNameLight.getWidth() / 2, typeY1 - typeNameLight.getHeight() / 4, typeNameLight.getWidth(), typeNameLight.getHeight() / 2)) {
						setState(STATE_CHARACTER);
						AudioTools.playSound("Sound/Btn.mp3", 0);
						gameGuide.curStage = 1;
					}
				} else {
					gameGuide.curStage = 1;
				}
				break;
			case 1:
				button_skill[1].tick();
				if (button_skill[1].isAction) {
					setSkillIndex(1);
					gameGuide.curStage = 2;
				}
				break;
			}
		} else {
	
			count ++;
			if (count > 999999999) {
				count = 0;
			}
			button_startGame.tick();
			if (button_startGame.isAction) {
				// At big level 0, small level 3 without activation, the start button does not
				// enter the game. It registers this screen as the pay callback with index 0 and
				// posts message 3 to MainActivity. paySuccess with payID 0 later sets
				// Data.isActivate, after which the else branch is taken.
				if (Data.curBigLevel == 0 && Data.curSmallLevel == 3 && !Data.isActivate) {
					MainActivity.paySuccess = this;
					MainActivity.m_nPayIdx = 0;
					Message message = new Message();
					message.what = 3;
					MainActivity.sendMessage(message);
					Util.resetKey();
				} else {
					// Data is saved before enterGame replaces this screen.
					Data.saveData();
					enterGame();
					Util.resetKey();
				}
			}
			switch (curState) {
			case STATE_GUN:
				logicGun();
				break;
			case STATE_CHARACTER:
				logicCharacter();
				break;
			}
			
			// The normal path clears touch state every frame, as the guided branches do after
			// their action.
			Util.resetKey();
		}
	}
	
	
	/**
	 * Guided version of tapping gun 1. In state 0 the buy dialog opens. In state 1 the gun goes
	 * into the first empty slot, or, when every slot is filled, into slot 4 after slots 2 to 4
	 * shift down. Other states do nothing.
	 */
	private void logicGuideGun() {
		switch (Data.curGunState[1]) {
		case 0:
			MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_BUY_GUN));
			break;
		case 1:
			for (int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
				if (Data.CUR_ROLE_GUNS[i] == -1) {
					effectX = button_gunsBlock[i].getCoreX();
					effectY = button_gunsBlock[i].getCoreY();
					isEffect = true;
					equipEffectCt.setAction(0);
					break;
				}
			}
			// The first loop only places the effect; this loop fills the same first empty slot and
			// returns, so the shift below runs only when no slot holds -1.
			for (int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
				if (Data.CUR_ROLE_GUNS[i] == -1) {
					Data.setCurRoleGun(i, 1);
					return;
				}
			}
			// all slots taken: shift slots 2..4 down by one and put the gun in the last slot
			if (Data.CUR_ROLE_GUNS[2] != -1) {
				Data.setCurRoleGun(1, Data.CUR_ROLE_GUNS[2]);
				Data.setCurRoleGun2(2, -1);
			} 
			if (Data.CUR_ROLE_GUNS[3] != -1) {
				Data.setCurRoleGun(2, Data.CUR_ROLE_GUNS[3]);
				Data.setCurRoleGun2(3, -1);
			} 
			if (Data.CUR_ROLE_GUNS[4] != -1) {
				Data.setCurRoleGun(3, Data.CUR_ROLE_GUNS[4]);
				Data.setCurRoleGun2(4, -1);
			} 
			// Slot 0 is never touched by the shift. With slots 0 to 4 holding 0, 3, 5, 7, 9, the
			// bar ends as 0, 5, 7, 9, 1 and gun 3 leaves it.
			Data.setCurRoleGun(4, 1);
			effectX = button_gunsBlock[4].getCoreX();
			effectY = button_gunsBlock[4].getCoreY();
			isEffect = true;
			equipEffectCt.setAction(0);
			break;
		}
		
	}


	/**
	 * Handles the character page. Return leaves for ChooseLevel, and here it needs no tap check.
	 * The left tab goes back to the gun page, the add button opens the shop, and head buttons
	 * select roles. The ability add buttons and skill buttons open their dialogs.
	 */
	private void logicCharacter() {
		button_return.tick();
		if (button_return.isAction) {
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
			Util.resetKey();
		}
		// Same half-height hit box as the right tab, but centred on typeX1.
		if (Util.isPointCollision(Util.rx, Util.ry, typeX1 - typeNameLight.getWidth() / 2, typeY1 - typeNameLight.getHeight() / 4, typeNameLight.getWidth(), typeNameLight.getHeight() / 2)) {
			setState(STATE_GUN);
			AudioTools.playSound("Sound/Btn.mp3", 0);
		}
		button_add.tick();
		if (button_add.isAction) {
			MainActivity.getScrMgr().openShop();
		}
		for (int i = 0; i < button_head.length; i++) {
			button_head[i].tick();
			if (button_head[i].isAction) {
				// The first tap on a head selects it. Tapping the already selected head opens the
				// buy dialog only when that role is locked (headState -1).
				if (curRoleIndex != i) {
					setCurRoleIndex(i);
				} else {
					if (Data.headState[i] == -1) {
						MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_BUY_ROLE));
					}
				}
			}
		}
		switch (rightBigBlockState) {
		case STATE_ROLE:
			for (int i = 0; i < button_add_role.length; i++) {
				button_add_role[i].tick();
				if (button_add_role[i].isAction) {
					curAddAbilityIndex = i;
					// Ability values top out at 100. At or above it the add button opens the max
					// dialog instead of the add dialog.
					if (Data.curRoleGunAbility[curRoleIndex][i] >= 100) {
						MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_ADD_ROLE_MAX));
					} else {
						MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_ADD_ROLE));
					}
				}
			}
			button_buy_role.tick();
			if (button_buy_role.isAction) {
				Util.resetKey();
				MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_BUY_ROLE));
			}
			break;
		}
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i].tick();
			if (button_skill[i].isAction) {
				setSkillIndex(i);
			}
		}
	}


	/**
	 * Draws the character page. The tabs appear with the character label lit, then the gold,
	 * skill-point and ability-point counters. Four heads follow with a lock or join marker, then
	 * seven skill slots, and finally the right panel with four ability bars, the buy button, the
	 * portrait and the name.
	 */
	private void drawCharacter(GraphicsGL g) {
		// typeNameLight and typeNameDark each hold two stacked labels: the top half is drawn at
		// typeX1 and the bottom half at typeX2. This page lights the bottom one; drawChangeGun
		// lights the top one.
		g.drawRegion(typeNameDark, 0, 0, typeNameLight.getWidth(), typeNameLight.getHeight() / 2, 0, typeX1, typeY2, 65552);
		g.drawRegion(typeNameLight, 0, typeNameLight.getHeight() / 2, typeNameLight.getWidth(), typeNameLight.getHeight() / 2, 0, typeX2, typeY1, 65552);
		g.drawImage(moneyBlock, moneyX1 - 100, moneyY, 65537);
		g.drawImage(gold, moneyX1 - 60, moneyY, 65552);
		GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, moneyX1 - 40, moneyY, 65537);
		g.drawImage(skill, moneyX2 - 60 - 30, moneyY, 65552);
		GameTools.drawNum(g, jewelNum, false, Data.getSkill(), 10, moneyX2 - 40 - 25, moneyY, 65537);
		g.drawImage(ability, moneyX2 - 60 + 80 - 10, moneyY, 65552);
		GameTools.drawNum(g, jewelNum, false, Data.getAbility(), 10, moneyX2 - 40 + 80 - 10, moneyY, 65537);
		// Below 5000 gold the add button alternates between addImg and add1: 8 frames each, from
		// count % 16.
		if (Data.gold >= 5000) {
			button_add.setImg(0, addImg);
		} else {
			if (count % 16 < 8) {
				button_add.setImg(0, addImg);
			} else {
				button_add.setImg(0, add1);
			}
		}
		button_add.draw(g);
		g.drawImage(headBlock, headBlockX, headBlockY, 4097);
		for (int i = 0; i < 4; i++) {
			if (curRoleIndex == i) {
				button_head[i].setImg(0, headLight[i]);
			} else {
				button_head[i].setImg(0, headDark[i]);
			}
			button_head[i].draw(g);
			// headState -1 draws a lock and 1 draws the join marker on the head; 0 draws nothing
			// extra.
			switch (Data.headState[i]) {
			case -1:
				g.drawImage(lock, button_head[i].getHitX() + button_head[i].getHitW() / 2, button_head[i].getHitY() + button_head[i].getHitH() / 2, 65552);
				break;
			case 1:
				g.drawImage(joinBattle, button_head[i].getHitX() + button_head[i].getHitW() / 2, button_head[i].getHitY() + button_head[i].getHitH() / 2, 65552);
				break;
			}
		}
		g.drawImage(skillBigBlock, skillBlockX, skillBlockY - 16, 4097);
		// skillLight is a strip of square icons whose side equals the image height, so skillId *
		// side selects the icon. drawSkillY bobs the upgrade arrow 3 px every 3 frames.
		int skillLightW = skillLight.getHeight(), drawSkillY = 0;
		if (count % 6 < 3) {
			drawSkillY = 0;
		} else {
			drawSkillY = -3;
		}
		for (int i = 0; i < button_skill.length; i++) {
			int skillId = Data.everyRoleSkill[curRoleIndex][i];
			// A level of 10 or more uses the max frame and label. A level of 0 or below gets the
			// cover plus the bobbing arrow. Levels 1 to 9 show their number.
			int skillLevel = Data.skillLevel[skillId];
			if (curSkillIndex == i) {
				if (skillLevel >= 10) {
					button_skill[i].setImg(0, skillSmallBlock1);
				} else {
					button_skill[i].setImg(0, skillSmallBlock);
				}
			} else {
				if (skillLevel >= 10) {
					button_skill[i].setImg(0, skillSmallBlockDark1);
				} else {
					button_skill[i].setImg(0, skillSmallBlockDark);
				}
			}
			button_skill[i].draw(g);
			g.drawRegion(skillLight, skillId * skillLightW, 0, skillLightW, skillLightW, 0, button_skill[i].getHitX() + button_skill[i].getHitW() / 2, button_skill[i].getHitY() + button_skill[i].getHitH() / 2 + 1, 65552);
			if (skillLevel <= 0) {
				g.drawImage(cdRect, button_skill[i].getHitX() + button_skill[i].getHitW() / 2, button_skill[i].getHitY() + button_skill[i].getHitH() / 2, 65552);
				g.drawRegion(upSkillArrow, 0, 0, upSkillArrow.getWidth(), upSkillArrow.getHeight(), 0, button_skill[i].getHitX() + button_skill[i].getHitW(), button_skill[i].getHitY() + button_skill[i].getHitH() - 5 + drawSkillY, 1048832);
			}
			if (skillLevel >= 10) {
				g.drawImage(maxLight, button_skill[i].getCoreX(), button_skill[i].getHitY() + button_skill[i].getHitH() - 5, 1048592);
			} else if (skillLevel > 0) {
				GameTools.drawNum(g, skillNumLight, false, skillLevel, 10, button_skill[i].getHitX() + button_skill[i].getHitW() - 5, button_skill[i].getHitY() + button_skill[i].getHitH() - 5, 1048832);
			}
		}
		g.drawImage(rightBlock, bigBlockX + rightBlockOffsetX, bigBlockY, 4097);
		switch (rightBigBlockState) {
		case STATE_ROLE:
			// gunTypeName stacks four labels, one per ability row, each a quarter of the image
			// height.
			int singleH = gunTypeName.getHeight() / 4;
			g.drawImage(downBack, bigBlockX + rightBlockOffsetX + roleSetX + 48 - 1 + 18, bigBlockY + roleSetY, 65552);
			g.drawImage(downBack, bigBlockX + rightBlockOffsetX + roleSetX + 48 - 1 + 18, bigBlockY + roleSetY + everyH, 65552);
			g.drawImage(downBack, bigBlockX + rightBlockOffsetX + roleSetX + 48 - 1 + 18, bigBlockY + roleSetY + everyH * 2, 65552);
			g.drawImage(downBack, bigBlockX + rightBlockOffsetX + roleSetX + 48 - 1 + 18, bigBlockY + roleSetY + everyH * 3, 65552);
			g.drawRegion(gunTypeName, 0, 0, gunTypeName.getWidth(), singleH, 0, bigBlockX + rightBlockOffsetX + roleSetX + 11, bigBlockY + roleSetY, 65792);
			g.drawRegion(gunTypeName, 0, singleH, gunTypeName.getWidth(), singleH, 0, bigBlockX + rightBlockOffsetX + roleSetX + 11, bigBlockY + roleSetY + everyH, 65792);
			g.drawRegion(gunTypeName, 0, singleH * 2, gunTypeName.getWidth(), singleH, 0, bigBlockX + rightBlockOffsetX + roleSetX + 11, bigBlockY + roleSetY + everyH * 2, 65792);
			g.drawRegion(gunTypeName, 0, singleH * 3, gunTypeName.getWidth(), singleH, 0, bigBlockX + rightBlockOffsetX + roleSetX + 11, bigBlockY + roleSetY + everyH * 3, 65792);
			g.drawImage(downRect, bigBlockX + rightBlockOffsetX + roleSetX + 10, bigBlockY + roleSetY, 65537);
			int w1;
			// Bar width is proportional to the ability out of 100; for example, 45 on a 200 px bar
			// gives 90 px. At exactly 100 the full image upRect1 is drawn instead of a cropped
			// upRect.
			w1 = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][0] / 100;
			if (Data.curRoleGunAbility[curRoleIndex][0] == 100) {
				g.drawImage(upRect1, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 3, bigBlockY + roleSetY, 65537);
			} else {
				g.drawRegion(upRect, 0, 0, w1, upRect.getHeight(), 0, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4, bigBlockY + roleSetY + 1, 65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][0], 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + 1, 65537);
			g.drawImage(downRect, bigBlockX + rightBlockOffsetX + roleSetX + 10, bigBlockY + roleSetY + everyH, 65537);
			w1 = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][1] / 100;
			if (Data.curRoleGunAbility[curRoleIndex][1] == 100) {
				g.drawImage(upRect1, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 3, bigBlockY + roleSetY + everyH, 65537);
			} else {
				g.drawRegion(upRect, 0, 0, w1, upRect.getHeight(), 0, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4, bigBlockY + roleSetY + everyH + 1, 65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][1], 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + everyH + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + everyH + 1, 65537);
			g.drawImage(downRect, bigBlockX + rightBlockOffsetX + roleSetX + 10, bigBlockY + roleSetY + everyH * 2, 65537);
			w1 = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][2] / 100;
			if (Data.curRoleGunAbility[curRoleIndex][2] == 100) {
				g.drawImage(upRect1, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 3, bigBlockY + roleSetY + everyH * 2, 65537);
			} else {
				g.drawRegion(upRect, 0, 0, w1, upRect.getHeight(), 0, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4, bigBlockY + roleSetY + everyH * 2 + 1, 65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][2], 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + everyH * 2 + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + everyH * 2 + 1, 65537);
			g.drawImage(downRect, bigBlockX + rightBlockOffsetX + roleSetX + 10, bigBlockY + roleSetY + everyH * 3, 65537);
			w1 = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][3] / 100;
			if (Data.curRoleGunAbility[curRoleIndex][3] == 100) {
				g.drawImage(upRect1, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 3, bigBlockY + roleSetY + everyH * 3, 65537);
			} else {
				g.drawRegion(upRect, 0, 0, w1, upRect.getHeight(), 0, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4, bigBlockY + roleSetY + everyH * 3 + 1, 65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][3], 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + everyH * 3 + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightBlockOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + everyH * 3 + 1, 65537);
			// Only rows below 100 blink between addSmall2 and addSmall; full rows stay on
			// addSmall.
			for (int i = 0; i < button_add_role.length; i++) {
				if (Data.curRoleGunAbility[curRoleIndex][i] >= 100) {
					button_add_role[i].setImg(0, addSmall);
				} else {
					if (count % 16 < 8) {
						button_add_role[i].setImg(0, addSmall2);
					} else {
						button_add_role[i].setImg(0, addSmall);
					}
				}
				button_add_role[i].draw(g);
			}
			// The buy button is moved here every frame, replacing the position given in loadRes,
			// so its hit area follows the drawn position.
			button_buy_role.setPos(bigBlockX + 320, bigBlockY + 286);
			button_buy_role.draw(g);
			g.drawImage(character[curRoleIndex], bigBlockX + rightBlockOffsetX + 58 + 28 - 16, bigBlockY + 162 - 10, 65552);
			// roleName stacks four names vertically; row curRoleIndex is cut out.
			int srcW = chooseGun.roleName.getWidth();
			int srcH = chooseGun.roleName.getHeight() / 4;
			g.drawRegion(roleName, 0, curRoleIndex * srcH, srcW, srcH, 0, bigBlockX + rightBlockOffsetX + 8 + 20 + 2, bigBlockY + rightBlock.getHeight() - 8 - 20 + 3, 1048577);
			break; 
		}
	}


	/**
	 * Order matters here. First the one-time scroll to a newly opened gun, then the tab check; a
	 * tab release skips everything else that frame. Then come tap detection, return, picker
	 * handling (which returns early while dragging), the slot buttons, row selection, the row
	 * action buttons, and finally list scrolling.
	 */
	private void logicGun() {
		
		// Scrolls once so the new gun shows as the second row. For index 4 from setY 0, setY
		// becomes -366, which puts row 3 at y 80 and row 4 at 202. The value is clamped to the
		// scroll range.
		if (Data.NEW_OPEN_GUN_INDEX != 0 && isCanOpen) {
			isOpenNewGun = true;
			isCanOpen = false;
			setY = setY - moveBlockH * (Data.NEW_OPEN_GUN_INDEX - 1);
			if (setY > 0) {
				setY = 0;
			} else if (setY < -maxSetY){
				setY = -maxSetY;
			}
		}
		
		setPointIndex(curPointIndex);
		
		if (Util.isPointCollision(Util.rx, Util.ry, typeX2 - typeNameLight.getWidth() / 2, typeY1 - typeNameLight.getHeight() / 4, typeNameLight.getWidth(), typeNameLight.getHeight() / 2)) {
			setState(STATE_CHARACTER);
			AudioTools.playSound("Sound/Btn.mp3", 0);
		} else {
			button_add.tick();
			if (button_add.isAction) {
				MainActivity.getScrMgr().openShop();
			}
			// a release close to the press point counts as a tap
			if (Util.px != -1 && oldPointX == -1) {
				// The press origin comes from px, or from the first drag sample when no press was
				// seen. For example, a press at (100,200) released at (120,215) is a tap, while a
				// release at (100,260) sets buttonX to -1.
				oldPointX = Util.px;
				oldPointY = Util.py;
				oldReleaseX = -1;
				oldReleaseY = -1;
			} else if (Util.dx != -1 && oldPointX == -1) {
				oldPointX = Util.dx;
				oldPointY = Util.dy;
				oldReleaseX = -1;
				oldReleaseY = -1;
			} else if (Util.rx != -1) {
				oldReleaseX = Util.rx;
				oldReleaseY = Util.ry;
				if (Math.abs(oldReleaseX - oldPointX) <= 30 && Math.abs(oldReleaseY - oldPointY) <= 30) {
					buttonX = Util.rx;
					buttonY = Util.ry;
				} else {
					buttonX = -1;
					buttonY = -1;
				}
				oldPointX = -1;
				oldPointY = -1;
			}
	
			button_return.tick();
			// Requiring buttonX stops a drag that happens to end on the return button from leaving
			// the screen.
			if (button_return.isAction && buttonX != -1) {
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
				Util.resetKey();
			}
			
			// A press inside the picker records the drag origin. Dragging scrolls changeGunSetX by
			// the finger's x delta, clamped to the range -maxSetX to 0, and returns so nothing
			// else reacts that frame. oldDropX advances only when no clamp applied, so after
			// hitting an end the list moves again only once the finger passes back over where the
			// clamp began.
			if (isChangeGun) {
				if (Util.isPointCollision(Util.px, Util.py, changeGunBlockX, changeGunBlockY - changeGunBlock.getHeight() / 2, changeGunBlock.getWidth(), changeGunBlock.getHeight())) {
					oldDropX = Util.px;
				} else if (Util.isPointCollision(Util.dx, Util.dy, changeGunBlockX, changeGunBlockY - changeGunBlock.getHeight() / 2, changeGunBlock.getWidth(), changeGunBlock.getHeight())) {
					// The first drag frame seeds oldDropX, so its delta is 0.
					if (oldDropX == 0) {
						oldDropX = Util.dx;
					}
					changeGunSetX = changeGunSetX + Util.dx - oldDropX;
					if (changeGunSetX > 0) {
						changeGunSetX = 0;
					} else if (changeGunSetX < -maxSetX){
						changeGunSetX = -maxSetX;
					} else {
						oldDropX = Util.dx;
					}
					return;
				} else if (Util.rx != -1 && Util.ry != -1) {
					oldDropX = 0;
				}
				int x = -1, y = -1;
				if (Util.px != -1) {
					x = Util.px;
					y = Util.py;
				}
				// A press outside both the picker block and the slot bar closes the picker without
				// changing any slot.
				if (x >= 0 && y >= 0 && !Util.isPointCollision(x, y, changeGunBlockX, changeGunBlockY - changeGunBlock.getHeight() / 2, changeGunBlock.getWidth(), changeGunBlock.getHeight()) && !Util.isPointCollision(x, y, gunsBlockX, gunsBlockY, gunsGroundBlock.getWidth(), gunsGroundBlock.getHeight())) {
					isChangeGun = false;
				}
				for (int i = 0; i < canChangeGunId.length; i++) {
					button_canChangeGun[i].tick();
					// Picker entry 0 empties the slot; any other entry puts its gun in the slot
					// and plays the equip effect there.
					if (button_canChangeGun[i].isAction && buttonX != -1 && buttonY != -1) {
						if (i == 0) {
							Data.setCurRoleGun(changeGunIndex, -1);
						} else {
							Data.setCurRoleGun(changeGunIndex, canChangeGunId[i]);
							effectX = button_gunsBlock[changeGunIndex].getCoreX();
							effectY = button_gunsBlock[changeGunIndex].getCoreY();
							isEffect = true;
							equipEffectCt.setAction(0);
						}
						isChangeGun = false;
						Util.resetKey();
					}
				}
			}
			// Starts at 1, so slot 0 opens no picker; drawChangeGun draws that slot at a fixed
			// spot.
			for (int i = 1; i < button_gunsBlock.length; i++) {
				button_gunsBlock[i].tick();
				if (button_gunsBlock[i].isAction) {
					setChangeGun(i);
				}
			}
			
			//按下或松开时选中所在的枪械
			for (int i = 0; i < button_guns.length; i++) {
				// Rows are hit-tested at their scrolled positions against both the press and
				// release points; the first row hit becomes the selection.
				if (Util.isPointCollision(Util.px, Util.py, firstMoveX, firstMoveY + moveBlockH * i + setY, pointBlockDark.getWidth(), pointBlockDark.getHeight())) {
					setPointIndex(i);
					break;
				} else if (Util.isPointCollision(Util.rx, Util.ry, firstMoveX, firstMoveY + moveBlockH * i + setY, pointBlockDark.getWidth(), pointBlockDark.getHeight())) {
					setPointIndex(i);
					break;
				}
			}
			
			// Starts at 1, so row 0's action button never acts. A tap on an unselected row only
			// selects it. A tap on the selected row acts by gun state: 0 opens the buy dialog, 1
			// equips the gun, 2 unequips it.
			for (int i = 1; i < button_guns.length; i++) {
				button_guns[i].tick();
				if (button_guns[i].isAction && buttonX != -1 && curPointIndex != i) {
					setPointIndex(i);
					break;
				} else if (button_guns[i].isAction && buttonX != -1 && curPointIndex == i) {
					switch (Data.curGunState[i]) {
					
					case 0:	
						MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_BUY_GUN));
						break;
					case 1:
						// Equips exactly as logicGuideGun does for gun 1: first empty slot,
						// otherwise shift slots 2 to 4 down and use slot 4.
						for (int k = 0; k < Data.CUR_ROLE_GUNS.length; k++) {
							if (Data.CUR_ROLE_GUNS[k] == -1) {
								effectX = button_gunsBlock[k].getCoreX();
								effectY = button_gunsBlock[k].getCoreY();
								isEffect = true;
								equipEffectCt.setAction(0);
								break;
							}
						}
						for (int k = 0; k < Data.CUR_ROLE_GUNS.length; k++) {
							if (Data.CUR_ROLE_GUNS[k] == -1) {
								Data.setCurRoleGun(k, i);
								return;
							}
						}
						if (Data.CUR_ROLE_GUNS[2] != -1) {
							Data.setCurRoleGun(1, Data.CUR_ROLE_GUNS[2]);
							Data.setCurRoleGun2(2, -1);
						} 
						if (Data.CUR_ROLE_GUNS[3] != -1) {
							Data.setCurRoleGun(2, Data.CUR_ROLE_GUNS[3]);
							Data.setCurRoleGun2(3, -1);
						} 
						if (Data.CUR_ROLE_GUNS[4] != -1) {
							Data.setCurRoleGun(3, Data.CUR_ROLE_GUNS[4]);
							Data.setCurRoleGun2(4, -1);
						} 
						Data.setCurRoleGun(4, i);
						effectX = button_gunsBlock[4].getCoreX();
						effectY = button_gunsBlock[4].getCoreY();
						isEffect = true;
						equipEffectCt.setAction(0);
						break;
					case 2:	
						// Clears every slot that holds this gun, not just the first.
						for (int k = 0; k < Data.CUR_ROLE_GUNS.length; k++) {
							if (Data.CUR_ROLE_GUNS[k] == curPointIndex) {
								Data.setCurRoleGun(k, -1);
							}
						}
						break;
					}
				}
			}
			
			// Dragging over the list column scrolls it with the finger. oldDropY advances only
			// when unclamped, so reversing at an edge moves the list only after the finger passes
			// back over the point where the clamp began.
			if (Util.py != -1 && Util.dx < firstMoveX + pointBlockDark.getWidth()) {//画面滚动
				oldDropY = Util.py;
			} else if (Util.dy != -1 && Util.dx < firstMoveX + pointBlockDark.getWidth()) {
				if (oldDropY == 0) {
					oldDropY = Util.dy;
				}
				setH = Util.dy - oldDropY;
				setY = setY + setH;
				if (setY > 0) {
					setY = 0;
				} else if (setY < -maxSetY){
					setY = -maxSetY;
				} else {
					oldDropY = Util.dy;
				}
			} 
			// A release ends both drags; the next one reseeds from its own first sample.
			if (Util.rx != -1) {
				oldDropY = 0;
			}
			// Dragging in the strip between the list and x 395 moves the scrollbar. The list moves
			// the opposite way, scaled by maxSetY / 296 to match the 296 px track. With maxSetY
			// 860, a 37 px drag changes setY by 107.
			if (Util.py != -1 && Util.dx > firstMoveX + pointBlockDark.getWidth() && Util.dx < 395) {
				oldDropY = Util.py;
			} else if (Util.dy != -1 && Util.dx > firstMoveX + pointBlockDark.getWidth() && Util.dx < 395) {
				if (oldDropY == 0) {
					oldDropY = Util.dy;
				}
				setY = setY - (Util.dy - oldDropY) * maxSetY / 296;
				if (setY > 0) {
					setY = 0;
				} else if (setY < -maxSetY){
					setY = -maxSetY;
				} else {
					oldDropY = Util.dy;
				}
			} 
		}
	}

	/**
	 * Draws the gun page. The right panel shows the selected gun's name, picture, three stat bars
	 * and damage line. Below come the five-slot bar and the scrolled rows. The header and footer
	 * images go over the rows so scrolled rows are hidden under them. The scrollbar, tabs,
	 * currency, add button and open picker are drawn last, on top.
	 */
	private void drawChangeGun(GraphicsGL g) {
		g.drawImage(rightBlock, bigBlockX, bigBlockY, 4097);
		int singleW = gunName.getWidth();
		// gunName stacks one label per gun, each curGunState.length-th of the image height.
		int singleH = gunName.getHeight() / Data.curGunState.length;
		g.drawRegion(gunName, 0, curPointIndex * singleH, singleW, singleH, 0, bigBlockX + 35 + 3, bigBlockY + 35, 4097);//枪械名字
		g.drawImage(bigGun[curPointIndex], bigBlockX + 37 + 64 - 5, bigBlockY + 55 + 65 + 20 - 10, 65552);
		int singleH1 = abilityType.getHeight() / 3;
		g.drawImage(gunAbilityBlock, bigBlockX + 220 - 60 + 3, bigBlockY + 70 + 12, 65537);
		g.drawRegion(abilityType, 0, 0, abilityType.getWidth(), singleH1, 0, bigBlockX + 220, bigBlockY + 70 + 12, 65792);//攻击力
		g.drawImage(abilityRectGround, bigBlockX + 220 + 10, bigBlockY + 70 + 12, 65537);
		// The first bar is GUN_DATA column 0 out of 60; a value of 30 fills half.
		int w1 = abilityRect.getWidth() * Data.GUN_DATA[curPointIndex][0] / 60;
		g.drawRegion(abilityRect, 0, 0, w1, abilityRect.getHeight(), 0, bigBlockX + 220 + 11, bigBlockY + 70 + 12, 65537);
		GameTools.drawNum(g, levelNum, false, Data.GUN_DATA[curPointIndex][0], 12, bigBlockX + 220 + 10 + abilityRectGround.getWidth() / 2, bigBlockY + 70 + 1 + 12, 65552);
		
		g.drawImage(gunAbilityBlock, bigBlockX + 220 - 60 + 3, bigBlockY + 70 + 40 + 12, 65537);
		g.drawRegion(abilityType, 0, singleH1 * 1, abilityType.getWidth(), singleH1, 0, bigBlockX + 220, bigBlockY + 70 + 40 + 12, 65792);
		g.drawImage(abilityRectGround, bigBlockX + 220 + 10, bigBlockY + 70 + 40 + 12, 65537);
		// The second bar inverts column 3 out of 12: a value of 3 shows 9 and fills 75 percent.
		w1 = abilityRect.getWidth() * (12 - Data.GUN_DATA[curPointIndex][3]) / 12;
		g.drawRegion(abilityRect, 0, 0, w1, abilityRect.getHeight(), 0, bigBlockX + 220 + 11, bigBlockY + 70 + 40 + 12, 65537);
		GameTools.drawNum(g, levelNum, false, 12 - Data.GUN_DATA[curPointIndex][3], 12, bigBlockX + 220 + 10 + abilityRectGround.getWidth() / 2, bigBlockY + 70 + 1 + 12 + 40, 65552);
		
		g.drawImage(gunAbilityBlock, bigBlockX + 220 - 60 + 3, bigBlockY + 70 + 80 + 12, 65537);
		g.drawRegion(abilityType, 0, singleH1 * 2, abilityType.getWidth(), singleH1, 0, bigBlockX + 220, bigBlockY + 70 + 80 + 12, 65792);
		g.drawImage(abilityRectGround, bigBlockX + 220 + 10, bigBlockY + 70 + 80 + 12, 65537);
		w1 = abilityRect.getWidth() * Data.GUN_DATA[curPointIndex][11] / 60;
		g.drawRegion(abilityRect, 0, 0, w1, abilityRect.getHeight(), 0, bigBlockX + 220 + 11, bigBlockY + 70 + 80 + 12, 65537);
		GameTools.drawNum(g, levelNum, false, Data.GUN_DATA[curPointIndex][11], 12, bigBlockX + 220 + 10 + abilityRectGround.getWidth() / 2, bigBlockY + 70 + 1 + 12 + 80, 65552);
		
		
		g.drawImage(hurt, bigBlockX + 130, bigBlockY + 210, 65792);//攻击普通相关
		// Displayed damage is column 1 doubled, and one and a half times that for rows 6 and 18.
		// For example, 20 becomes 40, then 60.
		int hurt = Data.GUN_DATA[curPointIndex][1] * 2;
		if (curPointIndex == 6 || curPointIndex == 18) {
			hurt = hurt * 3 / 2;
		}
		GameTools.drawNum(g, jewelNum, false, hurt, 10, bigBlockX + 130 + 10, bigBlockY + 210, 65537);//攻击力
		// x offset past the first number: digit count times one glyph width (image width / 10)
		// plus 5. A glyph from jewelNum2's 11 columns goes there.
		int jewel1Len = String.valueOf(hurt).length() * jewelNum.getWidth() / 10 + 5;
		int jewel2Cw = jewelNum2.getWidth() / 11;
		int jewel2Ch = jewelNum2.getHeight();
		g.drawRegion(jewelNum2, jewel2Cw * 10, 0, jewel2Cw, jewel2Ch, 0, bigBlockX + 130 + 10 + jewel1Len, bigBlockY + 210, 65537);//倍
		int jewel1Len1 = jewel1Len + jewelNum.getWidth() / 10 + 5;
		
		int skillHurt = Data.getSkillData(6, Data.skillLevel[6]);
		int gunHurtType = Data.GUN_DATA[curPointIndex][6];
		
		// jewel1Len is reused for the bonus: skill 6's data plus the active role's ability for the
		// gun's type column, applied as a percentage of hurt. With 10 and 20 on a hurt of 60, the
		// bonus is 18.
		jewel1Len = (skillHurt + Data.curRoleGunAbility[Data.curRoleIndex][gunHurtType]) * hurt / 100;
		GameTools.drawNum(g, jewelNum2, false, jewel1Len, 11, bigBlockX + 130 + 10 + jewel1Len1, bigBlockY + 210, 65537);
		
		g.drawImage(gunsGroundBlock, gunsBlockX + 56 + 10, gunsBlockY, 4097);
		for (int i = 0; i < button_gunsBlock.length; i++) {
			button_gunsBlock[i].draw(g);
			// unlockSmallGun is a strip with one column per gun. Slot 0's icon goes at a fixed
			// point; the others are centred on their buttons.
			if (Data.CUR_ROLE_GUNS[i] != -1) {
				singleW = unlockSmallGun.getWidth() / Data.curGunState.length;
				singleH = unlockSmallGun.getHeight();
				if (i == 0) {
					g.drawRegion(unlockSmallGun, Data.CUR_ROLE_GUNS[i] * singleW, 0, singleW, singleH, 0, 430 + 5 + 5, 367, 65552);
				} else {
					g.drawRegion(unlockSmallGun, Data.CUR_ROLE_GUNS[i] * singleW, 0, singleW, singleH, 0, button_gunsBlock[i].getHitX() + button_gunsBlock[i].getHitW() / 2, button_gunsBlock[i].getHitY() + button_gunsBlock[i].getHitH() / 2, 65552);
				}
			}
		}
		
		for (int i = 0; i < Data.curGunState.length; i++) {
			drawGun(g, i, firstMoveX, firstMoveY + moveBlockH * i + setY);
		}
		
		g.drawImage(groundUpImg, 0, 0, 4097);
		g.drawImage(groundDownImg, 0, 480, 1048577);
		g.drawImage(dragRect, 360, 82, 4112);
		// Scrollbar thumb position: setY -430 with maxSetY 860 gives 148, half the 296 px track.
		dragButtonY = Math.abs(setY) * 296 / maxSetY;
		g.drawImage(dragButton, 360, firstDragY + dragButtonY, 65552);
		g.drawRegion(typeNameLight, 0, 0, typeNameLight.getWidth(), typeNameLight.getHeight() / 2, 0, typeX1, typeY2, 65552);
		g.drawRegion(typeNameDark, 0, typeNameLight.getHeight() / 2, typeNameLight.getWidth(), typeNameLight.getHeight() / 2, 0, typeX2, typeY1, 65552);
		g.drawImage(moneyBlock, moneyX1 - 100, moneyY, 65537);
		g.drawImage(gold, moneyX1 - 60, moneyY, 65552);
		GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, moneyX1 - 40, moneyY, 65537);
		g.drawImage(gun, moneyX2 - 60, moneyY, 65552);
		GameTools.drawNum(g, jewelNum, false, Data.getGun(), 10, moneyX2 - 40, moneyY, 65537);
		
		if (Data.getGold() >= 5000) {
			button_add.setImg(0, addImg);
		} else {
			if (count % 16 < 8) {
				button_add.setImg(0, addImg);
			} else {
				button_add.setImg(0, add1);
			}
		}
		button_add.draw(g);
		
		// Picker entries are positioned every frame from changeGunSetX. Entries left of the block
		// edge plus 50 or right of its far edge minus 50 are hidden and do not draw. The flipped
		// arrow at the left is drawn unless the list is at its far end. The plain arrow at the
		// right is drawn only when an entry is hidden past the left side.
		if (isChangeGun) {
			g.drawImage(changeGunBlock, changeGunBlockX, changeGunBlockY, 65537);
			boolean isDisDraw = false;
			for (int i = 0; i < canChangeGunId.length; i++) {
				button_canChangeGun[i].setPos(changeGunSetX + changeGunFirstX + changeGunW * i, changeGunFirstY);
				if (changeGunSetX + changeGunFirstX + changeGunW * i < changeGunBlockX + 50) {
					isDisDraw = true;
					button_canChangeGun[i].setDraw(false);
				} else if (changeGunSetX + changeGunFirstX + changeGunW * i > changeGunBlockX + changeGunBlock.getWidth() - 50) {
					button_canChangeGun[i].setDraw(false);
				} else {
					button_canChangeGun[i].setDraw(true);
				}
				button_canChangeGun[i].draw(g);
				singleW = unlockSmallGun.getWidth() / Data.curGunState.length;
				singleH = unlockSmallGun.getHeight();
				// Entry 0 shows the unequip picture; the others show their gun's icon column.
				if (i == 0 && button_canChangeGun[i].isDraw) {
					g.drawImage(equipDown, button_canChangeGun[i].getHitX() + button_canChangeGun[i].getHitW() / 2, button_canChangeGun[i].getHitY() + button_canChangeGun[i].getHitH() / 2, 65552);
				} else if (button_canChangeGun[i].isDraw){
					g.drawRegion(unlockSmallGun, canChangeGunId[i] * singleW, 0, singleW, singleH, 0, button_canChangeGun[i].getHitX() + button_canChangeGun[i].getHitW() / 2, button_canChangeGun[i].getHitY() + button_canChangeGun[i].getHitH() / 2, 65552);
				}
			}
			if (changeGunSetX != -maxSetX) {
				g.drawRegion(changeGunArrow, 0, 0, changeGunArrow.getWidth(), changeGunArrow.getHeight(), 2, changeGunBlockX + 10, changeGunBlockY, 65537);
			}
			
			if (isDisDraw) {
				g.drawImage(changeGunArrow, changeGunBlockX + changeGunBlock.getWidth() - 10, changeGunBlockY, 65792);
			}
		}
	}
	
	/**
	 * Draws one list row: the highlighted or dark background, a separator above every row but the
	 * first, the name, and a glow if it is the newly opened gun. The rest depends on gun state.
	 * For -1 the locked icon and required level appear. For 0 a buy button and price appear. For 1
	 * an equip button appears. For 2 an equipped marker and an unequip button appear. This is
	 * where button_guns gets its positions.
	 */
	private void drawGun(GraphicsGL g, int index, int x, int y) {
		if (curPointIndex == index) {
			g.drawImage(pointBlockLight, x, y - 2, 4097);
		} else {
			g.drawImage(pointBlockDark, x + 3, y - 2 + 5, 4097);
		}
		if (index != 0) {
			g.drawImage(pointBlockLine, 0, y - 8, 4097);
		}
		int singleW = gunName.getWidth();
		int singleH = gunName.getHeight() / Data.curGunState.length;
		if (curPointIndex == index) {
			g.drawRegion(gunName, 0, index * singleH, singleW, singleH, 0, x + 14, y + 14, 4097);
		} else {
			g.drawRegion(gunName2, 0, index * singleH, singleW, singleH, 0, x + 14, y + 14, 4097);
		}
		if (Data.NEW_OPEN_GUN_INDEX != 0 && Data.NEW_OPEN_GUN_INDEX == index) {
			g.drawImage(smallLight, x + 14 + 29, y + 40 + 29, 65552);
		}
		singleW = unlockSmallGun.getWidth() / Data.curGunState.length;
		switch(Data.curGunState[index]) {
		case -1:
			g.drawRegion(lockSmallGun, index * singleW, 0, singleW, lockSmallGun.getHeight(), 0, x + 14 + 29, y + 40 + 29, 65552);
			// The requirement is stored as one number and shown as two: 8 shows 2 and 3, from 8 /
			// 6 + 1 and 8 % 6 + 1.
			int needLevel = Data.GUN_BUY_DATA[index][2];
			if (curPointIndex == index) {
				g.drawImage(clearPrerequisite, x + 110, y + 40, 4097);
				GameTools.drawNum(g, levelNum, false, needLevel / 6 + 1, 12, x + 110, y + 70, 4097);
				GameTools.drawNum(g, levelNum, true, 11, 12, x + 110 + 20, y + 70, 4097);
				GameTools.drawNum(g, levelNum, false, needLevel % 6 + 1, 12, x + 110 + 40, y + 70, 4097);
			} else {
				g.drawImage(clearPrerequisite1, x + 110, y + 40, 4097);
				GameTools.drawNum(g, levelNum1, false, needLevel / 6 + 1, 11, x + 110, y + 70, 4097);
				GameTools.drawNum(g, levelNum1, true, 11, 11, x + 110 + 20, y + 70, 4097);
				GameTools.drawNum(g, levelNum1, false, needLevel % 6 + 1, 11, x + 110 + 40, y + 70, 4097);
			}
			break;
		case 0:
			g.drawRegion(unlockSmallGun, index * singleW, 0, singleW, unlockSmallGun.getHeight(), 0, x + 14 + 29, y + 40 + 29, 65552);
			button_guns[index].setPos(x + 170, y + 15);
			button_guns[index].setImg(0, buyImg);
			button_guns[index].draw(g);
			int type = Data.GUN_BUY_DATA[index][0];
			int value = Data.GUN_BUY_DATA[index][1];
			if (type == 0) {
				// Price type 0 is gold. At 100000 or more the icon and number move 24 px left to
				// fit the extra digit.
				if (value >= 100000) {
					g.drawImage(gold, x + 150 - 24, y + 65, 4097);
					GameTools.drawNum(g, goldNum, false, value, 10, x + 150 + 40 - 24, y + 69, 4097);
				} else {
					g.drawImage(gold, x + 150, y + 65, 4097);
					GameTools.drawNum(g, goldNum, false, value, 10, x + 150 + 40, y + 69, 4097);
				}
			} else {
				g.drawImage(gun, x + 150, y + 65 - 6, 4097);
				GameTools.drawNum(g, jewelNum, false, value, 10, x + 150 + 40, y + 69, 4097);
			}
			break;
		case 1:
			g.drawRegion(unlockSmallGun, index * singleW, 0, singleW, unlockSmallGun.getHeight(), 0, x + 14 + 29, y + 40 + 29, 65552);
			button_guns[index].setPos(x + 170, y + 45);
			button_guns[index].setImg(0, equipLight);
			button_guns[index].draw(g);
			break;
		case 2:
			g.drawImage(equip, pointBlockDark.getWidth() / 2 + x - 3, pointBlockDark.getHeight() / 2 + y, 65552);
			g.drawRegion(unlockSmallGun, index * singleW, 0, singleW, unlockSmallGun.getHeight(), 0, x + 14 + 29, y + 40 + 29, 65552);
			button_guns[index].setPos(x + 170, y + 45);
			if (index == 0) {
				button_guns[index].setImg(0, unEquipmentDark);
				button_guns[index].draw(g);
			} else {
				button_guns[index].setImg(0, unEquipment);
				button_guns[index].draw(g);
			}
			break;
		}
	}

	/**
	 * Creates every image and button the screen uses, then selects row 0 and the active role, and
	 * starts the menu music. setCurRoleIndex must come after button_buy_role exists, because it
	 * toggles that button's visibility.
	 */
	@Override
	public void loadRes() {
		upSkillArrow = GlTools.createImage("ChooseGun/UpSkillArrow.png");
		levelNumImg = GlTools.createImage("MainGame/Ui/Num2.png");
		psfwImg = GlTools.createImage("MainGame/Ui/Psfw.png");
		cdRect = GlTools.createImage("ChooseGun/CdRect.png");
		// successBlock and buySuccess come from the shop screen instead of being created here;
		// releaseRes leaves those two alone.
		successBlock = MainActivity.getScrMgr().getShopScreen().successBlock;
		buySuccess = MainActivity.getScrMgr().getShopScreen().buySuccess;
		upSkillSuccess = GlTools.createImage("ChooseGun/UpSkillSuccess.png");
		openNewGun = GlTools.createImage("ChooseGun/OpenNewGun.png");
		openHell = GlTools.createImage("ChooseGun/OpenHell.png");
		smallLight = GlTools.createImage("ChooseGun/SmallLight.png");
		equip = GlTools.createImage("ChooseGun/Equip.png");
		equipEffectImg = GlTools.createImage("MainGame/Ui/SkillEffect.png");
		equipEffectCt = new Cartoon(equipEffectImg, 5);
		groundImg = GlTools.createImage("ChooseLevel/Ground.png");
		groundUpImg = GlTools.createImage("ChooseLevel/GroundUp.png");
		groundDownImg = GlTools.createImage("ChooseLevel/GroundDown.png");
		rightBlock = GlTools.createImage("ChooseGun/RightBlock.png");
		startGameImg = GlTools.createImage("ChooseGun/StartGame.png");
		returnImg = GlTools.createImage("ChooseLevel/Return.png");
		typeNameLight = GlTools.createImage("ChooseGun/TypeNameLight.png");
		typeNameDark = GlTools.createImage("ChooseGun/TypeNameDark.png");
		moneyBlock = GlTools.createImage("ChooseGun/MoneyBlock.png");
		addImg = GlTools.createImage("ChooseGun/Add.png");
		gunsGroundBlock = GlTools.createImage("ChooseGun/GunsGroundBlock.png");
		changeGunBlock = GlTools.createImage("ChooseGun/ChangeGunBlock.png");
		changeGunArrow = GlTools.createImage("ChooseGun/ChangeGunArrow.png");
		equipDown = GlTools.createImage("ChooseGun/EquipDown.png");
		skill = GlTools.createImage("ChooseGun/Skill.png");
		ability = GlTools.createImage("ChooseGun/Ability.png");
		gun = GlTools.createImage("ChooseGun/Gun.png");
		gold = GlTools.createImage("ChooseGun/Gold.png");
		pointBlockDark = GlTools.createImage("ChooseGun/PointBlockDark.png");
		pointBlockLight = GlTools.createImage("ChooseGun/PointBlockLight.png");
		pointBlockLine = GlTools.createImage("ChooseGun/PointBlockLine.png");
		gunName = GlTools.createImage("ChooseGun/GunName.png");
		gunName2 = GlTools.createImage("ChooseGun/GunName2.png");
		unlockSmallGun = GlTools.createImage("ChooseGun/UnLockSmallGun.png");
		lockSmallGun = GlTools.createImage("ChooseGun/LockSmallGun.png");
		clearPrerequisite = GlTools.createImage("ChooseGun/ClearPrerequisite.png");
		clearPrerequisite1 = GlTools.createImage("ChooseGun/ClearPrerequisite1.png");
		equipLight = GlTools.createImage("ChooseGun/EquipLight.png");
		unEquipment = GlTools.createImage("ChooseGun/UnEquip.png");
		unEquipmentDark = GlTools.createImage("ChooseGun/UnEquipDark.png");
		buyImg = GlTools.createImage("ChooseGun/Buy.png");
		goldNum = GlTools.createImage("ChooseGun/GoldNum.png");
		goldNum2 = GlTools.createImage("ChooseGun/GoldNum2.png");
		levelNum = GlTools.createImage("ChooseGun/LevelNum.png");
		levelNum1 = GlTools.createImage("ChooseGun/LevelNum1.png");
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");
		jewelNum2 = GlTools.createImage("ChooseGun/HurtNum2.png");
		dragRect = GlTools.createImage("ChooseGun/DragRect.png");
		dragButton = GlTools.createImage("ChooseGun/DragButton.png");
		for (int i = 0; i < bigGun.length; i++) {
			bigGun[i] = GlTools.createImage("ChooseGun/BigGun" + String.valueOf(i) + ".png");
		} 
		abilityType = GlTools.createImage("ChooseGun/AbilityType.png");
		abilityRectGround = GlTools.createImage("ChooseGun/AbilityRectGround.png");
		abilityRect = GlTools.createImage("ChooseGun/AbilityRect.png");
		gunAbilityBlock = GlTools.createImage("ChooseGun/GunAbilityBlock.png");
		hurt = GlTools.createImage("ChooseGun/Hurt.png");
		gunCircleGround = GlTools.createImage("ChooseGun/GunCircleGround.png");
		lvImg = GlTools.createImage("ChooseGun/Lv.png");
		skillBigBlock = GlTools.createImage("ChooseGun/SkillBigBlock.png");
		addSmall = GlTools.createImage("ChooseGun/AddSmall.png");
		downRect = GlTools.createImage("ChooseGun/DownRect.png");
		upRect = GlTools.createImage("ChooseGun/UpRect.png");
		upRect1 = GlTools.createImage("ChooseGun/UpRect1.png");
		downBack = GlTools.createImage("ChooseGun/DownBack.png");
		levelUp = GlTools.createImage("ChooseGun/LevelUp.png");
		headLight[0] = GlTools.createImage("ChooseGun/HeadLight0.png");
		headLight[1] = GlTools.createImage("ChooseGun/HeadLight1.png");
		headLight[2] = GlTools.createImage("ChooseGun/HeadLight2.png");
		headLight[3] = GlTools.createImage("ChooseGun/HeadLight3.png");
		headDark[0] = GlTools.createImage("ChooseGun/HeadDark0.png");
		headDark[1] = GlTools.createImage("ChooseGun/HeadDark1.png");
		headDark[2] = GlTools.createImage("ChooseGun/HeadDark2.png");
		headDark[3] = GlTools.createImage("ChooseGun/HeadDark3.png");
		headBlock = GlTools.createImage("ChooseGun/HeadBlock.png");
		skillName = GlTools.createImage("ChooseGun/SkillName.png");
		skillLight = GlTools.createImage("ChooseGun/SkillLight.png");
		skillSmallBlock = GlTools.createImage("ChooseGun/SkillSmallBlock2.png");
		skillSmallBlock1 = GlTools.createImage("ChooseGun/SkillSmallBlock1.png");
		skillSmallBlockDark = GlTools.createImage("ChooseGun/SkillSmallBlockDark2.png");
		skillSmallBlockDark1 = GlTools.createImage("ChooseGun/SkillSmallBlockDark1.png");
		
		character[0] = GlTools.createImage("ChooseGun/Character0.png");
		character[1] = GlTools.createImage("ChooseGun/Character1.png");
		character[2] = GlTools.createImage("ChooseGun/Character2.png");
		character[3] = GlTools.createImage("ChooseGun/Character3.png");
		gunTypeName = GlTools.createImage("ChooseGun/GunTypeName.png");
		skillNumLight = GlTools.createImage("ChooseGun/SkillNumLight.png");
		skillNumDark = GlTools.createImage("ChooseGun/SkillNumDark.png");
		maxLight = GlTools.createImage("ChooseGun/MaxLight.png");
		maxDark = GlTools.createImage("ChooseGun/MaxDark.png");
		lock = GlTools.createImage("ChooseLevel/Lock.png");
		joinBattle = GlTools.createImage("ChooseGun/JoinBattle.png");
		roleName = GlTools.createImage("ChooseGun/RoleName.png");
		addSmall2 = GlTools.createImage("ChooseGun/AddSmall2.png");
		add1 = GlTools.createImage("ChooseGun/Add1.png");
		
		button_startGame = new Button(startGameImg, 712, 451, 65552);
		button_return = new Button(returnImg, 47, 450, 65552);
		// Slot 0 uses gunCircleGround at a fixed point. Slots 1 to 4 are centred 68 px apart, from
		// x 521 to 725 at y 353.
		for (int i = 0; i < button_gunsBlock.length; i++) {
			if (i == 0) {
				button_gunsBlock[0] = new Button(gunCircleGround, 409, 323, 4097);
			} else {
				button_gunsBlock[i] = new Button(skillSmallBlockDark, gunsBlockX + gunBlockW / 2 + 5 + gunBlockW * i, gunsBlockY + 2 + gunBlockW / 2, 65552);
			}
		}
		// Row buttons start off-screen at -200 and get real positions only once drawGun runs.
		for (int i = 0; i < button_guns.length; i++) {
			button_guns[i] = new Button(buyImg, -200, -200, 4097);
		}
		button_add = new Button(addImg, 756, 36, 65552);
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i] = new Button(skillSmallBlock, skillPos[i][0], skillPos[i][1], 65552);
		}
		for (int i = 0; i < button_add_role.length; i++) {
			button_add_role[i] = new Button(addSmall, bigBlockX + rightBlockOffsetX + roleSetX + 7 + 150, bigBlockY + roleSetY + everyH * i, 65552);
		}
		button_buy_role = new Button(buyImg, bigBlockX + 300, bigBlockY + 235, 65552);
		for (int i = 0; i < button_head.length; i++) {
			button_head[i] = new Button(headDark[i], headBlockX + 61 + headW * i, headBlockY + 60, 65552);
		}
		
		// Row 0 is selected on every load; the role shown starts as the active role from Data.
		setPointIndex(0);
		setCurRoleIndex(Data.curRoleIndex);
		isEffect = false;
		
		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Buy.mp3");
		AudioTools.createSound("Sound/Btn.mp3");
		Data.isDrawLoading = false;
		Data.loadDelay = 0;
	}
	
	/**
	 * Destroys every image and button created in loadRes and drops the references, along with the
	 * menu music and sounds. Clearing NEW_OPEN_GUN_INDEX means the glow and auto-scroll for a new
	 * gun appear only on the visit right after it opened. The arrays are nulled as well as their
	 * entries, so loadRes on this same instance would have no bigGun, headLight, headDark,
	 * character or button arrays to fill.
	 */
	@Override
	public void releaseRes() {
		System.out.println("清理选枪界面");
		Data.NEW_OPEN_GUN_INDEX = 0;
		upSkillArrow.destroy();
		upSkillArrow = null; 
		levelNumImg.destroy();
		levelNumImg = null; 
		psfwImg.destroy();
		psfwImg = null; 
		cdRect.destroy();
		cdRect = null; 
		equip.destroy();
		equip = null; 
		smallLight.destroy();
		smallLight = null; 
		equipEffectImg.destroy();
		equipEffectImg = null;
		groundImg.destroy();
		groundImg = null;
		groundUpImg.destroy();
		groundUpImg = null;
		groundDownImg.destroy();
		groundDownImg = null;
		rightBlock.destroy();
		rightBlock = null;
		typeNameLight.destroy();
		typeNameLight = null;
		typeNameDark.destroy();
		typeNameDark = null;
		moneyBlock.destroy();
		moneyBlock = null;
		addImg.destroy();
		addImg = null;
		gunsGroundBlock.destroy();
		gunsGroundBlock = null;
		gun.destroy();
		gun = null;
		skill.destroy();
		skill = null;
		ability.destroy();
		ability = null;
		gold.destroy();
		gold = null;
		pointBlockDark.destroy();
		pointBlockDark = null;
		pointBlockLight.destroy();
		pointBlockLight = null;
		pointBlockLine.destroy();
		pointBlockLine= null;
		gunName.destroy();
		gunName = null;
		gunName2.destroy();
		gunName2 = null;
		unlockSmallGun.destroy();
		unlockSmallGun = null;
		lockSmallGun.destroy();
		lockSmallGun = null;
		clearPrerequisite.destroy();
		clearPrerequisite = null;
		clearPrerequisite1.destroy();
		clearPrerequisite1 = null;
		equipLight.destroy();
		equipLight = null;
		unEquipment.destroy();
		unEquipment = null;
		unEquipmentDark.destroy();
		unEquipmentDark = null;
		buyImg.destroy();
		buyImg = null;
		goldNum.destroy();
		goldNum = null;
		goldNum2.destroy();
		goldNum2 = null;
		levelNum.destroy();
		levelNum = null;
		levelNum1.destroy();
		levelNum1 = null;
		jewelNum.destroy();
		jewelNum = null;
		dragRect.destroy();
		dragRect = null;
		dragButton.destroy();
		dragButton = null;
		for (int i = 0; i < bigGun.length; i++) {
			bigGun[i].destroy();
			bigGun[i] = null;
		} 
		bigGun = null;
		abilityType.destroy();
		abilityType = null;
		abilityRectGround.destroy();
		abilityRectGround = null;
		abilityRect.destroy();
		abilityRect = null;
		hurt.destroy();
		hurt = null;
		lvImg.destroy();
		lvImg = null;
		skillBigBlock.destroy();
		skillBigBlock = null;
		addSmall.destroy();
		addSmall = null;
		downRect.destroy();
		downRect = null;
		upRect1.destroy();
		upRect1 = null;
		upRect.destroy();
		upRect = null;
		levelUp.destroy();
		levelUp = null;
		for (int i = 0; i < headLight.length; i++) {
			headLight[i].destroy();
			headLight[i] = null;
		}
		headLight = null;
		for (int i = 0; i < headDark.length; i++) {
			headDark[i].destroy();
			headDark[i] = null;
		}
		headDark = null;
		headBlock.destroy();
		headBlock = null;
		skillName.destroy();
		skillName = null;
		skillLight.destroy();
		skillLight = null;
		skillSmallBlock.destroy();
		skillSmallBlock = null;
		skillSmallBlockDark.destroy();
		skillSmallBlockDark = null;
		skillSmallBlock1.destroy();
		skillSmallBlock1 = null;
		skillSmallBlockDark1.destroy();
		skillSmallBlockDark1 = null;
		for (int i = 0; i < character.length; i++) {
			character[i].destroy();
			character[i] = null;
		}
		character = null;
		gunTypeName.destroy();
		gunTypeName = null;
		changeGunBlock.destroy();
		changeGunBlock = null;
		changeGunArrow.destroy();
		changeGunArrow = null;
		equipDown.destroy();
		equipDown = null;
		skillNumLight.destroy();
		skillNumLight = null;
		skillNumDark.destroy();
		skillNumDark = null;
		maxLight.destroy();
		maxLight = null;
		maxDark.destroy();
		maxDark = null;
		gunAbilityBlock.destroy();
		gunAbilityBlock = null;
		lock.destroy();
		lock = null;
		joinBattle.destroy();
		joinBattle = null;
		roleName.destroy();
		roleName = null;
		gunCircleGround.destroy();
		gunCircleGround = null;
		downBack.destroy();
		downBack = null;
		addSmall2.destroy();
		addSmall2 = null;
		add1.destroy();
		add1 = null;
		openHell.destroy();
		openHell = null;
		upSkillSuccess.destroy();
		upSkillSuccess = null;
		openNewGun.destroy();
		openNewGun = null;

		button_startGame.destroy();
		button_startGame = null;
		button_return.destroy();
		button_return = null;
		for (int i = 0; i < button_gunsBlock.length; i++) {
			button_gunsBlock[i].destroy();
			button_gunsBlock[i] = null;
		}
		button_gunsBlock = null;

		for (int i = 0; i < button_guns.length; i++) {
			button_guns[i].destroy();
			button_guns[i] = null;
		}
		button_guns = null;
		button_add.destroy();
		button_add = null;
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i].destroy();
			button_skill[i] = null;
		}
		button_skill = null;
		for (int i = 0; i < button_add_role.length; i++) {
			button_add_role[i].destroy();
			button_add_role[i] = null;
		}
		button_add_role = null;
		button_buy_role.destroy();
		button_buy_role = null;
		for (int i = 0; i < button_head.length; i++) {
			button_head[i].destroy();
			button_head[i] = null;
		}
		button_head = null;

		equipEffectCt.destroy();
		equipEffectCt = null;
		jewelNum2.destroy();
		jewelNum2 = null;
		
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Buy.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}
	
	/**
	 * Draws in layers: background, the current page, start and return, the level label, the equip
	 * effect, the tutorial overlay and the banners last. The equip animation is ticked here rather
	 * than in logic, so it advances once per paint.
	 */
	@Override
	public void paint(GraphicsGL g) {
		g.drawImage(groundImg, 0, 0, 4097);
		switch (curState) {
		case STATE_GUN:
			drawChangeGun(g);
			break;
		case STATE_CHARACTER:
			drawCharacter(g);
			break;
		}
		button_startGame.draw(g);
		button_return.draw(g);
		drawLevel(g);
		
		if (isEffect) {
			equipEffectCt.setPos(effectX, effectY);
			equipEffectCt.draw(g);
			equipEffectCt.tick();
			if (equipEffectCt.isOver) {
				isEffect = false;
			}
		}

		GameGuide gameGuide = GameGuide.getGameGuide();
		// Picks at most one tutorial step per frame, in order. Steps 5, 7 and 8 also need a score
		// on the first level. Step 11 shows only while curStage is 0 or 1. The step set here is
		// what logic checks with getStep on its next call.
		if (gameGuide.guideState[1] == 0) {
			gameGuide.setStep(1);
			gameGuide.paint(g);
		} else if (gameGuide.guideState[1] == 1 && gameGuide.guideState[5] == 0 && Data.generalLevelScoreData[0][0] > 0) {
			gameGuide.setStep(5);
			gameGuide.paint(g);
		} else if (gameGuide.guideState[6] == 1 && gameGuide.guideState[7] == 0 && Data.generalLevelScoreData[0][0] > 0) {
			gameGuide.setStep(7);
			gameGuide.paint(g);
		} else if (gameGuide.guideState[7] == 1 && gameGuide.guideState[8] == 0 && Data.generalLevelScoreData[0][0] > 0) {
			gameGuide.setStep(8);
			gameGuide.paint(g);
		} else if (gameGuide.guideState[8] == 1 && gameGuide.guideState[11] == 0 && (gameGuide.curStage == 0 || gameGuide.curStage == 1)) {
			gameGuide.setStep(11);
			gameGuide.paint(g);
		}
		
		drawSuccessEffect(g);
	}

	/**
	 * Both handlers are empty; input is read by polling Util's coordinates in logic.
	 */
	@Override
	public void onKey(KeyEvent event) { }

	@Override
	public void onTouchEvent(MotionEvent event) {
	}
	
	/**
	 * levelNumImg holds 11 glyph columns. A big level up to 7 uses column level + 1; higher levels
	 * take column level - 8 from psfwImg, using the same glyph width. Column 10 goes between the
	 * two numbers. For big level 2, small level 3, the columns drawn are 3, 10 and 4.
	 */
	private void drawLevel(GraphicsGL g) {
		int singleW = levelNumImg.getWidth() / 11;
		int singleH = levelNumImg.getHeight();
		if (Data.curBigLevel <= 7) {
			g.drawRegion(levelNumImg, singleW * (Data.curBigLevel + 1), 0, singleW, singleH, 0, 379 , 450, 65537);
		} else {
			g.drawRegion(psfwImg, singleW * (Data.curBigLevel - 8), 0, singleW, singleH, 0, 379, 450, 65537);
		}
		g.drawRegion(levelNumImg, singleW * 10, 0, singleW, singleH, 0, 393, 450, 65537);
		g.drawRegion(levelNumImg, singleW * (Data.curSmallLevel + 1), 0, singleW, singleH, 0, 407, 450, 65537);
	}
	
	/**
	 * Each banner shrinks from scale 2 toward 1 by 0.2 per frame, then fades. The skill banner
	 * fades by 11 a frame and the buy banner by 17. The hell and new-gun banners hold for
	 * openNewGunTime frames and then fade by 7. Alpha is set before drawing and put back to 255
	 * after, so later drawing is not faded.
	 */
	private void drawSuccessEffect(GraphicsGL g) {
		if (isUpSkillSuccess) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock, 400, 240, false, 0, successScale);
			GlTools.drawRegion(g, upSkillSuccess, 400, 240, false, 0, successScale);
			successScale = successScale - 0.2f;
			if (successScale < 1) {
				successScale = 1;
				// From 255, steps of 11 reach zero on the 24th frame.
				successAlpha = successAlpha - 11;
				if (successAlpha <= 0) {
					isUpSkillSuccess = false;
					successAlpha = 255;
				}
			}
			
			g.setAlpha(255);
		}
		if (isBuySuccess) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock, 400, 240, false, 0, successScale);
			GlTools.drawRegion(g, buySuccess, 400, 240, false, 0, successScale);
			successScale = successScale - 0.2f;
			if (successScale < 1) {
				successScale = 1;
				// From 255, steps of 17 reach zero after exactly 15 frames.
				successAlpha = successAlpha - 17;
				if (successAlpha <= 0) {
					isBuySuccess = false;
					successAlpha = 255;
				}
			}
			g.setAlpha(255);
		}
		// Driven by Data.IS_OPEN_HELL, which is set outside this class. Being first in the else-if
		// chain, it delays the new-gun banner until it finishes.
		if (Data.IS_OPEN_HELL) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, openHell, 400, 240, false, 0, successScale);
			successScale = successScale - 0.2f;
			if (successScale < 1) {
				successScale = 1;
				openNewGunTime--;
				if (openNewGunTime < 0) {
					successAlpha = successAlpha - 7;
					if (successAlpha <= 0) {
						Data.IS_OPEN_HELL = false;
						successAlpha = 255;
						successScale = 2;
						openNewGunTime = 10;
					}
				}
			}
			g.setAlpha(255);
		} else if (isOpenNewGun) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, openNewGun, 400, 240, false, 0, successScale);
			// Once shrunk, the banner also shows the new gun's icon from unlockSmallGun with a
			// glow behind it at (620, 250).
			int singleW = unlockSmallGun.getWidth() / Data.curGunState.length;
			int index = Data.NEW_OPEN_GUN_INDEX;
			successScale = successScale - 0.2f;
			if (successScale < 1) {
				successScale = 1;
				g.drawImage(smallLight, 620, 250, 65552);
				g.drawRegion(unlockSmallGun, index * singleW, 0, singleW, lockSmallGun.getHeight(), 0, 620, 250, 65552);
				openNewGunTime--;
				if (openNewGunTime < 0) {
					successAlpha = successAlpha - 7;
					if (successAlpha <= 0) {
						isOpenNewGun = false;
						successAlpha = 255;
					}
				}
			}
			g.setAlpha(255);
		}
	}
	
	@Override
	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}
	
	@Override
	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}

	/**
	 * Data.isCharacter is a one-shot request to open on the character page and is cleared once
	 * used; otherwise the gun page opens.
	 */
	@Override
	public void initAll() {
		super.initAll();
		if (Data.isCharacter) {
			setState(STATE_CHARACTER);
			Data.isCharacter = false;
		} else {
			setState(STATE_GUN);
		}
		GameGuide.getGameGuide().loadPlot();
	}
	
	/**
	 * Sets isDrawLoading before switching to MainGame; loadRes sets it back to false.
	 */
	public void enterGame() {
		m_bIsClearAll = true;
		Data.isDrawLoading = true;
		MainActivity.getScrMgr().setCurrentScreen(new MainGame(), true);
	}

	/**
	 * A locked role (-1) only shows the buy button and leaves Data.curRoleIndex alone. An owned
	 * role (0) becomes the active one: the first head marked 1 drops to 0 and this head becomes 1,
	 * so a single active head stays single. An active role (1) just hides the buy button.
	 */
	public void setCurRoleIndex(int curRoleIndex) {
		this.curRoleIndex = curRoleIndex;
		switch (Data.headState[curRoleIndex]) {
		case -1:
			button_buy_role.setDraw(true);
			break;
		case 0:
			Data.curRoleIndex = curRoleIndex;
			button_buy_role.setDraw(false);
			for (int i = 0; i < Data.headState.length; i++) {
				if (Data.headState[i] == 1) {
					Data.headState[i] = 0;
					break;
				}
			}
			Data.headState[curRoleIndex] = 1;
			break;
		case 1:
			button_buy_role.setDraw(false);
			break;
		}
	}
	
	public void setPointIndex(int pointIndex) {
		this.curPointIndex = pointIndex;
	}
	
	/**
	 * Selecting a skill always opens a dialog: the max dialog at level 10 or above, otherwise the
	 * upgrade dialog. This is the same 10 cap drawCharacter uses.
	 */
	private void setSkillIndex(int curSkillIndex) {
		this.curSkillIndex = curSkillIndex;
		int skillId = Data.everyRoleSkill[curRoleIndex][curSkillIndex];
		if (Data.skillLevel[skillId] >= 10) {
			MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_SKILL_MAX_LEVEL));
		} else {
			MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_UP_SKILL));
		}
	}
	
	/**
	 * Also writes Data.curState: STATE_IN for the gun page, STATE_SKILL for the character page.
	 * Entering the character page resets the shown role to the active one.
	 */
	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_GUN:
			Data.curState = STATE_IN;
			break;
		case STATE_CHARACTER:
			setCurRoleIndex(Data.curRoleIndex);
			Data.curState = STATE_SKILL;
			break;
		}
	}
	
	/**
	 * Each of these setters raises its flag and restarts the shared animation at scale 2 and alpha
	 * 255.
	 */
	public void setUpSkillSuccess() {
		isUpSkillSuccess = true; 
		successAlpha = 255;
		successScale = 2;
	}
	
	public void setBuySuccess() {
		isBuySuccess = true;
		successAlpha = 255;
		successScale = 2;
	}
	
	public void setOpenNewGun() {
		isOpenNewGun = true;
		successAlpha = 255;
		successScale = 2;
	}

	public void setHellDifficulty() {
		isOpenHell = true;
		successAlpha = 255;
		successScale = 2;
	}
	
	/**
	 * Builds the picker for a slot: entry 0 for unequip, then every gun in state 1 in index order.
	 * States 2, 1, -1, 1, 0, 1 give ids 0, 1, 3, 5. Entry 0 also holds 0, but it is told apart by
	 * position, not by value. The local count shadows the frame counter field. Buttons are rebuilt
	 * on each open, and the keys are cleared so the opening tap does not pick an entry.
	 */
	private void setChangeGun(int index) {
		changeGunIndex = index;
		isChangeGun = true;
		int count = 0;
		for (int i = 0; i < Data.curGunState.length; i++) {
			if (Data.curGunState[i] == 1) {
				count ++;
			}
		}
		canChangeGunId = null;
		canChangeGunId = new int[count + 1];
		canChangeGunId[0] = 0;
		int j = 1;
		for (int i = 0; i < Data.curGunState.length; i++) {
			if (Data.curGunState[i] == 1) {
				canChangeGunId[j] = i;
				j++;
			}
		}
		button_canChangeGun = new Button[count + 1];
		for (int i = 0; i < button_canChangeGun.length; i++) {
			button_canChangeGun[i] = new Button(skillSmallBlockDark, changeGunFirstX + changeGunW * i, changeGunFirstY, 65552);
		}
		// Scroll range beyond the visible 280 px. For example, 6 guns give 70 * 6 - 280 = 140. With
		// few guns available it is 0, so the clamp in logicGun pins the list.
		maxSetX = Math.max(0, changeGunW * count - 280);
		Util.resetKey();
	}
	
	/**
	 * The callback registered in logic. Only a successful payID 0 does anything. It sets
	 * activation, adds 5000 gold and makes gun 4 owned unless it is already equipped. It then
	 * unlocks role 1, or adds another 10000 gold if that role was already unlocked. Finally it
	 * saves, closes the dialog and plays the buy sound.
	 */
	@Override
	public void paySuccess(boolean isSuccess, int payID) {
		if (isSuccess) {
			switch (payID) {
			case 0:
				System.out.println("购买激活");
				Data.isActivate = true;
				Data.gold += 5000;
				if (Data.curGunState[4] != 2) {
					Data.curGunState[4] = 1;
				}
				if (Data.headState[1] == -1) {
					Data.headState[1] = 0;
				} else {
					Data.gold += 10000;
				}
				Data.saveData();
				MainActivity.getScrMgr().removeDialog();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				break;
			}
		}
	}
}
