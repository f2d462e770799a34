// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the action that sends a recorded video.
package com.qiyukf.unicorn.api.customization.action;

public class TakeVideoAction extends BaseAction {

    public TakeVideoAction(int iconResId, int titleResId) {
        super(iconResId, titleResId);
    }
}
