/*
 * A generic reply holder: value is an Object, so each caller casts it to whatever its request
 * returns.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 接入服务器的统一应答：success、code、desc 和 value
 */
public class ReturnValue {
    /**
     * Primitive, so a reply with no success field reads false.
     */
    private boolean success;
    private String code;
    private String desc;
    private Object value;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints all four fields, value through its own toString; null fields print as null.
        return "ReturnValue{success=" + success + ", code=" + code + ", desc=" + desc + ", value=" + value + "}";
    }
}
