// Stands in for the Ping++ SDK's com.pingplusplus.android.Pingpp (Ping++ is not on Maven Central).
// No payment channel can be reached here, so every payment ends unpaid: the caller's
// onActivityResult gets REQUEST_CODE_PAYMENT, RESULT_OK and "pay_result" "fail" (with "error_msg"
// and "extra_msg"). Only a test may make the next payment answer otherwise, through
// answerNextPaymentForTest; no app code calls it. A payment answered "success" is first notified to the
// shop's server, as the real service does: a POST of {"type":"charge.succeeded","data":{"object":
// <the charge, paid>}} to the charge's notify_url.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Pingpp {

	/** The request code the payment result comes back with. */
	public static final int REQUEST_CODE_PAYMENT = 1010;

	private static String nextTestResult;

	private Pingpp() {
	}

	/** For tests only: the next payment answers result ("success", "fail" or "cancel"). */
	public static synchronized void answerNextPaymentForTest(String result) {
		nextTestResult = result;
	}

	/** Starts paying charge (the charge JSON from the server); the result comes back later. */
	public static void createPayment(final Activity activity, String charge) {
		String payResult = "fail";
		String errorMsg = "invalid_charge";
		String extraMsg = "the charge is not a JSON object";
		String testResult = takeTestResult();
		JSONObject paid = null;
		try {
			JSONObject json = new JSONObject(charge);
			PingppLog.d("charge " + json.optString("id") + " channel " + json.optString("channel"));
			if (testResult != null) {
				payResult = testResult;
				errorMsg = "";
				extraMsg = "";
				paid = "success".equals(testResult) ? json.put("paid", true) : null;
			} else {
				errorMsg = "channel_unavailable";
				extraMsg = "no payment channel is reachable: nothing was paid";
			}
		} catch (JSONException e) {
			PingppLog.d(e.getMessage());
		}
		final Intent result = new Intent();
		result.putExtra("pay_result", payResult);
		result.putExtra("error_msg", errorMsg);
		result.putExtra("extra_msg", extraMsg);
		PingppLog.d("pay_result " + result.getStringExtra("pay_result"));
		final Runnable answer = new Runnable() {
			@Override
			public void run() {
				deliver(activity, result);
			}
		};
		if (paid == null) {
			// No payment screen opens here, unlike the Ping++ SDK: onActivityResult is called from
			// a main-thread post while the activity stays in front.
			new Handler(Looper.getMainLooper()).post(answer);
			return;
		}
		final JSONObject notice = paid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				notifyPaid(notice);
				new Handler(Looper.getMainLooper()).post(answer);
			}
		}).start();
	}

	/** Tells the shop's server at the charge's notify_url that the charge is paid. */
	private static void notifyPaid(JSONObject charge) {
		try {
			JSONObject event = new JSONObject().put("type", "charge.succeeded")
					.put("data", new JSONObject().put("object", charge));
			HttpURLConnection conn = (HttpURLConnection) new URL(charge.getString("notify_url")).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// No signature header is sent, unlike the webhooks Ping++ itself sends, which are
			// signed.
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(event.toString().getBytes("UTF-8"));
			}
			PingppLog.d("notify " + charge.optString("id") + ": HTTP " + conn.getResponseCode());
			conn.disconnect();
		} catch (IOException | JSONException e) {
			PingppLog.d("notify failed: " + e.getMessage());
		}
	}

	private static synchronized String takeTestResult() {
		String result = nextTestResult;
		nextTestResult = null;
		return result;
	}

	/** Hands the result to the activity's onActivityResult, as the payment screen's return would. */
	private static void deliver(Activity activity, Intent result) {
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class,
					int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot deliver the payment result", e);
		}
	}
}
