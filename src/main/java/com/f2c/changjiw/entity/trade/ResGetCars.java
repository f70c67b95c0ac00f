/*
 * Groups a list of ResGetCarsItem under one comName and refrenceId, together with a selection
 * flag. None of the fields is transient, so serializing an instance writes all of them, including
 * the list and its ResGetCarsItem elements, which must therefore be Serializable too.
 */
package com.f2c.changjiw.entity.trade;

import java.io.Serializable;
import java.util.List;

public class ResGetCars implements Serializable {
	private static final long serialVersionUID = 1L;
	private String comName;
	private String refrenceId;
	private List<ResGetCarsItem> items;
	/**
	 * Starts false; it is protected, so subclasses can reach it directly, while other code uses
	 * isChoosed and setChoosed.
	 */
	protected boolean isChoosed;

	public String getRefrenceId() {
		return refrenceId;
	}

	public void setRefrenceId(String refrenceId) {
		this.refrenceId = refrenceId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public List<ResGetCarsItem> getItems() {
		return items;
	}

	public void setItems(List<ResGetCarsItem> items) {
		this.items = items;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

}
