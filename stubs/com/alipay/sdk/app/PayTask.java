// Stand-in for the Alipay SDK's PayTask (billing). No payment is made: pay answers "not paid"
// (resultStatus 6001, the user cancelled) unless a test has set another answer with setResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String NOT_PAID = "resultStatus={6001};memo={操作已经取消。};result={}";

	private static String result = NOT_PAID;

	public PayTask(Activity activity) {
	}

	/** For tests only: what pay answers from now on; null restores "not paid". */
	public static void setResult(String answer) {
		result = answer != null ? answer : NOT_PAID;
	}

	/** Pays for the order; answers the SDK's result string. */
	public String pay(String orderInfo) {
		return result;
	}
}
