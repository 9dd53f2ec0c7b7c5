package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ly.a13.tools.GraphicsTools;
import com.ly.j13.cmcc.MainActivity;

/**
 * 文字纹理: a string drawn once into a texture in its colour and kept in GraphicsCG's table under
 * "<String>text<size>..<color>..<filter>..", the key reLoadImages parses back.
 */
public class ImageText {

	private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * A known key gives the cached texture. With bReload (reLoadImages, which is iterating the
	 * table) the known ImageInfo is refilled in place and no key is added.
	 */
	public static Image getTextImage(String text, int size, int color, int filter, boolean bReload) {
		// Size, colour and filter are all in the key, so each combination gets its own texture.
		// Size 20 is written as "14".
		String spath = String.format("<String>%s<size>%x<color>%x<filter>%x", text, size, color, filter);
		Image img = new Image();
		img.m_bDestroy = false;
		img.ref = GraphicsCG.inst.getRef(spath);
		// A hit shares the cached ImageInfo, and nothing is drawn or loaded.
		if (img.ref != null && !bReload) {
			return img;
		}
		ImageInfo ii = img.ref == null ? new ImageInfo() : img.ref;
		PAINT.setTextSize(size);
		PAINT.setColor(color);
		// top is negative because it lies above the baseline, so -top drops the baseline far
		// enough for the tallest glyphs.
		final float top = PAINT.getFontMetrics().top;
		ii.width = (int) Math.ceil(PAINT.measureText(text));
		ii.height = GraphicsTools.getFontHeight(PAINT);
		ii.tex_w = Image.get2n(ii.width);
		ii.tex_h = Image.get2n(ii.height);
		ii.path = spath;

		// The texture starts transparent; the text's top sits on the first row.
		Bitmap bmp = Bitmap.createBitmap(ii.tex_w, ii.tex_h, Bitmap.Config.ARGB_8888);
		new Canvas(bmp).drawText(text, 0, -top, PAINT);
		int[] tex_data = new int[ii.tex_w * ii.tex_h];
		bmp.getPixels(tex_data, 0, ii.tex_w, 0, 0, ii.tex_w, ii.tex_h);
		// tex_data holds a copy of the pixels, so the bitmap can be released here.
		bmp.recycle();

		ii.tex = MainActivity.getInstance().loadTexARGB(tex_data, ii.tex_w, ii.tex_h, filter);
		if (img.ref == null) {
			GraphicsCG.inst.addRef(ii, spath);
			img.ref = ii;
		}
		return img;
	}
}
