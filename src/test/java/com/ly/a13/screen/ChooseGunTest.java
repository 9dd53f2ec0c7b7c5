package com.ly.a13.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.ly.a13.game.Data;
import com.ly.a13.game.GameGuide;
import com.ly.a13.game.GameLogic;
import com.ly.j13.cmcc.Billing;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.ly.j13.cmcc.MainActivity;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The loadout screen: buying and equipping guns, the slot picker, heroes, upgrades, Start and
 * payment.
 */
public class ChooseGunTest extends GameTest {
	private ChooseGun loadout;

	/**
	 * Sets the progress the tests rest on (no money, only gun 0 in slot 0, hero 0), skips the
	 * tutorial and shows the loadout for level 1-1, as ChooseLevel.enterGame does.
	 */
	static ChooseGun openLoadout(Host host) {
		ScrMgr manager = MainActivity.getScrMgr();
		// the menu reads the save while it loads, so the progress is set after that
		assertTrue(host.await(() -> host.screen() instanceof MainMenu && !manager.isSwitchScreen()));
		// A state of 1 marks every tutorial step as done, so no lesson covers the screen.
		Arrays.fill(GameGuide.getGameGuide().guideState, 1);
		Data.gold = Data.gun = Data.skill = Data.ability = 0;
		// Gun states as these tests use them: -1 locked, 0 for sale, 1 owned, 2 equipped.
		Arrays.fill(Data.curGunState, -1);
		Data.curGunState[0] = 2;
		// Five gun slots, with -1 for an empty one.
		Arrays.fill(Data.CUR_ROLE_GUNS, -1);
		Data.CUR_ROLE_GUNS[0] = 0;
		// Hero states: -1 locked, 0 owned, 1 the one in battle.
		Arrays.fill(Data.headState, -1);
		Data.headState[0] = 1;
		Data.curRoleIndex = 0;
		Data.curBigLevel = Data.curSmallLevel = 0;
		// Without activation, Start on level 1-4 asks for payment.
		Data.isActivate = false;
		Data.isDrawLoading = true;
		manager.setCurrentScreen(new ChooseGun(), true);
		assertTrue(host.await(() -> host.screen() instanceof ChooseGun));
		// the gun buttons take their places as the screen is drawn
		host.awaitSettled();
		return (ChooseGun) host.screen();
	}

	/** The type of the dialog shown, -1 for none. */
	int dialogType() {
		StandardScreen dialog = host.dialog();
		// The dialog's type is a private field, so it is read by reflection.
		return dialog == null ? -1 : (int) Host.field(dialog, "type");
	}

	/** Waits for the dialog and for its opening animation, after which it takes taps. */
	private void awaitDialog(int type) {
		host.await(() -> dialogType() == type);
		assertEquals(type, dialogType());
		host.awaitSettled();
	}

	private static int assetPixel(String path, int x, int y) throws Exception {
		// The asset is decoded itself, so the screen pixel is compared with its true colour.
		try (InputStream in = MainActivity.getAppContext().getAssets().open(path)) {
			return BitmapFactory.decodeStream(in).getPixel(x, y);
		}
	}

	private void touch(int action, int x, int y) {
		host.touch(action, x, y);
		// The pause lets the loop take each event before the next one comes.
		Host.sleep(300);
	}

	@Before
	public void showLoadout() {
		loadout = openLoadout(host);
	}

	/** Ends the game, then clears what statics keep for the next test: a dialog, the shop, paying. */
	@Override
	@After
	public void stopGame() {
		// The game is ended first, so nothing reopens the overlays cleared below.
		super.stopGame();
		clearOverlays();
	}

	static void clearOverlays() {
		MainActivity.getScrMgr().removeDialog();
		MainActivity.getScrMgr().closeShop();
		// Later tests start with billing refusing payment.
		Billing.setAnswer(false);
	}

	@Test
	public void buyingAGunWithGoldTakesItsPriceAndOwnsIt() {
		Data.curGunState[1] = 0;
		Data.gold = 5000;
		host.tap(230, 236); // gun 1's "Buy"
		awaitDialog(Dialog.DIALOG_BUY_GUN);
		host.tap(303, 324); // pay in gold (the right button pays in licences)
		assertTrue(host.await(() -> Data.curGunState[1] == 1));
		assertEquals(5000 - Data.GUN_BUY_DATA[1][1], Data.gold);
		assertEquals(-1, dialogType());
	}

