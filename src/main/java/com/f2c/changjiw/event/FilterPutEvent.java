/*
 * Notification object for a filter change: the constructor sets a first label id, an attribute id
 * and value, and a delete flag, and setters may change any of them afterwards.
 */
package com.f2c.changjiw.event;

/**
 * 筛选通知事件
 */
public class FilterPutEvent {

	private String firstLabelId;
	private String attrId;
	private String attrValue;
	private boolean isDelete;
	
	public FilterPutEvent(String firstLabelId, String attrId, String attrValue,
			boolean isDelete) {
		super();
		this.firstLabelId = firstLabelId;
		this.attrId = attrId;
		this.attrValue = attrValue;
		this.isDelete = isDelete;
	}
	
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
	/**
	 * The isDelete and setDelete pair names a bean property delete, not isDelete, for tools that
	 * map fields by JavaBeans rules.
	 */
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	
	
}
