/*
 * Runs real battles through MainGameTest.enter and the host's tap and await calls, after swapping
 * small waves or tuned values into Data. Helpers build wave rows, list the enemies that still have
 * HP, kill them with a huge HP loss, and lose by draining the role's HP. Several tests that change
 * shared tables put them back in finally. Results are checked through Data fields, the MainGame
 * state and private fields read by name.
 */
package com.ly.a13.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ly.a13.map.GameMap;
import com.ly.a13.screen.ChooseGun;
import com.ly.a13.screen.ChooseLevel;
import com.ly.a13.screen.MainGame;
import com.ly.a13.screen.MainGameTest;
import com.ly.a13.screen.ScreenManager;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.ly.j13.cmcc.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Waves, the boss, the win and the lose of a battle, and the kill-chain reward. */
public class WaveAndResultTest extends GameTest {
	/** A wave of count enemies of one type, one sent out every interval frames. */
	private static int[] wave(int interval, int type, int count) {
		// Builds a 22-slot wave row: slot 1 is the send interval, slot 8 the enemy type and slot 9
		// the count. Slots 0 and 2 get fixed values, and the rest stay 0.
		int[] wave = new int[22];
		wave[0] = 600;
		wave[1] = interval;
		wave[2] = 10;
		wave[8] = type;
		wave[9] = count;
		return wave;
	}

