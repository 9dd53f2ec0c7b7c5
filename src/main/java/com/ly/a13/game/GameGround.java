/*
 * Draws the battlefield layers for one level and runs its short-lived visual effects.
 * paintGroundBack draws the background and the spinning enemy birth doors. paintGroundMiddle adds
 * rain or snow on levels listed in rainLevel or snowLevel. paintGroundFront draws and then
 * advances floating numbers and cartoon animations, which are queued through the two addEffect
 * overloads. Images and both effect vectors exist only between loadRes and releaseRes, and initAll
 * either calls loadRes itself or hands this element to the screen manager's dynamicRes.
 */
package com.ly.a13.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.element.StandardElement;
import com.ly.a13.map.GameMap;
import com.ly.a13.pyy.Cartoon;
import com.ly.a13.pyy.Util;
import com.ly.a13.screen.MainGame;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.util.Vector;

public class GameGround extends StandardElement {
    /** 地图背景图片 */
    private Image backGroundImg;
    private Image landImg;
    private Image numImg1;
    public Image skillEffect;
    public Image bulletEffect; //子弹特效
    private Image door;
    private Image pa;
    /**
     * Floating-number records, each an int array of EFFECTS_CNT slots addressed by the EFFECTS_
     * constants below; created in loadRes and set to null in releaseRes.
     */
    private Vector<int[]> m_vEffects;
    /** 飘动数字效果文字效果x坐标 */
    private static final int EFFECTS_X = 0;
    /** 飘动数字效果文字效果y坐标 */
    private static final int EFFECTS_Y = 1;
    /** 飘动数字效果文字透明度 */
    private static final int EFFECTS_ALPHA = 3;
    /** 飘动数字效果文字效果类型 */
    private static final int EFFECTS_TYPE = 5;
    /** 飘动数字效果的具体数值索引 */
    private static final int EFFECTS_NUM = 4;
    /** 飘动数字效果的总计算数量*/
    private static final int EFFECTS_CNT = 8;
    /** 飘动数字效果的垂直偏移量 */
    private static final int EFFECTS_OFFSET = 2;
    /** 飘动数字效果的缩放 */
    private static final int EFFECTS_SCALE = 6;
    /** 数字效果索引 */
    private static final int EFFECT_INDEX = 7;
    private Vector<CartoonEffect> vCartoonEffect; //特效动画集合

    /**
     * Splash animations for rain hitting the ground; rainDownX/rainDownY give each slot's position
     * and isDrawRainCt marks which slots are playing.
     */
    private Cartoon rainCt[] = new Cartoon[15];
    private boolean isDrawRain = false;
    private int rainDownIndex = 0;
    private boolean[] isDrawRainCt = new boolean[rainCt.length];
    private Image rainBig, rainMid, rainSmall, rainDown, snow;
    private float rainBigScial = 1.5f, rainMidScial = 1.0f;
    private int rainBigSpeedX = 20, rainBigSpeedY = 40, rainMidSpeedX = 10, rainMidSpeedY = 20;
    /**
     * Positions of 15 large and 50 medium raindrops; large drops move 20 right and 40 down per
     * frame, medium ones 10 and 20.
     */
    private int rainBigX[] = new int[15], rainBigY[] = new int[15];
    private int rainMidX[] = new int[50], rainMidY[] = new int[50];
    private int rainDownX[] = new int[rainCt.length],rainDownY[] = new int[rainCt.length];
    /**
     * Base respawn point above and left of the screen, to which each drop adds a random offset.
     */
    private int firstRainX = -200, firstRainY = -400;
    private int snowBigSpeedX = 4, snowBigSpeedY = 7, snowMidSpeedX = 2, snowMidSpeedY = 4;
    private int[] snowBigX = new int[20], snowBigY = new int[20];
    private int[] snowMidX = new int[30], snowMidY = new int[30];

