/*
 * Holds shared folder names for saved files, and static image URI fields that screens write and
 * read across the app.
 */
package com.f2c.changjiw.util;

/**
 * 常用变量类<br>
 * appDir 报存文件夹名<br>
 * imgUrl 选择图片Uri<br>
 * imgUrl4PhotoCache 相册返回的图片Uri<br>  
 * imgUrl4CameraCache相机照完返回的图片<br>  
 * 
 */
public class OftenUseVariate {
	/**
	 * Mutable static fields: each value lasts for the whole process and is seen by every reader.
	 */
	public static String imgUrl;// 图片存储的地址
	public static String imgUrl4PhotoCache;
	public static String imgUrl4CameraCache;

	/*
	 * 保存的路径
	 */
	public static final String BEANRESP4UPLOADFILE = "BEANRESP4UPLOADFILE";
	public static final String TEMP_PHOTO_DIR = "TempPhoto";
	public static final String appDir = "changjiw";
	public static final String imageDir = "image";
}