	@Test
	public void buyingAGunWithLicencesTakesLicencesAndNoGold() {
		Data.curGunState[1] = 0;
		Data.gold = 5000;
		Data.gun = 3;
		host.tap(230, 236);
		awaitDialog(Dialog.DIALOG_BUY_GUN);
		host.tap(497, 324); // pay in licences
		assertTrue(host.await(() -> Data.curGunState[1] == 1));
		// a gold price of 1000 is 1000 / 10000 + 1 licences
		assertEquals(2, Data.gun);
		assertEquals(5000, Data.gold);
	}

	@Test
	public void aLicencePricedGunIsPaidOnlyInLicences() {
		Data.curGunState[2] = 0;
		Data.gold = 5000;
		Data.gun = 3;
		host.tap(230, 356); // gun 2's "Buy"
		awaitDialog(Dialog.DIALOG_BUY_GUN);
		// Checked right after the tap: the disabled button bought nothing.
		host.tap(303, 324); // the gold button is disabled for it
		assertEquals(0, Data.curGunState[2]);
		host.tap(497, 324);
		assertTrue(host.await(() -> Data.curGunState[2] == 1));
		assertEquals(3 - Data.GUN_BUY_DATA[2][1], Data.gun);
		assertEquals(5000, Data.gold);
	}

	@Test
	public void tooLittleGoldShowsNotEnoughGoldAndBuysNothing() {
		Data.curGunState[1] = 0;
		// This is one gold short of the price.
		Data.gold = Data.GUN_BUY_DATA[1][1] - 1;
		host.tap(230, 236);
		awaitDialog(Dialog.DIALOG_BUY_GUN);
		host.tap(303, 324); // pay in gold
		awaitDialog(Dialog.DIALOG_GOLD_NO);
		assertEquals(0, Data.curGunState[1]);
		assertEquals(Data.GUN_BUY_DATA[1][1] - 1, Data.gold);
		host.tap(400, 324); // OK
		assertTrue(host.await(() -> dialogType() == -1));
	}

	@Test
	public void aDialogClosesByItsCrossOrATapOutsideAndBuysNothing() {
		Data.curGunState[1] = 0;
		Data.gold = 5000;
		host.tap(230, 236);
		awaitDialog(Dialog.DIALOG_BUY_GUN);
		host.tap(576, 128); // the cross
		assertTrue(host.await(() -> dialogType() == -1));
		host.tap(230, 236);
		awaitDialog(Dialog.DIALOG_BUY_GUN);
		host.tap(770, 240); // outside the panel
		assertTrue(host.await(() -> dialogType() == -1));
		assertEquals(0, Data.curGunState[1]);
		assertEquals(5000, Data.gold);
	}

	@Test
	public void equipPutsAnOwnedGunIntoTheFirstFreeSlot() {
		Data.curGunState[2] = 1;
		host.tap(230, 388); // gun 2's "Equip" / "Unequip"
		// Slot 0 holds gun 0, so slot 1 is the first free slot.
		assertTrue(host.await(() -> Data.CUR_ROLE_GUNS[1] == 2));
		assertEquals(2, Data.curGunState[2]);
	}

	@Test
	public void equipWithAllSlotsFullShiftsThemAndPutsTheGunLast() {
		for (int slot = 1; slot < 5; slot++) {
			// Slots 1..4 get guns 3..6.
			Data.setCurRoleGun(slot, slot + 2);
		}
		Data.curGunState[2] = 1;
		host.tap(230, 388);
		assertTrue(host.await(() -> Data.CUR_ROLE_GUNS[4] == 2));
		// Slot 0 stays. Slots 1..4 shift left, dropping gun 3, and gun 2 goes last. Gun 3 goes
		// back to owned.
		assertArrayEquals(new int[] { 0, 4, 5, 6, 2 }, Data.CUR_ROLE_GUNS);
		assertEquals(1, Data.curGunState[3]);
	}

	@Test
	public void unequipEmptiesTheGunsSlot() {
		Data.setCurRoleGun(1, 2);
		host.tap(230, 388);
		assertTrue(host.await(() -> Data.CUR_ROLE_GUNS[1] == -1));
		assertEquals(1, Data.curGunState[2]);
	}

