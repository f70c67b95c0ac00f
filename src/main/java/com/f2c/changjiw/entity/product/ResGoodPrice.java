/*
 * Wraps one GoodPrice under data, and unlike ResAddDeserve and similar classes it does not extend
 * BaseResp.
 */
package com.f2c.changjiw.entity.product;

public class ResGoodPrice {
	private GoodPrice data;

	public GoodPrice getData() {
		return data;
	}

	public void setData(GoodPrice data) {
		this.data = data;
	}
}
