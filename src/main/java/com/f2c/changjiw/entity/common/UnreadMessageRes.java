/*
 * Response model extending BaseResp whose data field carries one UnreadMessage object.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

public class UnreadMessageRes extends BaseResp {

    private UnreadMessage data;

    public UnreadMessage getData() {
        return data;
    }

    public void setData(UnreadMessage data) {
        this.data = data;
    }
}
