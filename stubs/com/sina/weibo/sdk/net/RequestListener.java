// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.net.RequestListener (the SDK is not on
// Maven Central): receives the answer of a Weibo request on the main thread.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
