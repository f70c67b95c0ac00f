/*
 * Response that wraps one ResOrderDetail in data; data stays null until setData is called.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResOrderDetailBean extends BaseResp {
	private ResOrderDetail data;

	public ResOrderDetail getData() {
		return data;
	}

	public void setData(ResOrderDetail data) {
		this.data = data;
	}

}
