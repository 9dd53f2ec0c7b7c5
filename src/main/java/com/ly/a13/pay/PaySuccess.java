/*
 * Gets a payment's result together with the billing index it belongs to.
 */
package com.ly.a13.pay;

/**
 * 支付结果回调
 */
public interface PaySuccess {
	void paySuccess(boolean success, int payIdx);
}
