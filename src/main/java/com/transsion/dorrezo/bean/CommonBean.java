package com.transsion.dorrezo.bean;

/**
 * Server response envelope: a code equal to SUCCESS marks success, and data holds the payload.
 */
public class CommonBean<T> {
    public static final String SUCCESS = "0000";
    public String msg;
    public String code;
    public T data;
}
