/*
 * Holds one reference id string behind a plain getter and setter pair.
 */
package com.f2c.changjiw.entity.user;

public class AddAddress {
	private String refrenceId; 

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}
	
}
