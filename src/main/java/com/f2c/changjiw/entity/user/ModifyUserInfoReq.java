/*
 * Partial profile update for uid: name, sex and birthday.
 */
package com.f2c.changjiw.entity.user;

/**
 * 修改用户资料请求. Only the fields set are sent: unset ones stay null and are left unchanged.
 */
public class ModifyUserInfoReq {
	private String uid;
	private String userName;
	/**
	 * Boxed Integer and Long instead of int and long, so an unset field stays null rather than 0;
	 * 0 would be a real sex value (男) and a real date.
	 */
	private Integer sex;
	private Long birthday;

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

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Long getBirthday() {
		return birthday;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}
}
