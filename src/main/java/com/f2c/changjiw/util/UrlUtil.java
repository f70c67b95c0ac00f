/*
 * Builds a form-style request body that carries a URL-encoded URL taken from a string resource.
 * The URL can be filled with parameters and preceded by a token.
 */
package com.f2c.changjiw.util;

import android.content.res.Resources;

import java.net.URLEncoder;

public class UrlUtil {


    public static byte[] BuildParam(Resources res, String token,
                                    int urlResId, String[] params)  {
        byte[] body = null;
        try {
            String url = res.getString(urlResId);
            // Placeholders are filled in order: resource "a/%s" with {"7"} gives "a/7", which is
            // then encoded to "a%2F7".
            if (params != null && params.length > 0)
                url = String.format(url, params);
            url = URLEncoder.encode(url, "UTF-8");
            // A null token leaves out the t field; BuildParamLogout passes "", which gives
            // "t=&url=...".
            if (token==null) {
                body = String.format("url=%s", url).getBytes();
            }else{
                body = String.format("t=%s&url=%s", token, url).getBytes();
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource or a bad format string, is printed and null
            // is returned.
            e.printStackTrace();
        }

        return body;
    }

    public static byte[] BuildParam(Resources res,int urlResId, String[] params) {
        return UrlUtil.BuildParam(res,null,urlResId,params);
    }

    public static byte[] BuildParamLogout(Resources res,int urlResId, String[] params) {
        return UrlUtil.BuildParam(res,"",urlResId,params);
    }



}
