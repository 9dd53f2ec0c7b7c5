package com.ly.a13.game;

import com.ly.a13.element.StandardElement;
import com.ly.a13.pyy.Util;

/**
 * 关卡控制: the level being played, taken once at initAll, its waves, the enemies sent out of
 * the doors, the boss warning and the win of a level without a boss.
 */
public class GameControl extends StandardElement {
	/** 波数据列：波长(帧) */
	private static final int WAVE_FRAMES = 0;
	/** 波数据列：出怪间隔(帧) */
	private static final int WAVE_INTERVAL = 1;
	/** 波数据列：同屏最多魔兽 */
	private static final int WAVE_MAX_ENEMY = 2;
	/** 波数据列：第一对(魔兽种类, 数量) */
	private static final int WAVE_ENEMY = 8;

	/**
	 * level = bigLevel * 6 + smallLevel, so big 2, small 3 is row 15 of the level tables.
	 */
	private int bigLevel, smallLevel, level;
	private int curWave;
	private int curWaveFrames;
	private int curInterval;
	/** 本波每对魔兽还没出的数量 */
	private int[] enemyNum = new int[7];
	private boolean isWarn;
	private boolean isWin;

	public int getLevel() {
		return level;
	}

	public int getBigLevel() {
		return bigLevel;
	}

	public int getSmallLevel() {
		return smallLevel;
	}

	public int getCurLevelCurWave() {
		return curWave;
	}

	public int getCurLevelMaxWave() {
		return Data.allLevelEnemyData[level].length;
	}

	public int getCurWaveCurFrames() {
		return curWaveFrames;
	}

	public int getCurWaveMaxFrames() {
		return Data.allLevelEnemyData[level][curWave][WAVE_FRAMES];
	}

	/**
	 * 从本波还没出的魔兽里随机取一只，返回其种类
	 */
	public int getRandomEnemyType() {
		// Call only while getLeftNum() > 0. The pick is weighted by the counts left, and the loop
		// stops on the pair holding that slot.
		int random = Util.getRandom(0, getLeftNum() - 1);
		int i = 0;
		while (random >= enemyNum[i]) {
			random -= enemyNum[i];
			i++;
		}
		enemyNum[i]--;
		return Data.allLevelEnemyData[level][curWave][WAVE_ENEMY + i * 2];
	}

	private int getLeftNum() {
		int sum = 0;
		for (int i = 0; i < enemyNum.length; i++) {
			sum += enemyNum[i];
		}
		return sum;
	}

	private void initWave() {
		for (int i = 0; i < enemyNum.length; i++) {
			enemyNum[i] = Data.allLevelEnemyData[level][curWave][WAVE_ENEMY + i * 2 + 1];
		}
		curWaveFrames = 0;
		curInterval = 0;
	}

	/**
	 * 出怪: one enemy per interval out of a random door while the wave has some left and the
	 * screen has room. A wave ends once all of it is out and its time is up or it is cleared; the
	 * last wave cleared wins a level without a boss.
	 */
	public void logic() {
		boolean isBoss = GameLogic.getGameBoss().isBoss();
		// The boss warning is raised once until resetAll clears isWarn.
		if (isBoss && !isWarn) {
			isWarn = true;
			GameLogic.getGameUi().setWarnStart();
		}
		int[] wave = Data.allLevelEnemyData[level][curWave];
		// Capped at the wave length so the time-up test below stays true once it is reached.
		if (curWaveFrames < wave[WAVE_FRAMES]) {
			curWaveFrames++;
		}
		curInterval++;
		int liveNum = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size();
		int leftNum = getLeftNum();
		if (leftNum > 0) {
			if (curInterval >= wave[WAVE_INTERVAL] && liveNum < wave[WAVE_MAX_ENEMY]) {
				curInterval = 0;
				int[][] door = Data.allEnemyBirthPosData[level];
				int[] pos = door[Util.getRandom(0, door.length - 1)];
				GameLogic.moveElement(GameLogic.VECTOR_ENEMY_STANDBY, GameLogic.VECTOR_ENEMY_LOGIC, GameLogic.getGameEnemy(pos[0], pos[1]));
			}
		} else if (liveNum == 0 || curWaveFrames >= wave[WAVE_FRAMES]) {
			if (curWave < getCurLevelMaxWave() - 1) {
				curWave++;
				initWave();
			} else if (liveNum == 0 && !isBoss && !isWin) {
				isWin = true;
				GameLogic.getGameUi().setBattleWin();
				GameLogic.getInstance().setPause(true);
			}
		}
	}

	@Override
	public void loadRes() {
	}

	@Override
	public void releaseRes() {
	}

	/**
	 * 记下正在玩的关卡，GameGuide 和 GameBoss 从 Data.nowBigLevel/nowSmallLevel 读
	 */
	@Override
	public void initAll() {
		bigLevel = Data.curBigLevel;
		smallLevel = Data.curSmallLevel;
		level = bigLevel * 6 + smallLevel;
		Data.nowBigLevel = bigLevel;
		Data.nowSmallLevel = smallLevel;
		resetAll();
	}

	@Override
	public void destroyAll() {
	}

	/**
	 * 从第一波重来
	 */
	@Override
	public void resetAll() {
		// curWave must be set before initWave reads that wave's counts.
		curWave = 0;
		initWave();
		isWarn = false;
		isWin = false;
	}
}
