/*
 * Shows a modal pop-up over the gun and role selection screen, used to buy guns or roles, upgrade
 * skills and gun abilities, report a currency shortage, or prompt game activation. The int passed
 * to the constructor chooses which load, logic, paint and release helper runs. Purchases read the
 * selection held by the static ChooseGun.chooseGun, change the static balances and tables in Data,
 * save, play a sound, notify ChooseGun and close through the screen manager; a shortfall swaps
 * this dialog for a GOLD_NO or JEWEL_NO one. paint plays a short opening animation frame by frame,
 * and logic ignores input until it ends. releaseRes frees the shared images and then those its
 * type's loader created.
 */
package com.ly.a13.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameGuide;
import com.ly.a13.game.GameLogic;
import com.ly.a13.game.GameTools;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

/**
 * Driven by the screen manager through loadRes, logic, paint and releaseRes; the onKey and
 * onTouchEvent overrides are empty, and input is instead polled from Util.px, Util.py and Util.rx
 * inside logic.
 */
public class Dialog extends StandardScreen{
	/**
	 * The values 0 to 8 are the case labels of every switch on type, so a new kind needs a case in
	 * loadRes, logic, paint and releaseRes alike.
	 */
	public static final int DIALOG_BUY_GUN=0;
	public static final int DIALOG_GOLD_NO=1;
	public static final int DIALOG_JEWEL_NO=2;
	public static final int DIALOG_UP_SKILL=3;
	public static final int DIALOG_BUY_ROLE=4;
	public static final int DIALOG_ADD_ROLE=5;
	public static final int DIALOG_SKILL_MAX_LEVEL=6;
	public static final int DIALOG_ADD_ROLE_MAX=7;
	public static final int DIALOG_ACTIVATE_GAME=8;
	
	private Image closeImg;
	private Image cancelImg;
	private Image confirmImg;
	private Image or,canNotUse;
	private Image gold_noImg,jewel_noImg,dialogGround;
	private Image curLevel,nextLevel,curHp,nextHp,maxLevel,curLevelNum,nextLevelNum;
	private Image specialization,gunName,addAtk,arrow,percent;
	/**
	 * smallBlock is taken from the shop screen in loadRes rather than created here, which is why
	 * releaseRes never destroys it; its size fixes x, y and the outside-touch rectangle.
	 */
	private Image buttonImg,smallBlock,activateGame;
	/**
	 * button_1 starts on the left at x 303 and button_2 on the right at x 497, both at y 324;
	 * single-button kinds move button_1 to x 400, the middle of the 800-wide area filled in paint.
	 */
	private Button button_close,button_1,button_2;
	int[][] outsideArea={new int[]{},new int[]{},new int[]{},new int[]{}};
	
	/**
	 * Horizontal nudge added to the price digit positions in paintBuyGun and paintBuyRole.
	 */
	private int setX=-8;
	/**界面左上角坐标*/
	private int x,y;
	/**
	 * Fixes the dialog kind for the whole life of the instance; the x and y above are computed in
	 * loadRes so that smallBlock is centred on (400, 240), and several paint helpers place content
	 * relative to them.
	 */
	private int type;
	/**
	 * Frame index into Data.blockScial for the opening animation; it starts at 0, paint advances
	 * it once per frame until it reaches the last index, and logic takes no input before then.
	 */
	private int blockScialIndex;
	/**
	 * loadRes switches on type, so type is stored before any loading. With GL support the loading
	 * is handed to the screen manager's dynamicRes instead of running here; otherwise loadRes runs
	 * at once.
	 */
	public Dialog(int type){
		this.type=type;
		blockScialIndex=0;
		if(DeviceConfig.SUPPORT_GL){
			MainActivity.getScrMgr().dynamicRes(this, 16);
		}else{
			loadRes();
		}
	}
	
	/**
	 * 
		动态加载激活游戏标题dialog
	*/
	private void loadActivateGame(){
		activateGame=GlTools.createImage("ChooseGun/Dialog/ActivateGame.png");
		confirmImg=GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		cancelImg=GlTools.createImage("ChooseGun/Dialog/Cancel.png");
		
		// button_1 and button_2 are created in loadRes before this loader is called, so every type
		// loader relies on that order.
		button_1.setImg(confirmImg);
		button_2.setImg(cancelImg);
		// Starts with Data.isGouYin false; while it is true, paint draws only the dim layer and
		// logicActivateGame just waits for Util.rx to change.
		Data.isGouYin=false;
	}
	
	/**
	 * Loads art only; both buttons keep buttonImg at their default positions, giving a gold choice
	 * and an ability choice.
	 */
	private void loadAddRole(){
		specialization=GlTools.createImage("ChooseGun/Dialog/Specialization.png");
		gunName=GlTools.createImage("ChooseGun/Dialog/GunName.png");
		addAtk=GlTools.createImage("ChooseGun/Dialog/AddAtk.png");
		arrow=GlTools.createImage("ChooseGun/Dialog/Arrow.png");
		percent=GlTools.createImage("ChooseGun/Dialog/Percent.png");
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
	}
	
	/**
	 * A role is bought with button_1 alone, so that button is moved to the middle.
	 */
	private void loadBuyRole(){
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		button_1.setPos(400, 324);
	}
	
	/**
	 * A single confirm button; paintMaxLevel draws only current-level values, so the next-level
	 * images are not loaded here.
	 */
	private void loadMaxLevel(){
		curLevel=GlTools.createImage("ChooseGun/Dialog/CurLevel.png");
		curLevelNum=GlTools.createImage("ChooseGun/Dialog/CurLevelNum.png");
		curHp=GlTools.createImage("ChooseGun/Dialog/CurHp.png");
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		confirmImg=GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
	}
	
	/**
	 * Same single confirm layout as loadMaxLevel, with the ability art of loadAddRole minus the
	 * arrow, since paintAddRoleMax shows no next value.
	 */
	private void loadAddRoleMax(){
		confirmImg=GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
		specialization=GlTools.createImage("ChooseGun/Dialog/Specialization.png");
		gunName=GlTools.createImage("ChooseGun/Dialog/GunName.png");
		addAtk=GlTools.createImage("ChooseGun/Dialog/AddAtk.png");
		percent=GlTools.createImage("ChooseGun/Dialog/Percent.png");
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
	}
	
	
	
