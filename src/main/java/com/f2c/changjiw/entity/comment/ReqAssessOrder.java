/*
 * Request body filled through setters and written to JSON through its getters. Besides the user
 * and order ids it carries three order-level scores and the per-line AssessItem list.
 */
package com.f2c.changjiw.entity.comment;

import java.util.List;

/**
 * Request for comment_assessOrder: the order's three shop ratings, one AssessItem per order line,
 * and isSync, the state of the screen's sync check box.
 */
public class ReqAssessOrder {
	private String uid;
	private String orderId;
	/**
	 * The three ratings default to 0, so a rating never set is sent as 0.
	 */
	private int fitScore;
	private int serviceScore;
	private int expressScore;
	private boolean isSync;
	/**
	 * The caller's list is kept by reference and sent as it stands when the request is serialized.
	 */
	private List<AssessItem> items;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getFitScore() {
		return fitScore;
	}

	public void setFitScore(int fitScore) {
		this.fitScore = fitScore;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}

	public int getExpressScore() {
		return expressScore;
	}

	public void setExpressScore(int expressScore) {
		this.expressScore = expressScore;
	}

	/**
	 * Named getIsSync, not isSync, so that fastjson writes the key "isSync".
	 */
	public boolean getIsSync() {
		// The field keeps the name isSync; only the accessor names decide the serialized key.
		return isSync;
	}

	public void setIsSync(boolean isSync) {
		this.isSync = isSync;
	}

	public List<AssessItem> getItems() {
		return items;
	}

	public void setItems(List<AssessItem> items) {
		this.items = items;
	}
}
