/*
 * Holds one USSD message for display: its content, a type (send, receive or remind), a status
 * (normal or waiting) and a menu flag. The two-argument constructor makes a non-menu message with
 * normal status. Type and status are plain ints, so any value is accepted, and the constants name
 * the expected ones.
 */
package com.transsion.dorrezo.bean;

public class UssdMsgBean {
    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVE = 2;
    public static final int TYPE_REMIND = 3;
    public static final int STATUS_NORMAL = 0;
    /**
     * STATUS_WAITING and TYPE_SEND share the value 1, so a check must compare against the right
     * field.
     */
    public static final int STATUS_WAITING = 1;

    private int type;
    private int status;
    private String content;
    private boolean isMenu;

    public UssdMsgBean(boolean isMenu, String content, int type, int status) {
        this.isMenu = isMenu;
        this.content = content;
        this.type = type;
        this.status = status;
    }

    public UssdMsgBean(String content, int type) {
        this(false, content, type, STATUS_NORMAL);
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isMenu() {
        return isMenu;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMenu(boolean menu) {
        isMenu = menu;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
