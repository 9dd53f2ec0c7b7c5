package com.ly.a13.game;

import com.ly.a13.pyy.Cartoon;

/**
 * 地面上的特效动画: 位置、类型和它的帧动画。
 */
public class CartoonEffect {
	public int x;
	public int y;
	/** 特效类型: 2 落地, 3 技能, 5 子弹 */
	public int type;
	/**
	 * The constructor does not set this, so it stays null until assigned.
	 */
	public Cartoon ct;

	public CartoonEffect(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