    public void logic() {
    }
    /**
     * Rotation in degrees shared by every birth door; advancing 2 per frame gives one full turn
     * every 180 frames.
     */
    private int angle = 0;
    /**
     * 绘制背景及敌人出生门
     */
    public void paintGroundBack(GraphicsGL canvas) {
    	
    	// The background is drawn first so the doors, weather and effects painted later sit on top
    	// of it.
    	canvas.drawImage(backGroundImg, 0, 0, 4097);
    	
    	int curLevel = GameLogic.getGameControl().getLevel();
    	// Each birth position entry holds a row in slot 0 and a column in slot 1, converted to
    	// pixels through GameMap.
    	int len = Data.allEnemyBirthPosData[curLevel].length;
    	for(int i = 0; i < len; i ++){
    		int col = Data.allEnemyBirthPosData[curLevel][i][1];
    		int x = GameMap.getX(col);
    		// The door is lifted 30 pixels above the block's y position.
    		int y = GameMap.getY(Data.allEnemyBirthPosData[curLevel][i][0]) - 30;
    		GlTools.drawRegion(canvas, door, x, y, false, angle, 1);
    	}
    	angle += 2;
    	// Wrapping at 360 keeps the angle in 0..358.
    	if(angle >= 360){
    		angle = 0;
    	}
    	
    	
    }

    /**
     * 雨天关卡画雨，雪天关卡画雪
     */
    public void paintGroundMiddle(GraphicsGL canvas) {    
    	// Rain is checked before snow, so a level listed in both would only get rain; the two
    	// shown lists have no level in common.
    	if(isRain()){
    		drawRain(canvas);
    	}else if(isSnow()){
    		drawSnow(canvas);
    	}
    }

    /**
     * 绘制飘动数字和特效动画
     */
    public void paintGroundFront(GraphicsGL canvas) {
    	// Painting comes before advancing, so a new number first appears at full alpha and its
    	// starting position.
    	paintEffects(canvas);
    	logicEffects();
    }
    
    private void drawRain(GraphicsGL canvas){
    	for(int i = 0; i < rainBigX.length; i ++){
    		canvas.drawRegion(rainBig, rainBigX[i], rainBigY[i], false, 0, rainBigScial);
    		rainBigX[i] += rainBigSpeedX;
    		rainBigY[i] += rainBigSpeedY;
    		// A drop respawns once it is past the right edge (800) or the bottom edge (480). It
    		// starts again above and to the left of the screen.
    		if(rainBigX[i] > 800 || rainBigY[i] > 480){
    			isDrawRain = true;
    			// rainCt has 15 slots, matching the 15 large drops, so each large drop that
    			// respawns starts the splash in the slot with its own index.
    			if(i < rainCt.length){
    				isDrawRainCt[i] = true;
    			}
    			// For example, an offset of 300 from Util.getRandom(-200, 700) respawns the drop
    			// at x = 100, well above the top of the screen.
    			rainBigX[i] = firstRainX + Util.getRandom(-200, 700);
    			rainBigY[i] = firstRainY + Util.getRandom(-100, 100);
    		}
    	}
    	for(int i = 0; i < rainMidX.length; i ++){
    		canvas.drawRegion(rainMid, rainMidX[i], rainMidY[i], false, 0, rainMidScial);
    		rainMidX[i] += rainMidSpeedX;
    		rainMidY[i] += rainMidSpeedY;
    		if(rainMidX[i] > 800 || rainMidY[i] > 480){
    			rainMidX[i] = firstRainX + Util.getRandom(-200, 700);
    			rainMidY[i] = firstRainY + Util.getRandom(-100, 100);
    		}
    	}
    	// Splashes only start after the first large drop has left the screen, which stops them
    	// from showing before any rain seems to have landed.
    	if(isDrawRain){
    		for(int i = 0; i < rainCt.length; i ++){
    			if(isDrawRainCt[i]){
    				rainCt[i].setPos(rainDownX[i], rainDownY[i]);
    				rainCt[i].draw(canvas);
    				rainCt[i].tick();
        			// A finished splash is moved to a new random spot and rewound to action 0,
        			// then marked idle so the rotation below can start it again.
        			if(rainCt[i].isOver){
        				rainDownX[i] = Util.getRandom(100, 700);
    	    			rainDownY[i] = Util.getRandom(100, 380);
    	    			rainCt[i].setAction(0);
    	    			isDrawRainCt[i] = false;
        			}
    			}
    			
    		}
    		if(MainGame.count % 1 == 0){
    			// rainDownIndex picks splash slots in rotation; it wraps both before and after the
    			// increment so it never indexes past slot 14.
    			if(rainDownIndex >= rainCt.length){
    				rainDownIndex = 0;
    			}
    			if(!isDrawRainCt[rainDownIndex]){
    				isDrawRainCt[rainDownIndex] = true;
    				rainDownIndex ++;
    				if(rainDownIndex >= rainCt.length){
        				rainDownIndex = 0;
        			}
    			}
    			
    		}
    	}
    }
    
