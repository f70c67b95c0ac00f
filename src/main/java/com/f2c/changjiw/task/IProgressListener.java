/*
 * Receives integer progress updates from work while it runs.
 */
package com.f2c.changjiw.task;

public interface IProgressListener {
    void onProgressChanged(int progress);
}
