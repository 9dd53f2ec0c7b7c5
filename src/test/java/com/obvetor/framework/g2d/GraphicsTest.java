/*
 * Checks the game's Canvas-backed Graphics by drawing into an 800x480 bitmap and reading its
 * pixels back. Each test first stops the game loop, then points that loop's Graphics at the
 * bitmap. Test images are built from solid colour cells, so probing a pixel near a cell's corners
 * shows which part of the source landed where. Probes just outside each box check that nothing
 * spilled. The tests cover where anchors place images and strings, cut regions with their
 * transforms, and the centred forms that scale, turn and mirror.
 */
package com.obvetor.framework.g2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ly.j13.cmcc.GameTest;
import com.ly.j13.cmcc.Host;
import com.obvetor.framework.GlTools;
import com.obvetor.framework.Image;

import org.junit.Before;
import org.junit.Test;

/** The Canvas backend the screen manager paints every screen through, read back from a bitmap. */
public class GraphicsTest extends GameTest {
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, NONE = 0;

	private final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private Graphics g;

	@Before
	public void takeTheGraphicsFromTheStoppedLoop() {
		// graphicsOn requires the loop to be stopped first, so no frame is being painted with this
		// Graphics meanwhile.
		host.stop();
		g = Host.graphicsOn(screen);
	}

	/** An image of rows x columns solid cells, each cw x ch pixels. */
	static Image image(int cw, int ch, int[][] colours) {
		// createImage supplies the Image object only, since its bitmap is replaced on the next
		// line.
		Image img = GlTools.createImage("ChooseLevel/LevelNum.png");
		img.bmp = Bitmap.createBitmap(cw * colours[0].length, ch * colours.length, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < img.bmp.getHeight(); y++) {
			for (int x = 0; x < img.bmp.getWidth(); x++) {
				// Integer division maps each pixel to its cell, for example with cw 10, x 15 falls
				// in column 1.
				img.bmp.setPixel(x, y, colours[y / ch][x / cw]);
			}
		}
		return img;
	}

	private void assertPixel(int colour, int x, int y) {
		assertEquals("pixel " + x + "," + y, Integer.toHexString(colour), Integer.toHexString(screen.getPixel(x, y)));
	}

	/** Asserts the w x h box at (x, y) holds the given colour columns, with nothing drawn around it. */
	private void assertBox(int x, int y, int w, int h, int... columns) {
		// Probes sit one pixel inside each column's top-left and bottom-right corners, so a
		// swapped or missing column fails.
		int cw = w / columns.length;
		for (int i = 0; i < columns.length; i++) {
			assertPixel(columns[i], x + i * cw + 1, y + 1);
			assertPixel(columns[i], x + i * cw + cw - 2, y + h - 2);
		}
		// The middle of each side, one pixel outside the box, must stay clear.
		assertPixel(NONE, x - 1, y + h / 2);
		assertPixel(NONE, x + w, y + h / 2);
		assertPixel(NONE, x + w / 2, y - 1);
		assertPixel(NONE, x + w / 2, y + h);
	}

	@Test
	public void imageIsPlacedWhereEachAnchorSays() {
		Image img = image(10, 10, new int[][] { { RED, BLUE } });
		int[] hs = { 0x1, 0x10, 0x100 };
		int[] vs = { 0x1000, 0x10000, 0x100000 };
		for (int h = 0; h < 3; h++) {
			for (int v = 0; v < 3; v++) {
				// Erasing each round keeps earlier placements from landing on the outside probes.
				screen.eraseColor(0);
				g.drawImage(img, 100, 100, hs[h] | vs[v]);
				// The box moves left by half its width per step of h and up by half its height per
				// step of v, for example h 1, v 2 expects it at 90,90.
				assertBox(100 - h * 10, 100 - v * 5, 20, 10, RED, BLUE);
			}
		}
	}

