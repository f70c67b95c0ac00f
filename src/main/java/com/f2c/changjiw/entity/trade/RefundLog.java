/*
 * Each entry is a plain bean, and a refund detail holds a list of them.
 */
package com.f2c.changjiw.entity.trade;

/**
 * One entry of a refund's history: who acted, when (ms since the epoch) and what was done.
 */
public class RefundLog {
	private String operateName;
	/**
	 * Milliseconds pass the int limit of 2147483647 within about 25 days, so this field has to be
	 * a long.
	 */
	private long time;
	private String content;

	public String getOperateName() {
		return operateName;
	}

	public void setOperateName(String operateName) {
		this.operateName = operateName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
