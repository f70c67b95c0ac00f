/*
 * Adds one Favorite, which holds only a refrenceId, under data to what BaseResp carries.
 */
package com.f2c.changjiw.entity.product;

import com.f2c.changjiw.entity.BaseResp;

public class ResCheckFavorite extends BaseResp{
	
	private Favorite data;

	public Favorite getData() {
		return data;
	}

	public void setData(Favorite data) {
		this.data = data;
	}

}
