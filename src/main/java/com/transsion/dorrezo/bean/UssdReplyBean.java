/*
 * Plain public fields: reply content plus hasReply and isFinished flags.
 */
package com.transsion.dorrezo.bean;

public class UssdReplyBean {
    public String content;
    public boolean hasReply;
    public boolean isFinished;
}
