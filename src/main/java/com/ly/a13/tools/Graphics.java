/*
 * Wraps an Android Canvas and Paint behind a drawing interface with integer coordinates and
 * bit-flag anchors. setCanvas and setPaint must be called before any drawing, since every draw
 * method uses both; setPaint and setFontSize also cache the font height that drawString uses for
 * vertical anchoring. Outline and fill variants differ only in the paint style they set, and that
 * style stays on the paint afterwards. The rectangle and path used to build shapes are static, so
 * all instances share them and each call overwrites them.
 */
package com.ly.a13.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.obvetor.framework.GraphicsConst;

public class Graphics implements GraphicsConst {
	
	private static final RectF m_gRectF = new RectF();
	private static final Path m_gPath = new Path();
	/**
	 * Both are derived from the paint's font metrics by setPaint and setFontSize; the half value
	 * is the full height shifted right once.
	 */
	private int m_nFontHeightHalf, m_nFontHeight;
	private android.graphics.Rect m_gClipRect;
	private Paint m_oPaint;
	private FontMetrics m_oFontMetrics;
	private Canvas m_oCanvas;
	
	public void drawImage(Bitmap oImg, int nX, int nY, int nAnchor) {
		final int w = oImg.getWidth();
		final int h = oImg.getHeight();
		// Bit 0x10 shifts left by half the width and 0x100 by the full width; 0x10000 and 0x100000
		// do the same vertically. With none set, (nX, nY) is the top-left corner, and a 40x20
		// image with 0x10 and 0x10000 drawn at (100, 50) starts at (80, 40).
		if ((nAnchor & 0x10) != 0) nX -= (w >> 1);
		else if ((nAnchor & 0x100) != 0) nX -= w;
		if ((nAnchor & 0x10000) != 0) nY -= (h >> 1);
		else if ((nAnchor & 0x100000) != 0) nY -= h;
		m_oCanvas.drawBitmap(oImg, nX, nY, m_oPaint);
	}
	
	public void drawImage(Bitmap oImg, Matrix oMatrix) {
		m_oCanvas.drawBitmap(oImg, oMatrix, m_oPaint);
	}
	
	public void drawLine(float nX1, float nY1, float nX2, float nY2) {
		m_oCanvas.drawLine(nX1, nY1, nX2, nY2, m_oPaint);
	}
	
	/**
	 * Draws a pie-shaped arc outline inside the given box; the sweep is end minus start, so 30 to
	 * 90 sweeps 60 degrees.
	 */
	public void drawPolygon(int nX, int nY, int nWidth, int nHeight, int nStartAngle, int nEndAngle) {
		m_oPaint.setStyle(Style.STROKE);
		m_gRectF.set(nX, nY, nX + nWidth, nY + nHeight);
		m_oCanvas.drawArc(m_gRectF, nStartAngle, nEndAngle - nStartAngle, true, m_oPaint);
	}
	
	public void drawRect(int nX, int nY, int nWidth, int nHeight) {
		m_oPaint.setStyle(Style.STROKE);
		m_oCanvas.drawRect(nX, nY, nX + nWidth, nY + nHeight, m_oPaint);
	}
	
	public void drawRoundRect(int nX, int nY, int nWidth, int nHeight, int nArcWidth, int nArcHeight) {
		m_oPaint.setStyle(Style.STROKE);
		m_gRectF.set(nX, nY, nX + nWidth, nY + nHeight);
		// Arc width and height are halved into corner radii, so an arc width of 20 gives a radius
		// of 10.
		m_oCanvas.drawRoundRect(m_gRectF, nArcWidth >> 1, nArcHeight >> 1, m_oPaint);
	}
	
	public void drawString(String sTxt, int nX, int nY, int nAnchor) {
		// Horizontal anchoring is done through the paint's text alignment rather than by moving
		// nX.
		if ((nAnchor & 0x10) != 0) {
			m_oPaint.setTextAlign(Align.CENTER);
		} else if ((nAnchor & 0x100) != 0) {
			m_oPaint.setTextAlign(Align.RIGHT);
		} else {
			m_oPaint.setTextAlign(Align.LEFT);
		}
		// Without a vertical bit nY is the baseline. 0x10000 moves it down by a quarter of the
		// font height, 0x1000 by the full height, and 0x100000 up by one pixel; a 24-pixel font
		// with 0x1000 drawn at y 10 uses baseline 34.
		if ((nAnchor & 0x10000) != 0) {
			nY += m_nFontHeightHalf >> 1;
		} else if ((nAnchor & 0x1000) != 0) {
			nY += m_nFontHeight;
		} else if ((nAnchor & 0x100000) != 0) {
			nY -= 1;
		}
		m_oCanvas.drawText(sTxt, nX, nY, m_oPaint);
	}
	
