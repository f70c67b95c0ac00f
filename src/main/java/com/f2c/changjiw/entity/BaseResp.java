/*
 * Base of the response entities: subclasses such as AreaRes add a data field. The no-argument
 * constructor and the setters let a JSON mapper fill it field by field.
 */
package com.f2c.changjiw.entity;

/**
 * The envelope every backend reply shares: code 0 is success, any other code carries msg.
 */
public class BaseResp {
    private int code;
    private String msg;

    public BaseResp() {
    }

    public BaseResp(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
