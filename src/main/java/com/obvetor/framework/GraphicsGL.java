package com.obvetor.framework;

import android.graphics.Paint;

import com.ly.a13.tools.GraphicsTools;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL画笔: GraphicsCG plus text (drawn as ImageText textures), font size and metrics, and the
 * centred and anchored rotate/scale forms of drawRegion.
 */
public class GraphicsGL extends GraphicsCG {

	/**
	 * Used only to measure text; the text textures are drawn by ImageText.
	 */
	private Paint m_oPaint = new Paint();
	private int m_nFontSize;
	private int m_nFontHeight;

	protected GraphicsGL() {
		super();
	}

	public GraphicsGL(ICG mA) {
		super(mA);
	}

	/**
	 * The text becomes a texture in the text's colour, so it is drawn with a white modulation and
	 * the colour is put back afterwards. The anchor applies to the text image.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		// Read before the white setColor overwrites gl_color; it both picks the cached text
		// texture and is restored afterwards.
		final int nColor = gl_color;
		Image img = ImageText.getTextImage(s, m_nFontSize, nColor, GL10.GL_LINEAR, false);
		setColor(0xFFFFFFFF);
		drawImage(img, x, y, anchor);
		setColor(nColor);
	}

	/**
	 * Draws the whole image centred on x, y, rotated by angle degrees and scaled by the factor
	 * scale (1 = natural size).
	 */
	public void drawRegion(Image img, int x, int y, boolean mirror, float angle, float scale) {
		// 0x10010 centres the image on x, y; a scale of 1.5 becomes 150 percent.
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0x10010, x, y, mirror, angle, Math.round(scale * 100));
	}

	/**
	 * The anchor is taken on the unscaled region size; scale is in percent. Mirror becomes flip
	 * type 2.
	 */
	public void drawRegion(Image img, int srcX, int srcY, int srcW, int srcH, int anchor,
			int x, int y, boolean mirror, float angle, int scale) {
		// 0x10 and 0x100 shift x left by half or all of srcW; 0x10000 and 0x100000 shift y up by
		// half or all of srcH. With none of them, x, y is the top-left. For example, srcW 40 with
		// 0x10 moves x left by 20.
		if ((anchor & 0x10) > 0) {
			x -= srcW >> 1;
		} else if ((anchor & 0x100) > 0) {
			x -= srcW;
		}
		if ((anchor & 0x10000) > 0) {
			y -= srcH >> 1;
		} else if ((anchor & 0x100000) > 0) {
			y -= srcH;
		}
		drawRegion(img, srcX, srcY, srcW, srcH, x, y, mirror ? 2 : 0, angle, scale, gl_color);
	}

	public int getFontHeight() {
		return m_nFontHeight;
	}

	public int getTextWidths(String s, float[] widths) {
		return m_oPaint.getTextWidths(s, widths);
	}

	/**
	 * Returns the new font height.
	 */
	public int setFontSize(int size) {
		m_nFontSize = size;
		m_oPaint.setTextSize(size);
		m_nFontHeight = GraphicsTools.getFontHeight(m_oPaint);
		return m_nFontHeight;
	}
}
