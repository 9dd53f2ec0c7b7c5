package com.ly.a13.game;

/**
 * 游戏数据：数值表与玩家进度
 */
public class Data {
	/** 魔兽图片编号（每种魔兽用自己的图） */
	public static int[] ENMEY_RES_INDEX = new int[17];
	/** 魔兽动画：{动画编号}, {帧数}，顺序为左走、下走、左攻、下攻 */
	public static int[][][] ENEMY_RES_DATA = new int[17][][];
	/** 魔兽死亡爆炸帧数，最后一个给自爆魔兽 */
	public static int[] ENEMY_DIE_FRAME = { 4, 4 };
	/** 子弹动画：{图片编号}, {帧数}，顺序为飞行、击中、爆炸 */
	public static int[][][] BULLET_DATA = new int[20][][];
	/** 枪口火焰帧数 */
	public static int[][] FIRE_FRAME_DATA = new int[20][];

	static {
		for (int i = 0; i < ENMEY_RES_INDEX.length; i++) {
			ENMEY_RES_INDEX[i] = i;
			ENEMY_RES_DATA[i] = new int[][] { { 0, 100, 200, 300 }, { 4, 4, 4, 4 } };
		}
		for (int i = 0; i < BULLET_DATA.length; i++) {
			BULLET_DATA[i] = new int[][] { { i, 100, 200 }, { 1, 2, 2 } };
			FIRE_FRAME_DATA[i] = new int[] { 1 };
		}
	}
}
