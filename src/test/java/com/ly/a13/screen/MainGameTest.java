/*
 * Tests the player's actions in battle: the test enters level 1-1 through the screen manager, taps
 * HUD coordinates, and reads the state that GameLogic shares. The static enter is public so other
 * tests can reach a loaded battle the same way. Tests that change static tables or billing answers
 * restore them in finally blocks, so later tests start from the usual data.
 */
package com.ly.a13.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.ly.a13.game.Data;
import com.ly.a13.game.GameBullet;
import com.ly.a13.game.GameGuide;
import com.ly.a13.game.GameLogic;
import com.ly.a13.game.GameRole;
import com.ly.a13.game.GameSkill;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.Billing;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.ly.j13.cmcc.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The player's actions in battle: fire, gun wheel, skills, HP refill and the pause menu. */
public class MainGameTest extends GameTest {
	/**
	 * Enters the battle of the given level with the tutorial done, the way ChooseGun.enterGame
	 * does, and waits until it is loaded.
	 */
	public static void enter(Host host, int big, int small) {
		// Waits for the menu and its screen switch to finish before writing Data, so that the
		// menu's loading of the save does not overwrite these values.
		host.await(MainMenu.class);
		host.await(() -> !MainActivity.getScrMgr().isSwitchScreen());
		// Marks every tutorial step as done, so the guide does not take the taps.
		Arrays.fill(GameGuide.getGameGuide().guideState, 1);
		Data.curDifficulty = 0;
		Data.curBigLevel = big;
		Data.curSmallLevel = small;
		MainActivity.getScrMgr().setCurrentScreen(new MainGame());
		host.await(MainGame.class);
		host.await(() -> !MainActivity.getScrMgr().isSwitchScreen());
	}

	/** Enters level 1-1 with role 0 and the given guns in the five slots, slot 0 in hand. */
	private void enter(int... guns) {
		Data.curRoleIndex = 0;
		Data.curGunIndex = 0;
		// Copies exactly five entries, so callers must pass five guns; -1 marks an empty slot.
		System.arraycopy(guns, 0, Data.CUR_ROLE_GUNS, 0, 5);
		enter(host, 0, 0);
	}

