/*
 * Response type that adds one RefundInfo payload, held in data, to what BaseResp carries.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class GetApplyRefundRes extends BaseResp {
	private RefundInfo data;

	public RefundInfo getData() {
		return data;
	}

	public void setData(RefundInfo data) {
		this.data = data;
	}

}
