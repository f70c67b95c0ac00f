/*
 * Adds one Deserve under data to what BaseResp carries, so its payload is a single refrenceId.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

public class ResAddFavorite extends BaseResp{
	
	private Deserve data;

	public Deserve getData() {
		return data;
	}

	public void setData(Deserve data) {
		this.data = data;
	}

}
