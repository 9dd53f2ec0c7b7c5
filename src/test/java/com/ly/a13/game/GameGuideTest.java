package com.ly.a13.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ly.a13.screen.ChooseGun;
import com.ly.a13.screen.ChooseLevel;
import com.ly.a13.screen.MainGame;
import com.ly.a13.screen.MainMenu;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The tutorial and story steps a player meets on first runs, walked through by taps. */
public class GameGuideTest extends GameTest {
	private GameGuide guide;

	@Before
	public void newGameAtTheMenu() {
		host.await(MainMenu.class);
		// the menu reads the save while it loads, and its buttons grow in before they take taps
		host.awaitSettled();
		guide = GameGuide.getGameGuide();
		guide.setStep(-1);
		// Data is static, so progress left by earlier tests is cleared here.
		Data.curBigLevel = 0;
		Data.curSmallLevel = 0;
		Data.curDifficulty = 0;
		Data.generalLevelScoreData[0][0] = 0;
	}

	/** A new game that has done the given guide steps. */
	private void newGameDone(int... done) {
		// In guideState, 1 marks a step as done and 0 as open.
		Arrays.fill(guide.guideState, 0);
		for (int step : done) {
			guide.guideState[step] = 1;
		}
	}

	/** Marks every guide step done except the given ones. */
	private void stepsDoneExcept(int... open) {
		Arrays.fill(guide.guideState, 1);
		for (int step : open) {
			guide.guideState[step] = 0;
		}
	}

	private void toLevelSelect() {
		host.tap(400, 330);
		host.await(ChooseLevel.class);
		host.awaitSettled();
		// the first visit of the day opens the daily sign-in; a tap off the map and buttons claims it
		host.tap(530, 375);
	}

	/** Starts the chosen level from the loadout and waits for the battle to show the given guide step. */
	private void startTheLevel(int step) {
		host.await(ChooseGun.class);
		host.awaitSettled();
		host.tap(712, 451);
		host.await(MainGame.class);
		// await returns false on timeout, so the failure message names the step.
		assertTrue("step " + step + " shows", host.await(() -> guide.getStep() == step));
	}

	/** The saved flag comes back when the guide reads its save again. */
	private void assertSaved(int step) {
		// The flag is cleared first, so a 1 after readData can only come from the save.
		guide.guideState[step] = 0;
		guide.readData();
		assertEquals("step " + step + " saved", 1, guide.guideState[step]);
	}

	@Test
	public void firstLoadoutTakesOnlyStart() {
		newGameDone(0);
		toLevelSelect();
		host.tap(75, 425);
		host.await(ChooseGun.class);
		host.awaitSettled();
		// This is the loadout's back button; while step 1 is open it must not leave the screen.
		host.tap(45, 450);
		host.awaitSettled();
		assertTrue("back is shut", host.screen() instanceof ChooseGun);
		// Step 1 counts as done only once the level has started.
		assertEquals(0, guide.guideState[1]);
		startTheLevel(2);
		assertSaved(1);
	}

	@Test
	public void openingPlotFreezesTheBattleUntilTapped() {
		newGameDone(0, 1);
		toLevelSelect();
		host.tap(75, 425);
		startTheLevel(2);
		// MainGame.count stays still for 1.5 s while the plot freezes the battle.
		int frozen = MainGame.count;
		Host.sleep(1500);
		assertEquals(frozen, MainGame.count);
		host.tap(400, 240);
		assertTrue(host.await(() -> guide.guideState[2] == 1));
		assertSaved(2);
		// then the attack hint, which a touch clears, and the waves start
		assertTrue(host.await(() -> guide.getStep() == 3));
		host.tap(400, 240);
		assertTrue(host.await(() -> GameLogic.getGameControl().getCurWaveCurFrames() > 0));
		assertEquals(1, guide.guideState[3]);
	}

	@Test
	public void storyPlotShowsOnTheFirstVisitOnly() {
		stepsDoneExcept(GameGuide.GUIDE_GAME_PLOT_1);
		// Area 1's first level has 3 and area 2's first level has 0, meaning open but unplayed; -1
		// marks a locked level.
		Data.generalLevelScoreData[0][0] = 3;
		Data.generalLevelScoreData[1][0] = 0;
		toLevelSelect();
		// area 2, then its first small level
		host.tap(122, 317);
		host.tap(75, 425);
		startTheLevel(GameGuide.GUIDE_GAME_PLOT_1);
		assertEquals(1, Data.curBigLevel);
		// Even 60 frames in, the plot still holds the waves back.
		assertTrue(host.await(() -> MainGame.count > 60));
		assertEquals("no wave runs under the plot", 0, GameLogic.getGameControl().getCurWaveCurFrames());
		host.tap(400, 240);
		assertTrue(host.await(() -> GameLogic.getGameControl().getCurWaveCurFrames() > 0));
		assertSaved(GameGuide.GUIDE_GAME_PLOT_1);
		// play again from the pause menu: the level starts over and its waves run, with no plot
		host.tap(765, 22);
		host.awaitSettled();
		int played = MainGame.count;
		host.tap(400, 168);
		// A count lower than before the tap shows that the level started over.
		assertTrue(host.await(() -> MainGame.blockState == MainGame.STATE_GENERAL && MainGame.count < played));
		assertTrue(host.await(() -> GameLogic.getGameControl().getCurWaveCurFrames() > 0));
	}

	@Test
	public void areaWithoutAPlotRunsItsWavesWhileTheSkillLessonIsOpen() {
		stepsDoneExcept(GameGuide.GUIDE_ENTER_GAME2, GameGuide.GUIDE_UP_SKILL);
		Data.generalLevelScoreData[0][0] = 3;
		// In area 4, the first level has 2 stars, the second is open and the rest are locked.
		Data.generalLevelScoreData[3] = new int[] { 2, 0, -1, -1, -1, -1 };
		toLevelSelect();
		// area 4, then its first small level
		host.tap(355, 290);
		host.tap(75, 425);
		// the loadout's second start (step 8) is still open, so its button starts the battle
		host.await(ChooseGun.class);
		host.awaitSettled();
		host.tap(712, 451);
		host.await(MainGame.class);
		host.awaitSettled();
		assertEquals(3, Data.curBigLevel);
		assertTrue(host.await(() -> GameLogic.getGameControl().getCurWaveCurFrames() > 0));
		// The skill lesson stays open while the waves run.
		assertEquals(0, guide.guideState[GameGuide.GUIDE_UP_SKILL]);
	}
}
