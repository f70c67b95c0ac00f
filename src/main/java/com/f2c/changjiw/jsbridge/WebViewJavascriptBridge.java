/*
 * Sends a string payload, optionally with a callback that receives the reply.
 */
package com.f2c.changjiw.jsbridge;

public interface WebViewJavascriptBridge {
	public void send(String data);
    public void send(String data, CallBackFunction responseCallback);
}
