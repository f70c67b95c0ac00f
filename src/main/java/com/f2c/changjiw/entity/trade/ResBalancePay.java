/*
 * Adds one BalanceAmount to the inherited BaseResp fields; data stays null unless the parser sets
 * it.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;
import com.f2c.changjiw.entity.user.BalanceAmount;

/**
 * Reply of trade_balancePay: data.amount is what is still to pay by another channel.
 */
public class ResBalancePay extends BaseResp {
	private BalanceAmount data;

	public BalanceAmount getData() {
		return data;
	}

	public void setData(BalanceAmount data) {
		this.data = data;
	}

}
