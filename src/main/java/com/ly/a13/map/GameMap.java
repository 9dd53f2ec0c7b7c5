package com.ly.a13.map;

/**
 * 地图: the 800x480 screen as maxHang rows by maxLie columns of blockW x blockH cells.
 */
public class GameMap {
	/** 格子宽 */
	public static int blockW = 40;
	/** 格子高 */
	public static int blockH = 40;
	/** 行数 */
	public static int maxHang = 12;
	/** 列数 */
	public static int maxLie = 20;

	/** 每个大关的地图数据 [大关][行][列]，0 为空地，2 以上挡住子弹 */
	public static int[][][] allMapData = new int[12][maxHang][maxLie];

	/**
	 * 列中心x坐标
	 */
	public static int getX(int col) {
		// Example: column 3 gives 3 * 40 + 20 = 140. The 20 columns span 800 pixels and the 12
		// rows span 480.
		return col * blockW + blockW / 2;
	}

	/**
	 * 行中心y坐标
	 */
	public static int getY(int row) {
		return row * blockH + blockH / 2;
	}
}
