/*
 * Runs the level-select screen: it draws a map of twelve areas, a row of six small-level buttons
 * and two difficulty buttons over an animated star background. Each frame, logic turns touches
 * into changes of the selected area, difficulty or small level, or into a move to another screen.
 * The current area, small level, difficulty and per-level scores are shared with other screens
 * through Data statics. A sign overlay, and otherwise a casino overlay, takes all input while
 * active. Picking an unlocked small level starts a short frame countdown, and enterGame then
 * switches to ChooseGun. initAll calls setDifficulty, which uses buttons built in loadRes, so
 * loadRes must run first.
 */
package com.ly.a13.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.game.Data;
import com.ly.a13.game.GameGuide;
import com.ly.a13.pyy.Button;
import com.ly.a13.pyy.MathFP;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.j13.cmcc.MainActivity;

public class ChooseLevel extends StandardScreen {

	private Image menuGround;
	private Image returnImg;
	/**
	 * One image per map area; index i here matches areaPos, textPos and pointArea row i, and
	 * curBigLevel selects among them.
	 */
	private Image[] areaImg = new Image[12];
	private Image smallLevelBlock,curSmallLevelBlock,otherSmallLevelBlock;
	private Image difficultyBlock,curGeneral,curHell,otherGeneral,otherHell;
	private Button button_return;
	private int curBigLevel;
	/**
	 * Top-left draw position of each area image, in the same order as areaImg.
	 */
	private int[][] areaPos = { { 3, 154 }, { 40, 230 }, { 180, 283 },
			{ 301, 224 }, { 168, 128 }, { 71, 131 }, { 99, 172 }, { 177, 202 },
			{ 594, 30 }, { 592, 0 }, { 620, 0 }, { 662, 51 } };
	/**
	 * paint uses only this array's length, twelve, to loop over the area labels.
	 */
	private int[] textIndex = {2,4,3,4,1,4,0,4,5,6,7,8};
	/**
	 * Label position for each area; paint offsets each by 16 in both axes before drawing.
	 */
	private int[][] textPos = {{48,216},{107,302},{266,328},{348,276},{278,179},{154,146},{142,221},
			{236,254},{648,122},{632,29},{721,35},{749,125}};
	private Image text0Img, text1Img;
	/**
	 * For each area, one or more groups of four numbers that logic passes to Util.isPointCollision
	 * with the touch point; a touch in any group of row i selects area i.
	 */
	private int[][][] pointArea = {{{25,197,54,75},{78,187,37,78},{114,187,24,31}},
			{{70,273,71,81},{140,292,55,68}},
			{{199,313,122,50},{322,333,62,30}},
			{{325,254,63,72},{387,241,36,103}},
			{{273,221,112,23},{200,172,143,48},{231,152,108,19}},
			{{87,141,105,45},{192,143,23,27}},
			{{116,218,29,47},{145,189,51,97}},
			{{199,225,69,87},{268,246,54,67}},
			{{598,77,105,125}},
			{{604,2,89,74}},
			{{693,0,102,75}},
			{{704,78,94,115}}}; //关卡选择范围
	private Image starImg;

	private int smallBlockY = 425;
	private Image lockImg,lockImg1;
	/**
	 * X position of each of the six small-level buttons, all drawn at smallBlockY.
	 */
	private int []smallLevelX={75,205,335,465,595,725};
	private Button []button_smallLevel=new Button[6];
	private Image []scoreImg=new Image[3];
	private static final int DIFFICULTY_GENERAL=0;
	private static final int DIFFICULTY_HELL=1;
	private int curDifficulty;
	private Button button_General,button_Hell;
	private Image hellTipsImg;
	private boolean isHellTips;
	private float hellTipsScale;
	private int hellTipsAlpha;
	private boolean isSign;
	private StandardScreen screenSign;
	private Button button_casino;
	public Image jewelNum;
	private Image casino,casino1;
	private Image newImg;
	private float newScial = 1.0f;
	private Image levelNumImg;

