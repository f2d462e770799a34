// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the action that sends a photo taken with the camera.
package com.qiyukf.unicorn.api.customization.action;

public class CameraAction extends BaseAction {

    public CameraAction(int iconResId, int titleResId) {
        super(iconResId, titleResId);
    }
}
