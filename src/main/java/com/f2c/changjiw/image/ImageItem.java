/*
 * Public-field record for one media file: its id, its thumbnail and source paths, and a selected
 * flag starting false.
 */
package com.f2c.changjiw.image;

import java.io.Serializable;

/**
 * 媒体文件
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
