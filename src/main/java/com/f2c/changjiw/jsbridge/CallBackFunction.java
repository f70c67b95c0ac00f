/*
 * Single-method callback that receives one string reply, as passed to BridgeHandler.
 */
package com.f2c.changjiw.jsbridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
