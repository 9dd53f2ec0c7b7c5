package com.ly.a13.tools;

import com.ly.a13.pyy.Util;

/**
 * 碰撞检测
 */
public class CollisionTools {
	/**
	 * 交叉碰撞: 双方位置、宽高和速度。
	 * 
	 * @return null 表示不碰撞, 否则为碰撞时双方的中心点 {x1, y1, x2, y2}
	 */
	public static int[] isCrossCollision(float x1, float y1, float w1,
			float h1, float v_x1, float v_y1, float x2, float y2, float w2,
			float h2, float v_x2, float v_y2) {
		// Only forwards to Util.isCrossCollision and returns its result unchanged.
		return Util.isCrossCollision(x1, y1, w1, h1, v_x1, v_y1, x2, y2, w2,
				h2, v_x2, v_y2);
	}
}
