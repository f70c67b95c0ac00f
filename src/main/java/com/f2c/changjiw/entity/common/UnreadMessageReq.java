/*
 * Names, by uid, the user whose unread count is asked for; uid is null until set.
 */
package com.f2c.changjiw.entity.common;

/**
 * 未读消息数请求.
 */
public class UnreadMessageReq {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
