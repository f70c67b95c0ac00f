/*
 * Four sign-up strings with no checks; inviteCode may stay null when no inviter is given.
 */
package com.f2c.changjiw.entity.user;

/**
 * 注册请求: phone, SMS code, password and an optional invite code.
 */
public class RegisterReq {
	private String phone;
	/**
	 * The SMS code; VerifyCodeReq with type 0 is the request that asks for this kind of code.
	 */
	private String code;
	private String pwd;
	private String inviteCode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}