	/**
	 * Both buttons stay at their default positions with buttonImg, giving a gold choice and a
	 * skill-currency choice.
	 */
	private void loadUpSkill(){
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		curLevel=GlTools.createImage("ChooseGun/Dialog/CurLevel.png");
		nextLevel=GlTools.createImage("ChooseGun/Dialog/NextLevel.png");
		curLevelNum=GlTools.createImage("ChooseGun/Dialog/CurLevelNum.png");
		nextLevelNum=GlTools.createImage("ChooseGun/Dialog/NextLevelNum.png");
		curHp=GlTools.createImage("ChooseGun/Dialog/CurHp.png");
		nextHp=GlTools.createImage("ChooseGun/Dialog/NextHp.png");
	}
	
	
	/**
	 * While Data.isGouYin is set, the dialog waits for Util.rx to become anything other than -1,
	 * then resets the keys and clears the flag. Otherwise button_2 is ticked only when button_1
	 * did not fire this frame, and it closes the dialog.
	 */
	private void logicActivateGame(){
		if(Data.isGouYin){
			if(Util.rx!=-1){
				Util.resetKey();
				Data.isGouYin=false;
			}
		}else{
			button_1.tick();
			if(!button_1.isAction){
				button_2.tick();
				if(button_2.isAction){
					MainActivity.getScrMgr().removeDialog();
				}
			}
		}
	}
	
