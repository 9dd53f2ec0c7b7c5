package com.ly.a13.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.a13.tools.DeviceTools;

/**
 * 游戏绘制工具: numbers from digit strips, outlined text and image lists.
 */
public class GameTools {

	/**
	 * 绘制数字，原大小
	 */
	public static void drawNum(GraphicsGL g, Image img, boolean symbol, int num, int cells, int x, int y, int anchor) {
		drawNum(g, img, symbol, num, cells, x, y, 100, anchor);
	}

	/**
	 * 绘制数字: img holds cells equal cells side by side, cell d is digit d. With symbol the one
	 * glyph num is drawn, counted from 1 (cell num-1). The anchor applies to the whole number and
	 * scale is in percent.
	 */
	public static void drawNum(GraphicsGL g, Image img, boolean symbol, int num, int cells, int x, int y, int scale, int anchor) {
		String str = String.valueOf(num);
		int len = symbol ? 1 : str.length();
		// Example: a 200-wide strip of 10 cells gives w = 20. At scale 150 each digit takes 30, so
		// "125" is 90 wide and a centred anchor moves x left by 45.
		int w = img.getWidth() / cells;
		int h = img.getHeight();
		int sw = w * scale / 100;
		int sh = h * scale / 100;
		// 0x10 shifts left by half the total width and 0x100 by all of it. 0x10000 and 0x100000 do
		// the same vertically.
		if ((anchor & 0x10) != 0) {
			x -= len * sw / 2;
		} else if ((anchor & 0x100) != 0) {
			x -= len * sw;
		}
		if ((anchor & 0x10000) != 0) {
			y -= sh / 2;
		} else if ((anchor & 0x100000) != 0) {
			y -= sh;
		}
		// Each cell is drawn centred on its own place, so the scale keeps the cells side by side.
		for (int i = 0; i < len; i++) {
			// Meant for num >= 0, since a '-' would give cell -3.
			int cell = symbol ? num - 1 : str.charAt(i) - '0';
			g.drawRegion(img, cell * w, 0, w, h, 65552, x + i * sw + sw / 2, y + sh / 2, false, 0, scale);
		}
	}

	/**
	 * 绘制描边文字，白字黑边
	 */
	public static void drawStyleTxt(GraphicsGL g, String str, int x, int y, int anchor) {
		GlTools.drawGrossText(g, str, x, y, anchor, 0xffffffff, 0xff000000);
	}

	/**
	 * 读取图片列表，每行一个图片路径
	 */
	public static String[] loadResList(String fileName) {
		// Whitespace around each line break is dropped, so CRLF files and blank lines split
		// cleanly, and split drops trailing empty entries.
		return DeviceTools.loadTxt(fileName, null).split("\\s*\\n\\s*");
	}
}
