/*
 * Adds the messages to the base reply as a list. data stays null until setData is called, which
 * keeps the caller's list by reference.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

/**
 * 消息列表响应.
 */
public class MsgListRes extends BaseResp {
    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }

    public void setData(List<Msg> data) {
        this.data = data;
    }
}
