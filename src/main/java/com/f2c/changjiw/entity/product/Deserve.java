/*
 * Carries only a refrenceId string, which stays null after the no-argument constructor until the
 * setter is called.
 */
package com.f2c.changjiw.entity.product;

public class Deserve {
	
	private String refrenceId;
	
	public Deserve(){
		
	}

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	
}
