/*
 * Request bean carrying only the user id for the message category query.
 */
package com.f2c.changjiw.entity.common;

/**
 * 消息分类请求.
 */
public class MsgCategoryReq {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
