package com.f2c.changjiw.entity.user;

/**
 * 设置默认收货地址请求: id is the address's refrenceId.
 */
public class SetDefaultAddressReq {
	private String id;
	private String uid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
