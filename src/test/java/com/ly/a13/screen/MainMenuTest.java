/*
 * Tests main-menu buttons on the running game after the title animation settles: start, the music
 * switch and its saving, a held touch, the back key's quit dialog, the shop, help and about, and
 * the casino. Some checks reach into Robolectric shadows and private static fields to see effects
 * that are not drawn, such as sound volume.
 */
package com.ly.a13.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a13.game.Data;
import com.ly.a13.pyy.Util;
import com.ly.a13.tools.AudioTools;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.ly.j13.cmcc.MainActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool.Playback;

public class MainMenuTest extends GameTest {
	@Before
	public void waitForMenu() {
		host.await(MainMenu.class);
		// the title slides in and the start button grows before the buttons take taps
		host.awaitSettled();
	}

	@Test
	public void startOpensLevelSelect() throws Exception {
		host.tap(400, 330);
		assertTrue(host.await(ChooseLevel.class) instanceof ChooseLevel);
		// the button's click plays at the sound volume, on SoundPool's 0.0..1.0 scale
		Field pool = AudioTools.class.getDeclaredField("m_oSoundPool");
		pool.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Playback> played = (List<Playback>) Host.field(shadowOf((SoundPool) pool.get(null)), "playedSounds");
		assertEquals((float) AudioTools.m_nSoundVolume / AudioTools.AUDIO_SOUND_MAX, played.get(0).leftVolume, 0f);
	}

	@Test
	public void musicButtonSwitchesAudioAndSavesIt() {
		assertTrue(DeviceConfig.AUDIO);
		host.tap(45, 50);
		assertTrue(host.await(() -> !DeviceConfig.AUDIO));
		// The value in memory is set back to on; reading the save then returns off, which shows
		// that the tap saved it.
		DeviceConfig.AUDIO = true;
		Data.readData();
		assertFalse(DeviceConfig.AUDIO);
		host.tap(45, 50);
		assertTrue(host.await(() -> DeviceConfig.AUDIO));
	}

	@Test
	public void aHeldTouchStaysAPressWhenTheSystemHandsItsEventOutAgain() {
		// Press at (100, 200), then obtain a MOVE event at (700, 400) at once. Util.dx at -1 means
		// that no drag was recorded.
		host.touch(MotionEvent.ACTION_DOWN, 100, 200);
		// the system's next input reuses the event it took back after dispatch
		MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 700, 400, 0);
		Host.sleep(200);
		// the loop still hands the screen the press, and no drag
		assertEquals(-1, Util.dx);
	}

	@Test
	public void backKeyAsksToQuitAndYesEndsTheGame() {
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Clicking the dialog's positive button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.await(() -> host.activity.isFinishing()));
	}

	@Test
	public void shopButtonOpensTheShop() {
		host.tap(45, 430);
		assertTrue(host.await(() -> ScreenManager.shopState != 0));
		// shopState is static, so the shop is closed to keep it from covering later tests.
		MainActivity.getScrMgr().closeShop();
	}

	@Test
	public void helpAndAboutOpenTheirScreensAndReturn() {
		host.tap(755, 360);
		host.await(Help.class);
		host.tap(750, 50);
		assertEquals(MainMenu.class, host.await(MainMenu.class).getClass());
		// Waits for the menu's opening animation again before tapping About.
		host.awaitSettled();
		host.tap(755, 430);
		host.await(About.class);
		host.tap(750, 50);
		assertEquals(MainMenu.class, host.await(MainMenu.class).getClass());
	}

	@Test
	public void casinoButtonShowsTheCasinoAndItsCloseHidesIt() {
		host.tap(45, 360);
		assertTrue(host.await(() -> Data.isCasino));
		// the casino's panel opens with a short animation before it takes taps
		host.awaitSettled();
		host.tap(577, 75);
		assertTrue(host.await(() -> !Data.isCasino));
	}
}
