/*
 * Tests the pyy widgets by calling their tick and draw directly while the game loop is stopped: a
 * button that acts on one released tap, a frame-strip animation, grid path finding and fixed-point
 * trigonometry. Images are built in memory from 10x10 coloured cells. Touch input is written
 * straight into Util's press and release fields before each tick. The path tests overwrite level
 * 3's map in GameMap.allMapData in place, so that static grid is shared with anything else that
 * reads it.
 */
package com.ly.a13.pyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ly.a13.game.Data;
import com.ly.a13.map.GameMap;
import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

import org.junit.Before;
import org.junit.Test;

/** Button, Cartoon, AStar and MathFP as the screens and the battle use them, with the loop stopped. */
public class WidgetTest extends GameTest {
	@Before
	public void stopTheLoop() {
		// With the loop stopped, nothing else ticks the widgets or reads Util's touch fields
		// between a test's own steps. resetKey clears touch input left over from an earlier test.
		host.stop();
		Util.resetKey();
	}

	/** A strip of equal 10x10 cells in the given colours. */
	private static Image strip(int... colours) {
		// Only the Image object is used, because its bitmap is replaced on the next line.
		Image img = GlTools.createImage("ChooseLevel/LevelNum.png");
		img.bmp = Bitmap.createBitmap(10 * colours.length, 10, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < img.bmp.getWidth(); x++) {
			for (int y = 0; y < 10; y++) {
				// x / 10 picks the cell, so x = 25 takes colours[2].
				img.bmp.setPixel(x, y, colours[x / 10]);
			}
		}
		return img;
	}

