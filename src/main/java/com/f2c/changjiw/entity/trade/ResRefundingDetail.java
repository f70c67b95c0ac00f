/*
 * Response that adds one RefundingDetail payload, held in data, to what BaseResp carries.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResRefundingDetail extends BaseResp {
	private RefundingDetail data;

	public RefundingDetail getData() {
		return data;
	}

	public void setData(RefundingDetail data) {
		this.data = data;
	}

}
