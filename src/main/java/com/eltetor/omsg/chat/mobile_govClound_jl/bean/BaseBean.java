/*
 * Holds one parsed server reply. It has getters only and no setters, so every field is set by
 * whatever deserializes the reply. Each caller decides for its own API whether to test code,
 * status or success before reading data.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

/**
 * The envelope of every server answer: code "200" (policy and news API) or "000000" (id-auth API)
 * means success; status carries the check-mobile result.
 */
public class BaseBean<T> {
    private String code;
    private String message;
    private String status;
    private boolean success;
    private String result;
    /**
     * The typed payload; result is a separate plain string and is never derived from it.
     */
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }

    public T getData() {
        return data;
    }
}