	private static Button button() {
		// -1 is opaque white in ARGB. Ten cells make the image 100 px wide and 10 px high.
		Image img = strip(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
		// a 100x10 image centred on (400, 240)
		return new Button(img, 400, 240, 65552);
	}

	private static void release(int x, int y) {
		// Clears any earlier press or release, so the next tick sees only this release.
		Util.resetKey();
		Util.rx = x;
		Util.ry = y;
	}

	@Test
	public void tapReleasedInsideAButtonActsOnOneTickOnly() {
		Button b = button();
		// With the image centred on (400, 240), it spans x 350..450 and y 235..245, so (440, 243)
		// is inside.
		release(440, 243);
		b.tick();
		assertTrue(b.isAction);
		b.tick();
		// No new release was set, so the second tick finds nothing and isAction is false again.
		assertFalse(b.isAction);
	}

	@Test
	public void pressOrTapOutsideOrOnAHiddenOrDisabledButtonDoesNotAct() {
		Button b = button();
		// Sets only the press coordinates; the test expects a press alone not to act.
		Util.px = 400;
		Util.py = 240;
		b.tick();
		assertFalse("press", b.isAction);
		// x = 455 lies past the right edge at 450.
		release(455, 240);
		b.tick();
		assertFalse("outside", b.isAction);
		release(400, 240);
		b.setDraw(false);
		b.tick();
		assertFalse("hidden", b.isAction);
		b.setDraw(true);
		b.setState(2);
		b.tick();
		assertFalse("disabled", b.isAction);
	}

	@Test
	public void cartoonPlaysToOverThenSetActionRestartsTheOtherStrip() {
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		GraphicsGL g = Host.graphicsOn(screen);
		// Each strip is split into 10 px frames, so the 30 px strip plays 3 frames and the 20 px
		// strip plays 2.
		Cartoon ct = new Cartoon(new Image[] { strip(0xFFFF0000, 0xFF00FF00, 0xFF0000FF), strip(0xFF111111, 0xFF222222) },
				new int[] { 3, 2 });
		ct.setPos(100, 100);
		// One tick moves the animation from frame 0 to frame 1, the green cell.
		ct.tick();
		ct.draw(g);
		assertEquals(0xFF00FF00, screen.getPixel(100, 100));
		// Only one 10 px frame is drawn, and it does not reach x = 107, so that pixel stays blank.
		assertEquals("one frame wide", 0, screen.getPixel(107, 100));
		ct.tick();
		assertFalse(ct.isOver);
		// The third tick completes the 3-frame pass. isOver turns true and the frame index wraps
		// back to 0.
		ct.tick();
		assertTrue(ct.isOver);
		assertEquals(0, ct.curFrameNum);
		// Switching to the other strip clears isOver and starts that strip at frame 0, the
		// 0xFF111111 cell.
		ct.setAction(1);
		assertFalse(ct.isOver);
		ct.draw(g);
		assertEquals(0xFF111111, screen.getPixel(100, 100));
		ct.tick();
		ct.tick();
		assertTrue(ct.isOver);
		// the enemy's death: one pass, then it holds its last frame
		ct.setPlayTimes(1);
		ct.setAction(1);
		for (int i = 0; i < 5; i++) {
			ct.tick();
		}
		assertTrue(ct.isOver);
		assertEquals(1, ct.curFrameNum);
	}

	private static int[][] clearMap() {
		// Level 3 is made the current level, and its grid is the one cleared below.
		Data.curBigLevel = 3;
		// This is the shared static grid, not a copy, so the fill and the walls change it for
		// every later reader.
		int[][] map = GameMap.allMapData[3];
		for (int[] row : map) {
			java.util.Arrays.fill(row, 0);
		}
		return map;
	}

	@Test
	public void pathWalksAroundAWallInNeighbourSteps() {
		int[][] map = clearMap();
		for (int row = 0; row < 9; row++) {
			// The grid is indexed [row][column]. The wall fills column 5 for rows 0..8 and leaves
			// row 9 open; value 2 blocks movement.
			map[row][5] = 2;
		}
		// Path entries are {x, y}, as the map lookup below shows by indexing map[y][x].
		int[][] path = new AStar().findPath(2, 2, 8, 2, 0);
		assertArrayEquals(new int[] { 2, 2 }, path[0]);
		assertArrayEquals(new int[] { 8, 2 }, path[path.length - 1]);
		// down to row 9 under the wall, six across, back up: 20 steps
		assertEquals(21, path.length);
		// Every step moves by exactly one cell horizontally or vertically and lands on a cell
		// below 2, so no diagonals are taken and no walls are crossed.
		for (int i = 1; i < path.length; i++) {
			assertEquals(1, Math.abs(path[i][0] - path[i - 1][0]) + Math.abs(path[i][1] - path[i - 1][1]));
			assertTrue(map[path[i][1]][path[i][0]] < 2);
		}
		// an enemy standing in the first cell drops it and walks on
		int[][] rest = AStar.resizeArray(path, 0, -1);
		assertEquals(20, rest.length);
		assertArrayEquals(path[1], rest[0]);
	}

	@Test
	public void boxedInStartFallsBackToTheTargetAlone() {
		int[][] map = clearMap();
		// All four neighbours of (2, 2) are set to 3, so no step can leave the start cell.
		map[1][2] = map[3][2] = map[2][1] = map[2][3] = 3;
		assertArrayEquals(new int[][] { { 8, 2 } }, new AStar().findPath(2, 2, 8, 2, 0));
	}

	@Test
	public void mathGivesTheQuarterAnglesCallersExpect() {
		int[] degrees = { 0, 90, 180, 270, -90 };
		int[] sin = { 0, 4096, 0, -4096, -4096 };
		int[] cos = { 4096, 0, -4096, 0, 0 };
		for (int i = 0; i < degrees.length; i++) {
			// 25736 units make a full turn, which is 2π at the scale where 4096 = 1.0. For
			// example, 90° gives 90 * 25736 / 360 = 6434, and 6434 / 90 per degree gives the same
			// value.
			int a = degrees[i] * 25736 / 360;
			assertEquals("sin " + degrees[i], sin[i], MathFP.sin(a));
			assertEquals("cos " + degrees[i], cos[i], MathFP.cos(a));
			assertEquals("sin " + degrees[i], sin[i], MathFP.sin(degrees[i] * 6434 / 90));
		}
		// screen offsets, y down: right, up, left, down, up-left
		assertEquals(0, MathFP.myActTan(0, 10));
		// The arguments act as (dy, dx) with y pointing down, and the result is in degrees
		// counter-clockwise from right. For example, dy = -10 points up, giving 90.
		assertEquals(90, MathFP.myActTan(-10, 0));
		assertEquals(180, MathFP.myActTan(0, -10));
		assertEquals(270, MathFP.myActTan(10, 0));
		assertEquals(135, MathFP.myActTan(-10, -10));
	}
}
