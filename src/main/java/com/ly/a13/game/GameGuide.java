/*
 * Runs the new-player guide: it keeps one saved completion flag per guide step, tracks which step
 * is active, and on each paint either dims the screen around a highlighted button with an animated
 * pointer on it, or shows a narrator figure with a plot or tip image. One shared instance, from
 * getGameGuide, reads the saved flags before loading its images, and setState writes the whole
 * flag array back after every change. Callers set guideStep (directly or through isPlot) and
 * curStage, then call logic and paint each frame, and both dispatch on those two fields. Images
 * load in two groups picked by loadType: the fixed guide art from load, and the per-level plot
 * images from loadPlot, which reads Data.curBigLevel and curSmallLevel.
 */
package com.ly.a13.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.element.StandardElement;
import com.ly.a13.pyy.Cartoon;
import com.ly.a13.screen.MainGame;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Fills the StandardElement resource hooks; of these, only loadRes and releaseRes do any work
 * here.
 */
public class GameGuide extends StandardElement {
	/** 新手指引_选择关卡 */
	public static final int GUIDE_CHOOSE_LEVEL = 0;
	/** 新手指引_进入关卡 */
	public static final int GUIDE_ENTER_GAME = 1;
	/** 新手指引_开局剧情 */
	public static final int GUIDE_GAME_PLOT_0 = 2;
	/** 新手指引_攻击按钮 */
	public static final int GUIDE_GAME_ATK = 3;
	/** 新手指引_技能按钮 */
	public static final int GUIDE_GAME_SKILL = 4;
	/** 新手指引_购买武器 */
	public static final int GUIDE_BUY_GUN = 5;
	/** 新手指引_弹出消息框-确定 */
	public static final int GUIDE_DIALOG_OK = 6;
	/** 新手指引_装备武器 */
	public static final int GUIDE_EQUIP_GUN = 7;
	/** 新手指引_再一次进入关卡 */
	public static final int GUIDE_ENTER_GAME2 = 8;
	/** 新手指引_进入角色界面去选枪 */
	public static final int GUIDE_CHOOSE_GUN = 9;
	/** 新手指引_武器提示 */
	public static final int GUIDE_GUN_TIPS = 10;
	/** 新手指引_技能变强指引 */
	public static final int GUIDE_UP_SKILL = 11;
	/** 新手指引_复活出场第二关 */
	public static final int GUIDE_RE_LIFE = 12;
	/** 新手指引_参战新武器 */
	public static final int GUIDE_GAME_PLOT_1 = 13;
	/** 新手指引_花见酒 */
	public static final int GUIDE_GAME_PLOT_2 = 14;
	/** 新手指引_更好得 */
	public static final int GUIDE_GAME_PLOT_3 = 15;
	/** 新手指引_奥义引导 */
	public static final int GUIDE_GAME_PLOT_4 = 16;
	/** 新手指引_第三关卡 */
	public static final int GUIDE_GAME_PLOT_5 = 17;
	/** 新手指引_强化指引 */
	public static final int GUIDE_GAME_PLOT_6 = 18;
	/** 新手指引_技能升级 */
	public static final int GUIDE_GAME_PLOT_7 = 19;
	/** 新手指引_教官出场作战 */
	public static final int GUIDE_GAME_PLOT_8 = 20;
	
	/** 未进行新手指引 */
	public static final int STATE_GUIDE_NOT_YET = 0;
	/** 完成新手指引 */
	public static final int STATE_GUIDE_COMPLETE = 1;
	
	/**
	 * Created on first use by getGameGuide and then kept for the rest of the run.
	 */
	private static GameGuide gameGuide;

	private Image women, point, talkBlock, generalAtk, gunTips, buyGunTips, upSkillTips;
	private Image[] plot;
	private Cartoon pointCt;
	
	/**
	 * One flag per GUIDE_ constant, 0 to 20, holding STATE_GUIDE_NOT_YET or STATE_GUIDE_COMPLETE.
	 * The length also fixes the save file record at 21 ints.
	 */
	public int[] guideState = new int[21];
	// 计步器
	private int count;
	
	/** 指引关卡 */
	public int curStage = 0;
	/**
	 * Values for curStage. What each one means depends on guideStep: GUIDE_CHOOSE_GUN and
	 * GUIDE_RE_LIFE use 0 and 1, and GUIDE_UP_SKILL uses 0 to 2.
	 */
	public static final int STAGE_0 = 0;	// 开局
	public static final int STAGE_1 = 1;
	public static final int STAGE_2 = 2;
	
