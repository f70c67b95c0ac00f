/*
 * Bean for one received message, filled through setters, with values 0 and null until then. It
 * carries the message's reference id, title, text and send time, plus the sender's and the
 * product's display fields.
 */
package com.f2c.changjiw.entity.common;

/**
 * 一条消息. userName and userLgo are the sender's name and avatar, bImage the image of the product it
 * concerns.
 */
public class Msg {
    private String refrenceId;
    private String title;
    private String content;
    /**
     * Kept as a long, the same type as MsgCategory.sendTime.
     */
    private long sendTime;
    private String userName;
    private String userLgo;
    private String bImage;

    public String getRefrenceId() {
        return refrenceId;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLgo() {
        return userLgo;
    }

    public void setUserLgo(String userLgo) {
        this.userLgo = userLgo;
    }

    /**
     * The accessors keep the field's lower-case b after get and set, as getbImage and setbImage.
     */
    public String getbImage() {
        return bImage;
    }

    public void setbImage(String bImage) {
        this.bImage = bImage;
    }
}