    private void drawSnow(GraphicsGL canvas){
    	for(int i = 0; i < snowBigX.length; i ++){
    		// Snow reuses the rain scales, 1.5 for the large flakes and 1.0 for the medium ones,
    		// and moves far slower than rain, 4/7 and 2/4 pixels per frame.
    		canvas.drawRegion(snow, snowBigX[i], snowBigY[i], false, 0, rainBigScial);
    		snowBigX[i] += snowBigSpeedX;
    		snowBigY[i] += snowBigSpeedY;
    		if(snowBigX[i] > 800 || snowBigY[i] > 480){
    			snowBigX[i] = firstRainX + Util.getRandom(-300, 700);
    			snowBigY[i] = firstRainY + Util.getRandom(-100, 100);
    		}
    	}
    	for(int i = 0; i < snowMidX.length; i ++){
    		canvas.drawRegion(snow, snowMidX[i], snowMidY[i], false, 0, rainMidScial);
    		snowMidX[i] += snowMidSpeedX;
    		snowMidY[i] += snowMidSpeedY;
    		if(snowMidX[i] > 800 || snowMidY[i] > 480){
    			snowMidX[i] = firstRainX + Util.getRandom(-300, 700);
    			snowMidY[i] = firstRainY + Util.getRandom(-100, 100);
    		}
    	}
    }
    
    private void initRain(){
    	for(int i = 0; i < rainBigX.length; i ++){
    		rainBigX[i] = firstRainX + Util.getRandom(-200, 700);
    		// Subtracting i*100 stacks the drops higher and higher, for example drop 14 starts
    		// about 1400 pixels higher than drop 0, so they arrive over time and not in one sheet.
    		rainBigY[i] = firstRainY + Util.getRandom(-100, 100) - i*100;
    	}
    	for(int i = 0; i < rainMidX.length; i ++){
    		rainMidX[i] = firstRainX + Util.getRandom(-200, 700);
    		rainMidY[i] = firstRainY + Util.getRandom(-100, 100) - i*50;
    	}
    	for(int i = 0; i < rainDownX.length; i ++){
    		rainDownX[i] = Util.getRandom(100, 700);
    		rainDownY[i] = Util.getRandom(100, 380);
    	}
    	for(int i = 0; i < isDrawRainCt.length; i ++){
    		isDrawRainCt[i] = false;
    	}
    	// Clearing isDrawRain means splashes wait again for the first large drop to respawn after
    	// each initAll.
    	isDrawRain = false;
    	
    	for(int i = 0; i < snowBigX.length; i ++){
    		snowBigX[i] = firstRainX + Util.getRandom(-200, 700);
    		snowBigY[i] = firstRainY + Util.getRandom(-100, 100) - i*20;
    	}
    	for(int i = 0; i < snowMidX.length; i ++){
    		snowMidX[i] = firstRainX + Util.getRandom(-200, 700);
    		snowMidY[i] = firstRainY + Util.getRandom(-100, 100) - i*20;
    	}
    }
    
    
    
