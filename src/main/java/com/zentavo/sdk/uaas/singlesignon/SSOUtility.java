/*
 * Builds single sign-on sign-in and sign-out URLs and checks the sign-in response that comes back.
 * Each sign-in request makes a random request key, stores it in the shared static RequestKeyCache
 * and sends it as the k parameter. resolveSignInResponse decodes the response by version and
 * deserializes it into a SignInResponse. It accepts the response only if its request key is still
 * in the cache, and removes the key so each key is accepted once. The response must also name the
 * expected app code and carry a token whose signature SecureUtility verifies. So
 * buildSignInRequest must run in this process before the matching resolveSignInResponse.
 */
package com.zentavo.sdk.uaas.singlesignon;

import com.zentavo.sdk.core.AppLicenseReader;
import com.zentavo.sdk.core.AsymmetricCryptor;
import com.zentavo.sdk.core.SymmetricCryptor;
import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.zentavo.sdk.core.ssousedsecuremethods.SecureUtility;
import com.zentavo.sdk.core.tools.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 单点登录的实用工具类。
 *
 */
public class SSOUtility
{
	/**
	 * Version strings accepted by both buildSignInRequest and resolveSignInResponse; overloads
	 * that take no version use SSOVersion4.
	 */
	public static String SSOVersion1 = "1";
	public static String SSOVersion2 = "2";
	public static String SSOVersion3 = "3";
	public static String SSOVersion4 = "4";
	/**
	 * 登录请求缓存，防止请求伪造。
	 */
	public static ArrayList<String> RequestKeyCache = new ArrayList<String>();
	
	/**
	 * 登录请求的构建。
	 * @param returnUrl  用户处理完成重定向的URL。
	 * @param ssoSignInUrl  应用程序服务器登录地址。
	 * @param appCode  应用程序授权码。
	 * @return  返回一个包含授权请求信息的URL。
	 * @throws Exception
	 */
	public static String buildSignInRequest(String returnUrl, String ssoSignInUrl, String appCode) throws Exception
	{
		// Shortest form: no order id, user name or password, remember off, version 4.
		return buildSignInRequest(returnUrl, ssoSignInUrl, appCode, null, null, null, null, false, SSOVersion4);
	}
	
	/**
	 * 登录请求的构建。
	 * @param returnUrl  用户处理完成重定向的URL。
	 * @param ssoSignInUrl  应用程序服务器登录地址。
	 * @param appCode  应用程序授权码。
	 * @param requestVersion  指定一个版本号。
	 * @return  返回一个包含授权请求信息的URL。
	 * @throws Exception
	 */
	public static String buildSignInRequest(String returnUrl, String ssoSignInUrl, String appCode, String requestVersion) throws Exception
	{
		// Same as the shortest form but with the caller's version, which is still checked against
		// the four constants.
		return buildSignInRequest(returnUrl, ssoSignInUrl, appCode, null, null, null, null, false, requestVersion);
	}
	
	/**
	 * 登录请求的构建。该方法不传递密码，用于减少不必要的参数从而简化调用。
	 * @param returnUrl   标识用户处理完成重定向的URL。
	 * @param ssoSignInUrl  标识应用程序服务器登录地址。
	 * @param appCode  应用程序的授权码。
	 * @param orderId  标识执行目标业务。
	 * @param username  用户名。
	 * @param remember  用户登录页面设置的记住我的选项。
	 * @return  返回一个包含授权请求信息的URL。
	 * @throws Exception
	 */
	public static String buildSignInRequest(String returnUrl, String ssoSignInUrl, String appCode, String orderId, String username, boolean remember) throws Exception
	{
		return buildSignInRequest(returnUrl, ssoSignInUrl, appCode, orderId, username, null, null, remember, SSOVersion4);
	}
	
	/**
	 * 登录请求的构建。该方法不传递orderId，用于减少不必要的参数从而简化调用。
	 * @param returnUrl   标识用户处理完成重定向的URL。
	 * @param ssoSignInUrl  标识应用程序服务器登录地址。
	 * @param appCode  应用程序的授权码。
	 * @param username  用户名。
	 * @param password  用户密码，用户密码使用指定的symmetricKey密钥进行加密。
	 * @param symmetricKey  对密码进行加密的密钥，该密钥和应用程序共享。
	 * @param remember  用户登录页面设置的记住我的选项。
	 * @return  返回一个包含授权请求信息的URL。
	 * @throws Exception
	 */
	public static String buildSignInRequest(String returnUrl, String ssoSignInUrl, String appCode, String username, String password, String symmetricKey, boolean remember) throws Exception
	{
		return buildSignInRequest(returnUrl, ssoSignInUrl, appCode, null, username, password, symmetricKey, remember, SSOVersion4);
	}
	
