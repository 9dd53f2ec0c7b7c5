/*
 * A tappable image. tick checks the shared release point Util.rx/ry once per frame and sets
 * isAction. draw paints the image, greyed when disabled, with an optional overlay. The hit area is
 * the image size plus addW/addH, placed from the anchor by Util.getHitPos.
 */
package com.ly.a13.pyy;

import com.ly.a13.tools.AudioTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

/**
 * 按钮: 图片按锚点画在 (x, y), 触摸在点击区内松开时触发一次。
 */
public class Button {
	/** 本次 tick 被点击 */
	public boolean isAction;
	/** 状态: 0 正常, 2 不可用(变灰, 不触发) */
	public int curState;
	/** 当前图片 */
	public Image curImg;
	/** 是否显示, 隐藏的按钮不触发 */
	public boolean isDraw = true;

	private Image upImg;
	private float scial = 1.0f;
	private int x;
	private int y;
	private int anchor;
	private int addW;
	private int addH;

	public Button(Image img, int x, int y, int anchor) {
		curImg = img;
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}

	/**
	 * 松开点在点击区内时触发, 并清掉这次松开, 一次点击只触发一次。
	 */
	public void tick() {
		// Cleared first, so isAction is true only for the tick in which the release happened.
		isAction = false;
		if (!isDraw || curState == 2) {
			return;
		}
		if (Util.rx != -1 && isHitMe(Util.rx, Util.ry)) {
			isAction = true;
			// Consuming the point stops any button ticked later in the same frame from firing on
			// it too; -1 means no release.
			Util.rx = -1;
			Util.ry = -1;
			AudioTools.playSound("Sound/Btn.mp3", 0);
		}
	}

	/**
	 * 画按钮(不可用时变灰), 再把上层图片按 scial 缩放画在中心。
	 */
	public void draw(GraphicsGL g) {
		if (!isDraw) {
			return;
		}
		if (curState == 2) {
			int color = g.getColor();
			// Keeps the current alpha and makes the colour mid grey; the old colour is put back so
			// later drawing is not greyed.
			g.setColor((color & 0xFF000000) | 0x808080);
			g.drawImage(curImg, x, y, anchor);
			g.setColor(color);
		} else {
			g.drawImage(curImg, x, y, anchor);
		}
		if (upImg != null) {
			// The overlay is placed at the centre of the hit area, not at (x, y).
			g.drawRegion(upImg, getCoreX(), getCoreY(), false, 0, scial);
		}
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 换图片, index 0 为正常图片(只用到 0)。
	 */
	public void setImg(int index, Image img) {
		curImg = img;
	}

	public void setImg(Image img) {
		setImg(0, img);
	}

	/**
	 * 画在按钮上的图片, null 为不画。
	 */
	public void setUpImg(Image img) {
		upImg = img;
	}

	/**
	 * 上层图片的缩放, 1.0 为原大小。
	 */
	public void setScial(float scial) {
		this.scial = scial;
	}

	public void setState(int state) {
		curState = state;
	}

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	/**
	 * 点击区左上角, 由 Util.getHitPos 按锚点算出。
	 */
	public int getHitX() {
		return Util.getHitPos(x, y, curImg.getWidth(), curImg.getHeight(),
				getHitW(), getHitH(), anchor)[0];
	}

	public int getHitY() {
		return Util.getHitPos(x, y, curImg.getWidth(), curImg.getHeight(),
				getHitW(), getHitH(), anchor)[1];
	}

	public int getHitW() {
		// addW grows only the hit area; drawing still uses the image size.
		return curImg.getWidth() + addW;
	}

	public int getHitH() {
		return curImg.getHeight() + addH;
	}

	/**
	 * 按钮中心点
	 */
	public int getCoreX() {
		return getHitX() + getHitW() / 2;
	}

	public int getCoreY() {
		return getHitY() + getHitH() / 2;
	}

	/**
	 * 点击区加宽, 两边各一半。
	 */
	public void addHitW(int w) {
		addW += w;
	}

	/**
	 * 点击区加高, 上下各一半。
	 */
	public void addHitH(int h) {
		addH += h;
	}

	public boolean isHitMe(int x, int y) {
		return Util.isPointCollision(x, y, getHitX(), getHitY(), getHitW(),
				getHitH());
	}

	/**
	 * 只放开图片的引用, 图片由创建者释放。
	 */
	public void destroy() {
		curImg = null;
		upImg = null;
	}
}
