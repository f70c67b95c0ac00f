/*
 * Response model for replies without a data object, keeping an optional string payload in respData
 * beside the code and message passed to BaseResp.
 */
package com.f2c.changjiw.entity;

/**
 * 主要针对响应结构不带data字段的响应
 */
public class BaseResp4Root extends BaseResp {
    private String respData;

    /**
     * Leaves respData null.
     */
    public BaseResp4Root() {
    }

    public BaseResp4Root(int code, String msg) {
        super(code, msg);
    }

    public BaseResp4Root(int code, String msg, String respData) {
        super(code, msg);
        this.respData = respData;
    }

    public String getRespData() {
        return respData;
    }

    public void setRespData(String respData) {
        this.respData = respData;
    }
}
