/*
 * Drives the level-select screen on the running game by tapping screen coordinates: picking an
 * area and a level, locked levels, Hell difficulty, going back, the casino and the first tutorial
 * step. Setup first waits for the menu to settle, because the menu loads the save at start. It
 * then overwrites the tutorial, sign-in and score tables, so that only levels 1 and 2 of area 1
 * are open, and taps Start. In these tables, -1 marks a locked level.
 */
package com.ly.a13.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ly.a13.game.Data;
import com.ly.a13.game.GameGuide;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.obvetor.framework.Image;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ChooseLevelTest extends GameTest {
	@Before
	public void openLevelSelect() {
		// the menu reads the save when it starts, so the data below is set after that
		host.await(MainMenu.class);
		host.awaitSettled();
		Arrays.fill(GameGuide.getGameGuide().guideState, 1);
		// today's sign-in is already done (nothing was pending), so no popup covers the screen
		Sign.nextDay();
		// Locks every level of all 12 areas in both General and Hell.
		for (int i = 0; i < 12; i++) {
			Arrays.fill(Data.generalLevelScoreData[i], -1);
			Arrays.fill(Data.hellLevelScoreData[i], -1);
		}
		// Area 1: level 1 has a score of 3, level 2 is open with a score of 0, and levels 3..6
		// stay locked.
		Data.generalLevelScoreData[0] = new int[] { 3, 0, -1, -1, -1, -1 };
		Data.curBigLevel = 0;
		// Level 5 is chosen as a marker. The tests check that it is unchanged when a tap picks
		// nothing.
		Data.curSmallLevel = 5;
		Data.curDifficulty = 0;
		host.tap(400, 330);
		host.await(ChooseLevel.class);
		host.awaitSettled();
	}

	@Test
	public void pickingAnAreaAndALevelOpensTheLoadoutForIt() {
		// Opens level 1 of area 4 (index 3).
		Data.generalLevelScoreData[3] = new int[] { 2, 0, -1, -1, -1, -1 };
		// area 4 has no story plot to load, also while the skill lesson is still to do
		GameGuide.getGameGuide().guideState[GameGuide.GUIDE_UP_SKILL] = 0;
		host.tap(355, 290);
		// The first tap picks area 4; the tap at x = 75 picks level 1, which opens the loadout for
		// area index 3, level 0.
		host.tap(75, 425);
		host.await(ChooseGun.class);
		host.awaitSettled();
		assertEquals(3, Data.curBigLevel);
		assertEquals(0, Data.curSmallLevel);
	}

	@Test
	public void aLockedLevelCannotBePicked() {
		// x = 335 falls on a level that is still locked.
		host.tap(335, 425);
		host.awaitSettled();
		assertSame(ChooseLevel.class, host.screen().getClass());
		assertEquals(5, Data.curSmallLevel);
	}

	@Test
	public void hellOpensOnlyOnceItsFirstLevelIsUnlockedAndUsesItsOwnLocks() {
		// The first Hell tap is ignored because Hell level 1 is still -1.
		host.tap(475, 30);
		host.awaitSettled();
		assertEquals(0, Data.curDifficulty);
		Data.hellLevelScoreData[0][0] = 0;
		host.tap(475, 30);
		assertTrue(host.await(() -> Data.curDifficulty == 1));
		// level 2 is open in General but locked in Hell
		host.tap(205, 425);
		host.awaitSettled();
		assertEquals(5, Data.curSmallLevel);
		host.tap(325, 30);
		assertTrue(host.await(() -> Data.curDifficulty == 0));
	}

	@Test
	public void backReturnsToTheMainMenuAndFreesTheAreaImages() {
		// Copies the array before leaving, so its Image objects can be checked after the screen
		// frees their bitmaps.
		Image[] areas = ((Image[]) Host.field(host.screen(), "areaImg")).clone();
		host.tap(50, 30);
		assertSame(MainMenu.class, host.await(MainMenu.class).getClass());
		for (Image area : areas) {
			assertNull(area.bmp);
		}
	}

	@Test
	public void casinoButtonOpensTheCasinoOverLevelSelectAndCloseGivesTheScreenBack() {
		host.tap(720, 300);
		assertTrue(host.await(() -> Data.isCasino));
		host.awaitSettled();
		host.tap(577, 75);
		assertTrue(host.await(() -> !Data.isCasino));
		host.tap(75, 425);
		host.await(ChooseGun.class);
		assertEquals(0, Data.curSmallLevel);
	}

	@Test
	public void duringTheFirstTutorialStepOnlyTheFirstLevelResponds() {
		GameGuide guide = GameGuide.getGameGuide();
		// Marks the first tutorial step as not done, while level 2 is open.
		guide.guideState[0] = 0;
		Data.generalLevelScoreData[0][1] = 0;
		// Taps on level 2 and on Back; during this step, the test expects both to be ignored.
		host.tap(205, 425);
		host.tap(50, 30);
		host.awaitSettled();
		assertSame(ChooseLevel.class, host.screen().getClass());
		host.tap(75, 425);
		host.await(ChooseGun.class);
		assertEquals(0, Data.curSmallLevel);
		// Picking level 1 completes the tutorial step.
		assertEquals(1, guide.guideState[0]);
	}
}
