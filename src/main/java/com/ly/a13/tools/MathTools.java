/*
 * Integer math helpers: a lookup table yields sine and cosine for whole degrees, with 90° giving
 * 10000, alongside distance, line and random helpers and in-place sorts. sin and cos fold any
 * angle into 0–359 and reduce each quadrant to a table lookup. One shared Random serves getRandom,
 * which the column sort also calls to pick pivots. The sorts rearrange the caller's arrays; the
 * two-dimensional one swaps across all rows so columns stay together.
 */
package com.ly.a13.tools;

import java.util.Random;

public class MathTools {
	private static Random		random;
	/**
	 * Entries rise from 0 at index 0 to 10000 at index 90; sin returns them directly for 0..90
	 * degrees, so every sin and cos result lies in -10000..10000.
	 */
	public static final int[]	ANGLE	= new int[91];
	/**
	 * 固定点转整型
	 */
	public static int F2I(int nInput) {
		// Drops the 16 fraction bits; the arithmetic shift rounds toward negative infinity, so
		// 0x18000 gives 1 and -0x18000 gives -2.
		return nInput >> 16;
	}

	/**
	 * 整型转固定点
	 */
	public static int I2F(int nInput) {
		return nInput << 16;
	}
	
	static{
		random = new Random();
		ANGLE[0] = 0;
	    ANGLE[1] = 175;
	    ANGLE[2] = 349;
	    ANGLE[3] = 523;
	    ANGLE[4] = 698;
	    ANGLE[5] = 872;
	    ANGLE[6] = 1045;
	    ANGLE[7] = 1219;
	    ANGLE[8] = 1392;
	    ANGLE[9] = 1564;
	    ANGLE[10] = 1736;
	    ANGLE[11] = 1908;
	    ANGLE[12] = 2079;
	    ANGLE[13] = 2250;
	    ANGLE[14] = 2419;
	    ANGLE[15] = 2588;
	    ANGLE[16] = 2756;
	    ANGLE[17] = 2924;
	    ANGLE[18] = 3090;
	    ANGLE[19] = 3256;
	    ANGLE[20] = 3420;
	    ANGLE[21] = 3584;
	    ANGLE[22] = 3746;
	    ANGLE[23] = 3907;
	    ANGLE[24] = 4067;
	    ANGLE[25] = 4226;
	    ANGLE[26] = 4384;
	    ANGLE[27] = 4540;
	    ANGLE[28] = 4695;
	    ANGLE[29] = 4848;
	    ANGLE[30] = 5000;
	    ANGLE[31] = 5150;
	    ANGLE[32] = 5299;
	    ANGLE[33] = 5446;
	    ANGLE[34] = 5592;
	    ANGLE[35] = 5736;
	    ANGLE[36] = 5878;
	    ANGLE[37] = 6018;
	    ANGLE[38] = 6157;
	    ANGLE[39] = 6293;
	    ANGLE[40] = 6428;
	    ANGLE[41] = 6561;
	    ANGLE[42] = 6691;
	    ANGLE[43] = 6820;
	    ANGLE[44] = 6947;
	    ANGLE[45] = 7071;
	    ANGLE[46] = 7193;
	    ANGLE[47] = 7314;
	    ANGLE[48] = 7431;
	    ANGLE[49] = 7547;
	    ANGLE[50] = 7660;
	    ANGLE[51] = 7771;
	    ANGLE[52] = 7880;
	    ANGLE[53] = 7986;
	    ANGLE[54] = 8090;
	    ANGLE[55] = 8192;
	    ANGLE[56] = 8290;
	    ANGLE[57] = 8387;
	    ANGLE[58] = 8480;
	    ANGLE[59] = 8572;
	    ANGLE[60] = 8660;
	    ANGLE[61] = 8746;
	    ANGLE[62] = 8829;
	    ANGLE[63] = 8910;
	    ANGLE[64] = 8988;
	    ANGLE[65] = 9063;
	    ANGLE[66] = 9135;
	    ANGLE[67] = 9205;
	    ANGLE[68] = 9272;
	    ANGLE[69] = 9336;
	    ANGLE[70] = 9397;
	    ANGLE[71] = 9455;
	    ANGLE[72] = 9511;
	    ANGLE[73] = 9563;
	    ANGLE[74] = 9613;
	    ANGLE[75] = 9659;
	    ANGLE[76] = 9703;
	    ANGLE[77] = 9744;
	    ANGLE[78] = 9781;
	    ANGLE[79] = 9816;
	    ANGLE[80] = 9848;
	    ANGLE[81] = 9877;
	    ANGLE[82] = 9903;
	    ANGLE[83] = 9925;
	    ANGLE[84] = 9945;
	    ANGLE[85] = 9962;
	    ANGLE[86] = 9976;
	    ANGLE[87] = 9986;
	    ANGLE[88] = 9994;
	    ANGLE[89] = 9998;
	    ANGLE[90] = 10000;
	}
	
