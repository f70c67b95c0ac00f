/*
 * Pairs an integer status with an integer count, both zero until set; it is Serializable so it can
 * sit in UserExtInfo's serializable orders list.
 */
package com.f2c.changjiw.entity.user;

import java.io.Serializable;

public class PeddingOrder implements Serializable{
	private static final long serialVersionUID = 1L;
	private int status;
	
	private int unCount;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUnCount() {
		return unCount;
	}

	public void setUnCount(int unCount) {
		this.unCount = unCount;
	}
	
	
}