	/**
	 * Drawn as three separate lines rather than as a closed path.
	 */
	public void drawTriangle(int nX1, int nY1, int nX2, int nY2, int nX3, int nY3) {
		m_oPaint.setStyle(Style.STROKE);
		m_oCanvas.drawLine(nX1, nY1, nX2, nY2, m_oPaint);
		m_oCanvas.drawLine(nX2, nY2, nX3, nY3, m_oPaint);
		m_oCanvas.drawLine(nX3, nY3, nX1, nY1, m_oPaint);
	}
	
	public void fillPolygon(int nX, int nY, int nWidth, int nHeight, int nStartAngle, int nEndAngle) {
		m_oPaint.setStyle(Style.FILL);
		m_gRectF.set(nX, nY, nX + nWidth, nY + nHeight);
		m_oCanvas.drawArc(m_gRectF, nStartAngle, nEndAngle - nStartAngle, true, m_oPaint);
	}
	
	public void fillRect(int nX, int nY, int nWidth, int nHeight)  {
		m_oPaint.setStyle(Style.FILL);
		m_oCanvas.drawRect(nX, nY, nX + nWidth, nY + nHeight, m_oPaint);
	}
	
	public void fillRoundRect(int nX, int nY, int nWidth, int nHeight, int nArcWidth, int nArcHeight) {
		m_oPaint.setStyle(Style.FILL);
		m_gRectF.set(nX, nY, nX + nWidth, nY + nHeight);
		m_oCanvas.drawRoundRect(m_gRectF, nArcWidth >> 1, nArcHeight >> 1, m_oPaint);
	}
	
	public void fillTriangle(int nX1, int nY1, int nX2, int nY2, int nX3, int nY3) {
		m_oPaint.setStyle(Style.FILL);
		// The shared path is cleared first so points from an earlier triangle are not kept.
		m_gPath.reset();
		m_gPath.moveTo(nX1, nY1);
		m_gPath.lineTo(nX2, nY2);
		m_gPath.lineTo(nX3, nY3); 
		m_gPath.close();
		m_oCanvas.drawPath(m_gPath, m_oPaint);
	}
	
	public Canvas getCanvas() {
		return m_oCanvas;
	}
	
	public int getClipHeight() {
		// The clip getters read the bounds cached by setCanvas or setClip, not a fresh query of
		// the canvas.
		return Math.abs(m_gClipRect.top -m_gClipRect.bottom);
	}
	
	public int getClipWidth() {
		return Math.abs(m_gClipRect.left - m_gClipRect.right);
	}
	
	public int getClipX() {
		return m_gClipRect.left;
	}
	
	public int getClipY() {
		return m_gClipRect.top;
	}
	
	public int getFontHeight() {
		return m_nFontHeight;
	}
	
	public int getFontHeightHalf() {
		return m_nFontHeightHalf;
	}
	
	public Paint getPaint() {
		return m_oPaint;
	}
	
	public int getTextWidths(String sTxt, float[] gWidth) {
		return m_oPaint.getTextWidths(sTxt, gWidth);
	}
	
	public void setAlpha(int nA) {
		m_oPaint.setAlpha(nA);
	}

	public void setCanvas(Canvas oCanvas) {
		m_oCanvas = oCanvas;
		// Saves the canvas state once so setClip can later unwind to this level.
		m_oCanvas.save();
		m_gClipRect = m_oCanvas.getClipBounds();
	}
	
	public void setClip(float nX, float nY, float nW, float nH) {
		// Unwinds every save back to the base state before saving again, so each clip replaces the
		// previous one instead of intersecting with it.
		m_oCanvas.restoreToCount(1);
		m_oCanvas.save();
		m_oCanvas.clipRect(nX, nY, nX + nW, nY + nH);
		m_gClipRect = m_oCanvas.getClipBounds();
	}
	
	public void setColor(int nRGB) {
		m_oPaint.setColor(nRGB);
	}
	
	/**
	 * Returns the new font height so callers can lay out lines; a height of 28 gives a half of 14.
	 */
	public int setFontSize(int nS) {
		m_oPaint.setTextSize(nS);
		m_oFontMetrics = m_oPaint.getFontMetrics();
		m_nFontHeight = GraphicsTools.getFontHeight(m_oPaint);
		m_nFontHeightHalf = (m_nFontHeight >> 1);
		return m_nFontHeight;
	}
	
	public void setPaint(Paint gPaint) {
		m_oPaint = gPaint;
		m_oFontMetrics = m_oPaint.getFontMetrics();
		m_nFontHeight = GraphicsTools.getFontHeight(m_oPaint);
		m_nFontHeightHalf = (m_nFontHeight >> 1);
	}
}
