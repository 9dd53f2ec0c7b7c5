/*
 * Runs and draws the in-battle overlay: gold, the five-slot weapon wheel, skill buttons with
 * cooldown shading, the HP bar and add-HP button, wave progress and level label, the kill-combo
 * counter and reward, a talk bubble, a sliding warning banner, the victory banner and a red edge
 * flash when the base is hit. Each frame logic() advances the input-driven parts (wheel, combo
 * timeout, skills, pause, shop, add-HP), while paintDown draws beneath the play field and paintUp
 * on top. loadRes must run before logic or drawing, since it creates the buttons and computes
 * centreW, changeSpeed and the collapsed slot positions those methods read. initData, called from
 * loadRes and resetAll, makes every skill ready and resets the warning and combo-reward display.
 */
package com.ly.a13.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.element.StandardElement;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.Util;
import com.ly.a13.screen.Dialog;
import com.ly.a13.screen.MainGame;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

public class GameUi extends StandardElement{
	/**
	 * Row indices into talkStr, which drawTalk splits into ten equal horizontal rows; initTalk
	 * picks the row to show.
	 */
	public static final int TALK_PL=0;
	public static final int TALK_NLA=1;
	public static final int TALK_ZJBXL=2;
	public static final int TALK_TYZK=3;
	public static final int TALK_SSS=4;
	public static final int TALK_BJWG=5;
	public static final int TALK_JJW=6;
	public static final int TALK_YMD=7;
	public static final int TALK_HBNS=8;
	public static final int TALK_BYFQ=9;
	/**
	 * Values of baseState; paintDown draws image column 0 for STATE_NO and column 1 for STATE_HIT,
	 * and STATE_HIT also starts the edge blood flash.
	 */
	public static final int STATE_NO=0;
	public static final int STATE_HIT=1;
	/**
	 * Weapon wheel cycle: CLOSE, then POP (slots slide out), then OPEN (waiting for a tap), then
	 * ENTER (slots slide back), then CLOSE again.
	 */
	public static final int STATE_CHANGE_GUN_CLOSE=0;
	public static final int STATE_CHANGE_GUN_POP=1;
	public static final int STATE_CHANGE_GUN_OPEN=2;
	public static final int STATE_CHANGE_GUN_ENTER=3;
	/**
	 * Warning banner phases driven by drawWarn: slide in, hold, slide out.
	 */
	private static final int STATE_WARN_ENTER=0;
	private static final int STATE_WARN_STOP=1;
	private static final int STATE_WARN_OUT=2;
	public int curChangeGunState;
	public int baseState;
	private Image bloodSmall,bloodBig;
	private int setBloodX,setBloodY;
	private Image[] roleImg=new Image[4];
	private Image cjwqEffect;
	private Image successBlock,battleWin;//胜利效果大横幅
	private Image rewardImg;
	private Image caromImg;
	private int caromX,caromY;
	private int caromScale,caromAlpha;
	private long killTime;
	private int curCaromNum,oldCaromNum;
	private int rewardNum;
	private Image num0Img;
	private Image uiImg;
	private Image changeGunDownImg,changeGunUpImg;
	public int centreX,centreY,centreW,centreH;
	private Image hpDownImg,hpUpImg;
	private Image waveDownImg,waveUpImg;
	private Image wavePointImg,waveTargetImg;
	/**
	 * Indexed [curBaseIndex][0 normal, 1 hit]; loadRes creates a single row, so curBaseIndex has
	 * to stay 0.
	 */
	private Image[][] baseImg;
	private Image pauseImg;
	private Image skillLight,skillSmallBlock;
	private Image cdRect;
	/**
	 * Per skill slot: frames counted since last use, frames needed to recharge, and whether the
	 * slot may fire.
	 */
	private int[] curSkillTime=new int[3];
	private int[] maxSkillTime=new int[3];
	private boolean[] isCanUseSkill=new boolean[3];
	/**
	 * Per-frame offset of each wheel slot from the centre towards its changeGunPos target.
	 */
	private float[][] changeSpeed=new float[5][2];
	/**
	 * Current drawn centre of each wheel slot; equals (centreX, centreY) while the wheel is
	 * closed.
	 */
	private int[][] changeGunBlockPos=new int[5][2];
	private Button[] button_skill=new Button[3];
	private boolean isBattleWin;//胜利
	private int curMoveFrame;
	private int maxMoveFrame=5;
	private int curBaseIndex=0;
	private int goldX=612,goldY=458;//拥有的金币
	private int jewelX=594,jewelY=36;//拥有的宝石
	public Image goldNum;
	private Image jewelNum;
	private Image gold;
	private Image jewelBlock;
	private Image talkBlock,talkStr;
	private int curTalkIndex=-1;
	private Image warnImg;
	private boolean isDrawWarn;
	private int curWarnState;
	private int warnX=803,warnY=240;
	/**
	 * Per-frame steps of the warning banner; the ten steps add up to 800, so one pass moves it a
	 * full screen width.
	 */
	private int[] everySetWarnX={35,45,55,65,75,85,95,105,115,125};
	private int curSetIndex=0;
	private int bloodAlpha=0;
	private int talkAlpha=255;
	private int curTalkTime;
	private int maxTalkTime=30;//名言对话最大时间
	/**
	 * Centres of the three skill buttons, indexed like the skill slots.
	 */
	private int[][] skillPos={{48,475},{140,475},{232,475}};
	private int buttonX=-1,buttonY=-1;
	/**
	 * Open positions of the five wheel slots; slot i holds the gun returned by
	 * GameRole.getGunId(i).
	 */
	private int[][] changeGunPos={{487,390},{528,334},{599,331},{643,388},{599,443}};
	/**
	 * Milliseconds without a kill after which logicCarom ends the current combo.
	 */
	private int maxCaromTime=1500;//连斩超时时间
	private int angle=0;
	private float successScale=2;
	private int successAlpha=255;
	private Image hpNumImg;
	private Image levelNumImg;
	private Image levelName;
	private Image psfwImg;
	private Image addHp,addHp2;
	private Button button_addHp;
	private Button button_pause;
	private Button button_shop;
	private Image shopImg;
	private int oldPointX,oldPointY;
	private int oldReleaseX,oldReleaseY;
	