	@Test
	public void stringIsPlacedWhereEachAnchorSays() {
		int[] hs = { 0x1, 0x10, 0x100 };
		int[] vs = { 0x1000, 0x10000, 0x100000 };
		for (int h = 0; h < 3; h++) {
			for (int v = 0; v < 3; v++) {
				screen.eraseColor(0);
				g.drawString("HHHH", 400, 240, hs[h] | vs[v]);
				int[] px = new int[800 * 480];
				screen.getPixels(px, 0, 800, 0, 0, 800, 480);
				// Only the extent of all non-clear pixels is measured, since glyph shapes depend
				// on the font.
				int minX = 800, maxX = -1, minY = 480, maxY = -1;
				for (int y = 0; y < 480; y++) {
					for (int x = 0; x < 800; x++) {
						if (px[y * 800 + x] != 0) {
							minX = Math.min(minX, x);
							maxX = Math.max(maxX, x);
							minY = Math.min(minY, y);
							maxY = Math.max(maxY, y);
						}
					}
				}
				String where = "anchor " + Integer.toHexString(hs[h] | vs[v]) + ": " + minX + "," + minY + " to " + maxX + "," + maxY;
				assertTrue(where, maxX - minX > 20);
				int[] xFrom = { 400, 400 - (maxX - minX) / 2, 400 - (maxX - minX) };
				// The left edge must lie within 4 pixels of where the anchor puts it, for example
				// 350 for a centred width of 100.
				assertTrue(where, Math.abs(minX - xFrom[h]) <= 4);
				// Vertically only the side of 240 is checked: below for v 0, above for v 2,
				// straddling for v 1.
				assertTrue(where, v == 0 ? minY >= 240 : v == 2 ? maxY <= 240 : minY < 240 && maxY > 240);
			}
		}
	}

	@Test
	public void regionIsCutFromTheSourceAndMirroredAsAsked() {
		Image img = image(10, 10, new int[][] { { RED, GREEN, BLUE } });
		// Cutting 20x10 from x 10 takes the GREEN and BLUE cells, and transform 0 leaves them as
		// they are.
		g.drawRegion(img, 10, 0, 20, 10, 0, 100, 100, 0x1001);
		assertBox(100, 100, 20, 10, GREEN, BLUE);
		g.drawRegion(img, 10, 0, 20, 10, 2, 300, 100, 0x10010);
		// Transform 2 mirrors left to right, and the centred anchor starts the box 10 and 5 back
		// from 300,100.
		assertBox(290, 95, 20, 10, BLUE, GREEN);
		Image quarters = image(10, 10, new int[][] { { RED, GREEN }, { BLUE, NONE } });
		// Transform 3 flips both ways, so the clear quarter moves to the top left and RED to the
		// bottom right.
		g.drawRegion(quarters, 0, 0, 20, 20, 3, 500, 100, 0x1001);
		assertPixel(NONE, 501, 101);
		assertPixel(BLUE, 518, 101);
		assertPixel(GREEN, 501, 118);
		assertPixel(RED, 518, 118);
	}

	@Test
	public void centredFormsScaleTurnAndMirror() {
		Image img = image(10, 10, new int[][] { { RED, GREEN, BLUE } });
		// Scale 2 makes the 30x10 image 60x20, centred on 400,100, so it starts at 370,90.
		g.drawRegion(img, 400, 100, false, 0f, 2f);
		assertBox(370, 90, 60, 20, RED, GREEN, BLUE);
		// 200 doubles the 20x10 cut to 40x20, so this form takes a percentage, and true mirrors it
		// so BLUE comes first.
		g.drawRegion(img, 10, 0, 20, 10, 0x10010, 400, 300, true, 0f, 200);
		assertBox(380, 290, 40, 20, BLUE, GREEN);
		// turned clockwise a quarter: the left end points up
		g.drawRegion(img, 0, 0, 20, 10, 0x10010, 600, 300, false, 90f, 100);
		// Standing 20 tall and 10 wide, the turned cut puts RED above centre and GREEN below, with
		// 12 pixels up or left falling outside.
		assertPixel(RED, 600, 292);
		assertPixel(GREEN, 600, 308);
		assertPixel(NONE, 600, 288);
		assertPixel(NONE, 588, 300);
	}
}
