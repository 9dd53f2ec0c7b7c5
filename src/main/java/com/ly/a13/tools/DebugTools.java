package com.ly.a13.tools;

import android.util.Log;

import com.obvetor.framework.GraphicsGL;

import java.util.ArrayList;

/**
 * 调试工具: log lines go to android.util.Log and to a short list that drawLog shows on screen.
 */
public class DebugTools {

	private static final String TAG = "DebugTools";
	/**
	 * Only the newest lines are kept, as many as fit on the 480 high screen.
	 */
	private static final int MAX_LOG = 16;
	private static final ArrayList<String> m_lstLog = new ArrayList<String>();

	public static void log(String s) {
		Log.d(TAG, s);
		// The list lock is shared with clearLog and drawLog, so logging from any thread is
		// serialised with drawing.
		synchronized (m_lstLog) {
			// The oldest line is dropped first, so the list never holds more than 16.
			if (m_lstLog.size() == MAX_LOG) {
				m_lstLog.remove(0);
			}
			m_lstLog.add(s);
		}
	}

	public static void clearLog() {
		synchronized (m_lstLog) {
			m_lstLog.clear();
		}
	}

	/**
	 * One line under the top-left corner: free and total heap in KB.
	 */
	public static void drawMemory(GraphicsGL g) {
		final Runtime rt = Runtime.getRuntime();
		// >> 10 turns bytes into KB.
		g.drawString("内存:" + (rt.freeMemory() >> 10) + "K/" + (rt.totalMemory() >> 10) + "K",
				0, g.getFontHeight(), 4097);
	}

	/**
	 * The kept lines, one per font height, below the memory line.
	 */
	public static void drawLog(GraphicsGL g) {
		final int h = g.getFontHeight();
		synchronized (m_lstLog) {
			for (int i = 0; i < m_lstLog.size(); i++) {
				// Row 1 holds the memory line, so log lines start at row 2.
				g.drawString(m_lstLog.get(i), 0, h * (i + 2), 4097);
			}
		}
	}
}