	/**
	 * Frames to wait after a small level is picked; logic calls enterGame once curDelay passes
	 * this value.
	 */
	private int enterGameDelay = 3;
	/**
	 * Zero when idle; setSmallLevel sets it to 1, and logic then adds one each frame.
	 */
	private int curDelay;
	public ChooseLevel() {
	}

	/**
	 * Current star positions; logicStar moves them and resets them to firstStarX and firstStarY.
	 */
	private int[] starX = new int[] { 900, 700, 1000, 750, 950 };
	private int[] starY = new int[] { 560, 534, 420, 550, 435 };
	private int[] firstStarX = new int[] { 620, 740, 890, 920, 950 };
	private int[] firstStarY = new int[] { 570, 600, 590, 395, 475 };
	private float[] starSpeed = new float[] { 20, 22, 24, 22, 20 };
	private float[] scial = new float[] { 1f, 1f, 1f, 1f, 1f };
	private float[] firstSpeed = new float[] { 18, 20, 21, 19, 22 };
	private float[] firstScial = new float[] { 1f, 1.1f, 1.2f, 1.1f, 1.2f };
	private int[] curStarTime = new int[5];
	/**
	 * Frames a star waits before it starts moving; the rising values stagger the first flight of
	 * the five stars.
	 */
	private int[] maxStarTime = new int[] { 30, 60, 90, 120, 150 };
	/**
	 * Point each star flies toward.
	 */
	private int[] tarArrX = new int[] { 440, 450, 450, 450, 460 };
	private int[] tarArrY = new int[] { 160, 165, 160, 155, 160 };
	private int[] heading = new int[5];
	private int[] rotation = new int[5];
	/**
	 * Frame counter that logic wraps back to zero after 99,999,999.
	 */
	private int count = 0;
	private void drawStar(GraphicsGL gl) {
		for (int i = 0; i < starX.length; i++) {
			GlTools.drawRegion(gl, starImg, starX[i], starY[i], false, rotation[i], scial[i]);
		}
	}
	
	private void drawHellTips(GraphicsGL gl){
		// The tip zooms in as its scale shrinks by 0.2 per frame from 2.0; only once it falls
		// below 1.0 does the alpha fade by 11 per frame, and at zero the tip hides and alpha
		// resets to 255 for next time.
		if (isHellTips) {
			gl.setAlpha(hellTipsAlpha);
			GlTools.drawRegion(gl, hellTipsImg, 400, 240, false, 0, hellTipsScale);
			hellTipsScale -= 0.2f;
			if (hellTipsScale < 1.0f) {
				hellTipsScale = 1.0f;
				hellTipsAlpha -= 11;
				if (hellTipsAlpha <= 0) {
					isHellTips = false;
					hellTipsAlpha = 255;
				}

			}
			gl.setAlpha(255);
		}
		
	}

