/*
 * Response that adds a CreateOrder payload, held in data, to the fields inherited from BaseResp.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResCreateOrder extends BaseResp {
	private CreateOrder data;

	public CreateOrder getData() {
		return data;
	}

	public void setData(CreateOrder data) {
		this.data = data;
	}

}