    private int[] snowLevel = new int[]{
    	7, 10, 20, 21, 43, 45, 51, 53, 61, 65
   	};
   private int[] rainLevel = new int[]{
    	2, 5, 15, 16, 25, 30, 33, 38, 40, 54,
    	58, 68, 69 
   	};
    
    /**
     * Linear search of the level list; snowLevel is searched the same way in isSnow.
     */
    private boolean isRain(){
    	int curLevel = GameLogic.getGameControl().getLevel();
    	for(int i = 0; i < rainLevel.length; i ++){
    		if(rainLevel[i] == curLevel){
    			return true;
    		}
    	}
    	return false;
    }
    
    private boolean isSnow(){
    	int curLevel = GameLogic.getGameControl().getLevel();
    	for(int i = 0; i < snowLevel.length; i ++){
    		if(snowLevel[i] == curLevel){
    			return true;
    		}
    	}
    	return false;
    }
    
    
	private void logicEffects() {
		// Walking backwards lets removeElementAt drop a record without skipping the one after it.
		for (int i = m_vEffects.size() - 1; i > -1; i--) {
			int[] data = m_vEffects.get(i);
			data[EFFECTS_OFFSET] -= 3;
			// Alpha starts at 255 and falls by 10 per frame, so a record is painted 26 times (last
			// at alpha 5) and removed when it reaches -5; by then EFFECTS_OFFSET has fallen to
			// -78, lifting type 0 numbers about 75 pixels.
			data[EFFECTS_ALPHA] -= 10;
			if(data[EFFECTS_ALPHA] < 0){
				m_vEffects.removeElementAt(i);
			}
		}
	}
    /**
     * Per-frame offsets for type 1 numbers, indexed by EFFECT_INDEX: subtracted from x and added
     * to y, so the number drifts left while first rising 13 pixels and then dropping 70 pixels
     * below its start.
     */
    private int[] setX = new int[]{
    	5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 73, 76
   	};
    private int[] setY = new int[]{
    		-6, -10, -13, -10, -6, -1, 5, 12, 20, 29, 39, 50, 62, 70, 66, 70
    };
	private void paintEffects(GraphicsGL canvas) {

		// Records are copied to an array before drawing.
		int[][] data = new int[m_vEffects.size()][];

		data = m_vEffects.toArray(data);

		for (int i = 0; i < data.length; i++) {
			int[] effect = data[i];

			canvas.setAlpha(effect[EFFECTS_ALPHA]);
			if (effect[EFFECTS_TYPE] == 0) {
				// Type 0 draws glyph 13 of the number image and then the value, both rising by the
				// shared offset and growing 3 scale units per frame from 80.
				GameTools.drawNum(canvas, numImg1, true, 13, 13, effect[EFFECTS_X], effect[EFFECTS_Y] + effect[EFFECTS_OFFSET], effect[EFFECTS_SCALE], 1048832);
				GameTools.drawNum(canvas, numImg1, false, effect[EFFECTS_NUM], 13, effect[EFFECTS_X], effect[EFFECTS_Y] + effect[EFFECTS_OFFSET], effect[EFFECTS_SCALE], 1048577);
				effect[EFFECTS_SCALE] += 3;
				
			} else if (effect[EFFECTS_TYPE] == 1) {
				GameTools.drawNum(canvas, numImg1, true, 12, 13, effect[EFFECTS_X] - setX[effect[EFFECT_INDEX]], effect[EFFECTS_Y] + setY[effect[EFFECT_INDEX]], 1048832);
				GameTools.drawNum(canvas, numImg1, true, 13, 13, effect[EFFECTS_X] - setX[effect[EFFECT_INDEX]] + 30, effect[EFFECTS_Y] + setY[effect[EFFECT_INDEX]], 1048832);
				GameTools.drawNum(canvas, numImg1, false, effect[EFFECTS_NUM], 13, effect[EFFECTS_X] - setX[effect[EFFECT_INDEX]] + 30, effect[EFFECTS_Y] + setY[effect[EFFECT_INDEX]], 1048577);
				effect[EFFECT_INDEX] ++;	
				// The index stops at the last entry (15), so the number rests at offset (76, 70)
				// until its alpha runs out.
				if(effect[EFFECT_INDEX] >= setX.length - 1){
					effect[EFFECT_INDEX] = setX.length - 1;
				}
			}
			else if(effect[EFFECTS_TYPE] == 4){
				// Type 4 draws the Pa image instead of digits, its scale going 1.4, 1.3, 1.2, 1.1
				// and then staying at 1.0; other kinds are never drawn but still fade and get
				// removed.
				GlTools.drawRegion(canvas, pa, effect[EFFECTS_X], effect[EFFECTS_Y], false, 0, effect[EFFECTS_SCALE] / 100.0f);
				effect[EFFECTS_SCALE] -= 10;
				if(effect[EFFECTS_SCALE] < 100){
					effect[EFFECTS_SCALE] = 100;
				}
			}
		}
		// Full alpha is restored so the cartoon effects and later drawing are not faded.
		canvas.setAlpha(255);
		
		// Iterating over a copy lets finished effects be removed from vCartoonEffect inside the
		// loop without shifting the remaining entries.
		CartoonEffect[] ct = new CartoonEffect[vCartoonEffect.size()];
		ct = vCartoonEffect.toArray(ct);
		for(int i = 0; i < ct.length; i ++){
			if(ct[i] != null){
				if(ct[i].type == 2){
					// Land animations are drawn 24 pixels lower than their stored point.
					ct[i].ct.setPos(ct[i].x, ct[i].y + 24);
				}else{
					ct[i].ct.setPos(ct[i].x, ct[i].y);
				}
				
				ct[i].ct.draw(canvas);
			}
			switch (ct[i].type) {
			case 2:
				if(MainGame.count % 2 == 0){
					ct[i].ct.tick();
				}
				
				// Two frames before the current action ends, on an even frame, the land enemy at
				// the block under the effect (row y / blockH, column x / blockW) is moved from the
				// standby vector to the logic vector; the effect itself is removed on a later
				// frame once the animation is over.
				if(ct[i].ct.curFrameNum == ct[i].ct.actionFrameNums[ct[i].ct.curAction]-2 && MainGame.count % 2 == 0){
					GameLogic.moveElement(GameLogic.VECTOR_ENEMY_STANDBY, GameLogic.VECTOR_ENEMY_LOGIC, GameLogic.getLandEnemy(ct[i].y / GameMap.blockH, ct[i].x / GameMap.blockW));
				}else{
					if (ct[i].ct.isOver) {
						vCartoonEffect.remove(ct[i]);
					}
				}
				break;
			case 3:
				if(MainGame.count % 2 == 0){
					ct[i].ct.tick();
					if (ct[i].ct.isOver) {
						vCartoonEffect.remove(ct[i]);
					}
				}
				break;
			case 5:
				// Type 5 animations tick every frame and are hidden before removal.
				if(MainGame.count % 1 == 0){
					ct[i].ct.tick();
					if (ct[i].ct.isOver) {
						ct[i].ct.setDraw(false);
						vCartoonEffect.remove(ct[i]);
					}
				}
				break;
			}
		}
	}

