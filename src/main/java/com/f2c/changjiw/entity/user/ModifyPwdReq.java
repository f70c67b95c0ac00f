/*
 * Holds the phone, owner uid, SMS code and new pwd. One class serves both kinds of password, since
 * no field tells them apart.
 */
package com.f2c.changjiw.entity.user;

/**
 * 修改密码请求 (login or pay password, by the operation): checked with the SMS code.
 */
public class ModifyPwdReq {
	private String phone;
	private String uid;
	private String code;
	/**
	 * The new password, kept exactly as given.
	 */
	private String pwd;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
