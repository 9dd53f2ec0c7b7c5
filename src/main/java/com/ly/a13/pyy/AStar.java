/*
 * Finds a four-way grid path with A* on the current big level's map. Cells are numbered row *
 * maxLie + col, the next open cell is found by scanning all of them, and the path is built by
 * walking parents back from the end. resizeArray drops rows from a node array.
 */
package com.ly.a13.pyy;

import com.ly.a13.game.Data;
import com.ly.a13.map.GameMap;

/**
 * A* 寻路: 在当前大关的地图上按上下左右四个方向找路, 结点为 {列, 行}。
 */
public class AStar {
	/** 先上下后左右 */
	private static final int[][] DIRS_V = { { 0, -1 }, { 0, 1 }, { -1, 0 },
			{ 1, 0 } };
	/** 先左右后上下 */
	private static final int[][] DIRS_H = { { -1, 0 }, { 1, 0 }, { 0, -1 },
			{ 0, 1 } };

	/**
	 * 找从起点到终点的路径, 含起点和终点; 地图值 >= 2 的格子不能走(终点除外)。
	 * 
	 * @param mode 0 先试上下, 1 先试左右
	 * @return 结点 {列, 行}; 无路可走时只有终点一个结点, 直接走向目标
	 */
	public int[][] findPath(int startCol, int startRow, int endCol,
			int endRow, int mode) {
		int[][] map = GameMap.allMapData[Data.curBigLevel];
		int cols = GameMap.maxLie;
		// The 12x20 map gives 240 cells; column 9, row 10 is cell 209.
		int size = GameMap.maxHang * cols;
		int start = startRow * cols + startCol;
		int end = endRow * cols + endCol;
		int[][] dirs = mode == 0 ? DIRS_V : DIRS_H;
		int[] cost = new int[size];
		int[] parent = new int[size];
		boolean[] open = new boolean[size];
		boolean[] closed = new boolean[size];
		open[start] = true;
		int cur = start;
		while (cur != end) {
			// 取开放结点中 已走步数 + 曼哈顿距离 最小的
			cur = -1;
			int best = Integer.MAX_VALUE;
			// A full scan on every step; on equal scores the lowest cell number wins.
			for (int i = 0; i < size; i++) {
				if (open[i]) {
					int f = cost[i] + Math.abs(i % cols - endCol)
							+ Math.abs(i / cols - endRow);
					if (f < best) {
						best = f;
						cur = i;
					}
				}
			}
			// No open cell left means the end cannot be reached.
			if (cur == -1) {
				return new int[][] { { endCol, endRow } };
			}
			open[cur] = false;
			closed[cur] = true;
			for (int i = 0; i < dirs.length; i++) {
				int col = cur % cols + dirs[i][0];
				int row = cur / cols + dirs[i][1];
				if (col < 0 || col >= cols || row < 0 || row >= GameMap.maxHang) {
					continue;
				}
				int next = row * cols + col;
				// The end cell is let in even if blocked, and the start is never checked.
				if (closed[next] || (next != end && map[row][col] >= 2)) {
					continue;
				}
				if (!open[next] || cost[cur] + 1 < cost[next]) {
					open[next] = true;
					cost[next] = cost[cur] + 1;
					parent[next] = cur;
				}
			}
		}
		// 从终点沿父结点回到起点
		int[][] path = new int[cost[end] + 1][];
		for (int i = path.length - 1, node = end; i >= 0; i--, node = parent[node]) {
			path[i] = new int[] { node % cols, node / cols };
		}
		return path;
	}

	/**
	 * 从 index 起删去 -delta 行(delta 为负), 返回新数组。
	 */
	public static int[][] resizeArray(int[][] arr, int index, int delta) {
		// Example: 5 rows, index 1 and delta -2 give rows 0, 3 and 4.
		int[][] ret = new int[arr.length + delta][];
		System.arraycopy(arr, 0, ret, 0, index);
		System.arraycopy(arr, index - delta, ret, index, ret.length - index);
		return ret;
	}
}
