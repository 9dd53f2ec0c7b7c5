/*
 * Static helpers for a touch-driven game built on GraphicsGL and Android. They cover shared
 * constants for image transforms, anchor bits and directions, and static touch-point coordinates
 * that any screen can read and that resetKey clears. They also cover random numbers, angle and
 * distance math, thin wrappers that pass drawing to GraphicsGL, and asset loading through
 * MainActivity's assets. The rest are rectangle, point and moving-box collision tests, plus
 * opening and closing of a private file named save.wx.
 */
package com.ly.a13.pyy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.ly.j13.cmcc.MainActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

public class Util {
	public Util() {
	}

	// 图片翻转旋转
	static public final int NO_TRANSFORM = 0x0;
	static public final int ROTATE_90 = 0x6;
	static public final int ROTATE_180 = 0x3;
	static public final int ROTATE_270 = 0x5;
	static public final int FLIP_HORIZONTAL = 0x2;
	static public final int ROTATE_90_FLIP_HORIZ = 0x7;
	static public final int FLIP_VERTICAL = 0x1;
	static public final int ROTATE_90_FLIP_VERT = 0x4;
	static public final int FLIP_VERTICAL_HORIZONTAL = 180;

	// 对齐
	static public final int HCENTER = 1;
	static public final int VCENTER = 2;
	static public final int LEFT = 4;
	static public final int RIGHT = 8;
	static public final int TOP = 16;
	static public final int BOTTOM = 32;

	// 组合对齐
	static public final int anchorLT = Util.LEFT | Util.TOP;
	static public final int anchorHT = Util.HCENTER | Util.TOP;
	static public final int anchorRT = Util.RIGHT | Util.TOP;
	static public final int anchorLV = Util.LEFT | Util.VCENTER;
	static public final int anchorHV = Util.HCENTER | Util.VCENTER;
	static public final int anchorRV = Util.RIGHT | Util.VCENTER;
	static public final int anchorLB = Util.LEFT | Util.BOTTOM;
	static public final int anchorHB = Util.HCENTER | Util.BOTTOM;
	static public final int anchorRB = Util.RIGHT | Util.BOTTOM;

	// 方向
	static public final int DIR_UP = 1;
	static public final int DIR_DOWN = 2;
	static public final int DIR_LEFT = 3;
	static public final int DIR_RIGHT = 4;

	// 键盘的六个控制方向和动作键值
	static public int px = -1;
	static public int py = -1;
	static public int dx = -1;
	static public int dy = -1;
	static public int rx = -1;
	static public int ry = -1;

	// 用来保存下一个被点击的位置（如果当前已经有一个点则不进行保存）
	static public int nextPx = -1;
	static public int nextPy = -1;
	static public int nextDx = -1;
	static public int nextDy = -1;
	static public int nextRx = -1;
	static public int nextRy = 1;

	static public int FONTSIZE = 20;
	static public Matrix matrix = new Matrix();
	static public Random random = new Random();

	/*
	 * @ function :重置触摸屏数据
	 * 
	 * @ param: 无
	 * 
	 * @ return： 无
	 */
	public static void resetKey() {
		// Clears both the current and the queued points, leaving every field at -1.
		px = -1;
		py = -1;
		dx = -1;
		dy = -1;
		rx = -1;
		ry = -1;
		nextPx = -1;
		nextPy = -1;
		nextDx = -1;
		nextDy = -1;
		nextRx = -1;
		nextRy = -1;
	}

	/*
	 * @ function :得到一个min与max之间的随机数
	 * 
	 * @ param: int min,int max
	 * 
	 * @ return： 随机数
	 */
	public static int getRandom(int min, int max) {
		// Returns a value in [min, max] inclusive. For min=2 and max=5 the divisor is 4,
		// nextInt()%4 lies in -3..3, Math.abs gives 0..3, and adding 2 gives 2..5. When max equals
		// min-1 the divisor is zero and the modulo throws ArithmeticException. random is public
		// and can be set to null elsewhere, so it is recreated first.
		if (random == null) {
			random = new Random();
		}
		// 生成min与max之间的随机数
		return Math.abs((random.nextInt()) % (max - min + 1)) + min;
	}

	/*
	 * @ function :得到一个随机数
	 * 
	 * @ param: 无
	 * 
	 * @ return： 非负随机数
	 */
	public static int getRandom2() {
		return Math.abs((random.nextInt()));
	}

	/**
	 * Scales resX by MathFP's integer cosine: the angle in degrees is multiplied by 25736/360
	 * before the call, and the product is divided by 4096 to give a float.
	 */
	public static float getAngleX(int resX, int angle) {
		return ((float) resX * MathFP.cos(((int) (25736f * angle / 360f))) / 4096f);
	}

