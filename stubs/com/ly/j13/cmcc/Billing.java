package com.ly.j13.cmcc;

/**
 * Stand-in for the carrier billing SDK (not rebuilt here). Every payment is answered unpaid;
 * only a test's own call to setAnswer may make it answer paid.
 */
public class Billing {
	private static boolean m_bAnswer = false;

	/** Asks for payment of the given billing point; true when it was paid. */
	public static boolean pay(int payIdx) {
		return m_bAnswer;
	}

	/** For tests only: the answer every later payment gets. */
	public static void setAnswer(boolean paid) {
		m_bAnswer = paid;
	}
}
