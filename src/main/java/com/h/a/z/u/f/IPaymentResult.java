package com.h.a.z.u.f;

/**
 * Answers of a payment action, each with the action id.
 */
public interface IPaymentResult {
	/**
	 * values are varargs and may be empty.
	 */
	void onSuccess(int actionId, Object... values);

	void onFailure(int actionId, Object... values);

	void onCancel(int actionId, Object... values);

	void onTimesOut(int actionId, Object... values);
}