	/**
	 * Same as getAngleX with sine, but negated, so a positive sine gives a negative y offset,
	 * which points upward when screen y grows downward.
	 */
	public static float getAngleY(int resY, int angle) {
		return -((float) resY * MathFP.sin((int) (25736f * angle / 360f))) / 4096f;
	}

	public static int getDistance(int x, int y) {
		// Only magnitudes matter, and the weighted estimate needs them split into the larger and
		// the smaller value.
		x = x < 0 ? -x : x;
		y = y < 0 ? -y : y;
		int min = x < y ? x : y;
		int max = x < y ? y : x;
		// Fast distance estimate without a square root: (246*max + 102*min) >> 8. For example,
		// x=3 and y=4 give (984 + 306) >> 8 = 5.
		int dist = (max << 8) + (max << 3) - (max << 4) - (max << 1)
				+ (min << 7) - (min << 5) + (min << 3) - (min << 1);
		dist >>= 8;
		return dist;
	}

	public static void print(String str) {
		System.out.println(str);
	}

	/**
	 * 绘制图片。
	 * 
	 */
	public static void drawImage(GraphicsGL gl, Image src, int x, int y,
			int anchor) {
		gl.drawImage(src, x, y, anchor);
	}

	public static void drawImage(Canvas g, Bitmap src, int x, int y,
			int anchor, int transform, float angle) {
	}

	public static void drawImage(Canvas g, Bitmap src, int x, int y,
			int anchor, int transform) {
	}

	public static void drawImage(Canvas g, Bitmap src, int x, int y,
			int anchor, float sx, float sy) {
	}

	public static void drawRegion(Canvas g, Bitmap src, int x_src, int y_src,
			int width, int height, int transform, int x_dest, int y_dest,
			int anchor, int mode, float angle) {
	}

	/**
	 * 绘制字符串。
	 * 
	 */
	public static void drawString(GraphicsGL gl, String lab, int x, int y,
			int anchor) {
		gl.drawString(lab, x, y, anchor);
	}

	public static void drawRect(Canvas g, float x, float y, float width,
			float height) {
	}

	public static void fillRect(Canvas g, float x, float y, float width,
			float height) {
	}

	public static void fillRect(Canvas g, int x, int y, int width, int height) {
	}

	public static void fillCircle(Canvas g, int x, int y, int r) {
	}

	public static Bitmap loadImage(String filename) {
		// 加载图片
		Bitmap img = null;

		// try-with-resources skips closing when the stream is null. Any exception from opening,
		// decoding or closing leaves img null, so callers must handle a null Bitmap.
		try (InputStream is = getResourceAsStream(filename)) {
			img = BitmapFactory.decodeStream(is);
		} catch (Exception ex) {

		}
		return img;
	}

	public static InputStream getResourceAsStream(String path) {
		InputStream is = null;
		// Only paths starting with "/" are served, from the app's assets with the slash removed;
		// other paths and failed opens return null.
		if (path.startsWith("/")) {
			try {
				is = MainActivity.getInstance().getAssets()
						.open(path.substring(1));
			} catch (Exception ex) {

			}
		}
		return is;
	}

	public static void setClip(Canvas c, int x, int y, int width,
			int height) {

	}

	/*
	 * @ function :碰撞检测
	 * 
	 * @ param: int x1,int y1, int w1,int h1, int x2,int y2, int w2,int h2
	 * 
	 * @ return： 是否碰撞
	 */
	public static boolean isWithCollision(int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2) {
		// 确定y轴碰撞
		if (y1 + h1 < y2 || y1 > y2 + h2) {
			// The comparisons are strict, so boxes that only share an edge still collide: y1=0,
			// h1=10, y2=10 gives 10<10 false, so this axis counts as overlapping.
			return false;
		}
		// y轴出现碰撞
		// 确定x轴碰撞
		if (x1 + w1 < x2 || x1 > x2 + w2) {
			return false;
		}
		// x轴出现碰撞
		return true;
	}

	/*
	 * @ function :碰撞检测
	 * 
	 * @ param: float x1,float y1, float w1,float h1, float x2,float y2, float w2,float h2
	 * 
	 * @ return： 是否碰撞
	 */
	public static boolean isWithCollision(float x1, float y1, float w1,
			float h1, float x2, float y2, float w2, float h2) {
		// 确定y轴碰撞
		if (y1 + h1 < y2 || y1 > y2 + h2) {
			// Same test as the int version in float, so touching edges also collide here.
			return false;
		}
		// y轴出现碰撞
		// 确定x轴碰撞
		if (x1 + w1 < x2 || x1 > x2 + w2) {
			return false;
		}
		// x轴出现碰撞
		return true;
	}

