// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the action that sends a picture from the album.
package com.qiyukf.unicorn.api.customization.action;

public class AlbumAction extends BaseAction {

    public AlbumAction(int iconResId, int titleResId) {
        super(iconResId, titleResId);
    }
}
