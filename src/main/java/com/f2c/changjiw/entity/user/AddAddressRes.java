/*
 * Wraps one AddAddress object in a data field with a getter and setter.
 */
package com.f2c.changjiw.entity.user;

public class AddAddressRes {
	private AddAddress data;

	public AddAddress getData() {
		return data;
	}

	public void setData(AddAddress data) {
		this.data = data;
	}
	
}
