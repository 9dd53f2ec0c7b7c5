/*
 * Runs the game loop for a shooter level. initAll builds the control, ground, UI, role, boss and
 * skill components and three pools each of enemies and bullets (standby, logic, recover), then
 * starts a thread that calls logic once per frame interval. Objects are handed out from the
 * standby pools and moved between pools with moveElement. paint draws everything in a fixed
 * back-to-front order on the caller's thread. destroyAll only clears the run flag; the logic
 * thread then leaves its loop and calls destroy, which tears down the shared static components and
 * pools.
 */
package com.ly.a13.game;

import com.obvetor.framework.GraphicsGL;
import com.ly.a13.anu.AnuResManager;
import com.ly.a13.element.StandardElement;
import com.ly.a13.pyy.Util;
import com.ly.a13.screen.MainGame;

import java.util.Vector;

public class GameLogic extends StandardElement implements Runnable {

	// 不同阶段的子弹和敌机集合
	public static final int	 VECTOR_ENEMY_STANDBY   = 0;
	public static final int	 VECTOR_ENEMY_LOGIC     = 1;
	public static final int	 VECTOR_ENEMY_RECOVER   = 2;
	/**
	 * Both CNT constants size the pool arrays and bound every loop over them in initAll, resetAll
	 * and destroy.
	 */
	public static final int	 VECTOR_ENEMY_CNT       = 3;

	public static final int	 VECTOR_BULLET_STANDBY  = 0;
	public static final int	 VECTOR_BULLET_LOGIC    = 1;
	public static final int	 VECTOR_BULLET_RECOVER  = 2;
	public static final int	 VECTOR_BULLET_CNT      = 3;

	// singleton
	private final static GameLogic	 GAME_LOGIC = new GameLogic();

	private static GameSkill		 GAME_SKILL;

	private static GameControl		 GAME_CONTROL;

	private static GameGround		 GAME_GROUND;

	private static GameUi			 GAME_UI;

	private static GameRole			 GAME_ROLE;

	private static GameBoss			 GAME_BOSS;

	private static Vector<GameEnemy>  GAME_ENEMY[];

	private static Vector<GameBullet> GAME_BULLET[];

	public long						 startPauseTime, endPauseTime;

	public boolean					 m_bIsLoading = true;

	/**
	 * Volatile because destroyAll and initAll write it from the caller's thread while run reads it
	 * on the logic thread.
	 */
	private volatile boolean		 m_bIsRun	  = false;

	/**
	 * Checked only in the last branch of logic, so guide and plot steps are still processed while
	 * paused.
	 */
	private volatile boolean		 m_bIsPause   = false;

	private int						 m_nFPS		  = 20;

	/**
	 * Computed once when the instance is created: 1000 / 20 = 50 ms per frame. Changing m_nFPS
	 * later does not change this interval.
	 */
	private int						 m_nIntervalFPS = 1000 / m_nFPS;

	private Thread					 m_thread;

	/**
	 * 清理
	 */
	private void destroy() {
		System.out.println("清理GameLogic");
		GAME_CONTROL.destroyAll();
		GAME_CONTROL = null;
		GAME_GROUND.destroyAll();
		GAME_GROUND = null;
		GAME_UI.destroyAll();
		GAME_UI = null;
		GAME_ROLE.destroyAll();
		GAME_ROLE = null;
		GAME_BOSS.destroyAll();
		GAME_BOSS = null;
		GAME_SKILL.destroyAll();
		GAME_SKILL = null;
		for (int i = 0; i < VECTOR_ENEMY_CNT; ++i) {
			// Walks backwards so each remove(j) takes the last element and indices still to be
			// visited do not shift.
			for (int j = GAME_ENEMY[i].size() - 1; j > -1; --j) {
				GAME_ENEMY[i].get(j).destroyAll();
				GAME_ENEMY[i].remove(j);
			}
			GAME_ENEMY[i] = null;
		}
		for (int i = 0; i < VECTOR_BULLET_CNT; ++i) {
			for (int j = GAME_BULLET[i].size() - 1; j > -1; --j) {
				GAME_BULLET[i].get(j).destroyAll();
				GAME_BULLET[i].remove(j);
			}
			GAME_BULLET[i] = null;
		}
		GAME_ENEMY = null;
		GAME_BULLET = null;
		AnuResManager.releaseUnused();
		System.gc();
	}

