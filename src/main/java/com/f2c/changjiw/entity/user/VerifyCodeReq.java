/*
 * A phone plus an int type; if type is never set it is 0, so the code is asked for registration.
 */
package com.f2c.changjiw.entity.user;

/**
 * 短信验证码请求. type: 0 注册, 1 短信登录, 2 修改登录密码, 3 修改支付密码.
 */
public class VerifyCodeReq {
	private String phone;
	private int type;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
