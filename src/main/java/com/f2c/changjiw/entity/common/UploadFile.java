/*
 * Keeps a single string key with no checks; key is null until setKey assigns it.
 */
package com.f2c.changjiw.entity.common;

/**
 * The stored file's record in an upload reply.
 */
public class UploadFile {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
