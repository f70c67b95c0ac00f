/*
 * Login fields: userCode, an int type that decides how pwd is read, and pwd itself.
 */
package com.f2c.changjiw.entity.user;

/**
 * 登录请求. type 1: pwd is the SMS verify code; otherwise it is the password.
 */
public class LoginReq {
	private String userCode;
	/**
	 * Defaults to 0, so when type is not set, pwd is sent as a password.
	 */
	private int type;
	private String pwd;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
