/*
 * Keeps two maps. messageHandlers routes messages that start in the page by handler name, and
 * responseCallbacks holds app-side callbacks until the page answers a message the app sent.
 * Outgoing traffic always goes through sendToPage or the reply closure in handleMessageFromPage,
 * and then through runInPage, which runs evaluateJavascript on the main thread. JsEntry's calls
 * arrive off the main thread and are posted to mainHandler before they touch either map. The
 * callback id links a send to its later response.
 */
package com.f2c.changjiw.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way bridge to its page (JavaScript is enabled).
 * <p>
 * Page to app: the page calls {@code window.changjiwBridge.send(handlerName, data, callbackId)};
 * the message goes to the handler registered under handlerName, or to the default handler when
 * the name is empty or unknown. The handler's CallBackFunction answers the page by running
 * {@code WebViewJavascriptBridge._handleResponse(callbackId, data)} (no answer without a
 * callbackId).
 * <p>
 * App to page: callHandler and send run
 * {@code WebViewJavascriptBridge._handleMessageFromNative({handlerName, data, callbackId})} in the
 * page; the page answers through {@code window.changjiwBridge.response(callbackId, data)}.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	/** The name the bridge's entry object has in the page. */
	public static final String JS_INTERFACE_NAME = "changjiwBridge";

	/**
	 * Filled by registerHandler; registering the same name again replaces the earlier handler.
	 */
	private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	/**
	 * Entries are added when a message with a callback goes out and removed on the page's first
	 * answer, so a second answer with the same id finds nothing.
	 */
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Used when no named handler matches; setDefaultHandler(null) makes such messages drop
	 * silently.
	 */
	private BridgeHandler defaultHandler = new DefaultHandler();
	/**
	 * Pre-incremented, so ids run java_cb_1, java_cb_2, and so on.
	 */
	private long uniqueId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		// Set up in every constructor, before any page can load, since an added interface shows up
		// in a page only after a load.
		addJavascriptInterface(new JsEntry(), JS_INTERFACE_NAME);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	/** Sends data to the page's handler of that name; its answer goes to responseCallback. */
	public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
		sendToPage(handlerName, data, responseCallback);
	}

	@Override
	public void send(String data) {
		sendToPage(null, data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		sendToPage(null, data, responseCallback);
	}

	/**
	 * Dispatches a message from the page (on the main thread): the named handler, else the
	 * default one, gets data; its answer goes back to the page's callbackId.
	 */
	public void handleMessageFromPage(String handlerName, String data, final String callbackId) {
		// An empty or null name skips the map lookup and goes straight to the default handler.
		BridgeHandler handler = TextUtils.isEmpty(handlerName) ? null : messageHandlers.get(handlerName);
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler == null) {
			return;
		}
		handler.handler(data, new CallBackFunction() {
			@Override
			public void onCallBack(String answer) {
				// Without a callbackId the page expects no answer, so the handler's answer is
				// discarded.
				if (!TextUtils.isEmpty(callbackId)) {
					// JSONObject.quote turns both values into escaped JS string literals; a null
					// answer is sent as an empty string.
					runInPage("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId)
							+ "," + JSONObject.quote(answer == null ? "" : answer) + ");");
				}
			}
		});
	}

	/** Hands the page's answer to a message from callHandler or send to its callback. */
	public void handleResponseFromPage(String callbackId, String data) {
		// Removing before calling means each callback runs at most once; unknown ids are ignored.
		CallBackFunction callback = responseCallbacks.remove(callbackId);
		if (callback != null) {
			callback.onCallBack(data);
		}
	}

	private void sendToPage(String handlerName, String data, CallBackFunction responseCallback) {
		JSONObject message = new JSONObject();
		try {
			// send passes null here, so its messages carry no handlerName key at all.
			if (handlerName != null) {
				message.put("handlerName", handlerName);
			}
			// JSONObject.put with a null value removes the key, so null data leaves out "data".
			message.put("data", data);
			if (responseCallback != null) {
				String callbackId = "java_cb_" + (++uniqueId);
				responseCallbacks.put(callbackId, responseCallback);
				message.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			// The keys are constants and the values are strings, so the checked exception is
			// rethrown unchecked instead of being declared.
			throw new IllegalStateException(e);
		}
		// The JSONObject's text is a JSON object literal, which is valid JavaScript as the call's
		// argument.
		runInPage("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");");
	}

	private void runInPage(final String script) {
		// WebView methods must run on the main thread, so calls from other threads are posted
		// there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			evaluateJavascript(script, null);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					evaluateJavascript(script, null);
				}
			});
		}
	}

	/** The page's entry object; its calls arrive on a WebView thread and move to the main one. */
	public class JsEntry {

		/**
		 * Only methods with this annotation can be called from the page.
		 */
		@JavascriptInterface
		public void send(final String handlerName, final String data, final String callbackId) {
			// Posting moves the work from the WebView's bridge thread to the main thread, where
			// the maps and handlers are used.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					handleMessageFromPage(handlerName, data, callbackId);
				}
			});
		}

		@JavascriptInterface
		public void response(final String callbackId, final String data) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					handleResponseFromPage(callbackId, data);
				}
			});
		}
	}
}
