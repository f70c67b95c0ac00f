/*
 * Pairs the user's uid with an inviter's code; RegisterReq carries the same kind of code at
 * sign-up.
 */
package com.f2c.changjiw.entity.user;

/**
 * 绑定邀请人请求: inviteCode is the inviter's invite code.
 */
public class ReqBindInviteUser {
	private String uid;
	private String inviteCode;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}
