/*
 * Three-string holder that pairs a label group with one chosen attribute id and its display text.
 * The bean does not check that attrId belongs to firstLabelId.
 */
package com.f2c.changjiw.event;

/**
 * A filter choice kept by a screen: the label group firstLabelId and the chosen attrId with its shown value.
 */
public class FilterValues {
	private String firstLabelId;
	private String attrId;
	private String attrValue;

	public String getFirstLabelId() {
		return firstLabelId;
	}

	public void setFirstLabelId(String firstLabelId) {
		this.firstLabelId = firstLabelId;
	}

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}
