/*
 * Describes one first-level filter label, with an id and a display name, together with its list of
 * SecondLabelsBean entries. Serializing it also writes the nested list, so each SecondLabelsBean
 * and the list implementation must be Serializable or writing fails.
 */
package com.f2c.changjiw.entity.product;

import java.io.Serializable;
import java.util.List;

public class FilterItemsBean implements Serializable{
	private static final long serialVersionUID = 1L;


	private String firstLabelId;
	private String firstLabelName;
	private List<SecondLabelsBean> secondLabels;

	public FilterItemsBean() {

	}

	public String getFirstLabelId() {
		return firstLabelId;
	}

	public void setFirstLabelId(String firstLabelId) {
		this.firstLabelId = firstLabelId;
	}

	public String getFirstLabelName() {
		return firstLabelName;
	}

	public void setFirstLabelName(String firstLabelName) {
		this.firstLabelName = firstLabelName;
	}

	public List<SecondLabelsBean> getSecondLabels() {
		return secondLabels;
	}

	public void setSecondLabels(List<SecondLabelsBean> secondLabels) {
		this.secondLabels = secondLabels;
	}
}
