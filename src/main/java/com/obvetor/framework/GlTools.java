/*
 * Static drawing helpers layered over GraphicsGL and Image: a mirrored sub-image cut, outlined
 * text, scrolling marquee and multi-line text, tiled backgrounds and a screen fill. The scrolling
 * helpers keep no position of their own. Each call draws at nMaxTextLen plus nTextScrollStep and
 * returns the position it used, which a caller can pass back the next frame to move the text.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class GlTools implements GraphicsConst {

	/**
	 * Every getMatrix caller shares this one matrix, and each call resets it, so one caller's
	 * transform lasts only until the next call.
	 */
	private static final Matrix MATRIX = new Matrix();

	public static int m_nTextScrollStep = -3;

	public static Image createImage(String strResId) {
		return Image.createImage(strResId, GL10.GL_LINEAR);
	}

	public static Image createImage(String strResId, int nQuality) {
		return Image.createImage(strResId, nQuality);
	}

	/**
	 * 创建翻转后的图像
	 */
	public static Image createImage(Image src, int x, int y, int width,
			int height, int transform) {
			// Transform 1 mirrors both axes and 2 mirrors only horizontally; any other value cuts
			// the region unchanged. The result carries an ImageInfo that holds only its width and
			// height.
			Matrix matrix = getMatrix();
			int w = src.getWidth(), h = src.getHeight();
			float sx = 1, sy = 1, px = 0, py = 0;
			switch (transform) {
			case 1:
				sx = sy = -1;
				px = x + w;
				py = y + h;
				break;
			case 2:
				sx = -1;
				px = x + w;
				break;
			default:
				break;
			}
			matrix.postScale(sx, sy);
			matrix.postTranslate(px, py);
			Image mirror = new Image();
			mirror.bmp = Bitmap.createBitmap(src.bmp, x, y, width, height,
					matrix, true);
			// A cut of the whole image with no turn comes back as the source bitmap itself; the
			// copy lets the source be destroyed after cutting.
			if (mirror.bmp == src.bmp) {
				mirror.bmp = src.bmp.copy(src.bmp.getConfig(), false);
			}
			mirror.m_bDestroy = false;
			mirror.ref = new ImageInfo();
			mirror.ref.width = width;
			mirror.ref.height = height;

			return mirror;
	}

	public static Matrix getMatrix() {
		MATRIX.reset();

		return MATRIX;
	}

	static public void drawGrossText(GraphicsGL g, String strInfo, int x,
			int y, int nDi, int nColor, int nOutColor) {

		// The outline color is drawn one pixel up, right, down and left, then the main color on
		// top; nColor stays the current color afterwards.
		g.setColor(nOutColor);
		g.drawString(strInfo, x, y - 1, nDi);
		g.drawString(strInfo, x + 1, y, nDi);
		g.drawString(strInfo, x, y + 1, nDi);
		g.drawString(strInfo, x - 1, y, nDi);
		g.setColor(nColor);
		g.drawString(strInfo, x, y, nDi);
	}

	static public int drawMarqueeString(GraphicsGL g, String strInfo, int x,
			int y, int regionW, int anchor, int nMaxTextLen,
			int nTextScrollStep) {

		int textW = 0;
		int drawX = x;
		int txtLen = strInfo.length();
		float[] widths = new float[txtLen];
		g.getTextWidths(strInfo, widths);
		for (int i = 0; i < txtLen; i++) {
			textW += widths[i];
		}

		// Text wider than the region is drawn at nMaxTextLen plus the step and restarts at x once
		// its right end passes left of x. With x 100, width 300 and step -3, a value fed back from
		// 100 runs 97, 94 and so on, then returns to 100 once it falls below -200.
		if (textW > regionW) {
			drawX = nMaxTextLen + nTextScrollStep;
			if (drawX + textW < x) {
				drawX = x;
			}
		}

		g.drawString(strInfo, drawX, y, anchor);

		resetScreen(g);

		return drawX;
	}

	public static void drawRegion(GraphicsGL g, Image img, int crop_x,
			int crop_y, int width, int height, int trans, int x, int y, int flags) {

		g.drawRegion(img, crop_x, crop_y, width, height, trans, x, y, flags);
	}

	public static void drawRegion(GraphicsGL g, Image img, int crop_x,
			int crop_y, int width, int height, int anchor, int x, int y, boolean mirror, int angle, int scale) {

		g.drawRegion(img, crop_x, crop_y, width, height, anchor, x, y, mirror, angle, scale);
	}

	public static void drawRegion(GraphicsGL g, Image img, int x,
			int y, boolean mirror, float angle, float scale) {
		g.drawRegion(img, x, y, mirror, angle, scale);
	}

	public static int drawText(GraphicsGL g, String[] strTextInfo, int _x,
			int _y, int regionW, int regionH, int anchor, int nMaxTextLen,
			int nTextScrollStep) {

		int x = _x;
		int y = _y;

		int nLen = strTextInfo.length;

		int textH = g.getFontHeight();

		int forY = textH * 5;
		int nAllHeight = textH * nLen;
		boolean bScroll = nAllHeight > regionH;
		// Text taller than the region scrolls from nMaxTextLen plus the step and restarts at _y
		// once the block plus one line sits above _y. Shorter text is centred, so three 20-pixel
		// lines in a 100-pixel region start at _y + 20.
		if (bScroll) {
			y = nMaxTextLen + nTextScrollStep;
			if (y + nAllHeight + textH < _y) {
				y = _y;
			}
		} else {
			y = _y + ((regionH - nAllHeight) >> 1); // 居中对齐
		}
		drawText(g, strTextInfo, x, _y, regionW, regionH, anchor, y);

		// While scrolling, a second copy starts five lines after the first block ends. It is drawn
		// once that start is above the region's bottom, so the text loops with a gap.
		int nextY = y + nAllHeight + forY;
		if (bScroll && nextY < _y + regionH) {
			drawText(g, strTextInfo, x, _y, regionW, regionH, anchor, nextY);
		}
		resetScreen(g);

		return y;
	}

	public static void drawText(GraphicsGL g, String[] strTextInfo, int _x,
			int _y, int regionW, int regionH, int anchor, int start_y) {

		int nLen = strTextInfo.length;

		int textH = g.getFontHeight();

		int x = _x, y = start_y;

		// Bit 0x10 moves x to the region's centre and 0x100 to its right edge; drawString receives
		// the same anchor.
		if ((anchor & 0x10) != 0) {
			x += (regionW >> 1);
		} else if ((anchor & 0x100) != 0) {
			x += regionW;
		}
		for (int i = 0; i < nLen; ++i) {
			y = start_y + i * textH;
			// Lines whose y lies more than one line height above the region or below its bottom
			// are skipped; nothing is clipped here.
			if (y < _y - textH || y > _y + regionH) {
				continue;
			}

			g.drawString(strTextInfo[i], x, y, anchor);
		}
	}

	public static void drawTileBG(GraphicsGL g, Image img, int x, int y,
			int regionW, int regionH) {

		int w = img.getWidth();
		int h = img.getHeight();

		int endX = x + regionW, endY = y + regionH;
		// Each tile sits one pixel up and left of its grid cell, and the last row and column may
		// run past the region.
		for (int xx = x; xx < endX; xx += w) {
			for (int yy = y; yy < endY; yy += h) {
				g.drawImage(img, xx - 1, yy - 1, 4097);
			}
		}
	}

	public static void fillScreen(GraphicsGL g, int color) {
		resetScreen(g);
		g.setColor(color);
		// Fills a fixed 800 by 480 area from the origin; color remains the current color
		// afterwards.
		g.fillRect(0, 0, 800, 480);
	}

	public static void resetScreen(GraphicsGL g) {
	}
}