	/**
	 * Clears the countdown before the switch so a later return to this screen does not start the
	 * game again at once.
	 */
	private void enterGame(){
		curDelay=0;
		m_bIsClearAll = true;
		Data.isDrawLoading = true;
		MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(),true);
	}
	
	/**
	 * Each star waits until curStarTime reaches maxStarTime, then moves starSpeed pixels per frame
	 * toward its target. Scale and speed are recomputed from the height each frame, so at starY
	 * 560, offsetY 420 is at least 340 and the star uses full firstScial and firstSpeed.
	 */
	private void logicStar() {
		for (int i = 0; i < starX.length; i++) {
			curStarTime[i]++;
				int height=480;
				int bottom=140;
			
				// offsetY is the star's height above the bottom line at y=140; at or above 340 it
				// uses full scale and speed, and below that both scale linearly, e.g. y=310 gives
				// offsetY=170, so half of firstScial and firstSpeed.
				int offsetY=starY[i]-bottom;
					
				// stars shrink and slow down as they approach the top
				if(offsetY>=(height-bottom)){
					scial[i]=firstScial[i];
					starSpeed[i]=firstSpeed[i];
				}else{
					scial[i]=(offsetY*firstScial[i])/(height-bottom);
					starSpeed[i]=(offsetY*firstSpeed[i])/(height-bottom);
				}
				
				// A star is sent back to its start once its speed drops under 1 or it comes within
				// 30 pixels above the target's y. The break then stops the loop, so the stars
				// after it are not updated this frame.
				if (starSpeed[i] < 1 || starY[i] < tarArrY[i] + 30) {
					starX[i] = firstStarX[i];
					starY[i] = firstStarY[i];
					curStarTime[i] = 0;
					// After the first flight, each wait is 30 plus Util.getRandom(-4, 4) frames.
					maxStarTime[i] = 30 + Util.getRandom(-4, 4);
					break;
				} else {
					if (curStarTime[i] >= maxStarTime[i]) {
						float xRange = (float) (starX[i] - tarArrX[i]);
						float yRange = (float) (starY[i] - tarArrY[i]);
						// steps is the number of steps needed to reach the target at the current
						// speed, so dividing each range by it moves the star starSpeed pixels
						// along the line toward the target.
						float steps = Util
								.getDistance((int) xRange, (int) yRange)
								/ starSpeed[i];
						// starX and starY are ints, so each fractional step is truncated when
						// assigned.
						starX[i] -= xRange / steps;
						starY[i] -= yRange / steps;
						heading[i] = MathFP.myActTan(tarArrY[i] - starY[i],
								tarArrX[i] - starX[i]);
						// rotation is the turn drawStar applies, derived from the direction
						// toward the target.
						rotation[i] = 90 - heading[i];
					}
				}
		}
	}
	
	/**
	 * Clears the flag and destroys the sign overlay, so logic handles this screen's own buttons
	 * again from the next frame.
	 */
	public void closeSign(){
		isSign=false;
		screenSign.destroyAll();
		screenSign=null;
	}
	
	/**
	 * Selects area curBigLevel, plays the button sound, and restyles the six small-level buttons
	 * from that area's score row for the difficulty held in Data. Score -1 shows the lock at scale
	 * 1, 0 shows no overlay, and 1 to 3 show the matching scoreImg at half scale. The loop runs
	 * over the row length but indexes button_smallLevel and paint reads six entries, so each row
	 * must have exactly six entries.
	 */
	private void setBigLevel(int curBigLevel)
	{
		AudioTools.playSound("Sound/Btn.mp3", 0);
		this.curBigLevel=curBigLevel;
		if(Data.curDifficulty==DIFFICULTY_GENERAL)
		{
			for(int i=0;i<Data.generalLevelScoreData[this.curBigLevel].length;i++)
			{
				switch(Data.generalLevelScoreData[this.curBigLevel][i])
				{
					case -1:
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(lockImg);
						break;
					case 0:
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(null);
						break;
					case 1:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[0]);
						break;
					case 2:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[1]);
						break;
					case 3:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[2]);
						break;
				}
			}
		}
		else
		{
			for(int i=0;i<Data.hellLevelScoreData[this.curBigLevel].length;i++)
			{
				switch(Data.hellLevelScoreData[this.curBigLevel][i])
				{
					case -1:
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(lockImg);
						break;
					case 0:
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(null);
						break;
					case 1:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[0]);
						break;
					case 2:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[1]);
						break;
					case 3:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[2]);
						break;
				}
			}
		}
	}
	
	/**
	 * Stores the difficulty both here and in Data, swaps the two difficulty button images so the
	 * chosen one uses its current image, and restyles the small-level buttons by the same score
	 * rules as setBigLevel.
	 */
	private void setDifficulty(int curDifficulty)
	{
		this.curDifficulty=curDifficulty;
		Data.curDifficulty=this.curDifficulty;
		switch(this.curDifficulty)
		{
			case DIFFICULTY_GENERAL:
				button_General.setImg(0, curGeneral);
				button_Hell.setImg(0, otherHell);
				for(int i=0;i<Data.generalLevelScoreData[this.curBigLevel].length;i++)
				{
					switch(Data.generalLevelScoreData[this.curBigLevel][i])
					{
						case -1:
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(lockImg);
							break;
						case 0:
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(null);
							break;
						case 1:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[0]);
							break;
						case 2:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[1]);
							break;
						case 3:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[2]);
							break;
					}
				}
				break;
			case DIFFICULTY_HELL:
				button_General.setImg(0, otherGeneral);
				button_Hell.setImg(0, curHell);
				for(int i=0;i<Data.hellLevelScoreData[this.curBigLevel].length;i++)
				{
					switch(Data.hellLevelScoreData[this.curBigLevel][i])
					{
						case -1:
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(lockImg);
							break;
						case 0:
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(null);
							break;
						case 1:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[0]);
							break;
						case 2:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[1]);
							break;
						case 3:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[2]);
							break;
					}
				}
				break;
		}
	}
	
	/**
	 * Records the chosen level in Data for the next screen, highlights its button and starts the
	 * entry countdown. Set in frame N, curDelay is 2, 3 and then 4 over the next three frames, and
	 * enterGame runs at 4.
	 */
	private void setSmallLevel(int curSmallLevel)
	{
		Data.curSmallLevel=curSmallLevel;
		Data.curBigLevel=this.curBigLevel;
		
		button_smallLevel[curSmallLevel].setImg(0, curSmallLevelBlock);
		curDelay = 1;
	}

	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}

	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

	/**
	 * When Sign.isSign() returns -1 no sign overlay is made; any other value creates it and gives
	 * it the input first.
	 */
	public void initAll() {
		super.initAll();
		GameGuide.getGameGuide();
		
		int sign=Sign.isSign();
		if(sign>-1)
		{
			screenSign=new Sign(this,sign);
			screenSign.initAll();
			isSign=true;
		}
		
		// Reapplies the stored difficulty so the buttons match Data on every entry.
		setDifficulty(Data.curDifficulty);
		Data.isCasino = false;
		Data.curState = 1;
	}
	
	public void loadRes() {
		hellTipsImg=GlTools.createImage("ChooseLevel/HellTipsImg.png");
		
		casino=GlTools.createImage("MainMenu/Casino/Casino1.png");
		casino1 = GlTools.createImage("MainMenu/Casino/Casino2.png");
		// Both button_casino and button_casino1 images load here, but the button is built from the
		// first one.
		button_casino=new Button(casino,720,300,65552);
		jewelNum=GlTools.createImage("ChooseGun/HurtNum.png");
		newImg=GlTools.createImage("ChooseLevel/New.png");
		levelNumImg=GlTools.createImage("ChooseLevel/LevelNum.png");
		starImg = GlTools.createImage("MainMenu/Star.png");
		menuGround = GlTools.createImage("MainMenu/MenuGround.png");
		returnImg = GlTools.createImage("ChooseLevel/Return.png");
		button_return=new Button(returnImg, 10, 10, 4097);
		for (int i = 0; i < areaImg.length; i++) {
			areaImg[i] = GlTools.createImage("ChooseLevel/BigLevel" + String.valueOf(i)+ ".png");
		}
		smallLevelBlock=GlTools.createImage("ChooseLevel/SmallLevelBlock.png");
		curSmallLevelBlock=GlTools.createImage("ChooseLevel/CurSmallLevelBlock.png");
		otherSmallLevelBlock=GlTools.createImage("ChooseLevel/OtherSmallLevelBlock.png");
		// Every small-level button starts with otherSmallLevelBlock; setSmallLevel later swaps in
		// curSmallLevelBlock for the chosen one.
		for(int i=0;i<button_smallLevel.length;i++)
		{
			button_smallLevel[i] = new Button(otherSmallLevelBlock, smallLevelX[i], smallBlockY,65552);
		}
		text0Img=GlTools.createImage("ChooseLevel/Text0.png");
		text1Img=GlTools.createImage("ChooseLevel/Text1.png");
		scoreImg[0]=GlTools.createImage("MainGame/Ui/Result/Count_1.png");
		scoreImg[1]=GlTools.createImage("MainGame/Ui/Result/Count_2.png");
		scoreImg[2]=GlTools.createImage("MainGame/Ui/Result/Count_3.png");
		lockImg=GlTools.createImage("ChooseLevel/Lock.png");
		lockImg1=GlTools.createImage("ChooseLevel/Lock1.png");
		difficultyBlock=GlTools.createImage("ChooseLevel/DifficultyBlock.png");
		curGeneral=GlTools.createImage("ChooseLevel/CurGeneral.png");
		curHell=GlTools.createImage("ChooseLevel/CurHell.png");
		otherGeneral=GlTools.createImage("ChooseLevel/OtherGeneral.png");
		otherHell=GlTools.createImage("ChooseLevel/OtherHell.png");
		button_General=new Button(curGeneral, 325, 30, 65552);
		button_Hell=new Button(otherHell, 475, 30, 65552);
		
		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Btn.mp3");
		// Needs the small-level buttons built above, and plays the button sound just created.
		setBigLevel(Data.curBigLevel);
	}
	
	/**
	 * Destroys every image, button and the menu audio. The scoreImg and button_smallLevel arrays
	 * themselves become null, so paint and logic must not run on this instance afterward.
	 */
	public void releaseRes()
	{
		System.out.println("清除选关");
		casino.destroy();
		casino = null;
		casino1.destroy();
		casino1 = null;
		button_casino.destroy();
		button_casino = null;
		hellTipsImg.destroy();
		hellTipsImg=null;
		jewelNum.destroy();
		jewelNum=null;
		newImg.destroy();
		newImg=null;
		menuGround.destroy();
		menuGround=null;
		smallLevelBlock.destroy();
		smallLevelBlock=null;
		curSmallLevelBlock.destroy();
		curSmallLevelBlock=null;
		otherSmallLevelBlock.destroy();
		otherSmallLevelBlock=null;
		difficultyBlock.destroy();
		difficultyBlock=null;
		curGeneral.destroy();
		curGeneral=null;
		curHell.destroy();
		curHell=null;
		otherGeneral.destroy();
		otherGeneral=null;
		otherHell.destroy();
		otherHell=null;
		text0Img.destroy();
		text0Img=null;
		text1Img.destroy();
		text1Img=null;
		for(int i=0;i<scoreImg.length;i++)
		{
			scoreImg[i].destroy();
			scoreImg[i]=null;
		}
		scoreImg=null;
		lockImg.destroy();
		lockImg=null;
		lockImg1.destroy();
		lockImg1=null;
		returnImg.destroy();
		returnImg=null;
		button_return.destroy();
		button_return=null;
		for(int i=0;i<button_smallLevel.length;i++)
		{
			button_smallLevel[i].destroy();
			button_smallLevel[i]=null;
		}
		button_smallLevel=null;
		button_General.destroy();
		button_General=null;
		button_Hell.destroy();
		button_Hell=null;
		
		starImg.destroy();
		starImg = null;
		
		levelNumImg.destroy();
		levelNumImg=null;
		for (int i = 0; i < areaImg.length; i++) {
			areaImg[i].destroy();
			areaImg[i] = null;
		}
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}

	public void onKey(KeyEvent event) {
	}

	public void logic() {
		count++;
		if (count > 99999999) {
			count = 0;
		}
		logicStar();
		// The sign overlay takes priority over the casino overlay, and either one blocks this
		// screen's own input; logicStar still runs first so the stars keep moving behind them.
		if(isSign)
		{
			screenSign.logic();
		}
		else if (Data.isCasino)
		{
			Data.screenCasino.logic();
		}
		else
		{
			GameGuide gameGuide=GameGuide.getGameGuide();
			// While the first guide step is pending, only small-level button 0 is ticked. Pressing
			// it selects level 0 and advances the guide, and the early return skips all other
			// input this frame.
			if(gameGuide.guideState[0]==0)
			{
				button_smallLevel[0].tick();
				if(button_smallLevel[0].isAction)
				{
					setSmallLevel(0);
					gameGuide.setState(0, 1);
				}
				return;
			}
			// The touch point is read from Util.px/py when both are set, otherwise from
			// Util.dx/dy; -1 in either coordinate means no point. A new area is chosen only if it
			// differs from the current one, and the key state is then reset.
			if(Util.px!=-1&&Util.py!=-1)
			{
				for(int i=0;i<pointArea.length;i++)
				{
					for(int j=0;j<pointArea[i].length;j++)
					{
						if(Util.isPointCollision(Util.px, Util.py,pointArea[i][j][0] ,pointArea[i][j][1] ,pointArea[i][j][2] ,pointArea[i][j][3]))
						{
							if(curBigLevel!=i)
							{
								setBigLevel(i);
								Util.resetKey();
							}
						}
					}
				}
			}
			else if(Util.dx!=-1&&Util.dy!=-1)
			{
				for(int i=0;i<pointArea.length;i++)
				{
					for(int j=0;j<pointArea[i].length;j++)
					{
						if(Util.isPointCollision(Util.dx, Util.dy, pointArea[i][j][0],pointArea[i][j][1] ,pointArea[i][j][2] ,pointArea[i][j][3]))
						{
							if(curBigLevel!=i)
							{
								setBigLevel(i);
								Util.resetKey();
							}
						}
					}
				}
			}
			// The countdown is checked before the buttons are ticked, so a level picked this frame
			// starts counting on the next one.
			if(curDelay>0)
			{
				curDelay++;
				if(curDelay>enterGameDelay)
				{
					enterGame();
				}
			}
			for(int i=0;i<button_smallLevel.length;i++)
			{
				button_smallLevel[i].tick();
				if(button_smallLevel[i].isAction)
				{
					int score = curDifficulty == DIFFICULTY_GENERAL
							? Data.generalLevelScoreData[this.curBigLevel][i]
							: Data.hellLevelScoreData[this.curBigLevel][i];
					// A locked level returns from logic at once, so the difficulty, return and
					// casino buttons are not handled this frame.
					if(score==-1)
					{
						return;
					}
					setSmallLevel(i);
				}
			}
			button_General.tick();
			if(button_General.isAction)
			{
				setDifficulty(DIFFICULTY_GENERAL);
			}
			button_Hell.tick();
			if(button_Hell.isAction)
			{
				// Hell difficulty opens only once the first hell level of the first area is no
				// longer locked; otherwise the tip animation plays and the difficulty stays as it
				// was.
				if(Data.hellLevelScoreData[0][0]==-1)
				{
					showHellTips();
				}
				else
				{
					setDifficulty(DIFFICULTY_HELL);
				}
			}
			button_return.tick();
			if (button_return.isAction) {
				
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
				Util.resetKey();
			}
			button_casino.tick();
			// Only sets the flag; from the next frame logic and paint hand control to
			// Data.screenCasino.
			if (button_casino.isAction) {
				Data.isCasino = true;
				Util.resetKey();
			}
		}
	}

	public void onTouchEvent(MotionEvent event) {
	}

	/**
	 * Draw order sets layering: background, stars, unselected areas, then the selected area on top
	 * with its own color, labels, small-level row, difficulty bar, guide, overlays, and the hell
	 * tip last over everything.
	 */
	public void paint(GraphicsGL gl) {
		gl.drawImage(menuGround, 0, 0, 4097);
		drawStar(gl);
		button_return.draw(gl);
		button_casino.draw(gl);
		for (int i = 0; i < areaImg.length; i++) {
			if (curBigLevel != i) {
				gl.setColor(-2680576);
				gl.drawImage(areaImg[i], areaPos[i][0], areaPos[i][1],
						4097);
			}
		}
		for (int i = 0; i < areaImg.length; i++) {
			if (curBigLevel == i) {
				gl.setColor(-12648619);
				gl.drawImage(areaImg[i], areaPos[i][0], areaPos[i][1],
						4097);
			}
		}
		gl.setColor(0xffffffff);
		for(int i=0;i<textIndex.length;i++)
		{
			if(curBigLevel!=i)
			{
				// The label strips are cut into twelve equal-width frames, and frame i labels area
				// i; the selected area uses text1Img instead of text0Img.
				int w=text0Img.getWidth()/12;
				int h=text0Img.getHeight();
				gl.drawRegion(text0Img, i*w, 0, w, h, 0, textPos[i][0]+16, textPos[i][1]+16, 65552);
			}
			else
			{
				int w=text1Img.getWidth()/12;
				int h=text1Img.getHeight();
				gl.drawRegion(text1Img, i*w, 0, w, h, 0, textPos[i][0]+16, textPos[i][1]+16, 65552);
			}
		}

		gl.drawImage(smallLevelBlock,400,smallBlockY,65552);
		for(int i=0;i<button_smallLevel.length;i++)
		{
			// Each button is put back at its slot before drawing.
			button_smallLevel[i].setPos(smallLevelX[i], smallBlockY);
			button_smallLevel[i].draw(gl);
			
			// jewelNum is cut into ten equal frames, and button i shows frame i+1, drawn from the
			// button's core point plus half its current image size minus 2.
			int w=jewelNum.getWidth()/10;
			int h=jewelNum.getHeight();
			gl.drawRegion(jewelNum, (i+1)*w, 0, w, h, 0, button_smallLevel[i].getCoreX()+button_smallLevel[i].curImg.getWidth()/2-2, button_smallLevel[i].getCoreY()+button_smallLevel[i].curImg.getHeight()/2-2, 1048832);
			// A level with score 0 gets the pulsing new badge. newScial is shared and drops by
			// 0.01 per badge drawn, so with two such levels it shrinks twice per frame, and it
			// jumps back to 1.0 once below 0.8.
			if ((curDifficulty == DIFFICULTY_GENERAL && Data.generalLevelScoreData[curBigLevel][i] == 0)
					|| (curDifficulty == DIFFICULTY_HELL && Data.hellLevelScoreData[curBigLevel][i] == 0)) {
				GlTools.drawRegion(gl, newImg, button_smallLevel[i].getCoreX(), button_smallLevel[i].getCoreY(), false, 0,newScial);

				newScial -= 0.01;
				if (newScial < 0.8f) {
					newScial = 1.0f;
				}
			}
		}
		gl.drawImage(difficultyBlock,400,0,4112);
		button_General.draw(gl);
		button_Hell.draw(gl);
		// While the first hell level is locked, the lock image covers the Hell button; otherwise a
		// Hell button left in state 2 is set back to state 0.
		if (Data.hellLevelScoreData[0][0] == -1) {
			gl.drawImage(lockImg1,button_Hell.getCoreX(),button_Hell.getCoreY(), 65552);
		} else if(button_Hell.curState == 2){
			button_Hell.setState(0);
		}
		
		GameGuide gameGuide=GameGuide.getGameGuide();
		if (gameGuide.guideState[0] == 0) {
			gameGuide.setStep(0);
			gameGuide.paint(gl);
		}
		if(isSign)
		{
			// Each overlay is drawn over a full 800 by 480 translucent fill, with the color reset
			// to white before the overlay paints.
			gl.setColor(0x91000000);
			gl.fillRect(0, 0, 800, 480);
			gl.setColor(0xffffffff);
			screenSign.paint(gl);
		}
		
		if (Data.isCasino) {
			gl.setColor(0x91000000);
			gl.fillRect(0, 0, 800, 480);
			gl.setColor(0xffffffff);
			Data.screenCasino.paint(gl);
		}
		drawHellTips(gl);
	}

	/**
	 * Restarts the tip from scale 2.0 at full alpha, even if a previous tip is still fading.
	 */
	public void showHellTips() {
		isHellTips = true;
		hellTipsAlpha = 255;
		hellTipsScale = 2.0f;

	}
}
