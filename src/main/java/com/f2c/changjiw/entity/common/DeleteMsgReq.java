/*
 * Request model for deleting a message, carrying the message's reference id and the user id; both
 * are null until set.
 */
package com.f2c.changjiw.entity.common;

/**
 * 删除消息的请求模型
 */
public class DeleteMsgReq {

    private String refrenceId;
    private String uid;

    public String getRefrenceId() {
        return refrenceId;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
