/*
 * Profile of the signed-in user: the token, sex and birthday, plus flags for whether an address
 * and a pay password exist. It is Serializable so the whole object fits in an extra.
 */
package com.f2c.changjiw.entity.user;

import java.io.Serializable;

/**
 * The logged-in user's profile; passed between screens as the "user" extra.
 * sex: 0 男, 1 女, -1 未设置; birthday in milliseconds.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String userName;
	private String userMobile;
	private String userImage;
	/**
	 * The token is held with the profile, so every copy passed as an extra carries it too.
	 */
	private String token;
	/**
	 * A primitive int, so a missing sex reads as 0, which means 男, not -1.
	 */
	private int sex;
	/**
	 * A long in milliseconds, so 0 means the epoch, not "no birthday".
	 */
	private long birthday;
	private boolean hasAddress;
	private boolean hasPayPwd;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public boolean isHasAddress() {
		return hasAddress;
	}

	public void setHasAddress(boolean hasAddress) {
		this.hasAddress = hasAddress;
	}

	public boolean isHasPayPwd() {
		return hasPayPwd;
	}

	public void setHasPayPwd(boolean hasPayPwd) {
		this.hasPayPwd = hasPayPwd;
	}
}