	/**
	 * 显示敌机
	 * 
	 * @param g
	 */
	private void drawEnemy(GraphicsGL g) {
		// Works on a snapshot array so the logic thread can change the vector during sorting and
		// painting. If the vector shrank between size() and toArray, Vector sets the slot after
		// the last element to null, which is why entries are null-checked below.
		GameEnemy[] arrayTools = new GameEnemy[GAME_ENEMY[VECTOR_ENEMY_LOGIC].size()];
		GameEnemy[] arrayEnemy = GAME_ENEMY[VECTOR_ENEMY_LOGIC].toArray(arrayTools);
		int nSize = arrayEnemy.length;
		// 按底部Y坐标排序后绘制
		int[] nY = new int[nSize];
		for (int j = 0; j < nSize; j++) {
			nY[j] = j;
		}

		for (int i = 0; i < nSize - 1; i++) {
			if (nY[i] <= arrayEnemy.length - 1 && arrayEnemy[nY[i]] != null) {
				for (int j = i + 1; j < nSize; j++) {
					if (nY[i] <= arrayEnemy.length - 1 && arrayEnemy[nY[j]] != null) {
						int nA = arrayEnemy[nY[i]].getBottomY();
						int nB = arrayEnemy[nY[j]].getBottomY();
						if (nB < nA) {
							int nTemp = nY[i];
							nY[i] = nY[j];
							nY[j] = nTemp;
						}
					}
				}
			}
		}
		for (int i = 0; i < nSize; i++) {
			if (nY[i] <= arrayEnemy.length - 1 && arrayEnemy[nY[i]] != null) {
				arrayEnemy[nY[i]].paint(g);
			}
		}
	}

	public static int getFPS() {
		return GAME_LOGIC.m_nFPS;
	}

	public static GameBoss getGameBoss() {
		return GAME_BOSS;
	}

	/**
	 * 获取开火的子弹
	 */
	public static GameBullet getGameBullet() {
		// Creates a bullet only when standby is empty. The bullet stays in standby, so repeated
		// calls return the same reset object until the caller moves it to another pool.
		if (GAME_BULLET[VECTOR_BULLET_STANDBY].size() < 1) {
			GAME_BULLET[VECTOR_BULLET_STANDBY].add(new GameBullet());
		}
		GameBullet gameBullet = GAME_BULLET[VECTOR_BULLET_STANDBY].get(0);
		gameBullet.resetAll();
		return gameBullet;
	}

	public static GameControl getGameControl() {
		return GAME_CONTROL;
	}

	public static GameEnemy getGameEnemy(int nType) {

		// Returns the first standby enemy as it is, without resetting it; nType is not read.
		return GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
	}

	/**
	 * 获取空中滑行的敌机
	 * 
	 * @param row
	 *            敌机所处行
	 * @param column
	 *            敌机所处列
	 */
	public static GameEnemy getGameEnemy(int row, int column) {
		// Same pooling as getGameBullet. The air flag and birth position are set before resetAll
		// runs.
		if (GAME_ENEMY[VECTOR_ENEMY_STANDBY].size() < 1) {
			GAME_ENEMY[VECTOR_ENEMY_STANDBY].add(new GameEnemy());
		}
		GameEnemy gameEnemy = GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
		gameEnemy.setLand(false);
		gameEnemy.setBirthPos(row, column);
		gameEnemy.resetAll();
		return gameEnemy;
	}

	public static GameGround getGameGround() {
		return GAME_GROUND;
	}

	public static GameRole getGameRole() {
		return GAME_ROLE;
	}

	public static GameSkill getGameSkill() {
		return GAME_SKILL;
	}

	public static GameUi getGameUi() {
		return GAME_UI;
	}

	public static GameLogic getInstance() {
		return GAME_LOGIC;
	}

	/**
	 * 取得地面敌机
	 * 
	 * @param row
	 * @param column
	 */
	public static GameEnemy getLandEnemy(int row, int column) {
		if (GAME_ENEMY[VECTOR_ENEMY_STANDBY].size() < 1) {
			GAME_ENEMY[VECTOR_ENEMY_STANDBY].add(new GameEnemy());
		}
		GameEnemy gameEnemy = GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
		gameEnemy.setLand(true);
		gameEnemy.setLandPos(row, column);
		gameEnemy.resetAll();
		return gameEnemy;
	}

	/**
	 * 获取当前列表
	 * 
	 * @param nBulletVector
	 */
	public static Vector<GameBullet> getListBullet(int nBulletVector) {

		return GAME_BULLET[nBulletVector];
	}

	/**
	 * 获取当前集合
	 * 
	 * @param nEnemyVector
	 */
	public static Vector<GameEnemy> getListEnemy(int nEnemyVector) {
		return GAME_ENEMY[nEnemyVector];
	}

