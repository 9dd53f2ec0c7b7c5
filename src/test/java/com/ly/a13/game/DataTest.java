/*
 * Stops the game loop before each test so nothing else writes to Data while it is checked. One
 * test sets progress fields and the audio flag, saves, overwrites them with other values, reads
 * back and expects the saved values; it resets the audio flag afterwards so later tests start with
 * sound on. The other draws numbers with GameTools.drawNum from a synthetic digit strip onto an
 * 800x480 bitmap and probes single pixels to check where each digit lands.
 */
package com.ly.a13.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

import org.junit.Before;
import org.junit.Test;

/** The progress save and the number strips, with the game loop stopped. */
public class DataTest extends GameTest {
	@Before
	public void stopTheLoop() {
		host.stop();
	}

	@Test
	public void savedProgressIsReadBack() {
		Data.gold = 12345;
		Data.gun = 7;
		Data.curGunState[3] = 1;
		Data.CUR_ROLE_GUNS[1] = 3;
		Data.generalLevelScoreData[0][1] = 2;
		Data.hellLevelScoreData[0][0] = 3;
		Data.isActivate = true;
		DeviceConfig.AUDIO = false;
		Data.saveData();
		Data.gold = 0;
		Data.gun = 0;
		Data.curGunState[3] = -1;
		Data.CUR_ROLE_GUNS[1] = -1;
		Data.generalLevelScoreData[0][1] = -1;
		Data.hellLevelScoreData[0][0] = -1;
		Data.isActivate = false;
		DeviceConfig.AUDIO = true;
		Data.readData();
		assertEquals(12345, Data.gold);
		assertEquals(7, Data.gun);
		assertEquals(1, Data.curGunState[3]);
		assertEquals(3, Data.CUR_ROLE_GUNS[1]);
		assertEquals(2, Data.generalLevelScoreData[0][1]);
		assertEquals(3, Data.hellLevelScoreData[0][0]);
		assertTrue(Data.isActivate);
		assertFalse(DeviceConfig.AUDIO);
		DeviceConfig.AUDIO = true;
	}

	/**
	 * Gives each 10-pixel cell its own opaque grey, so a probed pixel names its source cell: cell
	 * 0 is 0xFF111111 and cell 3 is 0xFF444444.
	 */
	private static int colour(int cell) {
		return 0xFF000000 | (cell + 1) * 0x111111;
	}

	@Test
	public void numberDigitsSitSideBySideAtTheAnchor() {
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		GraphicsGL g = Host.graphicsOn(screen);
		// twelve 10x10 cells: digits 0-9, then two signs
		Image digits = GlTools.createImage("ChooseLevel/LevelNum.png");
		// The loaded bitmap is replaced by a 120x10 strip, so the expected colours are fully
		// known.
		digits.bmp = Bitmap.createBitmap(120, 10, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 10; y++) {
				digits.bmp.setPixel(x, y, colour(x / 10));
			}
		}
		GameTools.drawNum(g, digits, false, 307, 12, 100, 100, 0x1001);
		GameTools.drawNum(g, digits, false, 307, 12, 400, 100, 0x10010);
		GameTools.drawNum(g, digits, false, 307, 12, 700, 100, 0x100100);
		// 307 draws as three 10-pixel digits, a 30x10 block. With 0x1001 its top-left is 100,100.
		// With 0x10010 it is centred: 400 - 15 = 385 and 100 - 5 = 95. With 0x100100 it is
		// anchored right and bottom: 700 - 30 = 670 and 100 - 10 = 90.
		int[][] topLeft = { { 100, 100 }, { 385, 95 }, { 670, 90 } };
		for (int[] p : topLeft) {
			// Probes the centre of each digit cell: offset 5 must be digit 3, offset 15 digit 0
			// and offset 25 digit 7. Two pixels before and after the 30-pixel run must stay
			// transparent.
			assertEquals(colour(3), screen.getPixel(p[0] + 5, p[1] + 5));
			assertEquals(colour(0), screen.getPixel(p[0] + 15, p[1] + 5));
			assertEquals(colour(7), screen.getPixel(p[0] + 25, p[1] + 5));
			assertEquals(0, screen.getPixel(p[0] - 2, p[1] + 5));
			assertEquals(0, screen.getPixel(p[0] + 32, p[1] + 5));
		}
		// a sign is counted from 1; a scaled number keeps its digits side by side
		GameTools.drawNum(g, digits, true, 11, 12, 100, 300, 0x1001);
		// With the sign flag, the value 11 draws one glyph from cell 10, and nothing appears past
		// its 10-pixel width.
		assertEquals(colour(10), screen.getPixel(105, 305));
		assertEquals(0, screen.getPixel(112, 305));
		// Scale 200 doubles each cell to 20x20: the 4 covers 400 to 420, the 2 covers 420 to 440,
		// and 442 stays empty.
		GameTools.drawNum(g, digits, false, 42, 12, 400, 300, 200, 0x1001);
		assertEquals(colour(4), screen.getPixel(410, 310));
		assertEquals(colour(2), screen.getPixel(430, 310));
		assertEquals(0, screen.getPixel(442, 310));
	}
}
