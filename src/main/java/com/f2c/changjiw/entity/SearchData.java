/*
 * Holds one stored search text, which SearchHistoryAdapter reads through getContent for each
 * history row.
 */
package com.f2c.changjiw.entity;

/**
 * One search-history entry. setContent returns this, so an entry can be built and filled in one
 * expression.
 */
public class SearchData {
	private String content;

	public String getContent() {
		return content;
	}

	public SearchData setContent(String content) {
		this.content = content;
		return this;
	}
}
