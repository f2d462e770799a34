// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the look of the chat screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBackgroundResId;
    public int topTipBarBackgroundColor;
    public int topTipBarTextColor;
    /** Avatar image URIs (android.resource://...). */
    public String leftAvatar;
    public String rightAvatar;
    public boolean isShowTitleAvatar;
    public int avatarShape;
    public int titleBarStyle;
    public int msgItemBackgroundLeft;
    public int msgRobotItemBackgroundLeft;
    public int msgItemBackgroundRight;
    public int msgRobotItemBackgroundRight;
    public boolean titleCenter;
    public int screenOrientation;
    public boolean hideAudio;
    public boolean hideAudioWithRobot;
    public boolean hideKeyboardOnEnterConsult;
    public int buttonBackgroundColorList;
    public String editTextHint;
}
