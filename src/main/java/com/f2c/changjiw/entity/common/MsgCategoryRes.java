/*
 * Response model extending BaseResp whose data field holds a list of MsgCategory entries, null
 * until set.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

import java.util.List;

public class MsgCategoryRes extends BaseResp {

    private List<MsgCategory> data;

    public List<MsgCategory> getData() {
        return data;
    }

    public void setData(List<MsgCategory> data) {
        this.data = data;
    }
}
