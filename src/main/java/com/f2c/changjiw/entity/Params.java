/*
 * Holds one bridge call as an op name plus a string array; firstParam covers the common
 * single-argument case.
 */
package com.f2c.changjiw.entity;

/**
 * A web page bridge call: the operation name and its arguments.
 */
public class Params {
	private String op;
	private String[] params;

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}

	/** The first argument, or null when the page sent none. */
	public String firstParam() {
		// Example: params of "a" and "b" gives "a"; a null or empty array gives null instead of
		// throwing.
		return params == null || params.length == 0 ? null : params[0];
	}
}
