/*
 * Contract for code that takes a string payload and answers through a callback.
 */
package com.f2c.changjiw.jsbridge;

public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
