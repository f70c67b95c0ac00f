/*
 * Groups the carrier name and waybill number with the tracking steps. list holds LogisticsDetail
 * entries by reference and is null until set, so a reader must check for null before iterating.
 */
package com.f2c.changjiw.entity.trade;

import java.util.List;

/**
 * The carrier and waybill number of an order with its tracking steps.
 */
public class LogisticsInfo {
	private String companyName;
	private String number;
	private List<LogisticsDetail> list;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public List<LogisticsDetail> getList() {
		return list;
	}

	public void setList(List<LogisticsDetail> list) {
		this.list = list;
	}

}
