/*
 * Computes a result, can report progress through the listener, and may throw.
 */
package com.f2c.changjiw.task;

public interface ProgressCallable<T> {
    T call(IProgressListener listener) throws Exception;
}
