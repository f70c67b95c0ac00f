/*
 * Response that adds a PayCharge, a charge string plus an int, held in data.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResGetPayCharge extends BaseResp {
	private PayCharge data;

	public PayCharge getData() {
		return data;
	}

	public void setData(PayCharge data) {
		this.data = data;
	}

}