	/**
	 * Raises the selected role's selected ability by 10 for either gold (button_1) or Data.ability
	 * (button_2). On success it saves, plays the buy sound, tells ChooseGun and closes; on a
	 * shortfall it closes and opens the matching shortage dialog in its place.
	 */
	private void logicAddRole(){
		ChooseGun chooseGun=ChooseGun.chooseGun;
		button_1.tick();
		if(button_1.isAction){
			int curSkillValue=Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
			int originValue=Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
			// The price row is the number of 10-point steps already bought: a current value of 40
			// over a first value of 20 gives index 2, so the cost is Data.upRoleAbility[2].
			int price=Data.upRoleAbility[(curSkillValue-originValue)/10];
			if(Data.getGold()>=price){
				Data.gold-=price;
				Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex]=Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex]+10;
				//保存数据
				Data.saveData();
				//播放升级音效
				AudioTools.playSound("Sound/Buy.mp3", 0);
				//通知背景成功的消息
				chooseGun.setUpSkillSuccess();
				//关闭界面
				MainActivity.getScrMgr().removeDialog();
			}else{
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_GOLD_NO));
			}
		}else{
			button_2.tick();
			if(button_2.isAction){
				int curSkillValue=Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
				int originValue=Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
				// The second currency costs the gold price divided by 10000 plus one, with integer
				// division: 25000 gold gives 2 + 1 = 3.
				int price=Data.upRoleAbility[(curSkillValue-originValue)/10]/10000+1;
				if(Data.getAbility()>=price){
					Data.ability-=price;
					Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex]=Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex]+10;
					//保存数据
					Data.saveData();
					//播放升级音效
					AudioTools.playSound("Sound/Buy.mp3", 0);
					//通知背景成功的消息
					chooseGun.setUpSkillSuccess();
					//关闭界面
					MainActivity.getScrMgr().removeDialog();
				}else{
					MainActivity.getScrMgr().removeDialog();
					MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_JEWEL_NO));
				}
			}
		}
	}
	
	/**
	 * The GUN_BUY_DATA row for the gun under curPointIndex holds the buy type in column 0 and the
	 * price in column 1. Gold is accepted only for buy type 0; button_2 pays in Data.gun. Buying
	 * sets curGunState to 1 for that gun and refreshes ChooseGun through setPointIndex before
	 * saving.
	 */
	private void logicBuyGun(){
		ChooseGun chooseGun=ChooseGun.chooseGun;
		button_1.tick();
		if(button_1.isAction){
			int buyType=Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
			int price=Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
			if(buyType==0){
				if(Data.getGold()>=price){
					Data.gold-=price;
					Data.curGunState[chooseGun.curPointIndex]=1;
					//设置背景界面
					chooseGun.setPointIndex(chooseGun.curPointIndex);
					//保存数据
					Data.saveData();
					//播放升级音效
					AudioTools.playSound("Sound/Buy.mp3", 0);
					//通知背景成功的消息
					chooseGun.setBuySuccess();
					//关闭界面
					MainActivity.getScrMgr().removeDialog();
				} else {
					MainActivity.getScrMgr().removeDialog();
					MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_GOLD_NO));
				}
				// Stops here so that button_2 is not also ticked in a frame where button_1 fired
				// for a gold-priced gun.
				return;
			}
		}
		// Reached when button_1 did not fire, or fired for a gun whose buy type is not 0; such a
		// gun is never sold for gold, and paintBuyGun sets its gold button to state 2 and covers
		// it with canNotUse.
		button_2.tick();
		if(button_2.isAction){
			
			int buyType=Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
			int price=Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
			if(buyType==0){
				// A gold price converts to the other currency as price / 10000 + 1, so 150000
				// becomes 16; a gun of another buy type is charged its listed price as is.
				price=price/10000+1;
			}
			if(Data.getGun()>=price){
				Data.gun-=price;
				Data.curGunState[chooseGun.curPointIndex]=1;
				//设置背景界面
				chooseGun.setPointIndex(chooseGun.curPointIndex);
				//保存数据
				Data.saveData();
				//播放升级音效
				AudioTools.playSound("Sound/Buy.mp3", 0);
				//通知背景成功的消息
				chooseGun.setBuySuccess();
				//关闭界面
				MainActivity.getScrMgr().removeDialog();
			}  else{
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_JEWEL_NO));
			}
		}
		
	}
	
	/**
	 * Buys the selected role for gold only; the price grows with the number of roles already
	 * owned.
	 */
	private void logicBuyRole(){
		ChooseGun chooseGun=ChooseGun.chooseGun;
		button_1.tick();
		if(button_1.isAction){
			//先计算出当前角色数量
			int curRoleNum=0;
			for(int i=0;i<Data.headState.length;i++){
				if(Data.headState[i]!=-1){
					curRoleNum++;
				}
			}
			// A headState entry of -1 means the role is not owned, so with two owned roles
			// curRoleNum is 2 and the price is ROLE_PRICE[1]; paintBuyRole runs the same count, so
			// the shown price matches.
			int price=Data.ROLE_PRICE[curRoleNum-1];
			
			if(Data.getGold()>=price){
				Data.gold-=price;
				// Marks the role as owned by moving its entry from -1 to 0, then points ChooseGun
				// at it so the background screen updates.
				Data.headState[chooseGun.curRoleIndex]=0;
				//设置背景界面
				chooseGun.setCurRoleIndex(chooseGun.curRoleIndex);
				//保存数据
				Data.saveData();
				//播放升级音效
				AudioTools.playSound("Sound/Buy.mp3", 0);
				//通知背景成功的消息
				chooseGun.setBuySuccess();
				//关闭界面
				MainActivity.getScrMgr().removeDialog();
			} else {
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_GOLD_NO));
			}
			return;
		}
	}
	
	/**
	 * Closes the dialog when a point is set (neither Util.px nor Util.py is -1) and lies outside
	 * the smallBlock rectangle centred on (400, 240); for JEWEL_NO it first unpauses GameLogic
	 * when a MainGame instance exists. logic carries the same test inline.
	 */
	private void logicClose(){
		int width=smallBlock.getWidth();
		int height=smallBlock.getHeight();
		//判断是否点在区域外部
		if(Util.px!=-1&&Util.py!=-1){
			if(!Util.isPointCollision(Util.px, Util.py, 400-width/2, 240-height/2, width, height)){
				if(type==Dialog.DIALOG_JEWEL_NO){
					if(MainGame.getInstance()!=null){
						if(GameLogic.getInstance().isPause()){
							GameLogic.getInstance().setPause(false);
						}
					}
				}
				MainActivity.getScrMgr().removeDialog();
			}
		}
	}
	
	/**
	 * Confirm-only kinds just close on button_1.
	 */
	private void logicMaxLevel(){
		button_1.tick();
		if(button_1.isAction){
			MainActivity.getScrMgr().removeDialog();
		}
	}
	
	private void logicAddRoleMax(){
		button_1.tick();
		if(button_1.isAction){
			MainActivity.getScrMgr().removeDialog();
		}
	}
	
	
	
	/**
	 * Raises the level of the skill that the selected role has in the selected slot, for gold or
	 * the skill currency. The cost is upSkillMoney indexed by the current level, so a skill at
	 * level 2 costs upSkillMoney[2] gold.
	 */
	private void logicUpSkill(){
		ChooseGun chooseGun=ChooseGun.chooseGun;
		button_1.tick();
		if(button_1.isAction){
			int skillType=Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
			int price=Data.upSkillMoney[Data.skillLevel[skillType]];
			if(Data.getGold()>=price){
				Data.gold-=price;
				Data.skillLevel[skillType]+=1;
				//保存数据
				Data.saveData();
				//播放升级音效
				AudioTools.playSound("Sound/Buy.mp3", 0);
				//通知背景成功的消息
				chooseGun.setUpSkillSuccess();
				//关闭界面
				MainActivity.getScrMgr().removeDialog();
			}else{
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_GOLD_NO));
			}
		}else{
			button_2.tick();
			if(button_2.isAction){
				int skillType=Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
				// The skill-currency price is the gold price / 5000 + 1 with integer division:
				// 12000 gold gives 2 + 1 = 3.
				int price=Data.upSkillMoney[Data.skillLevel[skillType]]/5000+1;
				if(Data.getSkill()>=price){
					Data.skill-=price;
					Data.skillLevel[skillType]+=1;
					//保存数据
					Data.saveData();
					//播放升级音效
					AudioTools.playSound("Sound/Buy.mp3", 0);
					//通知背景成功的消息
					chooseGun.setUpSkillSuccess();
					//关闭界面
					MainActivity.getScrMgr().removeDialog();
				}else{
					MainActivity.getScrMgr().removeDialog();
					MainActivity.getScrMgr().showDialog(new Dialog(Dialog.DIALOG_JEWEL_NO));
				}
			}
		}
	}
	
	/**
	 * Draws only once the opening animation has reached its last frame and the isGouYin wait is
	 * over.
	 */
	private void paintActivateGame(GraphicsGL g){
		if(!Data.isGouYin){
			if(blockScialIndex>=Data.blockScial.length-1){
				g.drawImage(activateGame, 400, 240-25, 65552);
				button_1.draw(g);
				button_2.draw(g);
			}
		 
		}
		
	}
	/**
	 * specialization and gunName are strips of four equal rows, and curAddAbilityIndex picks the
	 * row. Below them it shows the current value, the left half of percent, the arrow, the value
	 * plus 10 and the right half of percent, each placed after the previous one's width.
	 */
	private void paintAddRole(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);
		ChooseGun chooseGun=ChooseGun.chooseGun;
		
		int specializationWidth=specialization.getWidth();
		int specializationHeight=specialization.getHeight()/4;
		gl.drawRegion(specialization, 0, specializationHeight*chooseGun.curAddAbilityIndex, specializationWidth,
				specializationHeight, 0, x+40, y+40, 4097);
		
		
		int gunNameWidth=gunName.getWidth();
		int gunNameHeight=gunName.getHeight()/4;
		gl.drawRegion(gunName, 0, gunNameHeight*chooseGun.curAddAbilityIndex, gunNameWidth,
				gunNameHeight, 0, x+40, y+40+85, 1048577);
		
		gl.drawImage(addAtk, x+40+gunNameWidth+10, y+40+85, 1048577);
		//下面画数字
		int curRoleValue=Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		GameTools.drawNum(gl, chooseGun.jewelNum, false, curRoleValue, 10, x+90, y+40+120, 65537);
		//下面画百分号
		int numWidth1=chooseGun.jewelNum.getWidth()/10*String.valueOf(curRoleValue).length()+5;
		int percentWidth=percent.getWidth()/2;
		int percentHeight=percent.getHeight();
		gl.drawRegion(percent, 0, 0, percentWidth, percentHeight, 0,  x+90+numWidth1, y+40+120, 65537);
		//箭头
		gl.drawImage(arrow, x+90+numWidth1+percentWidth+10, y+40+120, 65537);
		//数字
		
		int numWidth2=chooseGun.jewelNum.getWidth()/10*String.valueOf(curRoleValue+10).length()+5;
		GameTools.drawNum(gl, chooseGun.jewelNum2, false, curRoleValue+10, 11, x+90+numWidth1+percentWidth+10+arrow.getWidth()+10, y+40+120, 65537);
		//再百分号
		gl.drawRegion(percent, percentWidth, 0, percentWidth, percentHeight, 0,  x+90+numWidth1+percentWidth+10+arrow.getWidth()+10+numWidth2, y+40+120, 65537);
		
		gl.drawImage(or, 400, 240+84, 65552);
		
		button_1.draw(gl);
		button_2.draw(gl);
		
		gl.drawImage(chooseGun.gold, button_1.getHitX()+30-4, button_1.getHitY()+button_1.getHitH()/2, 65552);
		gl.drawImage(chooseGun.ability, button_2.getHitX()+30, button_2.getHitY()+button_2.getHitH()/2, 65552);
		
		// Recomputes both prices with the same formulas as logicAddRole, so the amounts shown on
		// the buttons are the ones charged.
		int curSkillValue=Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		int originValue=Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		int price=Data.upRoleAbility[(curSkillValue-originValue)/10];
		GameTools.drawNum(gl, chooseGun.goldNum, false, price, 10, button_1.getHitX()+52-9, button_1.getHitY()+button_1.getHitH()/2,65537);
		GameTools.drawNum(gl, chooseGun.jewelNum, false, price/10000+1, 10, button_2.getHitX()+52, button_2.getHitY()+button_2.getHitH()/2,65537);

	}


	/**
	 * gunName has one row per entry of Data.curGunState, and both the row and the bigGun image
	 * follow curPointIndex. A gold-priced gun shows its gold price and price / 10000 + 1 on
	 * button_2, matching logicBuyGun; any other gun gets the state-2 button_1 under canNotUse and
	 * shows its listed price on button_2.
	 */
	private void paintBuyGun(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);

		ChooseGun chooseGun=ChooseGun.chooseGun;
		//先绘制枪名
		int width1=chooseGun.gunName.getWidth();
		int height1=chooseGun.gunName.getHeight()/Data.curGunState.length;
		gl.drawRegion(chooseGun.gunName, 0, height1*chooseGun.curPointIndex, width1, height1, 0, 230, 140, 4097);
		gl.drawImage(chooseGun.bigGun[chooseGun.curPointIndex], 400, 240-15, 65552);
		gl.drawImage(or, 400, 240+84, 65552);
		button_1.draw(gl);
		button_2.draw(gl);
		gl.drawImage(chooseGun.gold, button_1.getHitX()+30-4, button_1.getHitY()+button_1.getHitH()/2, 65552);
		gl.drawImage(chooseGun.gun, button_2.getHitX()+30, button_2.getHitY()+button_2.getHitH()/2, 65552);

		int buyType=Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
		int price=Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
		if(buyType==0){
			// Prices above 100000 use the goldNum2 digit strip instead of goldNum.
			if(price>100000){
				GameTools.drawNum(gl, chooseGun.goldNum2, false, price, 10, button_1.getHitX()+52+setX-2, button_1.getHitY()+button_1.getHitH()/2,65537);
			}else{
				GameTools.drawNum(gl, chooseGun.goldNum, false, price, 10, button_1.getHitX()+52+setX-2, button_1.getHitY()+button_1.getHitH()/2,65537);
			}
			GameTools.drawNum(gl, chooseGun.jewelNum, false, price/10000+1, 10, button_2.getHitX()+52+setX+10, button_2.getHitY()+button_2.getHitH()/2,65537);
		}else{
			button_1.setState(2);
			GameTools.drawNum(gl, chooseGun.goldNum, false, 10000, 10, button_1.getHitX()+52+setX-2, button_1.getHitY()+button_1.getHitH()/2,65537);
			gl.drawImage(canNotUse, button_1.getCoreX(), button_1.getCoreY(), 65552);
			GameTools.drawNum(gl, chooseGun.jewelNum, false, price, 10, button_2.getHitX()+52+setX, button_2.getHitY()+button_2.getHitH()/2,65537);
		}
	}

	/**
	 * x2 and y2 are computed the same way as x and y in loadRes. The character image is cropped to
	 * its top 270 pixels.
	 */
	private void paintBuyRole(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);
		ChooseGun chooseGun=ChooseGun.chooseGun;

		int x2=400-smallBlock.getWidth()/2;
		int y2=240-smallBlock.getHeight()/2;

		//先绘制角色名
		int width1=chooseGun.roleName.getWidth();
		int height1=chooseGun.roleName.getHeight()/4;
		gl.drawRegion(chooseGun.roleName, 0, height1*chooseGun.curRoleIndex, width1, height1, 0, x2+40, y2+35, 4097);
		int width2=chooseGun.character[chooseGun.curRoleIndex].getWidth();
		int height2=270;
		gl.drawRegion(chooseGun.character[chooseGun.curRoleIndex], 0, 0, width2, height2, 0, 400, 170, 65552);

		button_1.draw(gl);
		gl.drawImage(chooseGun.gold, button_1.getHitX()+30-4, button_1.getHitY()+button_1.getHitH()/2, 65552);

		// The price stays 0 when no role is owned; otherwise it is the same ROLE_PRICE entry that
		// logicBuyRole charges.
		int price=0;
		//先计算出当前角色数量
		int curRoleNum=0;
		for(int i=0;i<Data.headState.length;i++){
			if(Data.headState[i]!=-1){
				curRoleNum++;
			}
		}
		if(curRoleNum>0){
			price=Data.ROLE_PRICE[curRoleNum-1];
		}
		GameTools.drawNum(gl, chooseGun.goldNum, false, price, 10, button_1.getHitX()+52+setX-2, button_1.getHitY()+button_1.getHitH()/2,65537);

	}

	/**
	 * Shows the selected skill at its current level with a single confirm button. skillLight is a
	 * row of square icons (width equals height) indexed by the skill type, and skillName has 12
	 * rows indexed the same way.
	 */
	private void paintMaxLevel(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);
		ChooseGun chooseGun=ChooseGun.chooseGun;
		gl.drawImage(chooseGun.skillSmallBlock, 253, 160, 65552);
		//绘制图标
		int type=Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
		int height=chooseGun.skillLight.getHeight();
		int width=height;
		gl.drawRegion(chooseGun.skillLight, width*type, 0, width, height, 0, 253, 160, 65552);
		//下面绘制等级
		int level=Data.skillLevel[type];
		gl.drawImage(chooseGun.lvImg, 354, 160, 65792);
		GameTools.drawNum(gl, chooseGun.goldNum, false, level, 10, 356, 160, 65537);


		//下面绘制文字描述
		int textHeight=chooseGun.skillName.getHeight()/12;
		gl.drawRegion(chooseGun.skillName, 0, textHeight*type, chooseGun.skillName.getWidth(), textHeight, 0, 400+79, 160, 65552);
		gl.setFontSize(24);
		gl.setColor(0xffffffff);
		gl.drawString(Data.skillStr[type], 400, 195, 4112);

		//绘制当前等级
		gl.drawImage(curLevel, 390, 258, 65792);

		// The displayed value is Data.getSkillData scaled by skill type: times 3 for type 1, times
		// 2 for types 0 and 3, unchanged otherwise; a value of 15 for type 0 shows as 30.
		int curLevelValue;
		if(type==1){
			curLevelValue=Data.getSkillData(type, level)*3;
		}else if(type==0||type==3) {
			curLevelValue=Data.getSkillData(type, level)*2;
		}else {
			curLevelValue=Data.getSkillData(type, level);
		}
		GameTools.drawNum(gl, curLevelNum, false, curLevelValue, 12, 400, 258, 65537);
		//画单位
		if(getSkillUnit(type)!=-1){
			int curLevelUnitWidth=(String.valueOf(curLevelValue).length()*curLevelNum.getWidth()/12+8);
			GameTools.drawNum(gl, curLevelNum, true, 11+getSkillUnit(type), 12, 400+curLevelUnitWidth, 258+15, 100, 65537);
		}
		button_1.draw(gl);
	}
	
	/**
	 * Like paintAddRole, but it shows only the current value and its percent, shifted 50 pixels
	 * right, with one confirm button.
	 */
	private void paintAddRoleMax(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);
		ChooseGun chooseGun=ChooseGun.chooseGun;
		
		int specializationWidth=specialization.getWidth();
		int specializationHeight=specialization.getHeight()/4;
		gl.drawRegion(specialization, 0, specializationHeight*chooseGun.curAddAbilityIndex, specializationWidth,
				specializationHeight, 0, x+40, y+40, 4097);
		
		
		int gunNameWidth=gunName.getWidth();
		int gunNameHeight=gunName.getHeight()/4;
		gl.drawRegion(gunName, 0, gunNameHeight*chooseGun.curAddAbilityIndex, gunNameWidth,
				gunNameHeight, 0, x+40, y+40+85, 1048577);
		
		gl.drawImage(addAtk, x+40+gunNameWidth+10, y+40+85, 1048577);
		//下面画数字
		int curRoleValue=Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		GameTools.drawNum(gl, chooseGun.jewelNum, false, curRoleValue, 10, x+90+50, y+40+120, 65537);
		//下面画百分号
		int numWidth1=chooseGun.jewelNum.getWidth()/10*String.valueOf(curRoleValue).length()+5;
		int percentWidth=percent.getWidth()/2;
		int percentHeight=percent.getHeight();
		gl.drawRegion(percent, 0, 0, percentWidth, percentHeight, 0,  x+90+numWidth1+50, y+40+120, 65537);
		
		button_1.draw(gl);
	}

	
	
	/**
	 * Like paintMaxLevel, but it also shows the value at level + 1 and the two prices; the same
	 * type scaling and unit offset apply to both values.
	 */
	private void paintUpSkill(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);
		ChooseGun chooseGun=ChooseGun.chooseGun;

		gl.drawImage(chooseGun.skillSmallBlock, 253, 160, 65552);
		//绘制图标
		int type=Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
		int height=chooseGun.skillLight.getHeight();
		int width=height;
		gl.drawRegion(chooseGun.skillLight, width*type, 0, width, height, 0, 253, 160, 65552);
		//下面绘制等级
		int level=Data.skillLevel[type];
		gl.drawImage(chooseGun.lvImg, 354+6, 160, 65792);
		GameTools.drawNum(gl, chooseGun.goldNum, false, level, 10, 356+9, 160, 65537);

		//下面绘制文字描述
		int textHeight=chooseGun.skillName.getHeight()/12;
		gl.drawRegion(chooseGun.skillName, 0, textHeight*type, chooseGun.skillName.getWidth(), textHeight, 0, 400+76, 160, 65552);
		gl.setFontSize(24);
		gl.setColor(0xffffffff);
		gl.drawString(Data.skillStr[type], 400, 195, 4112);

		//绘制当前等级
		gl.drawImage(curLevel, 326, 258, 65792);

		int curLevelValue;
		if(type==1){
			curLevelValue=Data.getSkillData(type, level)*3;
		}else if(type==0||type==3) {
			curLevelValue=Data.getSkillData(type, level)*2;
		}else {
			curLevelValue=Data.getSkillData(type, level);
		}
		GameTools.drawNum(gl, curLevelNum, false, curLevelValue, 12, 326+5, 258, 65537);
		//画单位
		if(getSkillUnit(type)!=-1){
			int curLevelUnitWidth=(String.valueOf(curLevelValue).length()*curLevelNum.getWidth()/12+8);
			GameTools.drawNum(gl, curLevelNum, true, 11+getSkillUnit(type), 12, 326+5+curLevelUnitWidth, 258+15, 100, 65537);
		}
		//绘制下一等级
		gl.drawImage(nextLevel, 365+45, 258, 65537);
		int nextLevelValue;
		if(type==1){
			nextLevelValue=Data.getSkillData(type, level+1)*3;
		}else if(type==0||type==3) {
			nextLevelValue=Data.getSkillData(type, level+1)*2;
		}else {
			nextLevelValue=Data.getSkillData(type, level+1);
		}
		GameTools.drawNum(gl, nextLevelNum, false, nextLevelValue, 12, 411+87, 258, 65537);
		//画单位
		if(getSkillUnit(type)!=-1){
			int curLevelUnitWidth=(String.valueOf(nextLevelValue).length()*curLevelNum.getWidth()/12+8);
			GameTools.drawNum(gl, nextLevelNum, true, 11+getSkillUnit(type), 12, 411+87+curLevelUnitWidth, 258+15, 100, 65537);
		}

		gl.drawImage(or, 400, 240+84, 65552);

		button_1.draw(gl);
		button_2.draw(gl);
		gl.drawImage(chooseGun.gold, button_1.getHitX()+30-4, button_1.getHitY()+button_1.getHitH()/2, 65552);
		gl.drawImage(chooseGun.skill, button_2.getHitX()+30, button_2.getHitY()+button_2.getHitH()/2, 65552);

		// Uses the same formulas as logicUpSkill, the gold price and price / 5000 + 1, so the
		// shown amounts match the charge.
		int price=Data.upSkillMoney[Data.skillLevel[type]];

		GameTools.drawNum(gl, chooseGun.goldNum, false, price, 10, button_1.getHitX()+52-10, button_1.getHitY()+button_1.getHitH()/2,65537);
		GameTools.drawNum(gl, chooseGun.jewelNum, false, price/5000+1, 10, button_2.getHitX()+52, button_2.getHitY()+button_2.getHitH()/2,65537);


		
	}

	/**
	 * Each release helper destroys the images its matching load helper created and nulls the
	 * fields, so load and release must run for the same type.
	 */
	private void releaseActivateGame(){
		activateGame.destroy();
		activateGame=null;
		confirmImg.destroy();
		confirmImg=null;
		cancelImg.destroy();
		cancelImg=null;
	}
	
	private void releaseAddRole(){
		specialization.destroy();
		specialization=null;
		gunName.destroy();
		gunName=null;
		addAtk.destroy();
		addAtk=null;
		arrow.destroy();
		arrow=null;
		percent.destroy();
		percent=null;
		dialogGround.destroy();
		dialogGround=null;
	}
	
	private void releaseBuyRole(){
		dialogGround.destroy();
		dialogGround=null;
	}
	
	
	private void releaseMaxLevel(){
		dialogGround.destroy();
		dialogGround=null;
		confirmImg.destroy();
		confirmImg=null;
		curLevel.destroy();
		curLevel=null;
		curLevelNum.destroy();
		curLevelNum=null;
		curHp.destroy();
		curHp=null;
	}
	private void releaseAddRoleMax(){
		confirmImg.destroy();
		confirmImg=null;
		specialization.destroy();
		specialization=null;
		gunName.destroy();
		gunName=null;
		addAtk.destroy();
		addAtk=null;
		percent.destroy();
		percent=null;
		dialogGround.destroy();
		dialogGround=null;
	}
	
	private void releaseUpSkill(){
		dialogGround.destroy();
		dialogGround=null;
		curLevel.destroy();
		curLevel=null;
		nextLevel.destroy();
		nextLevel=null;
		curLevelNum.destroy();
		curLevelNum=null;
		nextLevelNum.destroy();
		nextLevelNum=null;
		curHp.destroy();
		curHp=null;
		nextHp.destroy();
		nextHp=null;
	}

	/**
	 * Maps a skill type to the unit drawn after its value: -1 (no unit) for 0 to 3, for 7 and for
	 * any unmatched value, 0 for 4 and 5, and 1 for 6 and 8 to 11. Callers add the result to 11
	 * when passing it to GameTools.drawNum.
	 */
	public static int getSkillUnit(int skill){
		int type=-1;
		switch (skill) {
		case 0:
			type=-1;
			break;
		case 1:
			type=-1;
			break;
		case 2:
			type=-1;
			break;
		case 3:
			type=-1;
			break;
		case 4:
			type=0;
			break;
		case 5:
			type=0;
			break;
		case 6:
			type=1;
			break;
		case 7:
			type=-1;
			break;
		case 8:
			type=1;
			break;
		case 9:
			type=1;
			break;
		case 10:
			type=1;
			break;
		case 11:
			type=1;
			break;
		default:
			break;
		}
		return type;
	}


	public void loadBuyGun(){
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		canNotUse=GlTools.createImage("ChooseGun/Dialog/CanNotUse.png");
	}

	public void loadGoldNo(){
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		gold_noImg=GlTools.createImage("ChooseGun/Dialog/Gold_No.png");
		jewel_noImg=GlTools.createImage("ChooseGun/Dialog/Jewel_No.png");
		confirmImg=GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		cancelImg=GlTools.createImage("ChooseGun/Dialog/Cancel.png");

		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
		button_2.setImg(cancelImg);
	}

	public void loadJewelNo(){
		dialogGround=GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		gold_noImg=GlTools.createImage("ChooseGun/Dialog/Gold_No.png");
		jewel_noImg=GlTools.createImage("ChooseGun/Dialog/Jewel_No.png");
		confirmImg=GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		cancelImg=GlTools.createImage("ChooseGun/Dialog/Cancel.png");

		button_1.setImg(confirmImg);
		button_2.setImg(cancelImg);
	}



	/**
	 * Creates the shared images and the three buttons before the type switch, because the type
	 * loaders call setPos and setImg on button_1 and button_2. smallBlock is read from the shop
	 * screen, so that field must already be set when this runs.
	 */
	@Override
	public void loadRes() {
		System.out.println("load Dialog-----------------------");
		smallBlock=MainActivity.getScrMgr().getShopScreen().smallBlock;
		closeImg=GlTools.createImage("Shop/Close.png");
		buttonImg=GlTools.createImage("ChooseGun/Dialog/DialogButton.png");
		or=GlTools.createImage("ChooseGun/Dialog/Or.png");
		button_close=new Button(closeImg, 576, 128, 65552);
		button_1=new Button(buttonImg, 303, 240+84, 65552);
		button_2=new Button(buttonImg, 497, 240+84, 65552);

		// Top-left corner that centres smallBlock on (400, 240).
		x=400-smallBlock.getWidth()/2;
		y=240-smallBlock.getHeight()/2;

		switch (type) {
		case Dialog.DIALOG_BUY_GUN:
			loadBuyGun();
			break;
		case Dialog.DIALOG_GOLD_NO:
			loadGoldNo();
			break;
		case Dialog.DIALOG_JEWEL_NO:
			loadJewelNo();
			break;
		case Dialog.DIALOG_UP_SKILL:
			loadUpSkill();
			break;
		case Dialog.DIALOG_BUY_ROLE:
			loadBuyRole();
			break;
		case Dialog.DIALOG_ADD_ROLE:
			loadAddRole();
			break;
		case Dialog.DIALOG_SKILL_MAX_LEVEL:
			loadMaxLevel();
			break;
		case Dialog.DIALOG_ADD_ROLE_MAX:
			loadAddRoleMax();
			break;
		case Dialog.DIALOG_ACTIVATE_GAME:
			loadActivateGame();
			break;

		default:
			break;
		}
	}

	/**
	 * Java precedence reads the condition as (activation type and isGouYin) or animation finished,
	 * so input is handled only after the opening animation, except during the activation wait.
	 */
	@Override
	public void logic() {
		
		if(type==Dialog.DIALOG_ACTIVATE_GAME &&Data.isGouYin||blockScialIndex>=Data.blockScial.length-1){
			GameGuide gameGuide=GameGuide.getGameGuide();
			// First tutorial branch: while guide step 6 is pending, button_1 forces curPointIndex
			// to 1 and, if that gun's buy type is 0, marks it owned without deducting anything,
			// then records guide state 6 and closes. The step is set to 6 by paint, so this branch
			// acts only after paint has run.
			if(gameGuide.guideState[6]==0&&gameGuide.getStep()==6){
				ChooseGun chooseGun=ChooseGun.chooseGun;
				button_1.tick();
				if(button_1.isAction){
					chooseGun.curPointIndex=1;
					
					int buyType=Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
					int price=Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
					if(buyType==0){
						Data.curGunState[chooseGun.curPointIndex]=1;
						//设置背景界面
						chooseGun.setPointIndex(chooseGun.curPointIndex);
						//保存数据
						Data.saveData();
						//播放升级音效
						AudioTools.playSound("Sound/Buy.mp3", 0);
						//通知背景成功的消息
						chooseGun.setBuySuccess();
						//更新指引状态
						gameGuide.setState(6, 1);
						//关闭界面
						MainActivity.getScrMgr().removeDialog();
					} 
				}
				
			}else if(gameGuide.guideState[11]==0&&gameGuide.guideState[8]==1&&gameGuide.curStage==2){
				// Second tutorial branch: button_1 raises the selected skill one level without
				// deducting gold, records guide state 11, resets curStage to 0 and closes.
				ChooseGun chooseGun=ChooseGun.chooseGun;
				
				//升级技能
				button_1.tick();
				if(button_1.isAction){

					int skillType=Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
					int price=Data.upSkillMoney[Data.skillLevel[skillType]];
					Data.skillLevel[skillType]+=1;
					//保存数据
					Data.saveData();
					//播放升级音效
					AudioTools.playSound("Sound/Buy.mp3", 0);
					//通知背景成功的消息
					chooseGun.setUpSkillSuccess();

					gameGuide.setState(11, 1);
					gameGuide.curStage=0;
					//关闭界面
					MainActivity.getScrMgr().removeDialog();
				}
			} else{
				// Normal handling: a point outside the panel closes it, except during the
				// activation wait; a point inside, or no point at all, goes to the close button
				// and then to the type's own logic.
				int width=smallBlock.getWidth();
				int height=smallBlock.getHeight();
				//判断是否点在区域外部
				if(Util.px!=-1&&Util.py!=-1&&!Util.isPointCollision(Util.px, Util.py, 400-width/2, 240-height/2, width, height)){
					// Dismissing JEWEL_NO resumes GameLogic if it is paused and a MainGame
					// instance exists; the close button and the cancel in logicJewelNo do the
					// same.
					if(type==Dialog.DIALOG_JEWEL_NO){
						if(MainGame.getInstance()!=null){
							//恢复游戏
							if(GameLogic.getInstance().isPause()){
								GameLogic.getInstance().setPause(false);
							}
						}
					}
					if(!(type==Dialog.DIALOG_ACTIVATE_GAME&&Data.isGouYin)){
						MainActivity.getScrMgr().removeDialog();
					}
				}else{
					button_close.tick();
					if(button_close.isAction){
						MainActivity.getScrMgr().removeDialog();
						if(type==Dialog.DIALOG_JEWEL_NO){
							if(MainGame.getInstance()!=null){
								//恢复游戏
								if(GameLogic.getInstance().isPause()){
									GameLogic.getInstance().setPause(false);
								}
							}
						}
					}else{
						// Runs only in frames where neither an outside point nor the close button
						// ended the dialog.
						switch (type) {
						case Dialog.DIALOG_BUY_GUN:
							logicBuyGun();
							break;
						case Dialog.DIALOG_GOLD_NO:
							logicGoldNo();
							break;
						case Dialog.DIALOG_JEWEL_NO:
							logicJewelNo();
							break;
						case Dialog.DIALOG_UP_SKILL:
							logicUpSkill();
							break;
						case Dialog.DIALOG_BUY_ROLE:
							logicBuyRole();
							break;
						case Dialog.DIALOG_ADD_ROLE:
							logicAddRole();
							break;
						case Dialog.DIALOG_SKILL_MAX_LEVEL:
							logicMaxLevel();
							break;
						case Dialog.DIALOG_ADD_ROLE_MAX:
							logicAddRoleMax();
							break;
						case DIALOG_ACTIVATE_GAME:
							logicActivateGame();
							break;
						default:
							break;
						}
					}
				}
			}
		}
		
	}

	public void logicGoldNo(){
		button_1.tick();
		if(button_1.isAction){
			MainActivity.getScrMgr().removeDialog();
		}
	}

	/**
	 * button_1 opens the shop and then closes this dialog; button_2 resumes a paused game as an
	 * outside point does, then closes. At most one of the two buttons acts per frame.
	 */
	public void logicJewelNo(){
		button_1.tick();
		if(button_1.isAction){
			//打开商城
			MainActivity.getScrMgr().openShop();
			MainActivity.getScrMgr().removeDialog();
		}else{
			button_2.tick();
			if(button_2.isAction){
				//关闭自己
				if(type==Dialog.DIALOG_JEWEL_NO){
					if(MainGame.getInstance()!=null){
						//恢复游戏
						if(GameLogic.getInstance().isPause()){
							GameLogic.getInstance().setPause(false);
						}
					}
				}
				MainActivity.getScrMgr().removeDialog();
			}
		}
	}

	@Override
	public void onKey(KeyEvent mk) {

	}

	@Override
	public void onTouchEvent(MotionEvent ms) {

	}

	/**
	 * Dims the whole 800 × 480 area, then plays the opening animation: each frame draws smallBlock
	 * with the next Data.blockScial entry and returns before any content. With five entries,
	 * indexes 0 to 3 return early and the content first appears on the fifth frame.
	 */
	@Override
	public void paint(GraphicsGL gl) {
		gl.setColor(0x91000000);
		gl.fillRect(0, 0, 800, 480);
		// Puts the color back to -1 so later draws do not keep the overlay color.
		gl.setColor(-1);
		// During the activation wait neither the panel nor the animation is drawn, leaving only
		// the dim layer.
		if(!(type==Dialog.DIALOG_ACTIVATE_GAME&&Data.isGouYin)){
			gl.drawRegion(smallBlock, 400, 240, false, 0, Data.blockScial[blockScialIndex]);
			if(blockScialIndex<Data.blockScial.length-1){
				blockScialIndex++;
				return;
			}
		}
		switch (type) {
		case Dialog.DIALOG_BUY_GUN:
			paintBuyGun(gl);
			break;
		case Dialog.DIALOG_GOLD_NO:
			paintGoldNo(gl);
			break;
		case Dialog.DIALOG_JEWEL_NO:
			paintJewelNo(gl);
			break;
		case Dialog.DIALOG_UP_SKILL:
			paintUpSkill(gl);
			break;
		case Dialog.DIALOG_BUY_ROLE:
			paintBuyRole(gl);
			break;
		case Dialog.DIALOG_ADD_ROLE:
			paintAddRole(gl);
			break;
		case Dialog.DIALOG_SKILL_MAX_LEVEL:
			paintMaxLevel(gl);
			break;
		case Dialog.DIALOG_ADD_ROLE_MAX:
			paintAddRoleMax(gl);
			break;
		case DIALOG_ACTIVATE_GAME:
			paintActivateGame(gl);
		default:
			break;
		}
		
		// The close button and the tutorial hints are drawn over the content, and are skipped
		// during the activation wait.
		if(!(type==Dialog.DIALOG_ACTIVATE_GAME&&Data.isGouYin)){
			button_close.draw(gl);
			GameGuide gameGuide=GameGuide.getGameGuide();
			// Step 6 is set when guide state 5 is done and 6 is pending; step 11 is set when state
			// 8 is done, 11 is pending and curStage is 2, which is the same test as the second
			// tutorial branch in logic.
			if(gameGuide.guideState[5]==1&&gameGuide.guideState[6]==0){
				gameGuide.setStep(6);
				gameGuide.paint(gl);
			}else if(gameGuide.guideState[8]==1&&gameGuide.guideState[11]==0&&gameGuide.curStage==2){
				gameGuide.setStep(11);
				gameGuide.paint(gl);
			}
		}
		
	}

	/**
	 * The gold notice shows only the confirm button, which loadGoldNo moved to the middle; the
	 * jewel notice below shows confirm, which opens the shop, and cancel.
	 */
	public void paintGoldNo(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);
		gl.drawImage(gold_noImg, 400, 200+10, 65552);
		button_1.draw(gl);
	}

	public void paintJewelNo(GraphicsGL gl){
		gl.drawImage(dialogGround, 400, y+32, 4112);
		gl.drawImage(jewel_noImg, 400, 200+10, 65552);
		button_1.draw(gl);
		button_2.draw(gl);
	}


	
	public void releaseBuyGun(){
		canNotUse.destroy();
		canNotUse=null;
		dialogGround.destroy();
		dialogGround=null;
	}

	public void releaseGoldNo(){
		dialogGround.destroy();
		dialogGround=null;
		gold_noImg.destroy();
		gold_noImg=null;
		jewel_noImg.destroy();
		jewel_noImg=null;
		confirmImg.destroy();
		confirmImg=null;
		cancelImg.destroy();
		cancelImg=null;
	}

	public void releaseJewelNo(){
		dialogGround.destroy();
		dialogGround=null;
		gold_noImg.destroy();
		gold_noImg=null;
		jewel_noImg.destroy();
		jewel_noImg=null;
		confirmImg.destroy();
		confirmImg=null;
		cancelImg.destroy();
		cancelImg=null;
	}



	/**
	 * Destroys the shared buttons and images, then the type-specific set; smallBlock belongs to
	 * the shop screen and is left alone. The buttons are destroyed here, so the type release
	 * helpers handle only images.
	 */
	@Override
	public void releaseRes() {
		System.err.println("清除弹板");
		buttonImg.destroy();
		buttonImg=null;
		closeImg.destroy();
		closeImg=null;
		button_close.destroy();
		button_close=null;
		or.destroy();
		or=null;
		

		button_1.destroy();
		button_1=null;
		button_2.destroy();
		button_2=null;
		switch (type) {
		case Dialog.DIALOG_BUY_GUN:
			releaseBuyGun();
			break;
		case Dialog.DIALOG_GOLD_NO:
			releaseGoldNo();
			break;
		case Dialog.DIALOG_JEWEL_NO:
			releaseJewelNo();
			break;
		case Dialog.DIALOG_UP_SKILL:
			releaseUpSkill();
			break;
		case Dialog.DIALOG_BUY_ROLE:
			releaseBuyRole();
			break;
		case Dialog.DIALOG_ADD_ROLE:
			releaseAddRole();
			break;
		case Dialog.DIALOG_SKILL_MAX_LEVEL:
			releaseMaxLevel();
			break;
		case Dialog.DIALOG_ADD_ROLE_MAX:
			releaseAddRoleMax();
			break;
		case DIALOG_ACTIVATE_GAME:
			releaseActivateGame();
		default:
			break;
		}
	}
}
