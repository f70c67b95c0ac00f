/*
 * Adds one LogisticsInfo to the base reply; getData returns null until setData is called.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

/**
 * Reply of trade_getLogistics.
 */
public class LogisticsRes extends BaseResp {
	private LogisticsInfo data;

	public LogisticsInfo getData() {
		return data;
	}

	public void setData(LogisticsInfo data) {
		this.data = data;
	}

}
