/*
 * Carries the paging query for one user's messages as a plain bean with no checks. Every field
 * starts at its Java default, so type, i and s read 0 and uid is null until set.
 */
package com.f2c.changjiw.entity.common;

/**
 * 消息列表请求: type as in MsgCategory, i the first row, s the page size.
 */
public class MsgListReq {
    private String uid;
    private int type;
    private int i;
    private int s;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }
}