	/**
	 * Counts the paints that have shown the gun tips image. Only paintGunTips increases it.
	 */
	private int curTipsTime = 0;
		
	public int guideStep = 0;
	
	/**
	 * Indexed by big level 0 to 11. Each value is the number of the plot image for that level, and
	 * -1 means the level has no plot.
	 */
	private int[] plotIndex = { 0, 1, 2, -1, 3, 4, 5, -1, 6, 7, -1, 8 };
	
		
	/**
	 * The saved flags are read before loading, so loadRes and the is-methods see the stored
	 * progress from the start.
	 */
	public GameGuide() {
		readData();
		load();
	}
	
	public static GameGuide getGameGuide() {
		if (gameGuide == null) {
			gameGuide = new GameGuide();
		}
		return gameGuide;
	}
	
	// 以下是逻辑
	public void logicChooseLevel() {
		
	}

	private void logicEnterGame() {
		
	}
	
	private void logicGamePlot() {
		
	}

	private void logicGameAtk() {
		
	}

	private void logicGameSkill() {
		
	}
	
	private void logicBuyGun() {
		
	}

	private void logicDialogOk() {
		
	}
	
	private void logicEquipGun() {
		
	}
	
	private void logicEnterGame2() {
		
	}

	private void logicChooseGun() {
		
	}
	
	private void logicChooseGun2() {
		
	}
	
	
	// 以下是绘制
	public void paintChooseLevel(GraphicsGL g) {
		// The block spans x 27 to 124 and y 384 to 467. Everything outside that rectangle is
		// dimmed, and the pointer sits inside it.
		drawLightBlock(g, 27, 384, 97, 83);
		drawPoint(g, 75, 410);
	}

	private void paintEnterGame(GraphicsGL g) {
		drawLightBlock(g, 626, 419, 172, 64);
		// The pointer goes at the block's horizontal center, 626 + 86 = 712, and 17 pixels below
		// its top, 419 + 17 = 436. The other highlight methods place it the same way.
		drawPoint(g, 626 + 172 / 2, 436);
	}

	private void paintGamePlot(GraphicsGL g, int index) {
		// Dims the whole 800 by 480 screen with the same color drawLightBlock uses, but leaves no
		// clear hole.
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(0xffffffff);
		g.drawImage(women, 120, 480, 1048592);
		g.drawImage(talkBlock, 220, 390, 65537);
		// Index 0 is the opening plot, 1 to 8 are GUIDE_GAME_PLOT_1 to 8, and 9 is the revive
		// plot. loadRes fills these slots under LOAD_PLOT.
		g.drawImage(plot[index], 270, 390, 65537);
	}
	
	/**
	 * Draws without the full-screen dim, so it can sit on top of a drawLightBlock highlight drawn
	 * just before it.
	 */
	private void paintGamePlot1(GraphicsGL g, int index) {
		g.drawImage(women, 120, 480, 1048592);
		GlTools.drawRegion(g, talkBlock, 480, 430, false, 0.0f, 0.92f);
		g.drawImage(plot[index], 270, 430, 65537);
	}
	
	private void paintGameAtk(GraphicsGL g) {
		g.drawImage(generalAtk, 400, 240, 65552);
	}

	private void paintGameSkill(GraphicsGL g) {
		drawPoint(g, 48, 440);
	}
	
	
	private void paintBuyGun(GraphicsGL g) {
		int x = 180, y = 217;
		drawLightBlock(g, x, y, 112, 44);
		// The pointer lands at (236, 224): the center of the 112-wide block, 7 pixels below its
		// top.
		drawPoint(g, x + 56, y + 7);
	}
	
	/**
	 * Uses the same highlighted box as paintOkSkill. The two differ only in the tip image next to
	 * the narrator.
	 */
	private void paintDialogOk(GraphicsGL g) {
		drawLightBlock(g, 214, 292, 172, 64);
		drawPoint(g, 214 + 172 / 2, 309);
		
		g.drawImage(women, 120, 480, 1048592);
		g.drawImage(talkBlock, 220, 410, 65537);
		g.drawImage(buyGunTips, 270, 410, 65537);
	}
	