	private void logic() {
		GameGuide guide = GameGuide.getGameGuide();
		// Guide and plot steps take priority in this chain; the game components update only when
		// none of them applies. A touch (rx and ry both set) completes the step, and resetKey
		// clears the input so the same touch is not seen again next frame.
		if (guide.guideState[GameGuide.GUIDE_GAME_PLOT_0] == GameGuide.STATE_GUIDE_NOT_YET && guide.getStep() == GameGuide.GUIDE_GAME_PLOT_0) { //开始提示攻击
			if (Util.rx != -1 && Util.ry != -1) {
				guide.setState(GameGuide.GUIDE_GAME_PLOT_0, GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
		} else if (guide.isPlot(getGameControl().getBigLevel(), getGameControl().getSmallLevel()) != -1) { //剧情处理
			if (Util.rx != -1 && Util.ry != -1) {
				guide.setState(guide.isPlot(getGameControl().getBigLevel(), getGameControl().getSmallLevel()),
						GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
		} else if (guide.guideState[GameGuide.GUIDE_GAME_ATK] == GameGuide.STATE_GUIDE_NOT_YET && guide.getStep() == GameGuide.GUIDE_GAME_ATK) { // 左右移动提示
			// Either px or dx being set completes the movement hint.
			if (Util.px != -1 || Util.dx != -1) {
				guide.setState(GameGuide.GUIDE_GAME_ATK, GameGuide.STATE_GUIDE_COMPLETE);
			}
		} else if (guide.isGuideChooseGun() && guide.curStage == 0) {// 第一关时的选枪流程
			GameUi gameUi = getGameUi();
			// Hit-tests the touch against a square of side centreW centred on (centreX, centreY).
			if (Util.isPointCollision(Util.rx, Util.ry, gameUi.centreX - gameUi.centreW / 2,
					gameUi.centreY - gameUi.centreW / 2, gameUi.centreW, gameUi.centreW)) {
				Util.resetKey();
				gameUi.setChangeGunState(GameUi.STATE_CHANGE_GUN_POP);
				guide.curStage = 1;
			}
		} else if (guide.isGuideChooseGun() && guide.curStage == 1
				&& getGameUi().curChangeGunState == GameUi.STATE_CHANGE_GUN_OPEN) {//显示选枪界面步骤
			getGameUi().logicGuideChooseGun();
		} else {
			if (m_bIsPause) {
				return;
			}
			// Enemy spawning control runs only once MainGame.count exceeds 40; the other
			// components update from the start.
			if (MainGame.count > 40) {//控制敌机生成
				GAME_CONTROL.logic();
			}
			GAME_GROUND.logic();
			GAME_UI.logic();
			GAME_ROLE.logic();
			GAME_BOSS.logic();
			GAME_SKILL.logic();
			Vector<GameBullet> vtBullet = GAME_BULLET[VECTOR_BULLET_LOGIC];
			// Backwards iteration keeps the loop valid if an element's logic moves it out of this
			// vector.
			for (int nB = vtBullet.size() - 1; nB > -1; --nB) {
				vtBullet.get(nB).logic();
			}
			Vector<GameEnemy> vtEnemy = GAME_ENEMY[VECTOR_ENEMY_LOGIC];
			for (int nE = vtEnemy.size() - 1; nE > -1; --nE) {
				vtEnemy.get(nE).logic();
			}
		}
	}

	/**
	 * 转移子弹集合
	 * 
	 * @param nBeg
	 * @param nEnd
	 * @param gameBullet
	 */
	public static void moveElement(int nBeg, int nEnd, GameBullet gameBullet) {
		// Repeats remove on nBeg until it returns true, then repeats add on nEnd until it returns
		// true. The element ends up at the tail of nEnd.
		boolean nRet = false;
		while (true) {
			if (nRet) {
				if (GAME_BULLET[nEnd].add(gameBullet)) {
					break;
				}
			} else {
				nRet = GAME_BULLET[nBeg].remove(gameBullet);
			}
		}
	}

	/**
	 * 转移集合
	 * 
	 * @param nBeg
	 * @param nEnd
	 * @param gameEnemy
	 */
	public static void moveElement(int nBeg, int nEnd, GameEnemy gameEnemy) {
		boolean nRet = false;
		while (true) {
			if (nRet) {
				if (GAME_ENEMY[nEnd].add(gameEnemy)) {
					break;
				}
			} else {
				nRet = GAME_ENEMY[nBeg].remove(gameEnemy);
			}
		}
	}

	/**
	 * 停止逻辑线程，线程结束后清理资源
	 */
	@Override
	public void destroyAll() {
		m_bIsPause = false;
		m_bIsRun = false;
	}

	/**
	 * 初始化资源
	 */
	@Override
	public void initAll() {
		// Components and pools are all created before the thread starts, so the first logic call
		// finds every static field set. m_bIsLoading turns false only after the thread is started.
		GAME_CONTROL = new GameControl();
		GAME_CONTROL.initAll();
		GAME_GROUND = new GameGround();
		GAME_GROUND.initAll();
		GAME_UI = new GameUi();
		GAME_UI.initAll();
		GAME_ROLE = new GameRole();
		GAME_ROLE.initAll();
		GAME_BOSS = new GameBoss();
		GAME_BOSS.initAll();
		GAME_SKILL = new GameSkill();
		GAME_SKILL.initAll();

		GAME_ENEMY = new Vector[VECTOR_ENEMY_CNT];
		for (int i = 0; i < VECTOR_ENEMY_CNT; ++i) {
		    GAME_ENEMY[i] = new Vector<GameEnemy>();
		}
		GAME_BULLET = new Vector[VECTOR_BULLET_CNT];
		for (int i = 0; i < VECTOR_BULLET_CNT; ++i) {
		    GAME_BULLET[i] = new Vector<GameBullet>();
		}
		m_bIsRun = true;
		m_thread = new Thread(GAME_LOGIC);
		m_thread.start();
		m_bIsLoading = false;
	}

	public boolean isPause() {
		return m_bIsPause;
	}

	@Override
	public void loadRes() {
	}

	/**
	 * 显示逻辑
	 * 
	 * @param g
	 */
	public void paint(GraphicsGL g) {
		// Layer order matters: ground back, enemies, boss, middle ground, lower UI, player,
		// bullets, upper UI, skills, then the front ground layer over everything.
		GAME_GROUND.paintGroundBack(g);//显示背景
		drawEnemy(g); //显示轨道敌机
		GAME_BOSS.paint(g); //显示boss
		GAME_GROUND.paintGroundMiddle(g);//显示背景机器人
		GAME_UI.paintDown(g);//显示头部UI
		GAME_ROLE.paint(g); //显示玩家
		// Same snapshot and null handling as in drawEnemy.
		GameBullet[] arrayTools = new GameBullet[GAME_BULLET[VECTOR_BULLET_LOGIC].size()];
		GameBullet[] arrayBullet = GAME_BULLET[VECTOR_BULLET_LOGIC].toArray(arrayTools);//显示子弹
		for (int i = 0; i < arrayBullet.length; ++i) {
			if (arrayBullet[i] != null) {
				arrayBullet[i].paint(g);
			}
		}
		GAME_UI.paintUp(g);//顶部层
		GAME_SKILL.paint(g); //显示技能
		GAME_GROUND.paintGroundFront(g);//显示草

	}

	@Override
	public void releaseRes() {
	}

	/**
	 * 重置资源
	 */
	@Override
	public void resetAll() {
		// Components are reset in place, but pooled enemies and bullets are destroyed and removed
		// rather than returned to standby, so the pools refill on demand afterwards.
		GAME_CONTROL.resetAll();
		GAME_GROUND.resetAll();
		GAME_UI.resetAll();
		GAME_ROLE.resetAll();
		GAME_BOSS.resetAll();
		GAME_SKILL.resetAll();
		GAME_BOSS.resetAll();
		// Sets MainGame back to its general state.
		MainGame.getInstance().setState(MainGame.STATE_GENERAL);
		for (int i = 0; i < VECTOR_ENEMY_CNT; ++i) {
			for (int j = GAME_ENEMY[i].size() - 1; j > -1; --j) {
				GAME_ENEMY[i].get(j).destroyAll();
				GAME_ENEMY[i].remove(j);
			}
		}
		for (int i = 0; i < VECTOR_BULLET_CNT; ++i) {
			for (int j = GAME_BULLET[i].size() - 1; j > -1; --j) {
				GAME_BULLET[i].get(j).destroyAll();
				GAME_BULLET[i].remove(j);
			}
		}
		m_bIsPause = false;
		System.gc();
	}

	@Override
	public void run() {
		try {
			while (m_bIsRun) {
				long lTemp = System.currentTimeMillis();
				logic();
				// Sleeps for the remainder of the frame. Example: 50 + start - now, with logic
				// taking 12 ms, gives 38 ms. If logic takes 50 ms or more, the next frame starts
				// at once.
				lTemp = m_nIntervalFPS + lTemp - System.currentTimeMillis();
				if (lTemp > 0) {
					Thread.sleep(lTemp);
				}
			}
			// Reached only when the loop ends normally. An exception during a frame jumps to the
			// catch block and skips destroy.
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPause(boolean nPause) {
		m_bIsPause = nPause;
	}
}
