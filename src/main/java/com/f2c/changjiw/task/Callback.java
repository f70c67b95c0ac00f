/*
 * Single-method receiver for one value, used for both success and error results.
 */
package com.f2c.changjiw.task;

public interface Callback<T>{

	public void onCallback(T t);

}