	private void paintOkSkill(GraphicsGL g) {
		drawLightBlock(g, 214, 292, 172, 64);
		drawPoint(g, 214 + 172 / 2, 309);
		
		g.drawImage(women, 120, 480, 1048592);
		g.drawImage(talkBlock, 220, 410, 65537);
		g.drawImage(upSkillTips, 270, 410, 65537);
	}
	
	private void paintEquipGun(GraphicsGL g) {
		int x = 180, y = 239;
		// The block is drawn at y 247 rather than y, and the pointer at y 254.
		drawLightBlock(g, x, y + 8, 112, 44);
		drawPoint(g, x + 56, y + 15);
	}
	
	private void paintEnterGame2(GraphicsGL g) {
		drawLightBlock(g, 626, 419, 172, 64);
		drawPoint(g, 626 + 172 / 2, 436);
	}
	
	private void paintChooseGun(GraphicsGL g) {
		drawLightBlock(g, 493, 412, 70, 70);
		drawPoint(g, 493 + 70 / 2, 432);
	}

	private void paintChooseGun2(GraphicsGL g) {
		// Draws nothing until the gun change panel is open, so the highlight only appears once the
		// panel is shown.
		if (GameLogic.getGameUi().curChangeGunState != GameUi.STATE_CHANGE_GUN_OPEN) {
			return;
		}
		drawLightBlock(g, 493, 299, 70, 70);
		drawPoint(g, 493 + 70 / 2, 319);
	}
	
	private void paintGunTips(GraphicsGL g) {
		g.drawImage(gunTips, 400, 240, 65552);
		// From the 41st paint on, the flag is marked complete and saved. isGuideGunTips returns
		// false after that.
		curTipsTime ++;
		if (curTipsTime > 40) {
			setState(GUIDE_GUN_TIPS, 1);
		}
	}
	
	private void paintGoCharacter(GraphicsGL g) {
		drawLightBlock(g, 167, 8, 146, 56);
		drawPoint(g, 167 + 146 / 2, 21);
	}
	
	private void paintUpSkill(GraphicsGL g) {
		drawLightBlock(g, 156, 238, 74, 75);
		drawPoint(g, 156 + 74 / 2, 260);
	}
	
	private void paintReLife(GraphicsGL g) {
		drawLightBlock(g, 504, 332, 172, 64);
		drawPoint(g, 504 + 172 / 2, 349);
		// Draws the revive plot over the highlight without dimming it, so the button at (504, 332)
		// stays visible.
		paintGamePlot1(g, 9);
	}

	private void paintReLife1(GraphicsGL g) {
		paintGamePlot(g, 9);
	}
	
	
	
	/**
	 * 画点
	 * @param x 中心点x轴坐标
	 * @param y 中心点y轴坐标
	 */
	public void drawPoint(GraphicsGL g, int x, int y) {
		// Each call moves the shared pointer animation, so only one pointer is drawn per frame.
		pointCt.setPos(x, y);
		pointCt.draw(g);
		// The animation advances one frame for every three painted frames, going by paint's
		// counter.
		if (count % 3 == 0) {
			pointCt.tick();
		}
	}
	
	
	public static final int LOAD_GUIDE = 0;
	public static final int LOAD_PLOT = 1;
	
