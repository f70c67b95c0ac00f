/*
 * Starts work that later reports either its result or an exception through the two callbacks.
 */
package com.f2c.changjiw.task;

public interface AsyncCallable<T>{

	public void call(Callback<T> success, Callback<Exception> error);

}