	@Test
	public void slotPickerPutsTheChosenOwnedGunInTheSlotOrEmptiesIt() {
		Data.setCurRoleGun(1, 2);
		Data.curGunState[3] = 1;
		host.tap(521, 353); // slot 1
		// the picker offers "empty", then the owned guns not equipped: gun 3
		host.tap(495, 265);
		assertTrue(host.await(() -> Data.CUR_ROLE_GUNS[1] == 3));
		assertEquals(1, Data.curGunState[2]);
		host.tap(521, 353);
		host.tap(425, 265); // the picker's "empty"
		assertTrue(host.await(() -> Data.CUR_ROLE_GUNS[1] == -1));
		assertEquals(1, Data.curGunState[3]);
	}

	@Test
	public void draggingTheListScrollsItWithTheFinger() {
		touch(MotionEvent.ACTION_DOWN, 150, 400);
		// the press selects gun 2 under the finger
		assertTrue(host.await(() -> loadout.curPointIndex == 2));
		touch(MotionEvent.ACTION_MOVE, 150, 278);
		touch(MotionEvent.ACTION_UP, 150, 278);
		// one row (122 px) up: gun 1 now sits where gun 0 was
		host.tap(150, 150);
		assertTrue(host.await(() -> loadout.curPointIndex == 1));
	}

	@Test
	public void aLockedGunIsDrawnWithTheLockedIcon() throws Exception {
		// gun 1 is locked; its icon's left edge
		int locked = assetPixel("ChooseGun/LockSmallGun.png", 56 + 3, 20);
		assertTrue(host.await(() -> host.pixel(28, 271) == locked));
	}

	@Test
	public void backReturnsToLevelSelect() {
		host.tap(47, 450);
		assertTrue(host.await(() -> host.screen() instanceof ChooseLevel));
	}

	@Test
	public void tappingAnOwnedHeroSendsItToBattleAndASecondTapOnALockedOneOffersIt() {
		Data.headState[2] = 0;
		host.tap(240, 36); // "Hero" tab
		host.tap(232, 146); // hero 2, owned
		assertTrue(host.await(() -> Data.curRoleIndex == 2));
		// The hero that was in battle drops back to owned, and hero 2 is now in battle.
		assertArrayEquals(new int[] { 0, -1, 1, -1 }, Data.headState);
		host.tap(314, 146); // hero 3, locked: a first tap only shows it
		// A first tap on a locked hero opens no dialog.
		assertEquals(-1, dialogType());
		host.tap(314, 146);
		awaitDialog(Dialog.DIALOG_BUY_ROLE);
		assertEquals(2, Data.curRoleIndex);
	}

	@Test
	public void buyingAHeroTakesTheRolePriceAndSendsItToBattle() {
		Data.gold = 30000;
		host.tap(240, 36);
		host.tap(150, 146); // hero 1, locked
		host.tap(700, 366); // "Buy"
		awaitDialog(Dialog.DIALOG_BUY_ROLE);
		host.tap(400, 324); // pay
		assertTrue(host.await(() -> Data.headState[1] == 1));
		// one hero owned: the second costs ROLE_PRICE[0]
		assertEquals(30000 - Data.ROLE_PRICE[0], Data.gold);
		assertEquals(1, Data.curRoleIndex);
		assertEquals(0, Data.headState[0]);
	}

	@Test
	public void abilityRisesByTenUpToItsCapThenShowsTheMaxNotice() {
		Data.curRoleGunAbility[0][0] = 90;
		// The gold is exactly the price of the next rise. The index counts the rises of ten
		// already bought above the starting value. Gold ending at 0 shows the exact charge.
		Data.gold = Data.upRoleAbility[(90 - Data.firstRoleGunAbility[0][0]) / 10];
		host.tap(240, 36);
		host.tap(745, 150); // "+" of the first bar
		awaitDialog(Dialog.DIALOG_ADD_ROLE);
		host.tap(303, 324);
		assertTrue(host.await(() -> Data.curRoleGunAbility[0][0] == 100));
		assertEquals(0, Data.gold);
		host.tap(745, 150);
		awaitDialog(Dialog.DIALOG_ADD_ROLE_MAX);
		host.tap(400, 324); // OK
		assertTrue(host.await(() -> dialogType() == -1));
		assertEquals(100, Data.curRoleGunAbility[0][0]);
	}

