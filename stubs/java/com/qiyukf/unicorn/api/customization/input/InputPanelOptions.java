// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the chat's input bar.
package com.qiyukf.unicorn.api.customization.input;

public class InputPanelOptions {
    public int emojiIconResId;
    public int photoIconResId;
    public int moreIconResId;
    public boolean showActionPanel;
    public ActionPanelOptions actionPanelOptions;
}
