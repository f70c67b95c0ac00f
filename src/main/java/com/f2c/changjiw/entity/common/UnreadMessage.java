/*
 * Holds one count as an int, which reads 0 until setCount is called.
 */
package com.f2c.changjiw.entity.common;

/**
 * 未读消息数.
 */
public class UnreadMessage {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
