/*
 * Response whose data is an array of ResOrdersBean, returned as the same array, not a copy.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResOrdersListBean extends BaseResp {
	private ResOrdersBean[] data;

	public ResOrdersBean[] getData() {
		return data;
	}

	public void setData(ResOrdersBean[] data) {
		this.data = data;
	}

}
