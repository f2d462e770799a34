/*
 * Carries the title, body text and click action of one push message as public fields, with a
 * toString that prints all three.
 */
package com.transsion.dorrezo.bean;

public class PushBean {
    public String title;
    public String content;
    public String clickAction;

    @Override
    public String toString() {
        return "PushBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", clickAction='" + clickAction + '\'' +
                '}';
    }
}
