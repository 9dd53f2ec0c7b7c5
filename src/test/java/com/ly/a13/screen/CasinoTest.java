package com.ly.a13.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ly.a13.game.Data;
import com.ly.j13.cmcc.GameTest;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

public class CasinoTest extends GameTest {
	@Before
	public void openCasino() {
		// the menu reads the save when it starts, so the data below is set after that
		host.await(MainMenu.class);
		host.awaitSettled();
		// The spin counter and rewards start at zero, so the next spin is the first and its reward
		// is seen exactly.
		Data.casinoNum = 0;
		Data.skill = 0;
		Data.gun = 0;
		// This is the menu's casino button.
		host.tap(45, 360);
		host.await(() -> Data.isCasino);
		// the panel opens with a short animation before it takes taps
		host.awaitSettled();
	}

	@Test
	public void aSpinTakes2000GoldAndPaysTheFirstSpinsReward() {
		Data.gold = 2000;
		host.tap(400, 250);
		assertTrue(host.await(() -> Data.casinoNum == 1));
		assertEquals(0, Data.gold);
		// the wheel runs for about seven seconds; the first spin stops on +1 skill or 3500 gold
		BooleanSupplier paid = () -> Data.skill == 1 || Data.gold == 3500;
		// The wait is repeated up to three times, because one wait may be shorter than the wheel's
		// run.
		assertTrue(host.await(paid) || host.await(paid) || host.await(paid));
		// The 2000 cost is already gone, so gold stays 0 unless the reward was gold.
		assertEquals(Data.skill == 1 ? 0 : 3500, Data.gold);
	}

	@Test
	public void withoutEnoughGoldASpinShowsTheGoldDialogAndTakesNothing() {
		Data.gold = 1999;
		host.tap(400, 250);
		assertTrue(host.await(() -> host.dialog() instanceof Dialog));
		assertEquals(1999, Data.gold);
		assertEquals(0, Data.casinoNum);
		host.tap(400, 324);
		assertTrue(host.await(() -> host.dialog() == null));
		host.tap(577, 75);
		assertTrue(host.await(() -> !Data.isCasino));
	}

	@Test
	public void theSecondAndThirdSpinsPayTheirFixedCells() {
		Casino casino = new Casino();
		Data.gold = 0;
		Data.casinoNum = 2;
		// Going to state 1 and then 2 pays the reward of spin number casinoNum without running the
		// wheel.
		casino.setState(1);
		casino.setState(2);
		assertTrue(Data.gold == 1500 || Data.gold == 1000);
		Data.gold = 0;
		Data.casinoNum = 3;
		casino.setState(1);
		casino.setState(2);
		assertTrue(Data.gun == 1 || Data.gold == 8888);
	}
}
