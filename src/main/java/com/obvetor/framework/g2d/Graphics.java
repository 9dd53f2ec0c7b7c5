package com.obvetor.framework.g2d;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.ly.a13.tools.GraphicsTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

/**
 * Canvas画笔: the GraphicsGL calls drawn on a Canvas through com.ly.a13.tools.Graphics and
 * GraphicsTools, using Image.bmp. Nothing is recorded for the native renderer.
 * As in GL, the current colour modulates images: its alpha fades them and a non-white RGB
 * multiplies them.
 */
public class Graphics extends GraphicsGL {

	private com.ly.a13.tools.Graphics m_oGraphics = new com.ly.a13.tools.Graphics();
	/**
	 * Multiply filter of the current RGB, null while it is white. Set on the paint only for image
	 * draws.
	 */
	private ColorFilter m_oTint;

	public Graphics(Canvas oCanvas) {
		super();
	}

	/**
	 * The paint is copied: ScreenManager draws the finished frame with the one it hands in, and
	 * the last colour or alpha of a frame must not reach that blit.
	 */
	public void setPaint(Paint oPaint) {
		m_oGraphics.setPaint(new Paint(oPaint));
		// The copy takes the current colour, so drawing goes on in whatever setColor last set.
		m_oGraphics.setColor(gl_color);
	}

	/**
	 * Called every frame with the same canvas, so last frame's save is dropped first and the save
	 * stack stays at one level.
	 */
	public void setCanvas(Canvas oCanvas) {
		// Count 1 is the canvas's base state, so any clip or transform left by the last frame is
		// undone.
		oCanvas.restoreToCount(1);
		m_oGraphics.setCanvas(oCanvas);
	}

	private void setTint(ColorFilter oTint) {
		m_oGraphics.getPaint().setColorFilter(oTint);
	}

	@Override
	public void drawImage(Image img, int x, int y, int anchor) {
		// The tint is on the paint only for the image draw. Clearing it afterwards keeps it from
		// multiplying rects, lines or text.
		setTint(m_oTint);
		m_oGraphics.drawImage(img.bmp, x, y, anchor);
		setTint(null);
	}

	/**
	 * transform is the MIDP one (0-7); the anchor is taken on the source size.
	 */
	@Override
	public void drawRegion(Image img, int srcX, int srcY, int srcW, int srcH,
			int transform, int x, int y, int anchor) {
		setTint(m_oTint);
		GraphicsTools.drawRegion(m_oGraphics, img.bmp, srcX, srcY, srcW, srcH, transform,
				x, y, anchor);
		setTint(null);
	}

	@Override
	public void drawRegion(Image img, int x, int y, boolean mirror, float angle, float scale) {
		setTint(m_oTint);
		GraphicsTools.drawRegion(m_oGraphics, img.bmp, x, y,
				mirror, angle, scale);
		setTint(null);
	}

	/**
	 * scale is in percent; GraphicsTools takes a factor.
	 */
	@Override
	public void drawRegion(Image img, int srcX, int srcY, int srcW, int srcH, int anchor,
			int x, int y, boolean mirror, float angle, int scale) {
		setTint(m_oTint);
		GraphicsTools.drawRegion(m_oGraphics, img.bmp, srcX, srcY, srcW, srcH, anchor,
				x, y, mirror, angle, scale / 100f);
		setTint(null);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		m_oGraphics.drawLine(x1, y1,
				x2, y2);
	}

	/**
	 * A pie wedge, as in com.ly.a13.tools.Graphics: the last two are start and end angle.
	 */
	@Override
	public void drawPolygon(int x, int y, int width, int height, int startAngle, int endAngle) {
		m_oGraphics.drawPolygon(x, y, width, height, startAngle, endAngle);
	}

	@Override
	public void fillPolygon(int x, int y, int width, int height, int startAngle, int endAngle) {
		m_oGraphics.fillPolygon(x, y, width, height, startAngle, endAngle);
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		m_oGraphics.drawRect(x, y, width, height);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		m_oGraphics.fillRect(x, y, width, height);
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		m_oGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		m_oGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	@Override
	public void drawString(String s, int x, int y, int anchor) {
		m_oGraphics.drawString(s, x, y, anchor);
	}

	@Override
	public int getFontHeight() {
		return m_oGraphics.getFontHeight();
	}

	@Override
	public int getTextWidths(String s, float[] widths) {
		return m_oGraphics.getTextWidths(s, widths);
	}

	@Override
	public int setFontSize(int size) {
		// Font size and metrics live in the Canvas graphics, so getFontHeight and getTextWidths
		// read from it as well.
		return m_oGraphics.setFontSize(size);
	}

	/**
	 * Kept by GraphicsCG too, so getColor answers what was set.
	 */
	@Override
	public void setColor(int color) {
		// The old RGB is kept so the filter is rebuilt only when the RGB changes; a change of
		// alpha alone keeps the filter.
		final int nRGB = gl_color & 0xFFFFFF;
		super.setColor(color);
		m_oGraphics.setColor(gl_color);
		if ((gl_color & 0xFFFFFF) != nRGB) {
			// The filter is forced opaque, so it multiplies RGB only and the alpha fades through
			// the paint colour. For example, 0x80FF8000 gives the filter 0xFFFF8000 and half alpha
			// on the paint.
			m_oTint = (gl_color & 0xFFFFFF) == 0xFFFFFF ? null
					: new PorterDuffColorFilter(gl_color | 0xFF000000, PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public void setAlpha(int a) {
		super.setAlpha(a);
		// The paint follows gl_color, and m_oTint is left as it was.
		m_oGraphics.setColor(gl_color);
	}
}
