/*
 * Plays strip animations: each action is one image whose width is split evenly among its frames.
 * tick moves on one frame per call. draw cuts out that frame and paints it with the current
 * position, anchor, mirror, rotation, scale, alpha and tint. setData and setAction restart
 * playback.
 */
package com.ly.a13.pyy;

import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

/**
 * 帧动画: 每个动作是一张横排等宽的帧图, 默认循环播放。
 */
public class Cartoon {
	/**
	 * 着色类型的颜色: 0 原色, 1 受击, 2 绿, 3 蓝, 4 黄, 5 红
	 */
	private static final int[] COLORS = { 0xFFFFFF, 0xFF5050, 0x60FF60,
			0x6080FF, 0xFFFF50, 0xFF6060 };

	/** 各动作的帧数 */
	public int[] actionFrameNums;
	/** 当前动作 */
	public int curAction;
	/** 当前帧 */
	public int curFrameNum;
	/** 当前动作播完一遍后为 true, 直到 setAction */
	public boolean isOver;
	/** 是否绘制 */
	public boolean isDraw = true;

	private Image[] imgs;
	private int x;
	private int y;
	private int anchor = 65552;
	private boolean mirror;
	private int rotate;
	private int scale = 100;
	private int alpha = 255;
	/**
	 * Index into COLORS, the colour set on g while this frame is drawn.
	 */
	private int colorType;
	/** 播放几遍后停在最后一帧, 0 为一直循环 */
	private int playTimes;
	/** 当前动作已播放的遍数 */
	private int passNum;

	public Cartoon(Image img, int frameNum) {
		this(new Image[] { img }, new int[] { frameNum });
	}

	public Cartoon(Image[] imgs, int[] frameNums) {
		setData(imgs, frameNums);
	}

	/**
	 * 换帧图和帧数, 从动作 0 开始, 缩放还原, 重新循环播放。
	 */
	public void setData(Image[] imgs, int[] frameNums) {
		this.imgs = imgs;
		actionFrameNums = frameNums;
		// Mirror, rotation, alpha and colour type carry over; only scale and play count reset.
		scale = 100;
		playTimes = 0;
		setAction(0);
	}

	/**
	 * 从第 0 帧开始播放动作, 并显示。
	 */
	public void setAction(int action) {
		curAction = action;
		curFrameNum = 0;
		isOver = false;
		// passNum restarts too, so a play limit counts from the start of this action.
		passNum = 0;
		isDraw = true;
	}

	public int getCurAction() {
		return curAction;
	}

	public int getCurFrameNum() {
		return curFrameNum;
	}

	public void setCurFrameNum(int frameNum) {
		curFrameNum = frameNum;
	}

	/**
	 * 当前动作的帧数
	 */
	public int getMaxCurFrameNum() {
		return actionFrameNums[curAction];
	}

	/**
	 * 走一帧; 在最后一帧上走时 isOver 为 true, 回到第 0 帧(或按 setPlayTimes 停住)。
	 */
	public void tick() {
		// Example with 4 frames and playTimes 1: ticks show frames 1, 2 and 3. The tick on frame 3
		// sets isOver and passNum 1 and leaves the frame at 3, and every later tick returns here.
		if (playTimes > 0 && passNum >= playTimes) {
			return;
		}
		if (curFrameNum < getMaxCurFrameNum() - 1) {
			curFrameNum++;
		} else {
			isOver = true;
			passNum++;
			// With playTimes 0 the frame wraps to 0 on each pass, while isOver stays true until
			// setAction.
			if (playTimes == 0 || passNum < playTimes) {
				curFrameNum = 0;
			}
		}
	}

	/**
	 * 按锚点画当前帧, 带镜像、旋转、缩放、透明度和着色。
	 */
	public void draw(GraphicsGL g) {
		Image img = imgs[curAction];
		if (!isDraw || img == null) {
			return;
		}
		// A 400 pixel strip with 4 frames gives 100 pixel frames, so frame 2 starts at x 200.
		int frameW = img.getWidth() / getMaxCurFrameNum();
		int frameH = img.getHeight();
		int color = g.getColor();
		g.setColor(COLORS[colorType]);
		g.setAlpha(alpha);
		// With no rotation or scale, the plain overload is used, with transform 2 for a mirrored
		// frame and 0 otherwise.
		if (rotate == 0 && scale == 100) {
			g.drawRegion(img, curFrameNum * frameW, 0, frameW, frameH,
					mirror ? 2 : 0, x, y, anchor);
		} else {
			g.drawRegion(img, curFrameNum * frameW, 0, frameW, frameH, anchor,
					x, y, mirror, rotate, scale);
		}
		g.setColor(color);
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 锚点, 默认 65552(中心)。
	 */
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	/**
	 * 水平镜像
	 */
	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}

	/**
	 * 旋转角度(度, 顺时针)
	 */
	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	/**
	 * 缩放百分比, 100 为原大小。
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * 透明度 0..255
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * 着色类型, 0 为原色。
	 */
	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	/**
	 * 当前动作播放几遍后停在最后一帧(死亡动画用), setData 后又一直循环。
	 */
	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	/**
	 * 只放开图片的引用, 图片由创建者释放。
	 */
	public void destroy() {
		imgs = null;
	}
}
