/*
 * Appends a fixed-size thumbnail query to an image URL.
 */
package com.f2c.changjiw.util;

import org.apache.commons.lang.StringUtils;

/**
 * 路径相关处理
 */
public class ImageUtils {

    /**
     * 自定义图片大小（利用七牛的缩略图处理）
     *
     * @param url  图片路径
     * @param height 高度
     * @param width 宽度
     * @return
     */
    public static String getCustomImageSize(String url, Integer height, Integer width) {
        String newUrl = "";

        if (StringUtils.isBlank(url)) {
            return newUrl;
        }
        if(height != null && width != null){
            StringBuilder sb=new StringBuilder(url);
            // For example, a.jpg with width 100 and height 50 becomes
            // a.jpg?imageView2/1/w/100/h/50. A blank url gives "", and if either size is null the
            // url comes back unchanged.
            sb.append("?imageView2/1/w/").append(width).append("/h/").append(height);
            newUrl=sb.toString();
        }else{
            newUrl=url;
        }
        return newUrl;
    }

}
