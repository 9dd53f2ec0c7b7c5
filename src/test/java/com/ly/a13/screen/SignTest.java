/*
 * Checks the daily sign-in reward against the SAVE_SIGN preferences, which hold the last sign-in
 * date and a SIGN_COUNTER streak. Setup waits for the menu to settle, fills guideState with 1,
 * wipes the save and zeroes gold. Each test then writes a last sign-in date and claims, either by
 * tapping through level select or through Sign's static calls. The asserted rewards grow over
 * consecutive days up to 5000 and drop back to 1000 after a gap.
 */
package com.ly.a13.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ly.a13.game.Data;
import com.ly.a13.game.GameGuide;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.MainActivity;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class SignTest extends GameTest {
	private SharedPreferences save;

	@Before
	public void noSignInYet() {
		// the menu reads the save when it starts, so gold is set after that
		host.await(MainMenu.class);
		host.awaitSettled();
		Arrays.fill(GameGuide.getGameGuide().guideState, 1);
		save = MainActivity.getArchiveXML("SAVE_SIGN", Context.MODE_PRIVATE);
		// Clearing removes both the date and the counter, so each test's first claim starts from
		// an empty save.
		save.edit().clear().commit();
		Data.gold = 0;
	}

	/** Records the last sign-in on the given day. */
	private void lastSignIn(Calendar day) {
		save.edit().putInt("DATE_YEAR", day.get(Calendar.YEAR)).putInt("DATE_MONTH", day.get(Calendar.MONTH))
				.putInt("DATE_DAY", day.get(Calendar.DAY_OF_MONTH)).commit();
	}

	private void lastSignIn(int daysAgo) {
		Calendar day = Calendar.getInstance();
		// Calendar.add steps back across month and year ends.
		day.add(Calendar.DAY_OF_YEAR, -daysAgo);
		lastSignIn(day);
	}

	/** Opens and taps the sign-in as entering level select does; returns the gold it paid. */
	private int claim() {
		int before = Data.gold;
		// Nothing is due when this is below 0, so the claim pays nothing.
		int sign = Sign.isSign();
		if (sign >= 0) {
			Sign popup = new Sign(null, sign);
			popup.initAll();
			// nextDay does the paying, so the amount is read as the change in gold.
			Sign.nextDay();
			popup.destroyAll();
		}
		return Data.gold - before;
	}

	@Test
	public void enteringLevelSelectShowsTheSignInAndATapPaysTheDayAndClosesIt() {
		lastSignIn(1);
		// With yesterday's sign-in and a counter of 2, the tap pays 3000, which gold reaches
		// because setup zeroed it.
		save.edit().putInt("SIGN_COUNTER", 2).commit();
		host.tap(400, 330);
		host.await(ChooseLevel.class);
		host.awaitSettled();
		host.tap(560, 240);
		assertTrue(host.await(() -> Data.gold == 3000));
		assertEquals(-1, Sign.isSign());
		host.tap(75, 425);
		host.await(ChooseGun.class);
	}

	@Test
	public void consecutiveDaysRaiseTheRewardAndEachDayPaysOnce() {
		assertEquals(1000, claim());
		// A second claim on the same day finds nothing due.
		assertEquals(0, claim());
		int[] paid = new int[3];
		// Each round puts the last sign-in back to yesterday, so every claim is a consecutive day,
		// and the reward stops rising at 5000.
		for (int i = 0; i < paid.length; i++) {
			lastSignIn(1);
			paid[i] = claim();
		}
		assertEquals("[3000, 5000, 5000]", Arrays.toString(paid));
	}

	@Test
	public void aMissedDayRestartsTheStreak() {
		// A two-day gap outweighs the counter of 5: the reward restarts at 1000, then the next
		// consecutive day pays 3000.
		save.edit().putInt("SIGN_COUNTER", 5).commit();
		lastSignIn(2);
		assertEquals(1000, claim());
		lastSignIn(1);
		assertEquals(3000, claim());
	}

	@Test
	public void aSignInOnTheLastDayOfLastYearCountsAcrossNewYear() {
		Calendar newYearsEve = Calendar.getInstance();
		newYearsEve.set(newYearsEve.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
		lastSignIn(newYearsEve);
		// Expects today's day-of-year minus 1, for example 0 on the year's first day or 9 on its
		// tenth, so the gap is counted across the year change.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1, Sign.isSign());
		assertTrue(claim() > 0);
	}
}