	/*
	 * @ function :碰撞检测
	 * 
	 * @ param: int frect1[],int frect2[]
	 * 
	 * @ return： 是否碰撞
	 */
	public static boolean isWithCollision(int frect1[], int frect2[]) {
		// 确定y轴碰撞
		if (frect1[1] + frect1[3] < frect2[1]
				|| frect1[1] > frect2[1] + frect2[3]) {
			// Each array holds {x, y, width, height}, as the indices used here show.
			return false;
		}
		// y轴出现碰撞
		// 确定x轴碰撞
		if (frect1[0] + frect1[2] < frect2[0]
				|| frect1[0] > frect2[0] + frect2[2]) {
			return false;
		}
		// x轴出现碰撞
		return true;
	}

	/*
	 * @ function :点碰撞检测
	 * 
	 * @ param: int x,int y,int rect_x,int rect_y, int rect_width,int
	 * rect_height
	 * 
	 * @ return： 点是否在矩形内
	 */
	public static boolean isPointCollision(int x, int y, int rect_x,
			int rect_y, int rect_width, int rect_height) {
		// 如果有一边不符合则将不符合返回
		if (x < rect_x || x > rect_x + rect_width) {
			// Both edges are inclusive, so a point at x = rect_x + rect_width is still inside.
			return false;
		}
		if (y < rect_y || y > rect_y + rect_height) {
			return false;
		}
		return true;
	}

	/*
	 * @ function :交叉碰撞
	 * 
	 * @ param: 双方位置，宽高，双方速度
	 * 
	 * @ return： 返回值 null表示不碰撞，否则返回双方碰撞时的中心点xy坐标。
	 */
	public static int[] isCrossCollision(float x1, float y1, float w1, float h1,
			float v_x1, float v_y1, float x2, float y2, float w2, float h2,
			float v_x2, float v_y2) {
		// Works on centres: c1_x and c1_y are the offsets from box 2's centre to box 1's, and
		// w_add and h_add are the centre distances at which the boxes begin to touch.
		float c1_x = (x1 + w1 / 2) - (x2 + w2 / 2);
		float c1_y = (y1 + h1 / 2) - (y2 + h2 / 2);
		float w_add = w1 / 2 + w2 / 2;
		float h_add = h1 / 2 + h2 / 2;
		// 如果两个物体在一开始就发生了碰撞则直接返回碰撞点
		if (Math.abs(c1_x) - w_add <= 0 && Math.abs(c1_y) - h_add <= 0) {
			// The result is {x1 centre, y1 centre, x2 centre, y2 centre} truncated to int; the
			// moving case returns the same layout at the contact time.
			return new int[] { (int) (x1 + w1 / 2), (int) (y1 + h1 / 2),
					(int) (x2 + w2 / 2), (int) (y2 + h2 / 2) };
		}
		// 下面是两个物体在运动的情况下判断是否发生碰撞
		// 在两条线上发生碰撞
		if ((v_x1 >= 0 && v_x2 <= 0 && x1 >= x2)
				|| (v_x1 <= 0 && v_x2 >= 0 && x1 <= x2)) {
			// Box 1 at or beyond box 2 on an axis, moving away while box 2 moves the other way,
			// means they separate. These tests use x1 and y1 as corners, not centres.
			return null;
		}
		if ((v_y1 >= 0 && v_y2 <= 0 && y1 >= y2)
				|| (v_y1 <= 0 && v_y2 >= 0 && y1 <= y2)) {
			return null;
		}
		// 在两条线之外
		if (((v_x1 >= 0 && v_x2 >= 0 && x1 > x2 && v_x1 >= v_x2) || (v_x1 <= 0
				&& v_x2 <= 0 && x1 < x2 && v_x1 <= v_x2))
				|| ((v_y1 >= 0 && v_y2 >= 0 && y1 >= y2 && v_y1 >= v_y2) || (v_y1 <= 0
						&& v_y2 <= 0 && y1 <= y2 && v_y1 <= v_y2))) {
			return null;
		}
		// 能进行到这里证明会在之后的运动发生碰撞
		float b_x;
		// b_x is the closing speed along x per step: the sum of speeds when the signs differ,
		// otherwise their difference. For v_x1=5 and v_x2=-5 it is 10.
		if ((v_x1 > 0 && v_x2 < 0) || (v_x1 < 0 && v_x2 > 0)) {
			b_x = Math.abs(v_x1) + Math.abs(v_x2);
		} else {
			b_x = Math.abs(v_x1 - v_x2);
		}
		float b_y;
		if ((v_y1 > 0 && v_y2 < 0) || (v_y1 < 0 && v_y2 > 0)) {
			b_y = Math.abs(v_y1) + Math.abs(v_y2);
		} else {
			b_y = Math.abs(v_y1 - v_y2);
		}
		// A zero relative speed on either axis yields no contact time, and this return also keeps
		// the divisions below from using zero.
		if (b_x == 0 || b_y == 0) {
			return null;
		}
		// t_x and t_y are the fractions of one velocity step needed to close each axis's gap, and
		// above 1 the contact falls beyond this step. A gap of 10 at b_x=10 gives t_x=1, which is
		// still accepted.
		float t_x = (Math.abs(c1_x) - w_add) / b_x;
		float t_y = (Math.abs(c1_y) - h_add) / b_y;
		if (t_x > 1 || t_y > 1) {
			return null;
		}
		// Contact needs both axes overlapping, so the later time is used, and the case is rejected
		// if the other axis's relative travel by then exceeds its touching distance. After this
		// block t_y holds that later time.
		if (t_y > t_x) {
			float travel = b_x * t_y;
			if (travel > w_add) {
				return null;
			}
		} else {
			float travel = b_y * t_x;
			if (travel > h_add) {
				return null;
			}
			t_y = t_x;
		}
		// Each centre is advanced by its own velocity times the contact time.
		return new int[] { (int) (v_x1 * t_y + (x1 + w1 / 2)),
				(int) (v_y1 * t_y + (y1 + h1 / 2)),
				(int) (v_x2 * t_y + (x2 + w2 / 2)),
				(int) (v_y2 * t_y + (y2 + h2 / 2)) };
	}

