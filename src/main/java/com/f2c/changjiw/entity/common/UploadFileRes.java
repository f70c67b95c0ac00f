/*
 * Upload response extending BaseResp whose data field carries one UploadFile object, null until
 * set.
 */
package com.f2c.changjiw.entity.common;

import com.f2c.changjiw.entity.BaseResp;

/**
 * 简单的图片上传信息响应
 */
public class UploadFileRes extends BaseResp {
    private UploadFile data;

    public UploadFile getData() {
        return data;
    }

    public void setData(UploadFile data) {
        this.data = data;
    }
}
