/*
 * Runs a boss enemy in battle. logic() advances timers that fire aimed bullets and skill volleys,
 * and walks the boss between three fixed x stops using a stand/move state machine. paint() draws
 * the boss, its side animations, damage marks and HP bar, and at low HP a laser that drains the
 * player. Both methods do nothing unless isBoss() holds. loadRes() must run before anything else
 * because it ends by calling initData(), which reads the loaded images; releaseRes() destroys
 * them. Once changeHp() drops HP to zero, paint() plays staggered explosions and then reports the
 * battle win.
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
import com.ly.a13.tools.CollisionTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

public class GameBoss extends StandardElement {

	/**
	 * Cartoon drawn at the laser's origin on every laser frame and ticked once per painted frame.
	 */
	private Cartoon lasterFireCt;
	private Image lasterFire;

	/**
	 * While true, the draw methods switch the boss cartoons to colour type 1; logic() puts them
	 * back to colour 0 after four hit frames.
	 */
	private boolean isHit;

	private Image hurt;
	/**
	 * One damage-mark cartoon per hurtPos row; loadRes rebuilds it with hurtPos.length entries and
	 * fills exactly three, so hurtPos must keep three rows.
	 */
	private Cartoon[] hurtCt = new Cartoon[3];

	/**
	 * Paint-frame counter that wraps to 0 past 99999999; drawAction advances the side cartoons
	 * only when it is a multiple of frameDelay for the level.
	 */
	private int count2 = 0;

	private Image effect;
	/**
	 * Warning-flash flag. logic() sets it and stamps effectTime with MainGame.count; paint clears
	 * it on a visible frame once more than 35 frames have passed. While it is set, no new flash
	 * starts.
	 */
	private boolean isEffect;
	private int effectTime;

	private Image upHpRect, downHpRect;

	public boolean isBigBulletShoot;

	private Image actionImg;
	private Cartoon bossLeftCt, bossRightCt;

	private Image bossImg;
	private Cartoon bossCt;
	/**
	 * maxHp divides the HP bar width and every percentage check, so it must be non-zero once
	 * initData has run.
	 */
	private int maxHp, curHp;

	/**
	 * Frames spent in the current stand; setState(STATE_STAND) zeroes it. It limits the laser to
	 * the first 20 stand frames, and drawBoss steps the breathing pose only when it is even.
	 */
	private int count = 0;
	/**
	 * Each stand frame compares count to a fresh random value between these bounds, so a stand
	 * lasts roughly 45 to 55 frames. It also waits for the breathing cycle to return to index 0.
	 */
	private int minStandFrame = 30 + 15;
	private int maxStandFrame = 40 + 15;

	/**
	 * These defaults are overwritten in initData from the Data tables for the current level and
	 * difficulty.
	 */
	private int curGeneralAtkTime;
	private int maxGeneralAtkTime = 20;

	private int curSkillAtkTime;
	private int maxSkillAtkTime = 60 + 40;

	private Image shadow;

	private Image[] bulletShoot = new Image[3], bulletBoom = new Image[1];

	/**
	 * Drawn once per fight in initData (0 to 20) and added to the skill period, so the period
	 * stays fixed for the whole fight.
	 */
	private int randomSkillDelay;
	private int curChangeColorTime;
	private int maxChangeColorTime = 3;

	/**
	 * Six explosion offsets within ±60 x and ±50 y, rolled in loadRes. curBoomIndex counts how
	 * many explosions have started; a new one starts every four paint frames.
	 */
	private int[][] boomPos = new int[6][2];
	private int maxBoomTime = 3;
	private int curBoomIndex, curBoomTime;
	private Cartoon[] boomCt;
	private Image boomImg;

	/**
	 * Damage-mark offsets. An x of 0 marks the slot as empty; logic() fills the slots as HP drops
	 * below 80, 50 and 20 percent. A roll of exactly 0 leaves the slot empty and it is rolled
	 * again the next frame.
	 */
	private int[][] hurtPos = new int[3][2];

	/**
	 * Copied from Data. curBigLevel indexes every 12-entry per-level table below as well as the
	 * Data tables.
	 */
	private int curSmallLevel, curBigLevel;

	private static final int STATE_STAND = 0;
	private static final int STATE_MOVE = 1;
	private static final int STATE_SKILL = 2;
	private static final int STATE_DIE = 3;

	private int curState;

	/**
	 * Walk stops. Each walk moves 200 px at moveSpeed 4, which is 50 frames, so curX lands exactly
	 * on a stop; setState relies on == comparisons with these values.
	 */
	private int leftX = 200, midX = 400, rightX = 600;
	private int moveSpeed;
	private int speedX;

	/**
	 * Shared index into the three eight-step breathing tables below, so they must all keep the
	 * same length; drawBoss wraps it with bossScale.length.
	 */
	private int curScaleIndex;
	private float[] shadowScale = new float[] { 0.96f, 0.97f, 0.98f, 0.99f,
			1f, 0.99f, 0.98f, 0.97f };
	private int[] bossScale = new int[] { 100, 99, 98, 97, 96, 97, 98, 99 };
	private int[] standeY = new int[] { 0, 1, 2, 4, 5, 4, 2, 1 };

	/**
	 * Base y. drawBoss sets curY to midY plus the standeY offset every paint, so curY bobs between
	 * 150 and 155.
	 */
	private int midY = 150;
	private int curX, curY;
	/**
	 * Hit box is 70% of the boss image, centred on curX/curY; for example a 200x180 image gives a
	 * 140x126 box with hitX = curX - 70.
	 */
	private int hitW, hitH, hitX, hitY;

	/**
	 * The stop the current walk started from. At midX it tells setState which way to head next,
	 * which produces the cycle mid → left → mid → right → mid.
	 */
	private int oldX;

	private int curLightTime;

	/**
	 * Big bullet from the most recent skill volley, returned by getBigBullet; it is null until the
	 * first volley.
	 */
	private GameBullet bigBullet;

	/**
	 * Small-bullet formations as x/y offsets from the volley centre, with rows of 4 to 24 entries.
	 * logic() picks a row at random over the whole table length, so rows of any size can be added.
	 */
	private int[][][] skillSmallBulletPos = new int[][][] {
			{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 }, { -35, 35 },
					{ 35, 35 } },
			{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 }, { -35, 35 },
					{ 35, 35 }, { 0, 70 }, { 70, 35 }, { 70, -35 },
					{ 0, -70 }, { -70, -35 }, { -70, 35 } },
			{ { 0, 70 }, { 70, 35 }, { 70, -35 }, { 0, -70 }, { -70, -35 },
					{ -70, 35 } },
			{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 }, { -35, 35 },
					{ 35, 35 }, { 0, 70 }, { 0, -70 } },
			{ { 70, 0 }, { -70, 0 }, { 0, 50 }, { 0, -50 }, { 35, -35 },
					{ -35, -35 }, { 35, 35 }, { -35, 35 } },
			{ { 50, 0 }, { 35, -35 }, { -35, -35 }, { -50, 0 }, { -35, 35 },
					{ 35, 35 }, { 70, 35 }, { 70, -35 }, { -70, -35 },
					{ -70, 35 } },
			{ { 0, -60 }, { 0, -90 }, { 0, -120 }, { 0, -150 }, { 25, -50 },
					{ -25, -50 }, { 25, -80 }, { -25, -80 }, { 25, -110 },
					{ -25, -110 } },
			{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 } },
			{ { 40, 40 }, { 40, -40 }, { -40, -40 }, { -40, 40 } },
			{ { 0, 80 }, { -80, 0 }, { 80, 0 }, { 0, -80 } },
			{ { 70, 70 }, { 70, -70 }, { -70, -70 }, { -70, 70 } },
			{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
					{ -80, 0 }, { 80, 0 }, { 0, -80 } },
			{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
					{ -80, 0 }, { 80, 0 }, { 0, -80 }, { 0, 110 }, { -110, 0 },
					{ 110, 0 }, { 0, -110 } },
			{ { 40, 40 }, { 40, -40 }, { -40, -40 }, { -40, 40 }, { 70, 70 },
					{ 70, -70 }, { -70, -70 }, { -70, 70 } },
			{ { 40, 40 }, { 40, -40 }, { -40, -40 }, { -40, 40 }, { 70, 70 },
					{ 70, -70 }, { -70, -70 }, { -70, 70 }, { 100, 100 },
					{ 100, -100 }, { -100, -100 }, { -100, 100 } },
			{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 40, 40 },
					{ 40, -40 }, { -40, -40 }, { -40, 40 } },
			{ { 0, 80 }, { -80, 0 }, { 80, 0 }, { 0, -80 }, { 70, 70 },
					{ 70, -70 }, { -70, -70 }, { -70, 70 } },
			{ { 0, 110 }, { -110, 0 }, { 110, 0 }, { 0, -110 }, { 100, 100 },
					{ 100, -100 }, { -100, -100 }, { -100, 100 } },
			{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
					{ -80, 0 }, { 80, 0 }, { 0, -80 }, { 40, 40 }, { 40, -40 },
					{ -40, -40 }, { -40, 40 }, { 70, 70 }, { 70, -70 },
					{ -70, -70 }, { -70, 70 } },
			{ { 50, 0 }, { 0, -50 }, { -50, 0 }, { 50, 50 }, { 0, 80 },
					{ -80, 0 }, { 80, 0 }, { 0, -80 }, { 0, 110 }, { -110, 0 },
					{ 110, 0 }, { 0, -110 }, { 40, 40 }, { 40, -40 },
					{ -40, -40 }, { -40, 40 }, { 70, 70 }, { 70, -70 },
					{ -70, -70 }, { -70, 70 }, { 100, 100 }, { 100, -100 },
					{ -100, -100 }, { -100, 100 } },
			{ { 50, 0 }, { -50, 0 }, { -35, 35 }, { 0, 50 }, { 35, 35 } },
			{ { 50, 0 }, { -50, 0 }, { -35, 35 }, { 0, 50 }, { 35, 35 },
					{ 25, -35 }, { -25, -35 } },
			{ { 50, 0 }, { -50, 0 }, { -35, 35 }, { 0, 50 }, { 35, 35 },
					{ 25, -35 }, { -25, -35 }, { 25, -60 }, { -25, -60 } },
			{ { 50, 0 }, { -50, 0 }, { -35, 35 }, { 0, 50 }, { 35, 35 },
					{ 25, -35 }, { -25, -35 }, { 25, -60 }, { -25, -60 },
					{ 25, -85 }, { -25, -85 } },
			{ { 50, 0 }, { -50, 0 }, { -35, 35 }, { 0, 50 }, { 35, 35 },
					{ 80, 0 }, { -80, 0 }, { -55, 55 }, { 0, 80 }, { 55, 55 } },
			{ { 50, 0 }, { -50, 0 }, { -35, 35 }, { 0, 50 }, { 35, 35 },
					{ 25, -35 }, { -25, -35 }, { 80, 0 }, { -80, 0 },
					{ -55, 55 }, { 0, 80 }, { 55, 55 }, { 52, -35 },
					{ -52, -35 } },
			{ { 50, 0 }, { -50, 0 }, { -35, 35 }, { 0, 50 }, { 35, 35 },
					{ 25, -35 }, { -25, -35 }, { 25, -60 }, { -25, -60 },
					{ 25, -85 }, { -25, -85 }, { 80, 0 }, { -80, 0 },
					{ -55, 55 }, { 0, 80 }, { 55, 55 }, { 52, -35 },
					{ -52, -35 } } };

	/**
	 * The laser width flickers through 25/21/17 in drawLaster. Its height is recomputed each frame
	 * so the beam ends at y 390; for example curY 150 with offset 65 gives a top at 215 and a
	 * height of 175.
	 */
	private int lasterW = 21;
	private int lasterH = 200;
	/**
	 * Per-level vertical offset from the boss centre to where the warning flash and the laser
	 * origin are drawn.
	 */
	private int[] effectSetH = new int[] { 65, 60, 64, 64, 65, 60, 64, 64, 65,
			60, 64, 64 };
	/**
	 * Maps a big level to art set 0–3. It picks the image file suffix and the draw order, and the
	 * tables repeat every four levels.
	 */
	private int[] resIndex = new int[] { 0, 1, 3, 2, 0, 1, 3, 2, 0, 1, 3, 2 };
	/**
	 * Per-level frame count of the side cartoons; frameDelay is the number of paint frames per
	 * side-cartoon frame.
	 */
	private int[] actionFrames = new int[] { 2, 4, 2, 3, 2, 4, 2, 3, 2, 4, 2, 3 };
	private int[] frameDelay = new int[] { 2, 3, 5, 4, 2, 3, 5, 4, 2, 3, 5, 4 };
	/**
	 * Horizontal offset of the side cartoons. The left copy sits at curX - actionX and the
	 * mirrored right copy at curX + actionX; at level 0 with curX 400 they sit at 333 and 467.
	 */
	private int[] actionX = new int[] { 67, 78, 91, 106, 67, 78, 91, 106, 67,
			78, 91, 106 };
	private int[] actionY = new int[] { 79, 67, 2, 49, 79, 67, 2, 49, 79, 67,
			2, 49 };

	/**
	 * Draws the left and mirrored right side cartoons at the same height. The hit tint set here is
	 * cleared only by logic().
	 */
	private void drawAction(GraphicsGL g) {
		if (isHit) {
			bossLeftCt.setColorType(1);
		}

		bossLeftCt.setPos(curX - actionX[curBigLevel], curY
				+ actionY[curBigLevel]);

		bossLeftCt.draw(g);

		if (isHit) {
			bossRightCt.setColorType(1);
		}
		bossRightCt.setPos(curX + actionX[curBigLevel], curY
				+ actionY[curBigLevel]);
		bossRightCt.draw(g);

		if (count2 % frameDelay[curBigLevel] == 0) {
			bossLeftCt.tick();
			bossRightCt.tick();
		}
	}

	/**
	 * Sets curY in paint rather than in logic, so the hit-box methods see the bobbing position.
	 * The breathing index advances only on even count values.
	 */
	private void drawBoss(GraphicsGL g) {
		if (isHit) {
			bossCt.setColorType(1);
		}

		curY = midY + standeY[curScaleIndex];
		bossCt.setPos(curX, curY);
		bossCt.setScale(bossScale[curScaleIndex]);
		bossCt.draw(g);
		if (count % 2 == 0) {
			curScaleIndex++;
			if (curScaleIndex >= bossScale.length) {
				curScaleIndex = 0;
			}
		}
	}

	/**
	 * The fill is cut to curHp/maxHp of the bar image; for example a 200-px bar at 3000 of 6000 HP
	 * draws 100 px, inset 1 px right and 2 px down inside the background.
	 */
	private void drawHp(GraphicsGL g) {
		int hpX = curX - downHpRect.getWidth() / 2;
		int hpY = curY - bossImg.getHeight() / 2 + 35;
		g.drawImage(downHpRect, hpX, hpY, 4097);
		g.drawRegion(upHpRect, 0, 0, upHpRect.getWidth() * curHp / maxHp,
				upHpRect.getHeight(), 0, hpX + 1, hpY + 2, 4097);
	}

	/**
	 * Integer percent check: curHp 3099 of maxHp 10000 gives 30, so the laser fires. It shows only
	 * in the first 20 frames of a stand at midX.
	 */
	private void drawLaster(GraphicsGL g) {
		if (curHp * 100 / maxHp <= 30 && count < 20 && curState == STATE_STAND
				&& curX == midX) {
			// Eleven-frame width cycle: 25 px for six frames, 21 for one, 17 for three, then 21
			// for one.
			if (count % 11 < 6) {
				lasterW = 25;
			} else if (count % 11 == 6) {
				lasterW = 21;
			} else if (count % 11 == 7 || count % 11 == 8 || count % 11 == 9) {
				lasterW = 17;
			} else {
				lasterW = 21;
			}

			lasterH = 480 - (curY + effectSetH[curBigLevel]) - 90;
			drawLasterBeam(g, 0);

			lasterFireCt.setPos(curX, curY + effectSetH[curBigLevel]);
			lasterFireCt.draw(g);
			lasterFireCt.tick();
			// Hits every second laser frame while the role is alive and MainGame.blockState is 0.
			// An active shield takes the point instead of the role's HP, and a hit effect spawns
			// within ±10 of (400, 390).
			if (count % 2 == 0 && GameLogic.getGameRole().getCurHp() > 0
					&& MainGame.blockState == 0) {
				if (GameLogic.getGameSkill().isShield()) {
					GameLogic.getGameSkill().setHit(true);
					GameLogic.getGameSkill().addAbsorbHp(-1);
				} else {
					GameLogic.getGameRole().changeHp(-1);
				}
				GameLogic.getGameGround().addEffect(5,
						Util.getRandom(-10, 10) + 400,
						Util.getRandom(-10, 10) + 390);
			}

			g.setColor(-1);
		}
	}

	/**
	 * Layers rectangles from the outside in. First comes a blue band lasterW+8 wide with four 2-px
	 * stripes per side fading through alpha 0xCC to 0x33. Then a pale core lasterW wide with four
	 * 1-px fading edges, then a bright inner strip lasterW-12 wide with its own fading edges. With
	 * lasterW 17 the inner strip is 5 px wide.
	 */
	private void drawLasterBeam(GraphicsGL g, int laserIndex) {
		g.setColor(0xFF1254EE);
		g.fillRect(curX - lasterW / 2 - 4, curY + effectSetH[curBigLevel],
				lasterW + 8, lasterH);

		g.setAlpha(0xCC);
		g.fillRect(curX - (lasterW / 2 + 4) - 1,
				curY + effectSetH[curBigLevel], 2, lasterH);
		g.fillRect(curX + (lasterW / 2 + 4) + 1,
				curY + effectSetH[curBigLevel], 2, lasterH);

		g.setAlpha(0x99);
		g.fillRect(curX - (lasterW / 2 + 4) - 3,
				curY + effectSetH[curBigLevel], 2, lasterH);
		g.fillRect(curX + (lasterW / 2 + 4) + 3,
				curY + effectSetH[curBigLevel], 2, lasterH);

		g.setAlpha(0x66);
		g.fillRect(curX - (lasterW / 2 + 4) - 5,
				curY + effectSetH[curBigLevel], 2, lasterH);
		g.fillRect(curX + (lasterW / 2 + 4) + 5,
				curY + effectSetH[curBigLevel], 2, lasterH);

		g.setAlpha(0x33);
		g.fillRect(curX - (lasterW / 2 + 4) - 7,
				curY + effectSetH[curBigLevel], 2, lasterH);
		g.fillRect(curX + (lasterW / 2 + 4) + 7,
				curY + effectSetH[curBigLevel], 2, lasterH);

		g.setAlpha(0xFF);
		g.setColor(0xFFCEFFFD);
		g.fillRect(curX - lasterW / 2, curY + effectSetH[curBigLevel], lasterW,
				lasterH);

		g.setAlpha(0xCC);
		g.fillRect(curX - lasterW / 2 - 1, curY + effectSetH[curBigLevel], 1,
				lasterH);
		g.fillRect(curX + lasterW / 2 + 1, curY + effectSetH[curBigLevel], 1,
				lasterH);

		g.setAlpha(0x99);
		g.fillRect(curX - lasterW / 2 - 2, curY + effectSetH[curBigLevel], 1,
				lasterH);
		g.fillRect(curX + lasterW / 2 + 2, curY + effectSetH[curBigLevel], 1,
				lasterH);

		g.setAlpha(0x66);
		g.fillRect(curX - lasterW / 2 - 3, curY + effectSetH[curBigLevel], 1,
				lasterH);
		g.fillRect(curX + lasterW / 2 + 3, curY + effectSetH[curBigLevel], 1,
				lasterH);

		g.setAlpha(0x33);
		g.fillRect(curX - lasterW / 2 - 4, curY + effectSetH[curBigLevel], 1,
				lasterH);
		g.fillRect(curX + lasterW / 2 + 4, curY + effectSetH[curBigLevel], 1,
				lasterH);

		g.setAlpha(0xFF);
		g.setColor(0xFFFFFDDD);
		g.fillRect(curX - lasterW / 2 + 6, curY + effectSetH[curBigLevel],
				lasterW - 12, lasterH);

		g.setAlpha(204);
		g.fillRect(curX - (lasterW / 2 - 6) - 1, curY
				+ effectSetH[curBigLevel], 1, lasterH);
		g.fillRect(curX + (lasterW / 2 - 6) + 1, curY
				+ effectSetH[curBigLevel], 1, lasterH);

		g.setAlpha(153);
		g.fillRect(curX - (lasterW / 2 - 6) - 2, curY
				+ effectSetH[curBigLevel], 1, lasterH);
		g.fillRect(curX + (lasterW / 2 - 6) + 2, curY
				+ effectSetH[curBigLevel], 1, lasterH);

		g.setAlpha(102);
		g.fillRect(curX - (lasterW / 2 - 6) - 3, curY
				+ effectSetH[curBigLevel], 1, lasterH);
		g.fillRect(curX + (lasterW / 2 - 6) + 3, curY
				+ effectSetH[curBigLevel], 1, lasterH);

		g.setAlpha(51);
		g.fillRect(curX - (lasterW / 2 - 6) - 4, curY
				+ effectSetH[curBigLevel], 1, lasterH);
		g.fillRect(curX + (lasterW / 2 - 6) + 4, curY
				+ effectSetH[curBigLevel], 1, lasterH);

		// Restores full alpha and white so later drawing is not tinted or faded.
		g.setAlpha(255);
		g.setColor(-1);
	}

	/**
	 * Resets per-fight state. It needs loadRes to have run, because setPos reads bossImg and the
	 * loop rewinds boomCt. Difficulty 0 reads the first Data tables, and any other difficulty
	 * reads the "2" tables.
	 */
	private void initData() {

		// Clearing the marks lets them reappear as HP falls again after a reset.
		for (int i = 0; i < hurtPos.length; i++) {
			hurtPos[i][0] = 0;
			hurtPos[i][1] = 0;
		}

		curSmallLevel = Data.curSmallLevel;
		curBigLevel = Data.curBigLevel;

		isEffect = false;

		randomSkillDelay = Util.getRandom(0, 20);

		curScaleIndex = 0;
		count = 0;
		setPos(midX, midY);

		if (Data.curDifficulty == 0) {
			maxGeneralAtkTime = Data.bossAtkTime[curBigLevel][0];
			maxSkillAtkTime = Data.bossAtkTime[curBigLevel][1];
			maxHp = Data.bossHp[curBigLevel];

			// The guide boss overrides only the normal-difficulty values: a faster general attack,
			// a fixed skill period and very high HP.
			if (isGuideBoss()) {
				maxGeneralAtkTime = 7;
				maxSkillAtkTime = 85;
				maxHp = 150000;
			}

			curHp = maxHp;
		} else {
			maxGeneralAtkTime = Data.bossAtkTime2[curBigLevel][0];
			maxSkillAtkTime = Data.bossAtkTime2[curBigLevel][1];
			maxHp = Data.bossHp2[curBigLevel];
			curHp = maxHp;
		}

		moveSpeed = 4;

		curGeneralAtkTime = 0;
		curSkillAtkTime = 0;
		curLightTime = 0;

		curBoomIndex = 0;
		for (int i = 0; i < boomCt.length; i++) {
			boomCt[i].setAction(0);
		}

		setState(STATE_STAND);
	}

	/**
	 * True only while GameGuide has the guide boss loaded and is on stage 0; it also raises bullet
	 * damage in the attack methods.
	 */
	private boolean isGuideBoss() {
		GameGuide gameGuide = GameGuide.getGameGuide();
		return gameGuide.isLoadGuideBoss() && gameGuide.curStage == 0;
	}

	/**
	 * Recomputes the hit box from the image size on every move step.
	 */
	private void setPos(int x, int y) {
		curX = x;
		curY = y;
		hitW = bossImg.getWidth() * 7 / 10;
		hitH = bossImg.getHeight() * 7 / 10;
		hitX = curX - hitW / 2;
		hitY = curY - hitH / 2;
	}

	/**
	 * Entering STATE_MOVE picks the direction from the current stop and, at midX, from oldX. A
	 * boss that has never left midX heads left first.
	 */
	private void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_STAND:
			count = 0;
			break;
		case STATE_MOVE:
			curScaleIndex = 0;
			if (curX == leftX) {
				speedX = moveSpeed;
				oldX = leftX;
			} else if (curX == rightX) {
				speedX = -moveSpeed;
				oldX = rightX;
			} else if (curX == midX) {
				if (oldX == leftX) {
					oldX = midX;
					speedX = moveSpeed;
				} else if (oldX == rightX) {
					oldX = midX;
					speedX = -moveSpeed;
				} else {
					oldX = midX;
					speedX = -moveSpeed;
				}
			}
			break;
		}
	}

	/**
	 * Spawns atkNum aimed bullets; logic() always asks for one.
	 */
	private void startGeneralAtk(int atkNum) {
		for (int i = 0; i < atkNum; i++) {
			// a side is still rolled, but bullets always start from the top
			Util.getRandom(0, 2);
			int direction = 0;
			int bulletStartX = 0;
			int bulletStartY = 0;
			// roleHitData rows are read as [row, column]: column 1 feeds GameMap.getX and column 0
			// feeds GameMap.getY.
			int randomRoleIdx = Util
					.getRandom(0, Data.roleHitData.length - 1);
			int targetX = GameMap.getX(Data.roleHitData[randomRoleIdx][1]);
			int targetY = GameMap.getY(Data.roleHitData[randomRoleIdx][0]);
			int atkCount = Util.getRandom(50, 60);

			switch (direction) {
			case 0:
				bulletStartX = Util.getRandom(0, 800);
				bulletStartY = Util.getRandom(-48, 0);
				break;
			case 1:
				bulletStartX = Util.getRandom(-80, 0);
				bulletStartY = Util.getRandom(0, 240);
				break;
			case 2:
				bulletStartX = Util.getRandom(800, 880);
				bulletStartY = Util.getRandom(0, 240);
				break;
			}
			// Speed per step so the bullet reaches the target in atkCount steps; for example a
			// start at (300, -20), a target at (400, 380) and 50 steps gives (2.0, 8.0).
			float xSpeed = (float) (targetX - bulletStartX) / atkCount;
			float ySpeed = (float) (targetY - bulletStartY) / atkCount;
			GameBullet gameBullet = GameLogic.getGameBullet();
			gameBullet.setSpeedX(xSpeed);
			gameBullet.setSpeedY(ySpeed);
			gameBullet.setHitW(30);
			gameBullet.setHitH(30);
			gameBullet.setPos(bulletStartX, bulletStartY);
			gameBullet.setCamp(GameBullet.CAMP_ENEMY);
			// Damage is 3 by default, 12 against the guide boss, and 2 for nowBigLevel below 3
			// otherwise.
			gameBullet.setHurt(3);
			if (isGuideBoss()) {
				gameBullet.setHurt(12);
			} else {
				if (Data.nowBigLevel < 3) {
					gameBullet.setHurt(2);
				}
			}
			gameBullet.setMaxHp(1);
			gameBullet.setCurHp(1);
			gameBullet.setCartoonData(new Image[] { bulletShoot[0],
					bulletShoot[0], bulletBoom[0] }, new int[] { 3, 3, 6 });
			// The bullet is taken from the standby pool and goes live only once it is moved into
			// the logic vector.
			GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, gameBullet);
		}
	}

	/**
	 * Fires one big bullet plus one formation of small bullets, whose speeds reach the target
	 * in atkCount steps.
	 */
	private void startSkillAtk(int index) {
		isBigBulletShoot = false;
		// The volley centre is random within x 200–600 and y 100–200. Every bullet in it shares
		// the same second-phase speed, aimed at map cells 10–11.
		int startX = Util.getRandom(200, 600);
		int startY = Util.getRandom(100, 200);
		int targetX = GameMap.getX(Util.getRandom(10, 11));
		int targetY = GameMap.getY(Util.getRandom(10, 11));

		int atkCount = Util.getRandom(50, 60);
		float xSpeed = (float) (targetX - startX) / atkCount;
		float ySpeed = (float) (targetY - startY) / atkCount;
		int length = skillSmallBulletPos[index].length;

		GameBullet gameBullet = GameLogic.getGameBullet();
		// The big bullet has no first-phase speed and moves only by setSpeed2.
		gameBullet.setSpeedX(0);
		gameBullet.setSpeedY(0);
		gameBullet.setSpeed2(xSpeed, ySpeed);
		gameBullet.setPos(startX, startY);
		gameBullet.setCamp(GameBullet.CAMP_ENEMY);
		gameBullet.setHurt(5);
		if (isGuideBoss()) {
			gameBullet.setHurt(20);
		}

		int addHp = 0;
		if (Data.curDifficulty == 0) {
			addHp = (int) (addHp * Data.generalAddHpRatio[Data.curBigLevel] * 2f);
		} else {
			addHp = (int) (addHp * Data.hellAddHpRatio[Data.curBigLevel] * 1.7f);
		}
		gameBullet.setMaxHp(addHp);
		gameBullet.setCurHp(addHp);
		gameBullet.setHitW(50);
		gameBullet.setHitH(50);
		bigBullet = gameBullet;
		gameBullet.setCartoonData(new Image[] { bulletShoot[2], bulletShoot[2],
				bulletBoom[0] }, new int[] { 3, 3, 6 });
		GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, gameBullet);

		for (int i = 0; i < length; i++) {
			int bulletStartX = startX + skillSmallBulletPos[index][i][0];
			int bulletStartY = startY + skillSmallBulletPos[index][i][1];

			// xMove/yMove are one step of length 30 at a random angle. Each small bullet starts 26
			// steps out along that angle and moves back by the negated step toward its formation
			// slot, which is given to setTarPos.
			int angle = Util.getRandom(0, 359);
			int xMove = (int) Util.getAngleX(30, angle);
			int yMove = (int) Util.getAngleY(30, angle);

			GameBullet gameBullet2 = GameLogic.getGameBullet();
			gameBullet2.setSpeedX(-xMove);
			gameBullet2.setSpeedY(-yMove);
			gameBullet2.setSpeed2(xSpeed, ySpeed);
			gameBullet2.setPos(bulletStartX + xMove * 26, bulletStartY + yMove
					* 26);
			gameBullet2.setTarPos(bulletStartX, bulletStartY);
			gameBullet2.setCamp(GameBullet.CAMP_ENEMY);
			gameBullet2.setHurt(2);
			if (isGuideBoss()) {
				gameBullet2.setHurt(8);
			}
			gameBullet2.setMaxHp(1);
			gameBullet2.setCurHp(1);
			gameBullet2.setHitW(26);
			gameBullet2.setHitH(26);
			gameBullet2.setCartoonData(new Image[] { bulletShoot[1],
					bulletShoot[1], bulletBoom[0] }, new int[] { 3, 3, 6 });
			GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, gameBullet2);
		}
	}

	/**
	 * A negative value deals damage. At zero or below, the boss enters the die state and the kill
	 * time is recorded, once.
	 */
	public void changeHp(int deltaHp) {
		this.curHp += deltaHp;
		// The state guard keeps setKillTime from firing again when more hits land after death.
		if (this.curHp <= 0 && curState != STATE_DIE) {
			setState(STATE_DIE);
			GameLogic.getGameUi().setKillTime();
		}
	}

	@Override
	public void destroyAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {
			releaseRes();
		}
	}

	public GameBullet getBigBullet() {
		return bigBullet;
	}

	/**
	 * Refreshes the box from the current position (curY bobs in paint) and returns CollisionTools'
	 * crossing result for the moving rectangle.
	 */
	public int[] getHitPos(int x, int y, int w, int h,
			int vx, int vy) {
		hitX = curX - hitW / 2;
		hitY = curY - hitH / 2;
		return CollisionTools.isCrossCollision(x, y, w, h,
				vx, vy, hitX, hitY, hitW, hitH, 0.0f, 0.0f);
	}

	public int getX() {
		return curX;
	}

	public int getY() {
		return curY;
	}

	@Override
	public void initAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}
	}

	/**
	 * True on small level 5, or while the guide reports a guide boss; logic and paint do nothing
	 * otherwise.
	 */
	public boolean isBoss() {
		boolean isBoss = false;
		if (curSmallLevel == 5) {
			isBoss = true;
		} else {
			if (GameGuide.getGameGuide().isGuideBoss()) {
				isBoss = true;
			}
		}

		return isBoss;
	}

	/**
	 * Same test as getHitPos, reduced to whether any crossing was found.
	 */
	public boolean isMoveHit(int x, int y, int w, int h,
			int vx, int vy) {
		hitX = curX - hitW / 2;
		hitY = curY - hitH / 2;
		return CollisionTools.isCrossCollision(x, y, w, h,
				vx, vy, hitX, hitY, hitW, hitH, 0.0f, 0.0f) != null;
	}

	@Override
	public void loadRes() {
		curSmallLevel = Data.curSmallLevel;
		curBigLevel = Data.curBigLevel;

		lasterFire = GlTools.createImage("MainGame/Boss/LasterFire.png");
		lasterFireCt = new Cartoon(lasterFire, 3);

		hurt = GlTools.createImage("MainGame/Boss/Hurt.png");
		// Rebuilt to match hurtPos and filled at indices 0 to 2.
		hurtCt = new Cartoon[hurtPos.length];
		hurtCt[0] = new Cartoon(hurt, 3);
		hurtCt[1] = new Cartoon(hurt, 3);
		hurtCt[2] = new Cartoon(hurt, 3);

		upHpRect = GlTools.createImage("MainGame/Boss/UpHpRect.png");
		downHpRect = GlTools.createImage("MainGame/Boss/DownHpRect.png");

		effect = GlTools.createImage("MainGame/Boss/Effect"
				+ String.valueOf(resIndex[curBigLevel]) + ".png");

		actionImg = GlTools.createImage("MainGame/Boss/Action"
				+ String.valueOf(resIndex[curBigLevel]) + ".png");
		bossLeftCt = new Cartoon(actionImg, actionFrames[curBigLevel]);
		bossRightCt = new Cartoon(actionImg, actionFrames[curBigLevel]);
		bossRightCt.setMirror(true);

		shadow = GlTools.createImage("MainGame/Boss/Shadow.png");

		bossImg = GlTools.createImage("MainGame/Boss/Boss"
				+ String.valueOf(resIndex[curBigLevel]) + ".png");
		bossCt = new Cartoon(bossImg, 1);

		bulletShoot = new Image[3];
		for (int i = 0; i < bulletShoot.length; i++) {
			bulletShoot[i] = GlTools.createImage("MainGame/Boss/BulletShoot"
					+ String.valueOf(i) + ".png");
		}

		bulletBoom = new Image[1];
		for (int i = 0; i < bulletBoom.length; i++) {
			bulletBoom[i] = GlTools.createImage("MainGame/Boss/BulletBoom"
					+ String.valueOf(i) + ".png");
		}

		// One explosion cartoon per boomPos offset, all sharing one image.
		boomImg = GlTools.createImage("MainGame/Bullet/BulletBoom4.png");
		boomCt = new Cartoon[boomPos.length];
		for (int i = 0; i < boomCt.length; i++) {
			boomCt[i] = new Cartoon(boomImg, 10);
		}

		for (int i = 0; i < boomPos.length; i++) {
			boomPos[i][0] = Util.getRandom(-60, 60);
			boomPos[i][1] = Util.getRandom(-50, 50);
		}

		initData();
	}

	/**
	 * Runs once per game frame until the boss dies; the attack, flash and walk timers all count
	 * these frames.
	 */
	public void logic() {
		if (isBoss() && curState != STATE_DIE) {
			curGeneralAtkTime++;
			// The jitter is re-rolled each frame, so with max 20 the attack fires once the counter
			// passes a fresh threshold between 16 and 25.
			if (curGeneralAtkTime > maxGeneralAtkTime + Util.getRandom(-4, 5)) {
				curGeneralAtkTime = 0;
				startGeneralAtk(1);
			}

			curSkillAtkTime++;
			if (curSkillAtkTime > maxSkillAtkTime + randomSkillDelay) {
				curSkillAtkTime = 0;
				startSkillAtk(Util.getRandom(0, skillSmallBulletPos.length - 1));
			}

			curLightTime++;
			// The warning flash starts 10 frames before the skill fires. Its timer restarts 10
			// frames behind, so both keep the same period.
			if (!isEffect
					&& curLightTime > maxSkillAtkTime + randomSkillDelay - 10) {
				curLightTime = -10;
				isEffect = true;
				effectTime = MainGame.count;
			}

			// Clears the hit tint on all three boss cartoons after four frames of tint.
			if (isHit) {
				curChangeColorTime++;
				if (curChangeColorTime > maxChangeColorTime) {
					curChangeColorTime = 0;
					bossCt.setColorType(0);
					bossLeftCt.setColorType(0);
					bossRightCt.setColorType(0);
					setHit(false);
				}
			}

			// Integer percent: curHp 7999 of 10000 gives 79, which places the first damage mark.
			if (curHp * 100 / maxHp < 80 && hurtPos[0][0] == 0) {
				hurtPos[0][0] = Util.getRandom(-60, 60);
				hurtPos[0][1] = Util.getRandom(-50, 50);
			}

			if (curHp * 100 / maxHp < 50 && hurtPos[1][0] == 0) {
				hurtPos[1][0] = Util.getRandom(-60, 60);
				hurtPos[1][1] = Util.getRandom(-50, 50);
			}

			if (curHp * 100 / maxHp < 20 && hurtPos[2][0] == 0) {
				hurtPos[2][0] = Util.getRandom(-60, 60);
				hurtPos[2][1] = Util.getRandom(-50, 50);
			}

			switch (curState) {
			case STATE_STAND:
				count++;
				// A stand ends only when the breathing pose is back at index 0, so the walk starts
				// from the rest pose.
				if (count > Util.getRandom(minStandFrame, maxStandFrame)) {
					if (curScaleIndex == 0) {
						setState(STATE_MOVE);
					}
				}
				break;
			case STATE_MOVE:
				// Moves 4 px per frame and refreshes the hit box; the end checks use <= and >=,
				// but since 4 divides 200 the boss stops exactly on the stop.
				curX += speedX;
				setPos(curX, curY);
				if (speedX < 0) {
					if (oldX == rightX) {
						if (curX <= midX) {
							setState(STATE_STAND);
						}
					} else if (oldX == midX) {
						if (curX <= leftX) {
							setState(STATE_STAND);
						}
					} else {
						System.out.println("错啦");
					}
				} else if (speedX > 0) {
					if (oldX == leftX) {
						if (curX >= midX) {
							setState(STATE_STAND);
						}
					} else if (oldX == midX) {
						if (curX >= rightX) {
							setState(STATE_STAND);
						}
					} else {
						System.out.println("错啦");
					}
				}
				break;
			}
		}
	}

	/**
	 * Counts count2 even while dying. The stand and move branches draw the same layers, except
	 * that only the stand branch draws the laser.
	 */
	public void paint(GraphicsGL g) {
		if (isBoss()) {

			count2++;
			if (count2 > 99999999) {
				count2 = 0;
			}

			switch (curState) {
			case STATE_STAND: {

				g.drawRegion(shadow, curX, curY + 80, false, 0,
						shadowScale[curScaleIndex]);

				// Art sets 0 and 1 draw the side cartoons behind the body; the other sets draw
				// them in front.
				if (resIndex[curBigLevel] == 0 || resIndex[curBigLevel] == 1) {
					drawAction(g);
					drawBoss(g);
				} else {
					drawBoss(g);
					drawAction(g);
				}

				// The flash is visible on four frames out of each eight.
				if (isEffect && MainGame.count % 8 < 4) {
					g.drawImage(effect, curX, curY + effectSetH[curBigLevel],
							65552);

					if (MainGame.count - effectTime > 35) {
						isEffect = false;
					}
				}

				for (int i = 0; i < hurtPos.length; i++) {
					if (hurtPos[i][0] != 0) {
						hurtCt[i].setPos(curX + hurtPos[i][0], curY
								+ hurtPos[i][1]);
						hurtCt[i].draw(g);
						hurtCt[i].tick();
					}
				}

				drawHp(g);
				drawLaster(g);
			}

				break;
			case STATE_MOVE: {
				g.drawRegion(shadow, curX, curY + 80, false, 0,
						shadowScale[curScaleIndex]);

				if (resIndex[curBigLevel] == 0 || resIndex[curBigLevel] == 1) {
					drawAction(g);
					drawBoss(g);
				} else {
					drawBoss(g);
					drawAction(g);
				}

				if (isEffect && MainGame.count % 8 < 4) {
					g.drawImage(effect, curX, curY + effectSetH[curBigLevel],
							65552);

					if (MainGame.count - effectTime > 35) {
						isEffect = false;
					}
				}

				for (int i = 0; i < hurtPos.length; i++) {
					if (hurtPos[i][0] != 0) {
						hurtCt[i].setPos(curX + hurtPos[i][0], curY
								+ hurtPos[i][1]);
						hurtCt[i].draw(g);
						hurtCt[i].tick();
					}
				}

				drawHp(g);

			}
				break;
			case STATE_DIE: {

				// Starts one more explosion every four paint frames, capped at six.
				curBoomTime++;
				if (curBoomTime > maxBoomTime) {
					curBoomTime = 0;
					curBoomIndex++;
					if (curBoomIndex > boomPos.length) {
						curBoomIndex = boomPos.length;
					}
				}

				for (int i = 0; i < curBoomIndex; i++) {
					boomCt[i].setPos(curX + boomPos[i][0], curY + boomPos[i][1]);
					boomCt[i].draw(g);
					boomCt[i].tick();
					// A finished explosion stops drawing, and its isDraw flag then signals
					// completion.
					if (boomCt[i].isOver) {
						boomCt[i].setDraw(false);
					}
				}
				// Once the last explosion has finished, the win is reported. The pause check keeps
				// setBattleWin from running on every later frame.
				if (!boomCt[boomPos.length - 1].isDraw) {
					if (!GameLogic.getInstance().isPause()) {
						GameLogic.getGameUi().setBattleWin();
						GameLogic.getInstance().setPause(true);
					}
				}

			}
				break;
			}
		}
	}

	@Override
	public void releaseRes() {
		lasterFire.destroy();
		lasterFire = null;
		lasterFireCt.destroy();
		lasterFireCt = null;

		hurt.destroy();
		hurt = null;
		for (int i = 0; i < hurtCt.length; i++) {
			hurtCt[i].destroy();
			hurtCt[i] = null;
		}
		hurtCt = null;

		effect.destroy();
		effect = null;

		shadow.destroy();
		shadow = null;

		bossImg.destroy();
		bossImg = null;
		bossCt.destroy();
		bossCt = null;

		bossLeftCt.destroy();
		bossLeftCt = null;
		bossRightCt.destroy();
		bossRightCt = null;
		actionImg.destroy();
		actionImg = null;
		for (int i = 0; i < bulletShoot.length; i++) {
			bulletShoot[i].destroy();
			bulletShoot[i] = null;
		}
		bulletShoot = null;
		for (int i = 0; i < bulletBoom.length; i++) {
			bulletBoom[i].destroy();
			bulletBoom[i] = null;
		}
		bulletBoom = null;

		boomImg.destroy();
		boomImg = null;
		for (int i = 0; i < boomCt.length; i++) {
			boomCt[i].destroy();
			boomCt[i] = null;
		}
		boomCt = null;

		upHpRect.destroy();
		upHpRect = null;
		downHpRect.destroy();
		downHpRect = null;
	}

	@Override
	public void resetAll() {
		initData();
	}

	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}

}