	/**
	 * Types 2, 3 and 5 get land, skill and bullet animations respectively.
	 */
	public void addEffect(int type, int x, int y) {
		CartoonEffect effect = new CartoonEffect(x, y, type);
		switch (type) {
		case 2:
			effect.ct = new Cartoon(landImg, 7);
			effect.ct.setAnchor(1048592);
			break;
		case 3:
			effect.ct = new Cartoon(skillEffect, 5);
			break;
		case 5:
			effect.ct = new Cartoon(bulletEffect, 4);
			break;
		}		

		vCartoonEffect.add(effect);
	}
	/**
	 * 
	 * @param num 数字
	 * @param x 坐标
	 * @param y 坐标
	 * @param kind 效果类型
	 */
	public void addEffect(int num, int x, int y, int kind) {
		int[] data = new int[EFFECTS_CNT];		
		data[EFFECTS_X] = x;
		data[EFFECTS_Y] = y ;
		data[EFFECTS_ALPHA] = 255;
		data[EFFECTS_NUM] = num;	
		data[EFFECTS_TYPE] = kind; 
		data[EFFECTS_SCALE] = 80;
		// Type 4 starts larger (140 instead of 80) because paintEffects shrinks it toward 100.
		if(data[EFFECTS_TYPE] == 4){
			data[EFFECTS_SCALE] = 140;
		}
		data[EFFECT_INDEX] = 0;
		m_vEffects.add(data);
		
	}