	/*
	 * @ function :获取锚点对齐后实际图片位置
	 * 
	 * @ param: int x,int y,int w1,int h1, int w2,int h2, int anchor
	 * 
	 * @ return：
	 */
	public static int[] getHitPos(int x, int y, int w1, int h1, int w2, int h2,
			int anchor) {
		// For an anchor not listed in the switch, the result stays {0, 0}.
		int pos_x = 0;
		int pos_y = 0;
		// The low hex digits choose the x placement (x + w1/2 - w2/2, x - w2/2 or x - w1/2 -
		// w2/2), and the higher digits choose y the same way using h1 and h2.
		switch (anchor) {
		case 0x1001:
			pos_x = x + w1 / 2 - w2 / 2;
			pos_y = y + h1 / 2 - h2 / 2;
			break;
		case 0x1010:
			pos_x = x - w2 / 2;
			pos_y = y + h1 / 2 - h2 / 2;
			break;
		case 0x1100:
			pos_x = x - w1 / 2 - w2 / 2;
			pos_y = y + h1 / 2 - h2 / 2;
			break;
		case 0x10001:
			pos_x = x + w1 / 2 - w2 / 2;
			pos_y = y - h2 / 2;
			break;
		case 0x10010:
			pos_x = x - w2 / 2;
			pos_y = y - h2 / 2;
			break;
		case 0x10100:
			pos_x = x - w1 / 2 - w2 / 2;
			pos_y = y - h2 / 2;
			break;
		case 0x100001:
			pos_x = x + w1 / 2 - w2 / 2;
			pos_y = y - h1 / 2 - h2 / 2;
			break;
		case 0x100010:
			pos_x = x - w2 / 2;
			pos_y = y - h1 / 2 - h2 / 2;
			break;
		case 0x100100:
			pos_x = x - w1 / 2 - w2 / 2;
			pos_y = y - h1 / 2 - h2 / 2;
			break;
		}
		return new int[] { pos_x, pos_y };
	}

	public static void saveData() {
		try {
			// Opens save.wx in the app's private file area with mode 0, then closes both streams;
			// any exception is swallowed.
			FileOutputStream os = MainActivity.getInstance().openFileOutput(
					"save.wx", 0);
			DataOutputStream dos = new DataOutputStream(os);
			dos.close();
			os.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 读取数据
	 * 
	 */
	public static void readData() {
		try {
			// A missing file throws and is silently ignored.
			FileInputStream is = MainActivity.getInstance().openFileInput("save.wx");
			if (is != null) {
				DataInputStream dis = new DataInputStream(is);
				dis.close();
				is.close();
			}
		} catch (Exception e) {
		}
	}
}
