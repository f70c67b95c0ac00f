/*
 * One row of the message overview, one per type, filled through setters; its fields hold 0 and
 * null until then.
 */
package com.f2c.changjiw.entity.common;

/**
 * 消息分类. type: 0 通知消息, 1 交易消息, 2 赞和留言; count is its unread count, content and
 * sendTime are those of its latest message.
 */
public class MsgCategory {
    /**
     * Only 0, 1 and 2 are given a meaning; other values carry none here.
     */
    private int type;
    private int count;
    private String content;
    private long sendTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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
}
