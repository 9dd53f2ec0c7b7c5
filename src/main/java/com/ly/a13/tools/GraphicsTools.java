/*
 * Static drawing helpers built on Graphics: image flipping and region drawing, outlined text,
 * scrolling text boxes, tiling and screen fills. Most helpers narrow the clip with
 * Graphics.setClip for their own drawing and then call resetScreen, which sets the clip back to a
 * fixed 800 by 480 area at the origin. getMatrix resets and returns one shared Matrix, so a matrix
 * obtained there is only valid until the next helper asks for it. The scrolling helpers return the
 * position they drew at, which a caller can feed back with an offset on the next frame.
 */
package com.ly.a13.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

import com.obvetor.framework.GraphicsConst;
import com.ly.j13.cmcc.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class GraphicsTools implements GraphicsConst {

	public  static final Paint PAINT = new Paint();
	public  static final Matrix MATRIX = new Matrix();
	
	public  static final android.graphics.Rect RECT_SRC = new android.graphics.Rect();
	public  static final android.graphics.Rect RECT_DST = new android.graphics.Rect();
	public  static int   m_nTextScrollStep = -3;
	
	private GraphicsTools() {}
	
	/**
	 * Antialiasing and bitmap filtering are switched together; the rotating drawRegion variants
	 * turn both on for their draw and off afterwards, whatever they were before.
	 */
	public static void setSmoothing(Paint gPaint, boolean bOn) {
		gPaint.setAntiAlias(bOn);
		gPaint.setFilterBitmap(bOn);
	}
	
	public static Bitmap createImage(Bitmap oImg, int nX, int nY, int nW, int nH, int nTransform) {
		final Matrix oM = getMatrix();
		final int w = oImg.getWidth();
		final int h = oImg.getHeight();
		int nSx = 1, nSy = 1, nX1 = 0, nY1 = 0;
		// Transform 1 negates both scale factors and 2 only the x factor; any other value keeps a
		// scale of 1.
		switch (nTransform) {
			case 1: {
				nSx = -1;
				nSy = -1;
				nX1 = nX + w;
				nY1 = nY + h;
				break;
			}
			case 2: {
				nSx = -1;
				nX1 = nX + w;
				break;
			}
		}
		oM.postScale(nSx, nSy);
		oM.postTranslate(nX1, nY1);
		return Bitmap.createBitmap(oImg, nX, nY, nW, nH, oM, true);
	}
	
	public static Bitmap createImage(String sFile) throws IOException {
		try (InputStream is = MainActivity.getScrMgr().getAssetManager().open(sFile)) {
			return BitmapFactory.decodeStream(is);
		}
	}
	
	public static void drawGrossText(Graphics g, String sTxt, int nX1, int nY1, int nAnchor, int nMainTxtColor, int nMainTxtColorB)
	{
		// Draws the text four times in the border colour, offset one pixel up, right, down and
		// left, then once in the main colour on top, giving a one-pixel outline.
		g.setColor(nMainTxtColorB);
		g.drawString(sTxt, nX1, nY1 - 1, nAnchor);
		g.drawString(sTxt, nX1 + 1, nY1, nAnchor);
		g.drawString(sTxt, nX1, nY1 + 1, nAnchor);
		g.drawString(sTxt, nX1 - 1, nY1, nAnchor);   
		g.setColor(nMainTxtColor);
		g.drawString(sTxt, nX1, nY1, nAnchor);
	}
	
	public static int drawMarqueeString(Graphics g, String sTxt, int nX, int nY, int nW, int nAnchor, int nStartX, int nOffsetX) {
		final int h = g.getFontHeight() + 1;
		int nDX;
		// The clip row is fontHeight+1 tall and starts at nY, or is raised by half or all of that
		// height for the 0x10000 or 0x100000 bits.
		if ((nAnchor & 0x10000) != 0) {
			nDX = nY - (h >> 1);
		} else if ((nAnchor & 0x100000) != 0) {
			nDX = nY - h;
		} else {
			nDX = nY; 
		}
		g.setClip(nX, nDX, nW, h);
		nDX = nX;
		final int m = sTxt.length();
		final float[] s = new float[m];
		g.getTextWidths(sTxt, s);
		int nZW = 0;
		// Each compound add truncates to int, so the total can fall slightly below the true text
		// width.
		for (int i = 0; i < m; ++i) {
			nZW += s[i];
		}
		// Text that fits stays at nX; wider text is placed at nStartX + nOffsetX and jumps back to
		// nX once its right end passes left of nX. For width 150, nX 10, nStartX -145 and nOffsetX
		// -3, x becomes -148, and -148 + 150 < 10 resets it to 10.
		if (nZW > nW) {
			nDX = nStartX + nOffsetX;
			if (nDX + nZW < nX) {
				nDX = nX;
			}
		} 
		g.drawString(sTxt, nDX, nY, nAnchor);
		resetScreen(g);
		return nDX;
	}
	
	public static void drawRegion(Graphics g,Bitmap oImg, int nX1, int nY1, int nW, int nH, int nTransform, int nX2, int nY2, int nAnchor) {
		// w and h are half the region size, used both for centre anchoring and as flip pivots.
		int w = nW >> 1;
		int h = nH >> 1;
		if ((nAnchor & 0x10) != 0) {
			nX2 -= w; 
		} else if ((nAnchor & 0x100) != 0) {
			nX2 -= nW; 
		}
		if ((nAnchor & 0x10000) != 0) {
			nY2 -= h; 
		} else if ((nAnchor & 0x100000) != 0) {
			nY2 -= nH; 
		}
		final Matrix oM = getMatrix();
		int nSx = 1;
		int nSy = 1;
		int nPx = nX1;
		int nPy = nY1;
		switch (nTransform) {
			case 1: {
				nSy = -1;
				nPy = nY1 + h;
				break;
			}
			case 2: {
				nSx = -1;
				nPx = nX1 + w;
				break;
			}
			case 3: {
				nSx = -1;
				nSy = -1;
				nPx = nX1 + w;
				nPy = nY1 + h;
				break;
			}
		}
		// Flipping about the source region's centre keeps the region in place, then the
		// translation moves its top-left from (nX1, nY1) to the anchored (nX2, nY2). Transform 1
		// flips vertically, 2 horizontally, 3 both; the whole bitmap is drawn, and the destination
		// clip shows only the region.
		oM.postScale(nSx, nSy, nPx, nPy);
		oM.postTranslate(nX2 - nX1, nY2 - nY1);
		g.setClip(nX2, nY2, nW, nH);
		g.drawImage(oImg, oM);
		resetScreen(g);
	}
	
	/**
	 * Bit 1 turns off horizontal anchoring and bit 0x1000 turns off vertical anchoring. Rotation,
	 * optional mirroring and scaling all pivot on the region centre.
	 */
	public static void drawRegion(Graphics g, Bitmap oImg, int nX1, int nY1, int nW, int nH, int nAnchor, int nX2, int nY2, boolean bMirror, float nAngle, float fScale) {
		int nMx = nW >> 1;
		int nMy = nH >> 1;
		final Matrix oM = getMatrix();
		final int nCx = nX1 + nMx;
		final int nCy = nY1 + nMy;
		if ((nAnchor & 1) == 0) {
			if ((nAnchor & 0x10) != 0) {
				nX2 -= nMx;
			} else if ((nAnchor & 0x100) != 0) {
				nX2 -= nW;
			}
		}
		if ((nAnchor & 0x1000) == 0) {
			if ((nAnchor & 0x10000) != 0) {
				nY2 -= nMy;
			} else if ((nAnchor & 0x100000) != 0) {
				nY2 -= nH;
			}
		} 
		// Rotation, then mirror, then scale, all about the same centre; the translation comes last
		// so the destination shift is not itself rotated or scaled.
		oM.postRotate(nAngle, nCx, nCy);
		if (bMirror) oM.postScale(-1, 1, nCx, nCy);
		oM.postScale(fScale, fScale, nCx, nCy);
		oM.postTranslate(nX2 - nX1, nY2 - nY1);
		setSmoothing(g.getPaint(), true);
		// The clip is the source region carried through the same matrix, so a turned or scaled
		// region is not cut to its unturned, unscaled place.
		final Canvas oCanvas = g.getCanvas();
		oCanvas.save();
		oCanvas.concat(oM);
		oCanvas.clipRect(nX1, nY1, nX1 + nW, nY1 + nH);
		oCanvas.drawBitmap(oImg, 0, 0, g.getPaint());
		oCanvas.restore();
		// Filtering and antialiasing are left off on the caller's paint afterwards.
		setSmoothing(g.getPaint(), false);
		resetScreen(g);
	}
	
	public static void drawRegion(Graphics g, Bitmap oImg, int nX, int nY, boolean bMirror, float nAngle, float fScale) {
		final int w = oImg.getWidth();
		final int h = oImg.getHeight();
		// (nX, nY) is the bitmap centre here, so the top-left starts half a width and half a
		// height back.
		int nDX = nX - (w >> 1);
		int nDY = nY - (h >> 1);
		final Matrix oM = getMatrix();
		oM.postRotate(nAngle, w >> 1, h >> 1);
		if (bMirror) {
			// This mirror flips about x = 0, so the image is shifted right by its width to land
			// back in place: at scale 1, a 40-wide image at nX 100 spans -40..0 after the flip and
			// ends at 80..120.
			oM.postScale(-1, 1);
			nDX += w;
		}
		oM.postScale(fScale, fScale, w >> 1, h >> 1);
		oM.postTranslate(nDX, nDY);
		setSmoothing(g.getPaint(), true);
		// Unlike the other drawRegion variants, this one sets no clip and does not call
		// resetScreen.
		g.drawImage(oImg, oM);
		setSmoothing(g.getPaint(), false);
	}
	
	public static int drawText(Graphics g, String[] sTxt, int nX, int nY, int nW, int nH, int nAnchor, int nStartY, int nOffsetY) {
		final int m = sTxt.length;
		final int nPH = g.getFontHeight();
		// Gap of five line heights between the end of the text and its repeated copy when
		// scrolling.
		final int nSp = (nPH * 5);
		int nHH = (nPH * m);
		// Text taller than the box scrolls from nStartY + nOffsetY and returns to nY once the
		// block plus one line has moved above the top. Text that fits is centred vertically, e.g.
		// 3 lines of 20 in a 100-high box start at nY + 20.
		boolean bScroll = nHH > nH;
		int nDY;
		if (bScroll) {
			nDY = nStartY + nOffsetY;
			if (nDY + nHH + nPH < nY) {
				nDY = nY;
			}
		} else {
			nDY = nY + ((nH - nHH) >> 1);
		}
		drawText(g, sTxt, nX, nY, nW, nH, nAnchor, nDY);
		int nCopyY = nDY + nHH + nSp;
		// A second copy follows after the gap so the scroll wraps without leaving the box empty;
		// it is drawn only while its start is still above the bottom edge.
		if (bScroll && nCopyY < nY + nH) {
			drawText(g, sTxt, nX, nY, nW, nH, nAnchor, nCopyY);
		}
		resetScreen(g);
		return nDY;
	}
	
	public static void drawText(Graphics g, String[] sTxt, int nX, int nY, int nW, int nH,  int nAnchor, int nDrawY) {
		final int m = sTxt.length;
		final int nPH = g.getFontHeight();
		int nDX = nX;
		// Anchor bits move x to the box centre or right edge; the text alignment itself is set by
		// drawString.
		if ((nAnchor & 0x10) != 0) {
			nDX = nX + (nW >> 1);
		} else if ((nAnchor & 0x100) != 0) {
			nDX = nX + nW;
		}
		// The clip is left set here; the scrolling drawText resets it after both passes.
		g.setClip(nX, nY, nW, nH);
		for (int i = 0; i < m; ++i) {
			final int nDY = nDrawY + nPH * i;
			// Only lines whose y lies between one line above the box and its bottom edge are
			// drawn; the clip trims any partial line.
			if (nDY >= nY - nPH && nDY <= nY + nH) {
				g.drawString(sTxt[i], nDX, nDY, nAnchor);
			}
		}
	}
	
	public static void drawTileBG(Graphics g, Bitmap oImg, int nX, int nY, int nW, int nH) {
		final int w = oImg.getWidth();
		final int h = oImg.getHeight();
		final int nX2 = nX + nW;
		final int nY2 = nY + nH;
		for (; nX < nX2; nX += w) {
			for (int y = nY; y < nY2; y += h) {
				// 4097 sets none of the anchor bits drawImage tests, so each tile is placed by its
				// top-left corner. Tiles step by the image size from (nX, nY), so the last row and
				// column may extend past the given area.
				g.drawImage(oImg, nX, y, 4097);
			}
		}
		resetScreen(g);
	}
	
	public static void fillScreen(Graphics g, int nColor) {
		// The clip is reset first so the colour fills the whole fixed area rather than whatever
		// clip an earlier call left.
		resetScreen(g);
		g.getCanvas().drawColor(nColor);
	}
	
	public static int getFontHeight(int nSize) {
		// Borrows the shared PAINT at the requested size and then puts the previous size back,
		// truncated to an int.
		final int s = (int)PAINT.getTextSize();
		PAINT.setTextSize(nSize);
		final int f = getFontHeight(PAINT);
		PAINT.setTextSize(s);
		return f;
	}
	
	public static int getFontHeight(Paint oPaint) {
		final FontMetrics dFontMetrics = oPaint.getFontMetrics();
		// Height spans the metrics' top to bottom, e.g. top -22 and bottom 6 give 28.
		return (int)Math.abs(dFontMetrics.top - dFontMetrics.bottom);
	}
	
	public static Matrix getMatrix() {
		MATRIX.reset();
		return MATRIX;
	}
	
	public static void resetScreen(Graphics g) {
		g.setClip(0, 0, 800, 480);
	}
}