	private static List<GameEnemy> alive() {
		List<GameEnemy> alive = new ArrayList<>();
		// Iterates over a copy of the logic list and skips enemies with no HP left.
		for (GameEnemy enemy : new ArrayList<>(GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC))) {
			if (enemy.getCurHp() > 0) {
				alive.add(enemy);
			}
		}
		return alive;
	}

	private static void kill(int n) {
		// Kills the first n living enemies; subList throws, and so fails the test, if fewer than n
		// are alive.
		for (GameEnemy enemy : alive().subList(0, n)) {
			enemy.changeHp(-1000000);
		}
	}

	private void lose() {
		// Waits for the lose state and checks that the battle is paused; awaitSettled lets the
		// panel take taps before callers tap it.
		GameLogic.getGameRole().changeHp(-1000);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_LOSE));
		assertTrue(GameLogic.getInstance().isPause());
		host.awaitSettled();
	}

	@Test
	public void waveLevelSendsEnemiesFromItsDoorsAndKillingAllWins() {
		// Level 1-1 becomes two waves of two enemies each, of types 2 and 3, sent one per frame.
		Data.allLevelEnemyData[0] = new int[][] { wave(1, 2, 2), wave(1, 3, 2) };
		Data.generalLevelScoreData[0][0] = 0;
		// Marking the next level and gun 1 as -1 lets the asserts below see the win open them.
		Data.generalLevelScoreData[0][1] = -1;
		Data.curGunState[1] = -1;
		MainGameTest.enter(host, 0, 0);
		assertTrue(host.await(() -> alive().size() == 2));
		for (GameEnemy enemy : alive()) {
			boolean atDoor = false;
			// Each enemy must be within one block of some birth door, with door[1] converted as
			// the column and door[0] as the row.
			for (int[] door : Data.allEnemyBirthPosData[0]) {
				atDoor |= Math.abs(enemy.getX() - GameMap.getX(door[1])) <= GameMap.blockW
						&& Math.abs(enemy.getY() - GameMap.getY(door[0])) <= GameMap.blockH;
			}
			assertTrue(atDoor);
		}
		GameEnemy first = alive().get(0);
		int y = first.getY();
		// Shows that a spawned enemy moves more than 40 pixels down the map.
		assertTrue(host.await(() -> first.getY() > y + 40));
		kill(2);
		// Clearing the first wave must start wave index 1 with its two enemies.
		assertTrue(host.await(() -> GameLogic.getGameControl().getCurLevelCurWave() == 1 && alive().size() == 2));
		GameLogic.getGameRole().changeHp(-40);
		kill(2);
		// Gold is read after the last kills but before the win, so the check below measures only
		// what the win adds.
		int gold = Data.gold;
		assertTrue(host.await(() -> GameLogic.getInstance().isPause()));
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_WIN));
		// 60% HP: two stars; the first clear pays rewardTimes * (50 * 60 / 100 + 50)
		assertEquals(2, Data.generalLevelScoreData[0][0]);
		assertEquals(0, Data.generalLevelScoreData[0][1]);
		assertEquals(1, Data.curSmallLevel);
		// The worked pay is rewardTimes * (50 * 60 / 100 + 50) = rewardTimes * (30 + 50) =
		// rewardTimes * 80.
		assertEquals(gold + Data.rewardTimes * 80, Data.gold);
		// The first clear sets gun 1's state from -1 to 0 and records it as the newly opened gun.
		assertEquals(0, Data.curGunState[1]);
		assertEquals(1, Data.NEW_OPEN_GUN_INDEX);
	}

	/** Whether the "warning" banner is showing. */
	private static boolean warningShown() {
		// Host.field reads the private flag by name.
		return (boolean) Host.field(GameLogic.getGameUi(), "isDrawWarn");
	}

	@Test
	public void bossLevelWarnsAndKillingTheBossWinsAndOpensTheNextArea() {
		Data.generalLevelScoreData[0][5] = 0;
		Data.generalLevelScoreData[1][0] = -1;
		MainGameTest.enter(host, 0, 5);
		// The banner is not up on entry, but it must appear later in the level.
		assertFalse(warningShown());
		assertTrue(host.await(WaveAndResultTest::warningShown));
		int gold = Data.gold;
		// A loss equal to the area's boss HP value kills the boss.
		GameLogic.getGameBoss().changeHp(-Data.bossHp[0]);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_WIN));
		assertTrue(Data.generalLevelScoreData[0][5] > 0);
		// Beating 1-6 opens area 2's first level and moves the current level there. The pay is at
		// least the boss reward plus the base clear pay.
		assertEquals(0, Data.generalLevelScoreData[1][0]);
		assertEquals(1, Data.curBigLevel);
		assertEquals(0, Data.curSmallLevel);
		assertTrue(Data.gold - gold >= Data.rewardBoss + Data.rewardTimes * 50);
	}

	@Test
	public void theBossLoadsAgainAfterItsResourcesAreReleased() {
		// Passes if loading again after a release throws nothing.
		GameBoss boss = new GameBoss();
		boss.loadRes();
		boss.releaseRes();
		boss.loadRes();
	}

	@Test
	public void aCriticalRocketDoublesItsOwnDamageOnTheHitAndOnTheBlast() {
		int crit = Data.skillLevel[8];
		try {
			// role 0's passive slot is the critical hit; level 34 makes it certain
			Data.skillLevel[8] = 34;
			Data.curRoleIndex = 0;
			Data.curGunIndex = 0;
			// Gives role 0's first gun slot gun 4, whose bullet the test fires as the rocket.
			Data.CUR_ROLE_GUNS[0] = 4;
			Data.allLevelEnemyData[0] = new int[][] { wave(1, 2, 1) };
			MainGameTest.enter(host, 0, 0);
			assertTrue(host.await(() -> alive().size() == 1));
			GameEnemy enemy = alive().get(0);
			// Extra HP keeps the enemy alive through both doubled hits, so the exact drop can be
			// measured.
			enemy.changeHp(1000);
			int hp = enemy.getCurHp();
			GameBullet rocket = GameLogic.getGameBullet();
			int hurt = (int) Host.field(rocket, "attackHurt");
			// The rocket is held still at the enemy's body centre, so its next move hits.
			rocket.setSpeedX(0);
			rocket.setSpeedY(0);
			rocket.setPos(enemy.getX(), enemy.getY() - (int) Host.field(enemy, "enemyH") / 2);
			GameLogic.moveElement(0, 1, rocket);
			// The rocket leaving bullet list 1 shows that it hit.
			assertTrue(host.await(() -> !GameLogic.getListBullet(1).contains(rocket)));
			// Both the hit and the blast deal 2 * hurt; for example, hurt 30 on 1100 HP leaves
			// 1100 - 60 - 60 = 980.
			assertEquals(hp - 2 * hurt - 2 * hurt, enemy.getCurHp());
		} finally {
			Data.skillLevel[8] = crit;
		}
	}

	@Test
	public void aHidingEnemyHitWhileAttackingStaysHidden() {
		int speed = Data.ENEMY_DATA[0][0];
		try {
			// Type 0's first data value is set to 10 for this test only, and one enemy of that
			// type is sent.
			Data.ENEMY_DATA[0][0] = 10;
			Data.allLevelEnemyData[0] = new int[][] { wave(1, 0, 1) };
			MainGameTest.enter(host, 0, 0);
			assertTrue(host.await(() -> alive().size() == 1 && alive().get(0).curState == GameEnemy.STATE_ATK));
			GameEnemy enemy = alive().get(0);
			// A 1-HP hit during the attack; half a second later the enemy must be in the disappear
			// state.
			enemy.changeHp(-1);
			Host.sleep(500);
			assertEquals(GameEnemy.STATE_DISAPPEAR, enemy.curState);
		} finally {
			Data.ENEMY_DATA[0][0] = speed;
		}
	}

	/** Wins level 1-1 with one enemy and waits for the win panel to take taps. */
	private void winFirstLevel() {
		Data.allLevelEnemyData[0] = new int[][] { wave(1, 2, 1) };
		MainGameTest.enter(host, 0, 0);
		assertTrue(host.await(() -> alive().size() == 1));
		kill(1);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_WIN));
		host.awaitSettled();
	}

	@Test
	public void winPanelContinueOpensTheNextLevelsLoadout() {
		winFirstLevel();
		// The continue button on the win panel; the next small level, index 1, becomes current.
		host.tap(590, 364);
		host.await(ChooseGun.class);
		assertEquals(1, Data.curSmallLevel);
	}

	@Test
	public void winPanelChooseLevelOpensLevelSelect() {
		winFirstLevel();
		host.tap(400, 364);
		assertTrue(host.await(ChooseLevel.class) instanceof ChooseLevel);
	}

	@Test
	public void loseChooseLevelOpensTheLoadoutOnItsHeroTab() {
		MainGameTest.enter(host, 0, 0);
		lose();
		// The same spot on the lose panel is its choose-level button.
		host.tap(400, 364);
		host.await(ChooseGun.class);
		// the hero tab marks Data.curState 3 (the gun tab 2)
		assertTrue(host.await(() -> Data.curState == 3));
	}

	@Test
	public void loseAtZeroHpAndReplayRestartsTheLevel() {
		MainGameTest.enter(host, 0, 0);
		lose();
		host.tap(210, 364);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_GENERAL));
		GameRole role = GameLogic.getGameRole();
		// Replay must restore full HP and unpause the battle.
		assertEquals(role.getMaxHp(), role.getCurHp());
		assertFalse(GameLogic.getInstance().isPause());
	}

	@Test
	public void loseEndsTheSuperWeaponAndKeepsTheShieldCastBeforeIt() {
		int[] skills = Data.everyRoleSkill[0];
		try {
			// Role 0's skill list is replaced, and skills 1 and 2 get level 1 so both can be cast.
			Data.everyRoleSkill[0] = new int[] { 1, 2, 0, 6, 7, 8, 10 };
			Data.curRoleIndex = 0;
			Data.skillLevel[1] = Data.skillLevel[2] = 1;
			MainGameTest.enter(host, 0, 0);
			GameSkill skill = GameLogic.getGameSkill();
			// the shield takes skill slot 0, the super weapon slot 1
			host.tap(140, 443);
			assertTrue(host.await(skill::isShield));
			// The super weapon is cast after the shield, so the shield is active before it.
			host.tap(48, 443);
			assertTrue(host.await(skill::isSuperWeapon));
			lose();
			// Losing ends the super weapon, but the shield stays up.
			assertFalse(skill.isSuperWeapon());
			assertTrue(skill.isShield());
		} finally {
			Data.everyRoleSkill[0] = skills;
		}
	}

	@Test
	public void reviveCostsAGunLicenceAndWithoutOneOffersTheShop() {
		MainGameTest.enter(host, 0, 0);
		GameRole role = GameLogic.getGameRole();
		GameSkill skill = GameLogic.getGameSkill();
		// With one licence, the revive spends it, restores full HP, raises the shield and resumes
		// play.
		Data.gun = 1;
		lose();
		host.tap(590, 364);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_GENERAL));
		assertEquals(0, Data.gun);
		assertEquals(role.getMaxHp(), role.getCurHp());
		assertTrue(skill.isShield());
		assertFalse(GameLogic.getInstance().isPause());

		// The second loss has no licence left, so the revive leads to a dialog. Its button at
		// 303,324 opens the shop while the battle stays lost; the shop is closed so later tests
		// start without it.
		lose();
		host.tap(590, 364);
		host.awaitSettled();
		host.tap(303, 324);
		assertTrue(host.await(() -> ScreenManager.shopState != 0));
		assertEquals(MainGame.STATE_LOSE, MainGame.blockState);
		MainActivity.getScrMgr().closeShop();
	}

	@Test
	public void aChainOfFiveKillsPaysItsRewardAndAShorterOneNothing() {
		Data.allLevelEnemyData[0] = new int[][] { wave(1, 2, 10) };
		MainGameTest.enter(host, 0, 0);
		assertTrue(host.await(() -> alive().size() == 10));
		// A chain of four kills stays below the length that pays.
		kill(4);
		GameUi ui = GameLogic.getGameUi();
		assertTrue(host.await(() -> (int) Host.field(ui, "curCaromNum") == 4));
		int gold = Data.gold;
		// the chain's timeout settles it
		assertTrue(host.await(() -> (int) Host.field(ui, "curCaromNum") == 0));
		assertEquals(gold, Data.gold);
		kill(5);
		// In integer arithmetic 5 / 10 is 0, so the reward is 5 + 1 * 3 / 2 = 5 + 1 = 6.
		int gold2 = Data.gold;
		// 5 + (5 / 10 + 1)^2 * 3 / 2
		assertTrue(host.await(() -> Data.gold == gold2 + 6));
	}

	@Test
	public void bombingALevelWithoutABossLeavesItsHiddenBossAlone() {
		int bossHp = Data.bossHp[0];
		try {
			// the hidden boss would die at the first bomb, and each later bomb would count a kill
			Data.bossHp[0] = 1;
			// A 1000-frame interval keeps enemies sparse while the bombs fall.
			Data.allLevelEnemyData[0] = new int[][] { wave(1000, 2, 1) };
			Data.curRoleIndex = 0;
			Data.skillLevel[0] = 1;
			MainGameTest.enter(host, 0, 0);
			// Gold is zeroed after entry, so any kill paid during the bombing would show.
			Data.gold = 0;
			GameSkill skill = GameLogic.getGameSkill();
			host.tap(48, 443);
			// Slot 0 shows skill 0 while the bomb runs and -1 once it ends.
			assertTrue(host.await(() -> skill.skillIndex[0] == 0));
			assertTrue(host.await(() -> skill.skillIndex[0] == -1));
			// Gold still at 0 two seconds later shows that no kill was paid for.
			Host.sleep(2000);
			assertEquals(0, Data.gold);
		} finally {
			Data.bossHp[0] = bossHp;
		}
	}
}
