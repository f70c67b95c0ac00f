/*
 * time is a long of milliseconds, so it takes a System.currentTimeMillis-style value directly.
 * describe is free text, null until set.
 */
package com.f2c.changjiw.entity.trade;

/**
 * One tracking step: when (ms) and what happened.
 */
public class LogisticsDetail {
	private long time;
	private String describe;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
