/*
 * Holds one text message record, with id, number, content, tag and date strings and an isSelect
 * flag, and is Serializable so whole records can be passed between components. All fields are
 * public, and the accessors only read or write them.
 */
package com.transsion.dorrezo.bean;

import java.io.Serializable;

public class SmsDataBean implements Serializable {
    public String id;
    public String number;
    public String content;
    public String tag;
    public String date;
    /**
     * Mutable selection flag changed through setSelect; toString prints it, but neither
     * constructor sets it.
     */
    public boolean isSelect;
    public static final String SENDTAG = "2";
    public static final String SENDFAILTAG = "3";
    public static final String SMS_UNREAD_STATE = "1";

    public static final int MODE_UNCHECK = 0;
    public static final int SMS_CAPACITY = 90;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves every string field null and isSelect false.
     */
    public SmsDataBean() {
    }

    /**
     * Assigns the five message fields from the arguments in the order given; isSelect stays false
     * until setSelect is called.
     */
    public SmsDataBean(String id, String number, String content, String tag, String date) {
        this.id = id;
        this.number = number;
        this.content = content;
        this.tag = tag;
        this.date = date;
    }

    @Override
    public String toString() {
        return "SmsDataBean{" +
                "id='" + id + '\'' +
                ", number='" + number + '\'' +
                ", content='" + content + '\'' +
                ", tag='" + tag + '\'' +
                ", date='" + date + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