	// 当前读取类型
	public int loadType;
	/**
	 * Loads the group picked by loadType, so callers must set loadType first; load and loadPlot do
	 * this.
	 */
	@Override
	public void loadRes() {
		if (plot == null) {
			// Ten slots: 0 to 8 for the per-level plot images and 9 for Plot9.
			plot = new Image[10];
		}
		switch (loadType) {
			case LOAD_GUIDE:
				women = GlTools.createImage("MainGame/Guide/Women.png");
				point = GlTools.createImage("MainGame/Guide/Point.png");
				pointCt = new Cartoon(point, 3);
				talkBlock = GlTools.createImage("MainGame/Guide/TalkBlock.png");
				
				generalAtk = GlTools.createImage("MainGame/Guide/GeneralAtk.png");
				gunTips = GlTools.createImage("MainGame/Guide/GunTips.png");
				
				buyGunTips = GlTools.createImage("MainGame/Guide/BuyGunTips.png");
				upSkillTips = GlTools.createImage("MainGame/Guide/UpSkillTips.png");
				break;
			case LOAD_PLOT:
				for (int i = 0; i < plot.length; i ++) {
					// Frees the previous level's plot images first, so only the current level's
					// images stay in memory.
					if (plot[i] != null) {
						plot[i].destroy();
						plot[i] = null;
					}
				}
				// The plot step key is plotIndex + 12, so the index maps onto
				// GUIDE_GAME_PLOT_1..8; for curBigLevel 4, plotIndex is 3 and the key is 15
				// (GUIDE_GAME_PLOT_3). A plotIndex of -1 means the big level has no plot to load.
				int key = plotIndex[Data.curBigLevel] + GUIDE_GAME_PLOT_1 - 1;
				// For big level 0 the key is 0 + 12, the GUIDE_RE_LIFE flag, so Plot0 loads only
				// while that flag is unset. The first test short-circuits, so a -1 entry never
				// reads guideState.
				if (plotIndex[Data.curBigLevel] >= 0 && guideState[key] == 0 && Data.curSmallLevel == 0) {
					plot[plotIndex[Data.curBigLevel]] = GlTools.createImage("MainGame/Guide/Plot" + 
							String.valueOf(plotIndex[Data.curBigLevel]) + ".png");
				}
				// The Plot9 image is loaded only for big level 0, small level 2 while
				// GUIDE_RE_LIFE is unfinished; paintReLife and paintReLife1 both draw plot[9].
				if (isLoadGuideBoss()) {
					plot[9] = GlTools.createImage("MainGame/Guide/Plot9.png");
				}

				break;
		}
	}

	@Override
	public void initAll() {

	}

	@Override
	public void resetAll() {

	}

	@Override
	public void releaseRes() {
		// Assumes the LOAD_GUIDE images are loaded, since each of these fields is used without a
		// null check. The plot slots are checked because only some of them get filled.
		women.destroy();
		women = null;
		
		point.destroy();
		point = null;
		pointCt = null;
		
		talkBlock.destroy();
		talkBlock = null;

		buyGunTips.destroy();
		buyGunTips = null;
		
		upSkillTips.destroy();
		upSkillTips = null;
		
		for (int i = 0; i < plot.length; i ++) {
			if (plot[i] != null) {
				plot[i].destroy();
				plot[i] = null;
			}
		}
		// Setting plot to null makes the next loadRes allocate a fresh array.
		plot = null;
		
		generalAtk.destroy();
		generalAtk = null;
		
		gunTips.destroy();
		gunTips = null;
		
	}

	public void destroyAll(){
		// With GL support the release goes through the screen manager using the same code as
		// release; without it, resources are freed at once.
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {
			releaseRes();
		}	
	}
	
	//引导步骤
	public int getStep(){
		return guideStep;
	}
	private void drawLightBlock(GraphicsGL g, int x, int y, int width, int height) {
		// Dims with four rectangles that frame the block: a full-height strip on its left, then
		// the area above it, to its right, and below it, each running to the right edge.
		g.setColor(0x91000000);
		// 框外
		g.fillRect(0, 0, x, 480);
		g.fillRect(x, 0, 800 - x, y);
		g.fillRect(x + width, y, 800 - x - width, height);
		g.fillRect(x, y + height, 800 - x, 480 - y - height);
		// 绘制框
		g.setColor(0xffffffff);
	}
	
	public void setStep(int step) {
		guideStep = step;
	}
	
	public int isPlot(int bigLevel, int smallLevel) {
		int key = 0;
		// Big level 0 never gets a plot step from isPlot. Its opening plot runs as
		// GUIDE_GAME_PLOT_0 instead.
		if (bigLevel == STAGE_0) {
			key = -1;
		} else {
			// Same mapping as loadRes: the returned key is a guide step id (plotIndex + 12), and
			// -1 means no plot shows. It is -1 for big level 0, for a level with no plot, for a
			// finished plot step, or when smallLevel is not 0.
			key = plotIndex[bigLevel] + GUIDE_GAME_PLOT_1 - 1;
			if (plotIndex[bigLevel] >= 0 && guideState[key] == 0 && smallLevel == 0) {
				// When a plot applies, this also makes it the active step, so the next paint draws
				// it.
				setStep(key);
			} else {
				key = -1;
			}
		}
		return key;
	}
	
	/** 读取剧情 */
	public void loadPlot() {
		// Both branches set loadType to LOAD_PLOT before loading. On GL the loading goes through
		// the screen manager.
		if(DeviceConfig.SUPPORT_GL){
    		loadType = LOAD_PLOT;
    		MainActivity.getScrMgr().dynamicRes(this, 16);
    	} else {
    		loadType = LOAD_PLOT;
    		loadRes();
    	}
	}
	
