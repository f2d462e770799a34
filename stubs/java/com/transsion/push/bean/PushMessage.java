// Stand-in for the push SDK (com.transsion.push): one pushed notification message.
package com.transsion.push.bean;

public class PushMessage {
    /** Notification type; 3 is drawn with the custom layout. */
    public int notiType;
    /** Package the message is for. */
    public String rpkg;
    public String notiTitle;
    public String notiDes;
    public String notiBtn;
    /** Image URLs. */
    public String notiIcon;
    public String notiSmallIcon;
    public String notiImgEx;
}
