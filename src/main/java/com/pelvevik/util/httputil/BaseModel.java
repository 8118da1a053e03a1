/*
 * A Serializable holder with a no-argument constructor and setters, so the JSON library can fill
 * it field by field.
 */
package com.pelvevik.util.httputil;

import java.io.Serializable;

/**
 * 接口返回值的统一外层：flag 大于0表示成功，msg 为提示信息，rows 为数据。
 * rows 先由 fastjson 填成 JSONObject/JSONArray，再由管理类按 {@link ApiRequest#responseType()} 转换。
 */
public class BaseModel implements Serializable {

    private int flag;

    private String msg;

    /**
     * Typed as Object so that one envelope can carry any payload. Callers cast it, for example to
     * TokenModel or to a list of UserModel.
     */
    private Object rows;

    public BaseModel() {
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getRows() {
        return rows;
    }

    public void setRows(Object rows) {
        this.rows = rows;
    }
}