	public boolean isGuideSkill() {
		// True only while the skill step is unfinished, MainGame.count is over 100, the game is on
		// level 0, and skill 0 can be used.
		if (guideState[GUIDE_GAME_SKILL] == STATE_GUIDE_NOT_YET && 
				MainGame.count > 100 && 
				GameLogic.getGameControl().getLevel() == STAGE_0 && 
				GameLogic.getGameUi().getIsCanUseSkill(0)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isGuideChooseGun() {
		// Chains after GUIDE_ENTER_GAME2: it needs that step complete, choose-gun not yet done,
		// MainGame.count over 5, and level 1.
		if (guideState[GUIDE_ENTER_GAME2] == STATE_GUIDE_COMPLETE && 
				guideState[GUIDE_CHOOSE_GUN] == STATE_GUIDE_NOT_YET && 
				MainGame.count > 5 && 
				GameLogic.getGameControl().getLevel() == STAGE_1) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isGuideGunTips() {
		// Becomes true once choose-gun is complete and stays true until paintGunTips sets the tips
		// flag.
		if (guideState[GUIDE_CHOOSE_GUN] == STATE_GUIDE_COMPLETE 
				&& guideState[GUIDE_GUN_TIPS] == STATE_GUIDE_NOT_YET) {
			return true;
		} else {
			return false;
		}
	}

	/** 判断是否进入指引boss */
	public boolean isLoadGuideBoss() {
		// Reads Data.curBigLevel and curSmallLevel, the same fields loadRes uses to decide whether
		// to load Plot9.
		if (Data.curBigLevel == 0 && Data.curSmallLevel == 2 
				&& guideState[GUIDE_RE_LIFE] == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 判断是否进入指引boss */
	public boolean isGuideBoss() {
		// Reads Data.nowBigLevel and nowSmallLevel rather than the cur fields that isLoadGuideBoss
		// checks.
		if (Data.nowBigLevel == 0 && Data.nowSmallLevel == 2 
				&& guideState[GUIDE_RE_LIFE] == 0) {
			return true;
		} else {
			return false;
		}
	}
			
	/** 是否触发无限无敌 */
	public boolean isWuXianWuDi() {
		// True only in the guide boss case, and only while Data.isWuXianWuDi is set.
		if (isGuideBoss() && Data.isWuXianWuDi) {
			return true;
		} else {
			return false;
		}
	}

	public void load() {
		if(DeviceConfig.SUPPORT_GL){
			loadType = LOAD_GUIDE;
    		MainActivity.getScrMgr().dynamicRes(this, 16);
    	} else {
    		loadType = LOAD_GUIDE;
    		loadRes();
    	}
	}
	
	public void release() {
		if(DeviceConfig.SUPPORT_GL){
    		MainActivity.getScrMgr().dynamicRes(this, 256);
    	} else {
    		releaseRes();
    	}
	}
	
	public void logic() {
		// Dispatches on guideStep. GUIDE_CHOOSE_GUN also branches on curStage, and steps 10 and up
		// take the default branch.
		switch (guideStep) {
		case GameGuide.GUIDE_CHOOSE_LEVEL:
			logicChooseLevel();
			break;
		case GameGuide.GUIDE_ENTER_GAME:
			logicEnterGame();
			break;
		case GameGuide.GUIDE_GAME_PLOT_0:
			logicGamePlot();
			break;
		case GameGuide.GUIDE_GAME_ATK:
			logicGameAtk();
			break;
		case GameGuide.GUIDE_GAME_SKILL:
			logicGameSkill();
			break;
		case GameGuide.GUIDE_BUY_GUN:
			logicBuyGun();
			break;
		case GameGuide.GUIDE_DIALOG_OK:
			logicDialogOk();
			break;
		case GameGuide.GUIDE_EQUIP_GUN:
			logicEquipGun();
			break;
		case GUIDE_ENTER_GAME2:
			logicEnterGame2();
			break;
		case GUIDE_CHOOSE_GUN:
			switch (curStage) {
			case STAGE_0:
				logicChooseGun();
				break;
			case STAGE_1:
				logicChooseGun2();
				break;
			}
		default:
			break;
		}
	}
	
	public void paint(GraphicsGL g) {
		// The frame counter behind drawPoint's pacing. It only advances while the guide is
		// painted.
		count ++;
		// 防止计数溢出
		if (count > 999999999) {
			count = 0;
		}
		switch (guideStep) {
		case GUIDE_CHOOSE_LEVEL:
			paintChooseLevel(g);
			break;
		case GUIDE_ENTER_GAME:
			paintEnterGame(g);
			break;
		case GUIDE_GAME_PLOT_0:
			paintGamePlot(g, 0);
			break;
		case GUIDE_GAME_ATK:
			paintGameAtk(g);
			break;
		case GUIDE_GAME_SKILL:
			paintGameSkill(g);
			break;
		case GUIDE_BUY_GUN:
			paintBuyGun(g);
			break;
		case GUIDE_DIALOG_OK:
			paintDialogOk(g);
			break;
		case GUIDE_EQUIP_GUN:
			paintEquipGun(g);
			break;
		case GUIDE_ENTER_GAME2:
			paintEnterGame2(g);
			break;
		case GUIDE_CHOOSE_GUN:
			// Stage 0 highlights the first gun slot. Stage 1 highlights a second slot, and only
			// once the gun change panel is open.
			switch (curStage) {
			case STAGE_0:
				paintChooseGun(g);
				break;
			case STAGE_1:
				paintChooseGun2(g);
				break;
			}
			break;
		case GUIDE_GUN_TIPS:
			paintGunTips(g);
			break;
		case GUIDE_UP_SKILL:
			// Three stages in order: go to the character screen, press the skill to upgrade, then
			// confirm in the dialog.
			switch (curStage) {
			case STAGE_0:
				paintGoCharacter(g);
				break;
			case STAGE_1:
				paintUpSkill(g);
				break;
			case STAGE_2:
				paintOkSkill(g);
				break;
			}
			break;
		case GUIDE_RE_LIFE:
			// Stage 0 shows the revive plot over a highlighted button, and stage 1 shows the same
			// plot on a fully dimmed screen.
			switch (curStage) {
			case STAGE_0:
				paintReLife(g);
				break;
			case STAGE_1:
				paintReLife1(g);
				break;
			}
			break;
		case GameGuide.GUIDE_GAME_PLOT_1:
		case GameGuide.GUIDE_GAME_PLOT_2:
		case GUIDE_GAME_PLOT_3:
		case GUIDE_GAME_PLOT_4:
		case GUIDE_GAME_PLOT_5:
		case GUIDE_GAME_PLOT_6:
		case GUIDE_GAME_PLOT_7:
		case GUIDE_GAME_PLOT_8:
			// guideStep minus 12 gives the plot slot, so step 13 uses plot[1] and step 20 uses
			// plot[8].
			paintGamePlot(g, guideStep - GUIDE_GAME_PLOT_1 + 1);
			break;
		default:
			break;
		}
	}
	
	//读档
	public void readData() {
		FileInputStream fins = null;
		try {
			// A missing file throws and lands in the empty catch, so every flag stays 0 (not yet).
			fins = MainActivity.getInstance().openFileInput("saveGuide.wx");
			if (fins == null) {
				return;
			}
			
			DataInputStream din = new DataInputStream(fins);
			// The file is read as exactly 21 ints; a shorter file throws partway, leaving the
			// later flags as they were; the catch swallows the error and finally closes the file.
			for(int i = 0 ; i < guideState.length ; i++){
				guideState[i] = din.readInt();
			}
			din.close();
			fins.close();
			return;
		} catch (Exception e) {
			
		} finally {
			try {
				if (fins != null) {
					fins.close();
				}
			} catch (Exception e) {
				
			}
		}
	}
	//存档
	public void saveData(){
		try {
			// Mode 0 is Context.MODE_PRIVATE, which replaces the file. The 21 ints make an 84-byte
			// file. Any write error is swallowed, so the progress is then not saved.
			FileOutputStream fos = MainActivity.getInstance().openFileOutput("saveGuide.wx",0);
			DataOutputStream dos = new DataOutputStream(fos);
			for(int i = 0 ; i < guideState.length ; i++){
				dos.writeInt(guideState[i]);
			}
			dos.close();
			fos.close();
		} catch (Exception e) {
			
		}
		
	}
	public void setState(int index,int state){
		// Every change is written to the file right away, so each call does a full file write.
		guideState[index] = state;
		saveData();
	}
}