    public static int sin(int angle) {
        // Folds a negative angle into 1..360: -30 gives 330, and -360 gives 360, which the next
        // check turns into 0.
        if (angle < 0) {
            angle = 360 - (-1 * angle) % 360;
        }

        if (angle >= 360) {
            angle = angle % 360;
        }
        // Each quadrant maps to an index in 0..90: 91–180 reads ANGLE[180 - angle], and 181–270
        // and 271–359 negate ANGLE[angle - 180] and ANGLE[360 - angle]; sin(210) = -ANGLE[30] =
        // -5000.
        return angle <= 90 ? ANGLE[angle]
                : angle > 90 && angle <= 180 ? ANGLE[90 - (angle - 90)] :
                        angle > 180 && angle <= 270 ?
                                -ANGLE[angle - 180] : -ANGLE[360 - angle];
    }

    public static int cos(int angle) {
        if (angle < 0) {
            angle = 360 - (-1 * angle) % 360;
        }

        if (angle >= 360) {
            angle = angle % 360;
        }
        // Each quadrant becomes a sin call: cos(0) = sin(90) = 10000, cos(120) = -sin(30) = -5000,
        // cos(300) = -sin(330) = 5000.
        return angle <= 90 ? sin(90 - angle)
                : angle > 90 && angle <= 180 ? -sin(angle - 90) :
                        angle > 180 && angle <= 270 ?
                                sin(270 - (angle - 180)) : -sin(360 - (angle - 270));
    }

    public static int tan(int angle) {
        // The shared 10000 scale cancels, so the result is an unscaled integer truncated toward
        // zero: tan(60) = 8660 / 5000 = 1.
        return sin(angle) / cos(angle);
    }
	
	/**
	 * 获取两点间的距离
	 */
	public static final double getDistance(double pX1, double pY1, double pX2, double pY2) {
		double dx = Math.abs(pX2 - pX1);
		double dy = Math.abs(pY2 - pY1);
		return Math.sqrt((dx * dx) + (dy * dy));
	}

	/**
	 * 获取两点间的距离
	 */
	public static final int getDistance(int pX1, int pY1, int pX2, int pY2) {
		int dx = Math.abs(pX2 - pX1);
		int dy = Math.abs(pY2 - pY1);
		int mindst = Math.min(dx, dy);
		// Approximates Euclidean distance without a square root by taking about five eighths of
		// the shorter side off dx + dy: dx 30, dy 40 gives 70 - 15 - 7 + 3 = 51 against 50.
		return (dx + dy) - (mindst >> 1) - (mindst >> 2) + (mindst >> 3);
	}

	/**
	 * 获取直线的K、A
	 */
	public static double[] getKA(int pX1, int pY1, int pX2, int pY2) {
		double[] result = null;
		double dx = pX2 - pX1;
		double dy = pY2 - pY1;
		// Vertical and horizontal lines return null; for (0,1) and (2,5), K = 2 and A = 1 in y =
		// Kx + A.
		if (dx != 0 && dy != 0) {
			result = new double[2];
			result[0] = dy / dx;//K
			result[1] = pY1 - result[0] * pX1;//A
		}
		return result;
	}

	/**
	 * 获取随机数，0 - (bound - 1)
	 */
	public static final int getRandom(int bound) {
		// The inclusive upper end makes bound 6 give 0..5; bound 1 returns 0 without drawing.
		return getRandom(0, bound - 1);
	}

	/**
	 * 获取随机数 min - max
	 */
	public static final int getRandom(int min, int max) {
		int number = min;
		if (max != min) {
			if (max < min) {
				int temp = max;
				max = min;
				min = temp;
			}
			int dstNum = max - min + 1;
			try {
				// The unsigned shift clears the sign bit, so the remainder is never negative; min
				// 3 and max 5 give dstNum 3 and a result of 3, 4 or 5. Equal bounds never reach
				// here, and reversed ones were swapped.
				number = ((random.nextInt() >>> 1) % dstNum) + min;
			} catch (Exception e) {
				e.printStackTrace();
				number = -1;
			}
		}
		return number;
	}