	public void setBaseState(int baseState){
		this.baseState=baseState;
		switch(this.baseState){
		case STATE_HIT:
			break;
		case STATE_NO:
			break;
		}
	}
	/**
	 * Called per kill: counts the combo, shows talk row TALK_PL on every 30th kill, and pops the
	 * counter to scale 140 (1.4x) unless a reward is still fading. The app timer value restarts
	 * the timeout used by logicCarom.
	 */
	public void setKillTime(){
		curCaromNum++;
		if(curCaromNum%30==0){
			initTalk(TALK_PL);
		}
		caromX=120;
		caromY=200;
		if(isCaromReward==false){
			caromScale=70*2;
		}
		killTime=MainActivity.getScrMgr().getAppTimer();
	}
	/**
	 * Ends the combo at once and pays gold for five or more kills. Example with 25 kills: 25 +
	 * (25/10+1)^2*3/2 = 25 + 9*3/2 = 25 + 13 = 38 gold. Shorter combos are still cleared but pay
	 * nothing.
	 */
	public void checkCaromReward(){
		rewardNum=curCaromNum*1+(curCaromNum/10+1)*(curCaromNum/10+1)*3/2;
		oldCaromNum=curCaromNum;
		curCaromNum=0;
		if(oldCaromNum>=5){
			isCaromReward=true;
			caromAlpha=255;		
			Data.gold+=rewardNum;
		}
	}
	/**
	 * True while the reward panel fades out; while set, setKillTime leaves the scale alone and
	 * logicCarom skips the timeout.
	 */
	private boolean isCaromReward;
	/**
	 * Each frame the counter scale shrinks by 10 to a floor of 100, so a pop at 140 settles in
	 * four frames.
	 */
	public void logicCarom(){
		long curTime=MainActivity.getScrMgr().getAppTimer();
		caromScale-=10;
		if(caromScale<=100){
			caromScale=100;
		}
		// A shown reward fades 2 alpha per frame, so it stays visible for about 128 frames.
		if(isCaromReward){
			caromAlpha-=2;
			if(caromAlpha<=0){
				isCaromReward=false;
			}
		}else if(curTime-killTime>=maxCaromTime){
			killTime=curTime;
			rewardNum=curCaromNum*1+(curCaromNum/10+1)*(curCaromNum/10+1)*3/2;
			oldCaromNum=curCaromNum;
			curCaromNum=0;
			if(oldCaromNum>=5){
				isCaromReward=true;
				caromAlpha=255;		
				Data.gold+=rewardNum;
			}
		}		
	}
	/**
	 * Drawn only in MainGame.STATE_GENERAL; paintDown sets bloodAlpha to 255 on a hit and this
	 * fades it by 9 per frame, so a flash lasts 29 frames (255 to 3, then to 0).
	 */
	public void drawBlood(GraphicsGL g){
		if(MainGame.blockState==MainGame.STATE_GENERAL){
			g.setAlpha(bloodAlpha);
			if(bloodAlpha>0){
				g.drawRegion(bloodSmall,0,0,bloodSmall.getWidth(),bloodSmall.getHeight(),3,0-setBloodX*3,0-setBloodY*6,4097);
				g.drawRegion(bloodBig,0,0,bloodBig.getWidth(),bloodBig.getHeight(),2,setBloodX+800,0-setBloodY,4352);
				g.drawRegion(bloodSmall,0,0,bloodSmall.getWidth(),bloodSmall.getHeight(),2,0-setBloodX,setBloodY+480,1048577);
				g.drawImage(bloodSmall,setBloodX*5+800,setBloodY*5+480,1048832);
				bloodAlpha-=9;
				// Once the flash ends, new offsets from Util.getRandom(5,10) vary where the corner
				// images sit for the next flash.
				if(bloodAlpha<=0){
					bloodAlpha=0;					
					setBloodX=Util.getRandom(5,10);
					setBloodY=Util.getRandom(5,10);
				}
			}
			g.setAlpha(255);
		}
	}
	/**
	 * Runs the weapon wheel state machine from the tap point Util.rx, Util.ry, using a square of
	 * side centreW for every hit box.
	 */
	private void logicChangeGun(){
		GameGuide guide=GameGuide.getGameGuide();
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:
			// The wheel cannot be opened while the super weapon is active.
			if(GameLogic.getGameSkill().isSuperWeapon()==false){//开启武器面板
				if(Util.isPointCollision(Util.rx,Util.ry,centreX-centreW/2,centreY-centreW/2, centreW,centreW)){
					Util.resetKey();
					setChangeGunState(STATE_CHANGE_GUN_POP);
					// In the choose-gun guide, opening the wheel moves the guide from stage 0 to
					// 1.
					if(guide.isGuideChooseGun()&&guide.curStage==0){
						guide.curStage=1;
					}
				}
			}
			break;
		case STATE_CHANGE_GUN_POP:
			curMoveFrame++;//武器弹出来
			// Frames 1 to 5 move the slots and frame 6 snaps them to changeGunPos. The snap is
			// needed because adding a float to an int truncates each step: slot 0 moves -8.2 per
			// frame and goes 528, 519, 510, 501, 492, 483, ending 4 px short of 487.
			if(curMoveFrame>maxMoveFrame){
				setChangeGunState(STATE_CHANGE_GUN_OPEN);
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0]=changeGunPos[i][0];
					changeGunBlockPos[i][1]=changeGunPos[i][1];
				}
				break;
			}
			for (int i = 0; i < changeGunBlockPos.length; i++) {
				changeGunBlockPos[i][0]+=changeSpeed[i][0];
				changeGunBlockPos[i][1]+=changeSpeed[i][1];
			}
			break;
		case STATE_CHANGE_GUN_OPEN:
			// A tap on the centre closes the wheel without changing weapon.
			if(Util.isPointCollision(Util.rx,Util.ry,centreX-centreW/2,centreY-centreW/2, centreW,centreW)){
				Util.resetKey();
				setChangeGunState(STATE_CHANGE_GUN_ENTER);
				break;
			}
			// A tap on a slot always closes the wheel, but only a slot holding a gun (id not -1)
			// changes weapon and advances the guide.
			for (int i = 0; i < changeGunBlockPos.length; i++) {
				if(Util.isPointCollision(Util.rx, Util.ry,changeGunBlockPos[i][0]-centreW/2,changeGunBlockPos[i][1]-centreW/2, centreW,centreW)){
					Util.resetKey();
					setChangeGunState(STATE_CHANGE_GUN_ENTER);
					GameRole gr=GameLogic.getGameRole();
					if(gr.getGunId(i)!=-1){
						gr.changeGun(i);
						if(guide.isGuideChooseGun()&&guide.curStage==1){
							guide.curStage=0;
							guide.setState(GameGuide.GUIDE_CHOOSE_GUN,GameGuide.STATE_GUIDE_COMPLETE);
						}
						// Choosing any slot but the first also starts the gun-tips guide step when
						// that guide is pending.
						if(i!=0&&guide.isGuideGunTips()){//提示可以选枪
							guide.setStep(GameGuide.GUIDE_GUN_TIPS);
						}
					}
					break;
				}
			}
			
			break;
		case STATE_CHANGE_GUN_ENTER:
			curMoveFrame++;//武器缩回去
			// Mirrors POP in reverse and snaps every slot back onto the centre to undo the
			// truncation drift.
			if(curMoveFrame>maxMoveFrame){
				setChangeGunState(STATE_CHANGE_GUN_CLOSE);
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0]=centreX;
					changeGunBlockPos[i][1]=centreY;
				}
				break;
			}
			for (int i = 0; i < changeGunBlockPos.length; i++) {
				changeGunBlockPos[i][0]-=changeSpeed[i][0];
				changeGunBlockPos[i][1]-=changeSpeed[i][1];
			}
			break;
		}
	}
	public void drawMoney(GraphicsGL g){
		// Gold icon sits 20 px left of the number drawn by GameTools.drawNum.
		g.drawImage(gold,goldX-20,goldY+4,65552);
		GameTools.drawNum(g,goldNum,false,Data.getGold(),10,goldX,goldY+4,65537);//钱
	}
	/**
	 * changeGunUpImg is a horizontal strip with one equal cell per entry of Data.curGunState,
	 * chosen by gun id. The slots are drawn in every state; when closed they sit under the centre
	 * box, which is drawn after them and covers them.
	 */
	private void drawChangeGun(GraphicsGL g){
		//武器替换框
		GameRole gr=GameLogic.getGameRole();
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			g.drawImage(changeGunDownImg, changeGunBlockPos[i][0],changeGunBlockPos[i][1],65552);
			int w=changeGunUpImg.getWidth()/Data.curGunState.length;
			int h=changeGunUpImg.getHeight();
			if(gr.getGunId(i)!=-1){
				g.drawRegion(changeGunUpImg,gr.getGunId(i)*w, 0,w,h,0,changeGunBlockPos[i][0],changeGunBlockPos[i][1],65552);
			}
		}
		//当前武器框
		g.drawImage(changeGunDownImg, centreX,centreY, 65552);
		int w=changeGunUpImg.getWidth()/Data.curGunState.length;
		int h=changeGunUpImg.getHeight();
		// While the super weapon is active the centre keeps showing the gun held before it,
		// gr.oldGunId.
		if(GameLogic.getGameSkill().isSuperWeapon()){
			g.drawRegion(changeGunUpImg,gr.oldGunId*w, 0,w,h,0,centreX,centreY,65552);
		}else{
			g.drawRegion(changeGunUpImg,gr.getGunId(Data.curGunIndex)*w, 0,w,h,0,centreX,centreY,65552);
		}
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:
			break;
		case STATE_CHANGE_GUN_POP:
			break;
		case STATE_CHANGE_GUN_OPEN:
			break;
		case STATE_CHANGE_GUN_ENTER:
			break;
		}
	}
	private void drawHp(GraphicsGL g){
		GameRole  gr=GameLogic.getGameRole();
		g.drawImage(hpDownImg, 5, 0,4097);//血条
		// Fill width is proportional to current HP, so getMaxHp must not be zero; for example a
		// 200 px bar at 45 of 150 HP draws 60 px.
		g.drawRegion(hpUpImg,0,0, hpUpImg.getWidth()*gr.getCurHp()/gr.getMaxHp(), hpUpImg.getHeight(),0, 81,28,4097);
		GameTools.drawNum(g,hpNumImg,false,gr.getCurHp(),10,101,30,4097);//当前血量
		// Below 30% HP the add-HP button swaps between two images every 8 ticks of MainGame.count
		// to blink.
		if(gr.getCurHp()*100/gr.getMaxHp()>=30){
			button_addHp.setImg(0,addHp);			
		}else{
			if(MainGame.count%16<8){
				button_addHp.setImg(0,addHp2);		
			}else{
				button_addHp.setImg(0,addHp);		
			}
		}
		g.drawImage(roleImg[Data.curRoleIndex],43,4+65,1048592);
		button_addHp.draw(g);
	}
	/**
	 * skillLight is a strip of square cells, side equal to its height, indexed by skill id; only
	 * skills with a level above 0 are drawn.
	 */
	private void drawSkill(GraphicsGL g){
		int[] index=Data.getCurRoleSkillIndex();
		int w=skillLight.getHeight();
		MainActivity.getScrMgr().getAppTimer();
		for (int i = 0; i < index.length; i++) {
			if(Data.skillLevel[index[i]]>0){//画技能
				g.drawRegion(skillLight,index[i]*w, 0,w,skillLight.getHeight(),0, skillPos[i][0],skillPos[i][1],1048592);
				if(isCanUseSkill[i]==false){
					// Readiness is set here while drawing, not in logicSkill, so a cooldown only
					// ends on a frame when this runs; an effect is added at the top of the icon
					// when it does.
					if(curSkillTime[i]>maxSkillTime[i]){//能使用了
						isCanUseSkill[i]=true;
						GameLogic.getGameGround().addEffect(3,skillPos[i][0],skillPos[i][1]-skillLight.getHeight()/2);
					}
					// The cooldown cover is cut from the top by the elapsed share and shrinks as
					// time passes. Example: cdRect 80 px high, 25 of 100 frames gone gives h1 =
					// 20, so the lower 60 px are drawn.
					int h1=cdRect.getHeight()*curSkillTime[i]/maxSkillTime[i];
					g.drawRegion(cdRect,0,h1,cdRect.getWidth(),cdRect.getHeight()-h1,0, skillPos[i][0],skillPos[i][1],1048592);
				}
			}
		}
		
	}
	private void drawWave(GraphicsGL g){
		//波框
		int moveWaveSpeed=-10+5;
		int baseX=(400-waveUpImg.getWidth()/2);
		int maxW=GameLogic.getGameControl().getCurLevelMaxWave();
		int curW=GameLogic.getGameControl().getCurLevelCurWave();
		// Right end of the current wave's share of the bar. Example: bar 300 px, 5 waves, wave
		// index 1 gives baseX + 120; with 100 of 200 frames passed, curX = targetX - 60*100/200 =
		// baseX + 90.
		int targetX=baseX+waveUpImg.getWidth()*(curW+1)/maxW;//目标长度
		int maxFrame=GameLogic.getGameControl().getCurWaveMaxFrames();
		int passedFrame=GameLogic.getGameControl().getCurWaveCurFrames();
		// The bar fills one wave's share over the wave's frames, reaching targetX when all frames
		// have passed; maxW and maxFrame must not be zero.
		int curX=targetX-waveUpImg.getWidth()/maxW*(maxFrame-passedFrame)/maxFrame;//当前长度
		g.drawImage(waveDownImg, 400, 45,65552);
		int baseX2=400-waveUpImg.getWidth()/2;
		int h=waveUpImg.getHeight();
		g.drawRegion(waveUpImg, 0, 0, curX-baseX2, h,0, baseX2,35,65537);//画波条
		g.drawImage(wavePointImg, curX, 35,65552);//柱子
		g.drawImage(waveTargetImg, targetX, 44,1048592);//目标
		//波数
		int w=levelNumImg.getWidth()/11;
		int h2=levelNumImg.getHeight();
		int bigLevel=GameLogic.getGameControl().getBigLevel();
		int smallLevel=GameLogic.getGameControl().getSmallLevel();
		//绘制关卡名
		g.drawRegion(levelName,0,levelName.getHeight()*bigLevel/12,levelName.getWidth(),levelName.getHeight()/12,0, 409, 55,65792);
		//绘制第几区
		if(bigLevel<=7){
			g.drawRegion(levelNumImg,w*(bigLevel+1), 0, w,h2, 0, 409, 55, 65537);
		}else{
			g.drawRegion(psfwImg,w*(bigLevel-8), 0, w,h2, 0, 409, 55, 65537);
		}
		//绘制横线
		g.drawRegion(levelNumImg,w*(10),0,w,h2, 0, 423, 55, 65537);
		//绘制小关卡
		g.drawRegion(levelNumImg,w*(smallLevel+1),0,w,h2, 0, 437, 55, 65537);
	}
	/**
	 * Tells whether a point falls on the wheel: when closed only the centre box counts, otherwise
	 * the five slots count as well.
	 */
	public boolean isChangeGun(int xx,int yy){
		if(curChangeGunState!=STATE_CHANGE_GUN_CLOSE){
			for (int i = 0; i < changeGunBlockPos.length; i++) {
				if(Util.isPointCollision(xx,yy,changeGunBlockPos[i][0]-centreW/2,changeGunBlockPos[i][1]-centreH/2,centreW,centreH)){
					return true;
				}
			}
			if(Util.isPointCollision(xx,yy,centreX-centreW/2,centreY-centreW/2,centreW,centreW)){
				return true;
			}
		}else{
			if(Util.isPointCollision(xx,yy,centreX-centreW/2,centreY-centreW/2,centreW,centreW)){
				return true;
			}
		}
		return false;
	}
	public boolean getIsCanUseSkill(int index){
		return isCanUseSkill[index];
	}
	/**
	 * True when skillIndex is listed in GameSkill.skillIndex, which blocks starting the same skill
	 * twice.
	 */
	public boolean isSkillUsing(int skillIndex){
		GameSkill gs=GameLogic.getGameSkill();
		for (int i = 0; i < gs.skillIndex.length; i++) {
			if(gs.skillIndex[i]==skillIndex){
				return true;
			}
		}
		return false;
	}
	/**
	 * A slot fires only when its button reports an action, it is recharged, the same skill is not
	 * already running and the skill is unlocked. Firing restarts the frame count and marks the
	 * skill guide complete the first time.
	 */
	public void logicSkill(){
		int[] index=Data.getCurRoleSkillIndex();
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i].tick();
			if(button_skill[i].isAction&&isCanUseSkill[i]&&isSkillUsing(Data.getCurRoleSkillIndex()[i])==false&&Data.skillLevel[index[i]]>0){//技能
				isCanUseSkill[i]=false;
				curSkillTime[i]=0;
				int skillIndex=Data.getCurRoleSkillIndex()[i];
				GameLogic.getGameSkill().skillStart(skillIndex);
				GameGuide guide=GameGuide.getGameGuide();
				if(guide.guideState[GameGuide.GUIDE_GAME_SKILL]==GameGuide.STATE_GUIDE_NOT_YET){
					guide.setState(GameGuide.GUIDE_GAME_SKILL,GameGuide.STATE_GUIDE_COMPLETE);
				}
			}else if(isCanUseSkill[i]==false&&Data.skillLevel[index[i]]>0){
				curSkillTime[i]++;
			}
		}
	}
	public Button getPauseButton(){
		return button_pause;
	}
	public Button getAddHpButton(){
		return button_addHp;
	}
	/**
	 * A press on the pause button switches MainGame to STATE_PAUSE.
	 */
	public void  logicPause(){
		button_pause.tick();
		if(button_pause.isAction){
			System.out.println("pause");
			MainGame.getInstance().setState(MainGame.STATE_PAUSE);
		}
	}
	/**
	 * Order per frame: wheel, combo timeout, skills, pause, shop, then add-HP.
	 */
	public void logic(){
		switch(baseState){
		case STATE_NO:
			break;
		case STATE_HIT:
			break;
		}
		logicChangeGun();
		logicCarom();
		logicSkill();
		logicPause();
		button_shop.tick();
		if(button_shop.isAction){
			MainActivity.getScrMgr().openShop();
			Util.resetKey();
		}
		button_addHp.tick();
		// A full refill costs 3000 gold; without enough gold the game logic is paused and
		// Dialog(1) is shown.
		if(button_addHp.isAction){				
			if(Data.getGold()>=3000){//补充血量
				Data.gold-=3000;
				GameLogic.getGameRole().setMaxHp();
				GameLogic.getGameControl().getBigLevel();
				GameLogic.getGameControl().getSmallLevel();
			}else{
				System.out.println("穷鬼，你连一个宝石都没有 快去商城买点吧");
				GameLogic.getInstance().setPause(true);
				MainActivity.getScrMgr().showDialog(new Dialog(1));
			}
		}
	}
	public void setBaseIndex(int index){
		curBaseIndex=index;
	}
	public void setChangeGunState(int state){
		curChangeGunState=state;
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:
			break;
		case STATE_CHANGE_GUN_POP:
			curMoveFrame=0;
			break;
		case STATE_CHANGE_GUN_OPEN:
			break;
		case STATE_CHANGE_GUN_ENTER:
			curMoveFrame=0;
			break;
		}
	}
	@Override
	public void initAll() {
		if(DeviceConfig.SUPPORT_GL){
			MainActivity.getScrMgr().dynamicRes(this, 16);
			return;
		}
		loadRes();
	}
	@Override
	public void destroyAll() {
		if(DeviceConfig.SUPPORT_GL){
			MainActivity.getScrMgr().dynamicRes(this, 256);	
		}else{
			releaseRes();
		}
	}
	@Override
	public void resetAll() {
		initData();
	}
	/**
	 * Needs at least three entries from Data.getCurRoleSkillIndex().
	 */
	private void initData(){
		for (int i = 0; i < isCanUseSkill.length; i++) {
			isCanUseSkill[i]=true;
		}
		for (int i = 0; i < maxSkillTime.length; i++) {
			int skillId=Data.getCurRoleSkillIndex()[i];
			// Converts the cooldown from milliseconds to frames at 20 per second; for example 5000
			// ms gives 100 frames.
			maxSkillTime[i]=Data.SKILL_CD[skillId]*20/1000;
		}
		curSetIndex=0;
		curWarnState=STATE_WARN_ENTER;
		isDrawWarn=false;
		// Puts the warning banner back at its start just off the right edge.
		warnX=803;
		isCaromReward=false;
	}
	/**
	 * Starts the victory banner at double size and full alpha; drawSuccessEffect runs it out.
	 */
	public void setBattleWin(){
		MainGame.getInstance().getLevelScore();
		isBattleWin=true;
		AudioTools.playSound("Sound/Win.mp3",0);
		successAlpha=255;
		successScale=2;
	}
	/**
	 * The banner shrinks by 0.2 per frame to scale 1, then fades by 10 per frame over 26 frames.
	 * Only then are the remaining combo paid out and MainGame switched to STATE_WIN.
	 */
	private void drawSuccessEffect(GraphicsGL g){
		if(isBattleWin){
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g,successBlock,400,240, false, 0, successScale);//胜利横幅
			GlTools.drawRegion(g,battleWin,400,240, false, 0, successScale);//胜利字样
			successScale-=0.2f;
			if(successScale<1){
				successScale=1;
				successAlpha-=10;			
				if(successAlpha<=0){
					isBattleWin=false;
					successAlpha=255;
					GameLogic.getGameUi().checkCaromReward();//金币
					MainGame.getInstance().setState(MainGame.STATE_WIN);
				}
			}
			g.setAlpha(255);
		}
	}
	public void paintDown(GraphicsGL g){
		g.drawImage(uiImg, 400,480, 1048592);
		GameRole gr=GameLogic.getGameRole();
		switch(baseState){
		case STATE_NO:
			g.drawImage(baseImg[curBaseIndex][0],gr.getUiX(),gr.getUiY(), 1048592);
			break;
		case STATE_HIT:
			g.drawImage(baseImg[curBaseIndex][1],gr.getUiX(),gr.getUiY(), 1048592);
			// Starts a blood flash only when none is running, so repeated hits do not restart one
			// mid-fade.
			if(bloodAlpha<=0){
				bloodAlpha=255;
			}
			break;
		}
		drawCjwqEffect(g);
	}
	/**
	 * While the super weapon is active the effect turns 2 degrees per frame around the role's UI
	 * point, one full turn every 180 frames.
	 */
	public void drawCjwqEffect(GraphicsGL g){
		if(GameLogic.getGameSkill().isSuperWeapon()){
			GameRole gameRole=GameLogic.getGameRole();
			GlTools.drawRegion(g, cjwqEffect,gameRole.getUiX(), gameRole.getUiY(),false,angle, 1);
			angle+=2;
			if(angle>=360){
				angle=0;
			}
		}
	}
	/**
	 * Shows the fading reward panel with the final count when a reward is active, otherwise the
	 * live count from five kills on, scaled by caromScale/100.
	 */
	public void drawCarom(GraphicsGL g){
		if(isCaromReward){//连斩+数字
			g.setAlpha(caromAlpha);
			g.drawImage(rewardImg,170,284,65552);//bg
			GameTools.drawNum(g,num0Img,false,rewardNum,11,186,300,100,65537);//reward num
			g.drawImage(caromImg,caromX+16,caromY-16,65552);//连斩
			GameTools.drawNum(g,num0Img,false,oldCaromNum,11,caromX,caromY,caromScale,65792);
			g.setAlpha(255);
		}else{
			if(curCaromNum>=5){//连斩+数字 
				GlTools.drawRegion(g, caromImg,caromX+20,caromY-16,false,0,caromScale/100f);
				GameTools.drawNum(g,num0Img,false,curCaromNum,11,caromX,caromY,caromScale,65792);
			}
		}
	}
	/**
	 * Later calls draw on top, so the victory banner covers the HUD and the blood flash is drawn
	 * last over everything.
	 */
	public void paintUp(GraphicsGL g){
		drawMoney(g);
		drawChangeGun(g);
		drawSkill(g);
		drawHp(g);
		drawWave(g);
		drawCarom(g);
		drawTalk(g);
		drawWarn(g);
		drawSuccessEffect(g);
		button_pause.draw(g);
		button_shop.draw(g);//商城
		drawBlood(g);//四个边的血
	}


	/**
	 * Shows the chosen row and hides it once more than maxTalkTime frames have passed, so it stays
	 * for 31 frames.
	 */
	private void drawTalk(GraphicsGL g){
		if(curTalkIndex!=-1){
			int w=talkStr.getWidth();
			int h=talkStr.getHeight()/10;
			g.drawImage(talkBlock,300,318,4112);
			g.drawRegion(talkStr,0,curTalkIndex*h,w,h,4112,300,370,false,-17,100);
			curTalkTime++;
			if(curTalkTime>maxTalkTime){
				curTalkTime=0;
				curTalkIndex=-1;
			}
		}
	}
	public void initTalk(int index){
		curTalkIndex=index;
		talkAlpha=255;
	}
	public void setWarnStart(){
		isDrawWarn=true;
	}
	/**
	 * Enter moves the banner 800 px in ten frames (803 to 3), hold keeps it for 40 frames, and out
	 * moves another 800 px to -797, after which it resets to 803 and stops.
	 */
	public void drawWarn(GraphicsGL g){
		if(isDrawWarn){
			switch (curWarnState) {
			case STATE_WARN_ENTER:
				warnX-=everySetWarnX[curSetIndex];
				g.drawImage(warnImg,warnX,warnY,65537);
				curSetIndex++;
				if(curSetIndex>=everySetWarnX.length){
					curSetIndex=0;
					curWarnState=STATE_WARN_STOP;
				}
				break;
			case STATE_WARN_STOP:
				g.drawImage(warnImg,warnX,warnY,65537);
				curSetIndex++;
				if(curSetIndex>=40){
					curSetIndex=0;
					curWarnState=STATE_WARN_OUT;
				}
				break;
			case STATE_WARN_OUT:
				warnX-=everySetWarnX[curSetIndex];
				g.drawImage(warnImg,warnX,warnY,65537);
				curSetIndex++;
				if(curSetIndex>=everySetWarnX.length){
					curSetIndex=0;
					curWarnState=STATE_WARN_ENTER;
					isDrawWarn=false;
					warnX=803;
				}
				break;
			}
		}
	}
	@Override
	public void loadRes() {
		bloodSmall=GlTools.createImage("MainGame/Ui/BloodSmall.png");
		bloodBig=GlTools.createImage("MainGame/Ui/BloodBig.png");
		roleImg=new Image[4];
		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i]=GlTools.createImage("MainGame/Ui/Character"+i+".png");		
		}
		cjwqEffect=GlTools.createImage("MainGame/Ui/CjwqEffect.png");
		successBlock=GlTools.createImage("ChooseGun/SuccessBlock.png");
		battleWin=GlTools.createImage("MainGame/Ui/BattleWin.png");
		talkBlock=GlTools.createImage("MainGame/Ui/TalkBlock.png");
		talkStr=GlTools.createImage("MainGame/Ui/TalkStr.png");
		shopImg=GlTools.createImage("MainGame/Ui/Shop.png");
		
		jewelBlock=GlTools.createImage("MainGame/Ui/JewelBlock.png");
		goldNum=GlTools.createImage("ChooseGun/GoldNum2.png");
		jewelNum=GlTools.createImage("ChooseGun/HurtNum.png");
		gold=GlTools.createImage("ChooseGun/Gold.png");
		caromImg=GlTools.createImage("MainGame/Ui/Carom.png");
		rewardImg=GlTools.createImage("MainGame/Ui/CaromReward.png");
		hpNumImg=GlTools.createImage("MainGame/Ui/Num3.png");
		levelNumImg=GlTools.createImage("MainGame/Ui/Num2.png");
		levelName=GlTools.createImage("MainGame/Ui/LevelName.png");
		psfwImg=GlTools.createImage("MainGame/Ui/Psfw.png");
		addHp=GlTools.createImage("MainGame/Ui/AddHp.png");
		addHp2=GlTools.createImage("MainGame/Ui/AddHp2.png");
		// The add-HP hit area is widened and heightened by 20 px each beyond its image.
		button_addHp=new Button(addHp,218,8+30,65552);	
		button_addHp.addHitW(20);
		button_addHp.addHitH(20);
		warnImg=GlTools.createImage("MainGame/Ui/Warn.png");
		cdRect=GlTools.createImage("ChooseGun/CdRect.png");
		skillLight=GlTools.createImage("ChooseGun/SkillLight.png");
		skillSmallBlock=GlTools.createImage("ChooseGun/SkillSmallBlock.png");
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i]=new Button(skillSmallBlock,skillPos[i][0], skillPos[i][1],1048592);			
		}
		baseImg=new Image[1][2];
		for (int i = 0; i < baseImg.length; i++) {
			baseImg[i][0]=GlTools.createImage("MainGame/Ui/Base"+i+"No.png");		
			baseImg[i][1]=GlTools.createImage("MainGame/Ui/Base"+i+"Hit.png");	
		}
		uiImg=GlTools.createImage("MainGame/Ui/Ui.png");
		changeGunDownImg=GlTools.createImage("MainGame/Ui/ChangeGunDown.png");
		centreW=changeGunDownImg.getWidth();
		centreH=changeGunDownImg.getHeight();
		changeGunUpImg=GlTools.createImage("ChooseGun/UnLockSmallGun.png");
		//血条
		hpDownImg=GlTools.createImage("MainGame/Ui/HpDown.png");
		hpUpImg=GlTools.createImage("MainGame/Ui/HpUp.png");
		waveDownImg=GlTools.createImage("MainGame/Ui/WaveDown.png");
		waveUpImg=GlTools.createImage("MainGame/Ui/WaveUp.png");
		wavePointImg=GlTools.createImage("MainGame/Ui/WavePoint.png");
		waveTargetImg=GlTools.createImage("MainGame/Ui/WaveTarget.png");
		num0Img=GlTools.createImage("MainGame/Ui/Num0.png");
		pauseImg=GlTools.createImage("MainGame/Ui/Pause.png");
		button_pause=new Button(pauseImg,788,7,4352);
		button_shop=new Button(shopImg,766,448,65552);
		setBaseIndex(0);
		centreX=528;//换枪弹出位置
		centreY=447;
		int[] w=new int[5];
		for (int i = 0; i < w.length; i++) {
			w[i]=120+20-i*27;
		}
		for (int i = 0; i < changeSpeed.length; i++) {
			// Float division keeps fractional steps; slot 0 gets (487-528)/5 = -8.2 px per frame.
			changeSpeed[i][0]=(float)(changeGunPos[i][0]-centreX)/maxMoveFrame;
			changeSpeed[i][1]=(float)(changeGunPos[i][1]-centreY)/maxMoveFrame;
		}
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			changeGunBlockPos[i][0]=centreX;
			changeGunBlockPos[i][1]=centreY;
		}
		initData();
	}
	/**
	 * Guide version of the OPEN handling that only reacts to slot 1; a tap there always closes the
	 * wheel but only changes gun when the slot holds one.
	 */
	public void logicGuideChooseGun(){
		GameGuide guide=GameGuide.getGameGuide();
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			if(i==1&&Util.isPointCollision(Util.rx, Util.ry,changeGunBlockPos[i][0]-centreW/2, changeGunBlockPos[i][1]-centreW/2, centreW, centreW)){
				Util.resetKey();
				setChangeGunState(STATE_CHANGE_GUN_ENTER);
				GameRole gr=GameLogic.getGameRole();
				if(gr.getGunId(i)==-1){
					break;
				}
				gr.changeGun(i);
				if(guide.isGuideChooseGun()&&guide.curStage==1){
					guide.curStage=0;
					guide.setState(GameGuide.GUIDE_CHOOSE_GUN,GameGuide.STATE_GUIDE_COMPLETE);
				}
				if(i!=0&&guide.isGuideGunTips()){//提示可以选枪
					guide.setStep(GameGuide.GUIDE_GUN_TIPS);
					break;
				}
				break;
			}
		}
	}
	@Override
	public void releaseRes() {
		bloodSmall.destroy();
		bloodSmall=null;
		bloodBig.destroy();
		bloodBig=null;
		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i].destroy();
			roleImg[i]=null;
		}
		roleImg=null;
		
		cjwqEffect.destroy();
		cjwqEffect=null;
		successBlock.destroy();
		successBlock=null;
		battleWin.destroy();
		battleWin=null;
		rewardImg.destroy();
		rewardImg=null;
		caromImg.destroy();
		caromImg=null;
		num0Img.destroy();
		num0Img=null;
		uiImg.destroy();
		uiImg=null;
		changeGunDownImg.destroy();
		changeGunDownImg=null;
		changeGunUpImg.destroy();
		changeGunUpImg=null;
		hpDownImg.destroy();
		hpDownImg=null;
		hpUpImg.destroy();
		hpUpImg=null;
		waveDownImg.destroy();
		waveDownImg=null;
		waveUpImg.destroy();
		waveUpImg=null;
		wavePointImg.destroy();
		wavePointImg=null;
		waveTargetImg.destroy();
		waveTargetImg=null;
		
		for (int i = 0; i < baseImg.length; i++) {
			for (int j = 0; j < baseImg[i].length; j++) {
				baseImg[i][j].destroy();
				baseImg[i][j]=null;
			}
			baseImg[i]=null;
		}
		baseImg=null;
		pauseImg.destroy();
		pauseImg=null;
		skillLight.destroy();
		skillLight=null;
		skillSmallBlock.destroy();
		skillSmallBlock=null;
		cdRect.destroy();
		cdRect=null;
		goldNum.destroy();
		goldNum=null;
		jewelNum.destroy();
		jewelNum=null;
		gold.destroy();
		gold=null;
		jewelBlock.destroy();
		jewelBlock=null;
		shopImg.destroy();
		shopImg=null;
		
		hpNumImg.destroy();
		hpNumImg=null;
		levelNumImg.destroy();
		levelNumImg=null;
		levelName.destroy();
		levelName=null;
		psfwImg.destroy();
		psfwImg=null;
		addHp.destroy();
		addHp=null;
		addHp2.destroy();
		addHp2=null;
		button_addHp.destroy();
		button_addHp=null;
		talkBlock.destroy();
		talkBlock=null;
		talkStr.destroy();
		talkStr=null;
		warnImg.destroy();
		warnImg=null;
	}
	/**
	 * Makes every skill ready at once without clearing the frame counters.
	 */
	public void setAllSkillCanUse(){
		for (int i = 0; i < isCanUseSkill.length; i++) {
			isCanUseSkill[i]=true;
		}
	}
	
}