	/** Opens the pause menu and waits for its panel to grow in. */
	private void pause() {
		host.tap(770, 20);
		// The tap at the top-right corner opens pause.
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_PAUSE));
		assertTrue(GameLogic.getInstance().isPause());
		host.awaitSettled();
	}

	@Test
	public void tapOnTheFieldFiresTowardItAndChargesGoldPerCharge() {
		enter(1, -1, -1, -1, -1);
		Data.gold = 1000;
		// The target is right of and above the role, so the bullet's x speed is positive and its y
		// speed is negative, since y points down.
		host.tap(600, 200);
		List<GameBullet> bullets = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
		assertTrue(host.await(() -> !bullets.isEmpty()));
		GameBullet bullet = bullets.get(0);
		assertEquals(GameBullet.CAMP_ROLE, bullet.camp);
		assertTrue(bullet.getSpeedX() > 0 && bullet.getSpeedY() < 0);
		// gun 1 fires bursts of 10 and charges once for each 10 shots
		assertTrue(host.await(() -> Data.gold == 1000 - Data.GUN_DATA[1][11]));
		Host.sleep(1500);
		assertEquals(1000 - Data.GUN_DATA[1][11], Data.gold);
	}

	@Test
	public void withoutGoldForAChargeTheGunFallsBackToSlotZero() {
		enter(0, 1, -1, -1, -1);
		// This tap opens the gun wheel, where state 2 means open; (528, 334) is slot 1.
		host.tap(528, 447);
		assertTrue(host.await(() -> GameLogic.getGameUi().curChangeGunState == 2));
		host.tap(528, 334);
		assertTrue(host.await(() -> Data.curGunIndex == 1));
		// With no gold to pay for slot 1's next charge, firing switches back to slot 0 and its gun
		// 0.
		Data.gold = 0;
		host.tap(300, 200);
		assertTrue(host.await(() -> Data.curGunIndex == 0));
		assertEquals(0, GameLogic.getGameRole().getGunId());
	}

	@Test
	public void gunWheelSwitchesToTheTappedSlotAndIgnoresEmptyOnes() {
		enter(0, 3, -1, -1, -1);
		GameRole role = GameLogic.getGameRole();
		host.tap(528, 447);
		assertTrue(host.await(() -> GameLogic.getGameUi().curChangeGunState == 2));
		host.tap(528, 334);
		assertTrue(host.await(() -> role.getGunId() == 3));
		assertEquals(1, Data.curGunIndex);
		assertTrue(host.await(() -> GameLogic.getGameUi().curChangeGunState == 0));
		host.tap(528, 447);
		assertTrue(host.await(() -> GameLogic.getGameUi().curChangeGunState == 2));
		// The tap falls on an empty slot: the wheel closes and gun 3 stays in hand.
		host.tap(599, 331);
		assertTrue(host.await(() -> GameLogic.getGameUi().curChangeGunState == 0));
		assertEquals(3, role.getGunId());
	}

	private void tapSkills() {
		for (int x : new int[] { 48, 140, 232 }) {
			host.tap(x, 443);
		}
	}

	private int[] runningSkills() {
		// Cloning and sorting makes the check ignore which of the three places holds a skill; -1
		// marks an empty place.
		int[] running = GameLogic.getGameSkill().skillIndex.clone();
		Arrays.sort(running);
		return running;
	}

	@Test
	public void skillButtonsStartTheRolesLearnedSkills() {
		int[] cd = Data.SKILL_CD.clone();
		int[] skills = Data.everyRoleSkill[0];
		try {
			// SKILL_CD and everyRoleSkill are shared static tables. Their originals are kept and
			// restored in finally.
			Arrays.fill(Data.SKILL_CD, 1000);
			// The three buttons start skills 3, 4 and 5. Skills 0..5 are set to level 1, except
			// skill 5, which stays at 0, so only 3 and 4 run: {-1, 3, 4}.
			Data.everyRoleSkill[0] = new int[] { 3, 4, 5, 6, 7, 8, 10 };
			Arrays.fill(Data.skillLevel, 0, 6, 1);
			Data.skillLevel[5] = 0;
			enter(0, -1, -1, -1, -1);
			GameSkill skill = GameLogic.getGameSkill();
			tapSkills();
			// a skill not learned does not start
			assertTrue(host.await(() -> Arrays.equals(new int[] { -1, 3, 4 }, runningSkills())));
			assertTrue(skill.isTimeStop());
			// Once skill 5 is learned, the third button shows it, and afterwards the test expects
			// all three places to be empty.
			Data.skillLevel[5] = 1;
			host.tap(232, 443);
			assertTrue(host.await(skill::isDisplay));
			assertTrue(host.await(() -> Arrays.equals(new int[] { -1, -1, -1 }, runningSkills())));

			Data.everyRoleSkill[0] = new int[] { 0, 1, 2, 6, 7, 8, 10 };
			// Waits until all three buttons can be used before tapping them.
			assertTrue(host.await(() -> GameLogic.getGameUi().getIsCanUseSkill(0)
					&& GameLogic.getGameUi().getIsCanUseSkill(1) && GameLogic.getGameUi().getIsCanUseSkill(2)));
			tapSkills();
			assertTrue(host.await(() -> Arrays.equals(new int[] { 0, 1, 2 }, runningSkills())));
			assertTrue(skill.isSuperWeapon() && skill.isShield());
			// The super weapon puts the last gun of GUN_DATA in hand.
			assertEquals(Data.GUN_DATA.length - 1, GameLogic.getGameRole().getGunId());
		} finally {
			System.arraycopy(cd, 0, Data.SKILL_CD, 0, cd.length);
			Data.everyRoleSkill[0] = skills;
		}
	}

	@Test
	public void addHpRefillsForGoldAndWithoutGoldShowsADialogThatResumesTheBattle() {
		enter(0, -1, -1, -1, -1);
		GameRole role = GameLogic.getGameRole();
		Data.gold = 5000;
		// After losing 50 HP, the refill at (218, 38) restores full HP for 3000 gold, taking 5000
		// down to 2000.
		role.changeHp(-50);
		host.tap(218, 38);
		assertTrue(host.await(() -> role.getCurHp() == role.getMaxHp()));
		assertEquals(2000, Data.gold);

		role.changeHp(-50);
		// With 2000 gold, the refill pauses the battle behind a dialog instead; its button at
		// (400, 324) resumes without charging gold or healing.
		host.tap(218, 38);
		assertTrue(host.await(() -> GameLogic.getInstance().isPause()));
		host.awaitSettled();
		host.tap(400, 324);
		assertTrue(host.await(() -> !GameLogic.getInstance().isPause()));
		assertEquals(2000, Data.gold);
		assertEquals(role.getMaxHp() - 50, role.getCurHp());
	}

	@Test
	public void pauseMenuContinuesAndShowsHelp() {
		enter(0, -1, -1, -1, -1);
		pause();
		// The pause menu rows are at y = 118 (continue), 168 (play again), 218 (music), 268
		// (help), 318 (return) and 368 (exit).
		host.tap(400, 118);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_GENERAL));
		assertFalse(GameLogic.getInstance().isPause());
		pause();
		host.tap(400, 268);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_HELP));
		host.tap(750, 50);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_GENERAL));
		assertFalse(GameLogic.getInstance().isPause());
	}

	@Test
	public void pauseMenuSwitchesMusic() {
		enter(0, -1, -1, -1, -1);
		DeviceConfig.AUDIO = true;
		pause();
		host.tap(400, 218);
		assertTrue(host.await(() -> !DeviceConfig.AUDIO));
		host.tap(400, 218);
		assertTrue(host.await(() -> DeviceConfig.AUDIO));
	}

	@Test
	public void pauseMenuPlayAgainRestartsTheLevel() {
		enter(0, -1, -1, -1, -1);
		// Waits until enemies exist, so that their absence after the restart means something.
		assertTrue(host.await(() -> !GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).isEmpty()));
		GameRole role = GameLogic.getGameRole();
		role.changeHp(-30);
		pause();
		host.tap(400, 168);
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_GENERAL));
		assertEquals(role.getMaxHp(), role.getCurHp());
		assertTrue(GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).isEmpty());
		assertFalse(GameLogic.getInstance().isPause());
	}

	@Test
	public void pauseMenuReturnNeedsPaymentAndUnpaidStaysPaused() {
		enter(0, -1, -1, -1, -1);
		// Setting the pay index to 0 first means that a later value of 6 shows that this tap asked
		// for payment 6.
		MainActivity.m_nPayIdx = 0;
		pause();
		host.tap(400, 318);
		assertTrue(host.await(() -> MainActivity.m_nPayIdx == 6));
		host.awaitSettled();
		assertEquals(MainGame.STATE_PAUSE, MainGame.blockState);
		assertTrue(host.screen() instanceof MainGame);
		// With the payment answered as paid, the same tap leaves for the menu; finally switches
		// the answer back for later tests.
		Billing.setAnswer(true);
		try {
			host.tap(400, 318);
			host.await(MainMenu.class);
			assertTrue(host.screen() instanceof MainMenu);
		} finally {
			Billing.setAnswer(false);
		}
	}

	@Test
	public void pauseMenuExitAsksToQuit() {
		enter(0, -1, -1, -1, -1);
		pause();
		host.tap(400, 368);
		assertTrue(host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}
}
