// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): an entry of the action panel (icon, title, title colour).
package com.qiyukf.unicorn.api.customization.action;

public abstract class BaseAction {

    private final int iconResId;
    private final int titleResId;
    private int actionFontColor;

    protected BaseAction(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public void setActionFontColor(int color) {
        this.actionFontColor = color;
    }
}
