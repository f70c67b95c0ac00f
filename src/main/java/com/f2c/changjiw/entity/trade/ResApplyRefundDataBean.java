/*
 * Carries a single refrenceId string, null until set, inside the data field of ResApplyRefundBean.
 */
package com.f2c.changjiw.entity.trade;

public class ResApplyRefundDataBean {
	private String refrenceId;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

}
