/*
 * Two-string bean for one history entry, a title and its content text; neither is checked, so
 * either may be null.
 */
package com.f2c.changjiw.entity.trade;

/**
 * One step of an order's history.
 */
public class ResOrderDetailLog {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