	/**
	 * 登录请求的构建，使用默认的版本号。
	 * @param returnUrl   标识用户处理完成重定向的URL。
	 * @param ssoSignInUrl  标识应用程序服务器登录地址。
	 * @param appCode  应用程序的授权码。
	 * @param orderId  标识执行目标业务。
	 * @param username  用户名。
	 * @param password  用户密码，用户密码使用指定的symmetricKey密钥进行加密。
	 * @param symmetricKey  对密码进行加密的密钥，该密钥和应用程序共享。
	 * @param remember  用户登录页面设置的记住我的选项。
	 * @return  返回一个包含授权请求信息的URL。
	 * @throws Exception
	 */
	public static String buildSignInRequest(String returnUrl, String ssoSignInUrl, String appCode, String orderId, String username, String password, String symmetricKey, boolean remember) throws Exception
	{
		return buildSignInRequest(returnUrl, ssoSignInUrl, appCode, orderId, username, password, symmetricKey, remember, SSOVersion4);
	}
	
	/**
	 * 登录请求的构建。
	 * @param returnUrl   标识用户处理完成重定向的URL。
	 * @param sSOSignInUrl  标识应用程序服务器登录地址。
	 * @param appCode  应用程序的授权码。
	 * @param orderId  标识执行目标业务。
	 * @param username  用户名。
	 * @param password  用户密码，用户密码使用指定的symmetricKey密钥进行加密。
	 * @param symmetricKey  对密码进行加密的密钥，该密钥和应用程序共享。
	 * @param remember  用户登录页面设置的记住我的选项。
	 * @param requestVersion  请求数据的版本格式标识。
	 * @return  返回一个包含授权请求信息的URL。
	 * @throws Exception
	 */
	public static String buildSignInRequest(String returnUrl, String sSOSignInUrl, String appCode, String orderId, String username, String password, String symmetricKey, boolean remember, String requestVersion) throws Exception
	{
		// Rejects any version other than the four constants before a key is added, so a bad
		// version leaves the cache unchanged; a null version fails here too, since equals(null) is
		// false.
		if (!(SSOVersion1.equals(requestVersion) || SSOVersion2.equals(requestVersion) || SSOVersion3.equals(requestVersion) || SSOVersion4.equals(requestVersion)))
			throw new Exception("不支持的单点登录版本。");		
		// A fresh random key for each request; it goes into the URL and must come back in the
		// response for resolveSignInResponse to accept it.
		String key = UUID.randomUUID().toString();
		// Locked because the list is static and shared across threads; resolveSignInResponse locks
		// the same object when it checks and removes keys.
		synchronized (SSOUtility.RequestKeyCache) { SSOUtility.RequestKeyCache.add(key); }
		// Picks the separator so an existing query string is extended, e.g. "login?x=1" gets
		// "&r=..." while "login" gets "?r=...".
		boolean hasQueryString = sSOSignInUrl.indexOf("?") >= 0;
		// Every value is URL-encoded as UTF-8, so characters such as & or = in returnUrl cannot
		// break the parameter list.
		String url = sSOSignInUrl + (hasQueryString ? "&" : "?") + "r=" + URLEncoder.encode(returnUrl, "UTF-8") + "&a=" + URLEncoder.encode(appCode, "UTF-8") + "&k=" + URLEncoder.encode(key, "UTF-8") + "&v=" + URLEncoder.encode(requestVersion, "UTF-8");
		// Optional parameters are appended only when non-null and non-empty.
		if (!(orderId == null || "".equals(orderId)))
			url += "&o=" + URLEncoder.encode(orderId, "UTF-8");
		if (!(username == null || "".equals(username)))
			url += "&u=" + URLEncoder.encode(username, "UTF-8");
		// The password is sent only when both it and symmetricKey are present; the plaintext is
		// the request key, a carriage return, then the password, so the ciphertext carries the key
		// as well.
		if (!(password == null || "".equals(password) || symmetricKey == null || "".equals(symmetricKey)))
			url += "&p=" + URLEncoder.encode(new SymmetricCryptor(symmetricKey).encrypt(key + "\r" + password), "UTF-8");
		// Remember-me is sent as s=1 only when true; false adds nothing.
		if (remember)	{  url += "&s=1"; }
		return url;
	}
	
	/**
	 * 应用程序服务器登出请求。
	 * @param ssoSignOutUrl  标识应用程序服务器退出地址。
	 * @param returnUrl  用户登出后重定向的页面地址。
	 * @return  返回应用程序登出地址。
	 */
	public static String buildSignOutRequest(String ssoSignOutUrl, String returnUrl) throws Exception
	{
		// ReturnUrl is always appended after "?", so ssoSignOutUrl should carry no query string of
		// its own.
		return ssoSignOutUrl + "?ReturnUrl=" + URLEncoder.encode(returnUrl, "UTF-8");
	}
	
