/*
 * Adds to BaseResp a data field that carries one BalanceAmount value.
 */
package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

public class ResBalanceAmount extends BaseResp{
	private BalanceAmount data;

	public BalanceAmount getData() {
		return data;
	}

	public void setData(BalanceAmount data) {
		this.data = data;
	}
	
}
