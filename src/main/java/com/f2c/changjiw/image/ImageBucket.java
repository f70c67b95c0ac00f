/*
 * Public-field group of ImageItem entries with a name, a count and a selected flag; count is a
 * separate field, not tied to the list's size.
 */
package com.f2c.changjiw.image;

import java.util.List;

/**
 * 媒体库辅助类
 */
public class ImageBucket {

	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;

}