	@Override
	public void destroyAll() {
		// With GL support, freeing is handed to the screen manager; otherwise releaseRes runs at
		// once.
		if(DeviceConfig.SUPPORT_GL){
			MainActivity.getScrMgr().dynamicRes(this, 256);
		}else{
			releaseRes();
		
		}
	}

	@Override
	public void initAll() {
		if(DeviceConfig.SUPPORT_GL){
			MainActivity.getScrMgr().dynamicRes(this, 16);
		}else{
			loadRes();
		}
		// Weather positions are reset on every initAll, whichever path loaded the resources.
		initRain();
	}

	@Override
	public void loadRes() {
		int bigLevel = Data.curBigLevel;
    	// Only the background depends on Data.curBigLevel, so the old one is destroyed before the
    	// image for the current big level is loaded.
    	if (backGroundImg != null){
    		backGroundImg.destroy();
    		backGroundImg = null;
    	}
    	
    	backGroundImg = GlTools.createImage("MainGame/Map/Floor" + bigLevel + ".jpg");
		numImg1 = GlTools.createImage("MainGame/Ui/Num1.png");
		// Fresh vectors mean any effects queued before a reload are dropped.
		m_vEffects = new Vector<int[]>();
		vCartoonEffect = new Vector<CartoonEffect>();
		
		landImg = GlTools.createImage("MainGame/Enemy/Land.png");
		skillEffect = GlTools.createImage("MainGame/Ui/SkillEffect.png");
		bulletEffect = GlTools.createImage("MainGame/Boss/BulletEffect.png");
		door = GlTools.createImage("MainGame/Enemy/Door.png");
		pa = GlTools.createImage("MainGame/Ui/Pa.png");
		rainBig = GlTools.createImage("MainGame/Ui/Weather/Rain0.png");
		rainMid = GlTools.createImage("MainGame/Ui/Weather/Rain1.png");
		rainSmall = GlTools.createImage("MainGame/Ui/Weather/Rain2.png");
		rainDown = GlTools.createImage("MainGame/Ui/Weather/RainDown.png");
		// All 15 splash cartoons share the one RainDown image.
		for (int i = 0; i < rainCt.length; i++) {
			rainCt[i] = new Cartoon(rainDown, 3);
		}
		snow = GlTools.createImage("MainGame/Ui/Weather/Snow.png");
	}

	@Override
	public void releaseRes() {
		// Both vectors are set to null here, so any painting or addEffect before the next loadRes
		// would fail.
		m_vEffects.clear();
		m_vEffects = null;
		
		vCartoonEffect.clear();
		vCartoonEffect = null;
		
		backGroundImg.destroy();
		backGroundImg = null;
		numImg1.destroy();
		numImg1 = null;
		landImg.destroy();
		landImg = null;
		skillEffect.destroy();
		skillEffect = null;
		
		bulletEffect.destroy();
		bulletEffect = null;
		door.destroy();
		door = null;
		pa.destroy();
		pa = null;
		rainBig.destroy();
		rainBig = null;
		rainMid.destroy();
		rainMid = null;
		rainSmall.destroy();
		rainSmall = null;
		rainDown.destroy();
		rainDown = null;
		snow.destroy();
		snow = null;
	}

	@Override
	public void resetAll() {
		
	}
}
