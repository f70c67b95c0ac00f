/*
 * Keeps one review as a Serializable bean: the writer's name and picture, the text, the like count
 * and the current user's like flag. Plain setters store every field with no checks.
 */
package com.f2c.changjiw.entity.product;

import java.io.Serializable;

/**
 * The review shown on a product's detail; checked is whether the current user likes it.
 */
public class Assess implements Serializable {
	/**
	 * Fixed at 1, so serialized copies still load after fields are added, with any missing fields
	 * left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String refrenceId;
	private String userName;
	private String userImage;
	private String content;
	/**
	 * Stored as given. setChecked never touches it, so a caller that flips checked must adjust
	 * likeCount as well.
	 */
	private int likeCount;
	private boolean checked;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