	@Test
	public void theAbilityPlusBlinksByTheViewedHeroNotTheOneInBattle() throws Exception {
		Data.curRoleGunAbility[0][0] = 100;
		Data.curRoleGunAbility[1][0] = 50;
		int blink = assetPixel("ChooseGun/AddSmall2.png", 3, 18);
		host.tap(240, 36);
		host.tap(150, 146);
		// hero 1's first bar can still rise, so its "+" blinks
		assertTrue(host.await(() -> host.pixel(728, 150) == blink));
	}

	@Test
	public void skillRisesOneLevelUpToTenThenShowsTheMaxNotice() {
		int skill = Data.everyRoleSkill[0][1];
		Data.skillLevel[skill] = 9;
		// upSkillMoney[9] is the price of going from level 9 to 10.
		Data.gold = Data.upSkillMoney[9];
		host.tap(240, 36);
		host.tap(193, 275); // the hero's second skill
		awaitDialog(Dialog.DIALOG_UP_SKILL);
		host.tap(303, 324);
		assertTrue(host.await(() -> Data.skillLevel[skill] == 10));
		assertEquals(0, Data.gold);
		host.tap(193, 275);
		awaitDialog(Dialog.DIALOG_SKILL_MAX_LEVEL);
		host.tap(400, 324); // OK
		assertTrue(host.await(() -> dialogType() == -1));
		assertEquals(10, Data.skillLevel[skill]);
	}

	@Test
	public void tooFewSkillPointsShowNotEnoughPointsWhoseOkOpensTheShop() {
		int skill = Data.everyRoleSkill[0][1];
		Data.skillLevel[skill] = 0;
		host.tap(240, 36);
		host.tap(193, 275);
		awaitDialog(Dialog.DIALOG_UP_SKILL);
		host.tap(497, 324); // pay in skill points: 1000 / 5000 + 1, none held
		awaitDialog(Dialog.DIALOG_JEWEL_NO);
		assertEquals(0, Data.skillLevel[skill]);
		host.tap(303, 324); // OK
		assertTrue(host.await(() -> ScreenManager.shopState != 0));
		assertEquals(-1, dialogType());
	}

	@Test
	public void startSavesAndEntersTheBattleOfTheChosenLevel() {
		Data.curSmallLevel = 1;
		host.tap(712, 451); // "Start"
		assertTrue(host.await(() -> host.screen() instanceof MainGame && !MainActivity.getScrMgr().isSwitchScreen()));
		assertEquals(1, GameLogic.getGameControl().getSmallLevel());
		// The in-memory level is cleared and the save is read back, so a 1 there proves Start
		// saved it.
		Data.curSmallLevel = 0;
		Data.readData();
		assertEquals(1, Data.curSmallLevel);
	}

	@Test
	public void startOnLevelOneFourUnactivatedAsksPaymentZeroAndUnpaidStaysAndGrantsNothing() {
		Data.curSmallLevel = 3;
		// -1 lets the wait below tell a new payment request from an old one.
		MainActivity.m_nPayIdx = -1;
		host.tap(712, 451);
		// paySuccess is the screen told of the payment's outcome.
		assertTrue(host.await(() -> MainActivity.m_nPayIdx == 0 && MainActivity.paySuccess == loadout));
		host.awaitSettled();
		assertSame(loadout, host.screen());
		assertFalse(Data.isActivate);
		assertEquals(0, Data.gold);
		assertEquals(-1, Data.curGunState[4]);
		assertEquals(-1, Data.headState[1]);
	}

	@Test
	public void paidActivationGrantsGoldGunAndHeroAndThenStartEntersTheBattle() {
		Data.curSmallLevel = 3;
		// Billing now answers every payment as paid.
		Billing.setAnswer(true);
		host.tap(712, 451);
		assertTrue(host.await(() -> Data.isActivate));
		assertEquals(5000, Data.gold);
		assertEquals(1, Data.curGunState[4]);
		assertEquals(0, Data.headState[1]);
		// Once activated, a second Start enters the battle.
		host.tap(712, 451);
		host.await(MainGame.class);
	}
}
