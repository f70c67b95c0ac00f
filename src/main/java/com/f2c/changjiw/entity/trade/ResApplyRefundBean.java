/*
 * Response whose data field wraps a ResApplyRefundDataBean, which holds only a refrenceId string,
 * alongside what BaseResp carries.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResApplyRefundBean extends BaseResp {
	private ResApplyRefundDataBean data;

	public ResApplyRefundDataBean getData() {
		return data;
	}

	public void setData(ResApplyRefundDataBean data) {
		this.data = data;
	}

}
