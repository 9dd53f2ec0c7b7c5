/*
 * Drives the shop through taps on the running game, with each test starting from the shop opened
 * out of the gun loadout. Purchases go through Billing, and rewards are read back from Data's
 * static counters. The last test builds a Shop directly to check that releasing its resources ends
 * the loader thread it starts.
 */
package com.ly.a13.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ly.a13.game.Data;
import com.ly.j13.cmcc.Billing;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.ly.j13.cmcc.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ShopTest extends GameTest {
	@Before
	public void openShopFromTheLoadout() {
		ChooseGunTest.openLoadout(host);
		host.tap(756, 36);
		// The tap only sends input, so the shop counts as open once shopState leaves 0.
		assertTrue(host.await(() -> ScreenManager.shopState != 0));
	}

	@Override
	@After
	public void stopGame() {
		super.stopGame();
		ChooseGunTest.clearOverlays();
	}

	@Test
	public void anUnpaidPurchaseGivesNothing() {
		// Starting from -1 lets the wait below tell that this tap asked for payment index 1.
		MainActivity.m_nPayIdx = -1;
		host.tap(220, 157);
		assertTrue(host.await(() -> MainActivity.m_nPayIdx == 1));
		// Settling lets the unpaid answer be handled before skill is checked.
		host.awaitSettled();
		assertEquals(0, Data.skill);
	}

	@Test
	public void paidPurchasesAddTheirRewards() {
		Billing.setAnswer(true);
		host.tap(560, 370);
		// One paid purchase sets all three counters to 10, and each single purchase below adds 6,
		// for example skill goes from 10 to 16.
		assertTrue(host.await(() -> Data.skill == 10 && Data.ability == 10 && Data.gun == 10));
		host.tap(220, 157);
		assertTrue(host.await(() -> Data.skill == 16));
		host.tap(340, 157);
		assertTrue(host.await(() -> Data.ability == 16));
		host.tap(460, 157);
		assertTrue(host.await(() -> Data.gun == 16));
		// the golden twin gun
		host.tap(580, 157);
		assertTrue(host.await(() -> Data.curGunState[Data.curGunState.length - 1] == 1));
	}

	@Test
	public void closeButtonClosesTheShop() {
		host.tap(685, 75);
		assertTrue(host.await(() -> ScreenManager.shopState == 0));
	}

	@Test
	public void releasingAShopEndsItsLoaderThread() throws InterruptedException {
		Shop shop = new Shop();
		shop.loadRes();
		shop.startThreadLoading();
		shop.releaseRes();
		// loadThread is private, so it is read by reflection, then given up to a second to end.
		Thread loader = (Thread) Host.field(shop, "loadThread");
		loader.join(1000);
		assertFalse(loader.isAlive());
	}
}
