// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the SDK is not on Maven
// Central; WeChat is not reached here): the handle an app registers with WeChat through.
package com.tencent.mm.sdk.openapi;

/**
 * Only two of WeChat's IWXAPI methods; sendReq and handleIntent are absent.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();
}
