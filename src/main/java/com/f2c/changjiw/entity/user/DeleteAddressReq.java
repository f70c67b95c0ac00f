/*
 * Holds the id of the record to remove and its owner uid; nothing in it is specific to addresses.
 */
package com.f2c.changjiw.entity.user;

/**
 * 删除请求: id is the refrenceId of the address (user_deleteAddress); the notice screen
 * sends it for a message too (common_deleteMsg).
 */
public class DeleteAddressReq {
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
