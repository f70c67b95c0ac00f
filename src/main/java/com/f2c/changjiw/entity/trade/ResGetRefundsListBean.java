/*
 * Response holding a list of ResGetRefunds in data, stored and returned as the same list
 * reference.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class ResGetRefundsListBean extends BaseResp {

	private List<ResGetRefunds> data;

	public List<ResGetRefunds> getData() {
		return data;
	}

	public void setData(List<ResGetRefunds> data) {
		this.data = data;
	}

}
