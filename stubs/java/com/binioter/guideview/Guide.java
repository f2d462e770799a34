// Stand-in for the guide-view library (com.binioter.guideview): shows a guide over an activity.
package com.binioter.guideview;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * show adds a full-screen overlay to the activity's decor view, with the components' views
 * placed around the target; dismiss takes it away again.
 */
public class Guide {

    private final GuideBuilder config;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void show(Activity activity) {
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity, this, config);
        for (Component component : config.components) {
            maskView.addComponent(component, component.getView(activity.getLayoutInflater()));
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
    }
}