	/**
	 * 根据登录响应信息获取登录授权
	 * @param response  应用程序授权登陆请求返回的Token。
	 * @param version  标识请求数据的格式版本。
	 * @param appCode  应用程序授权码。
	 * @param appPrivateKey  应用程序私钥。
	 * @return 返回应用程序授权登录信息对象。
	 * @throws Exception
	 */
	public static SignInResponse resolveSignInResponse(String response, String version, String appCode, String appPrivateKey) throws Exception
	{
		String str;
		// A missing or empty version is treated as version 1.
		if (version == null || version.length() == 0) { version = SSOVersion1; }
		
		// Version 1 responses are plain Base64 of UTF-8 text.
		if (version.equals(SSOVersion1))
		{
			try 
			{
				str = new String(Base64.decode(response), "UTF-8"); 
			}
			catch(Exception e) 
			{
				// Decoding errors become one generic invalid-token message, which all the format
				// failures below share.
				throw new Exception("登录失败，登录服务器给定的凭据无效。Token格式错误。");
			}
		}
		else if(version.equals(SSOVersion2))
		{
			try 
			{
			    // Version 2 decrypts the whole response with a fixed symmetric key built into this
			    // class.
			    SymmetricCryptor cryptor = new SymmetricCryptor("SSO_V2_KEY_PLACEHOLDER");
				str = cryptor.decrypt(response);
			}
			catch (Exception ex)
			{
				throw new Exception("登录失败，登录服务器给定的凭据无效。Token格式错误。");
			}
		}
		else if(version.equals(SSOVersion3) || version.equals(SSOVersion4))
		{
			try
			{
				String[] result;
				// Versions 3 and 4 send two pipe-separated parts: result[0] is the Base64
				// ciphertext of the payload and result[1] is a Base64 symmetric key encrypted for
				// the app key; a response with no '|' fails on result[1] and is reported as a
				// format error.
				result = response.split("\\|");
				// appPrivateKey is parsed into the modulus and exponent that the asymmetric
				// decryption needs.
				AppLicenseReader alr = AppLicenseReader.loadLicenseKey(appPrivateKey);
				byte[] tempKey = AsymmetricCryptor.decrypt(Base64.decode(result[1]), alr.getDecryptModulus(), alr.getDecryptD()); //使用应用私钥解密对称密钥。
				// The recovered key then decrypts the payload, which is read as UTF-8.
				str = new String(new SymmetricCryptor(tempKey).decrypt(Base64.decode(result[0])), "UTF-8");
			}
			catch (Exception e)
			{
				throw new Exception("登录失败，登录服务器给定的凭据无效。Token格式错误。");
			}
		}
		else
		{
			throw new Exception("不支持的单点登录版本");
		}
		
		if (!(version.equals(SSOVersion1) || version.equals(SSOVersion2) || version.equals(SSOVersion3) || version.equals(SSOVersion4)))
		{
			throw new Exception("不支持的单点登录版本");
		}
		
		SignInResponse signInResponse;
		try
		{
			// Whatever the version, the decoded text must deserialize into a SignInResponse;
			// otherwise the same format error is thrown.
			signInResponse = (SignInResponse)SerializerUtility.read(SignInResponse.class, str);
		}
		catch(Exception ex)
		{
			throw new Exception("登录失败，登录服务器给定的凭据无效。Token格式错误。");
		}
		
		//获取对象结构后对signInResponse对象进行校验
		synchronized (SSOUtility.RequestKeyCache)
		{
			// The request key must be one issued by buildSignInRequest and not yet used; removing
			// it under the same lock makes a replayed response fail with the expired message.
			if (!SSOUtility.RequestKeyCache.contains(signInResponse.getRequestKey()))
			{
				throw new Exception("登录失败，登录服务器给定的凭据无效。请求已经过期。");
			}
			SSOUtility.RequestKeyCache.remove(signInResponse.getRequestKey());
		}
		// The response must have been issued for this appCode.
		if (!signInResponse.getAppId().equals(appCode))
		{
			throw new Exception("登录失败，登录服务器给定的凭据无效。凭据发放对象错误。");
		}
		// Token and signature are both Base64 and are checked together; this runs after the key
		// was removed, so a response that fails here has still used up its key.
		if (!(SecureUtility.verifyTokenData(Base64.decode(signInResponse.getToken()), Base64.decode(signInResponse.getSignature()))))
		{
			throw new Exception("登录失败，登录服务器给定的凭据无效。凭据签名无效。");
		}
		
		return signInResponse;
	}
}
