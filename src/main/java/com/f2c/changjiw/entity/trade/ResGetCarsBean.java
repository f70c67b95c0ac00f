/*
 * Response carrying a list of ResGetCars groups in data; the list is null when never set.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class ResGetCarsBean extends BaseResp {

	private List<ResGetCars> data;

	public List<ResGetCars> getData() {
		return data;
	}

	public void setData(List<ResGetCars> data) {
		this.data = data;
	}

}
