/*
 * Carries only the uid whose balance is asked for.
 */
package com.f2c.changjiw.entity.user;

/**
 * 账户余额查询请求 (user_getBalanceAmount).
 */
public class ReqBalanceAmount {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
