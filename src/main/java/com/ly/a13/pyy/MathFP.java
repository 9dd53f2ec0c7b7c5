package com.ly.a13.pyy;

import com.ly.a13.tools.MathTools;

/**
 * 定点数学: 角度为定点弧度(4096 = 1 弧度, 25736 = 360 度), 结果放大 4096 倍。
 */
public class MathFP {
	/**
	 * 定点弧度转整数角度, 交给 MathTools 的角度表。
	 */
	private static int toDegree(int angle) {
		// Example: 6434 * 360 / 25736 is about 89.998, which rounds to 90.
		return Math.round(angle * 360f / 25736f);
	}

	/**
	 * 正弦, 结果放大 4096 倍。
	 */
	public static int sin(int angle) {
		// Rescales a 10000-based value to 4096-based, so 5000 becomes 2048.
		return MathTools.sin(toDegree(angle)) * 4096 / 10000;
	}

	/**
	 * 余弦, 结果放大 4096 倍。
	 */
	public static int cos(int angle) {
		return MathTools.cos(toDegree(angle)) * 4096 / 10000;
	}

	/**
	 * 由屏幕上的偏移(y 向下)求角度: 0 向右, 90 向上, 180 向左, 取 0..359 度。
	 */
	public static int myActTan(int dy, int dx) {
		// dy is negated because screen y grows downward. Example: dx 0, dy -10 gives 90.
		int angle = (int) Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
		return (angle + 360) % 360;
	}
}