	/**
	 * Lomuto partition using the first element as pivot; pAscending selects ascending (true) or
	 * descending. It returns the pivot's final index.
	 */
	private static final int partition(int[] pSData, int pS, int pE, boolean pAscending) {
		int i = pS;//记录应该插入的位置
		int key = pSData[pS];//基准
		for (int j = pS + 1; j <= pE; j++) {
			if (pAscending) {
				if (pSData[j] < key) {
					i++;//比基准小，则要插到以前的位置
					swapData(pSData, i, j);
				}
			} else {
				if (pSData[j] > key) {
					i++;//比基准大，则要插到以前的位置
					swapData(pSData, i, j);
				}
			}
		}
		// Puts the pivot between the entries that passed the test, now at pS+1..i, and the rest;
		// values equal to the pivot stay on its right.
		swapData(pSData, pS, i);
		return i;
	}

	/**
	 * 二维数组排序
	 */
	private static int partition(int[][] array, int index, int left, int right) {
		// 随机选择一个基准元素
		int pivotIndex = getRandom(left, right);
		// Only row index decides the order: the pivot column is parked at right, columns whose
		// value is <= the pivot are gathered from left, then the pivot column goes to storeIndex.
		int pivotValue = array[index][pivotIndex];
		swap(array, index, pivotIndex, right);
		int storeIndex = left;
		for (int i = left; i < right; i++) {
			if (array[index][i] <= pivotValue) {
				swap(array, index, storeIndex, i);
				storeIndex += 1;
			}
		}
		swap(array, index, storeIndex, right);
		return storeIndex;
	}

	/**
	 * 二维数组排序
	 */
	private static void qsort(int[][] array, int index, int left, int right) {
		// 已经排序完毕
		if (right <= left) {
			return;
		}
		// 将数组划分成两半
		int p = partition(array, index, left, right);
		qsort(array, index, left, p - 1);
		qsort(array, index, p + 1, right);
	}

	private final static void quickSort(int[] pSData, int pS, int pE, boolean pAscending) {
		if (pS < pE) {
			int p = partition(pSData, pS, pE, pAscending);
			quickSort(pSData, pS, p - 1, pAscending);
			quickSort(pSData, p + 1, pE, pAscending);
		}
	}

	/**
	 * 快速排序
	 * @param pSData 原数据
	 * @param pAscending 升序还是降序，true升序，false降序
	 */
	public final static void quickSort(int[] pSData, boolean pAscending) {
		quickSort(pSData, 0, pSData.length - 1, pAscending);
	}

	/**
	 * 排序
	 * @param pData 数据
	 * @param pAscending 升序还是降序，true升序，false降序
	 */
	public static void sort(int[] pData, boolean pAscending) {
		// Exchange sort in place: position i ends with the smallest (or largest) remaining value
		// by swapping with each later value that beats it, O(n²) comparisons.
		if (pAscending) {
			for (int i = 0; i < pData.length; i++) {
				for (int j = i + 1; j < pData.length; j++) {
					if (pData[i] > pData[j]) {
						int temp = pData[i];
						pData[i] = pData[j];
						pData[j] = temp;
					}
				}
			}
		} else {
			for (int i = 0; i < pData.length; i++) {
				for (int j = i + 1; j < pData.length; j++) {
					if (pData[i] < pData[j]) {
						int temp = pData[i];
						pData[i] = pData[j];
						pData[j] = temp;
					}
				}
			}
		}
	}

	/**
	 * 按指定数纵列排序
	 */
	public static void sort(int[][] array, int index) {
		int left = 0;
		// Every row needs at least as many entries as row index, since each swap touches all rows:
		// {{3,1,2},{30,10,20}} with index 0 becomes {{1,2,3},{10,20,30}}.
		int right = array[index].length - 1;
		qsort(array, index, left, right);
	}

	/**
	 * 整数平方根
	 */
	public final static int sqrt(int n) {
		// Digit-by-digit square root with c falling from 4^10 by fours, giving floor(sqrt(n)) for
		// 0 <= n < 4^11; n = 10 reaches a = 4, b = 6 at c = 4, then a = 3 at c = 1.
		int a = 0, b = n, c = 1 << 20;
		do {
			int tt = a + c;
			a >>= 1;
			if (tt <= b) {
				b -= tt;
				a += c;
			}
		} while ((c >>= 2) != 0);

		return a;
	}

	/**按指定数纵列交换
	*/
	private static void swap(int[][] array, int index, int a, int b) {
		for (int i = 0; i < array.length; i++) {
			int tempI = array[i][a];
			array[i][a] = array[i][b];
			array[i][b] = tempI;
		}
	}

	private final static void swapData(int[] pSData, int pS, int pE) {
		int temp = pSData[pS];
		pSData[pS] = pSData[pE];
		pSData[pE] = temp;
	}
}
