/*
 * Adds to BaseResp a data field carrying a list of TradeDetail entries, stored and returned as the
 * same list.
 */
package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class ResGetMyTradeDetail extends BaseResp {

	private List<TradeDetail> data;

	public List<TradeDetail> getData() {
		return data;
	}

	public void setData(List<TradeDetail> data) {
		this.data = data;
	}
	
}
