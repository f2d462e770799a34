// Stand-in for the guide-view library (com.binioter.guideview): collects the settings of a guide.
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    View targetView;
    int alpha = 255;
    boolean overlayTarget;
    boolean autoDismiss = true;
    int graphStyle = Component.ROUNDRECT;
    int corner;
    int padding;
    final List<Component> components = new ArrayList<>();

    /** The view the guide points at; a hole is cut in the overlay around it. */
    public GuideBuilder setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    /** Opacity of the dark overlay, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** True covers the target too (no hole). */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        this.overlayTarget = overlay;
        return this;
    }

    /** True dismisses the guide on any tap on the overlay. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Component.CIRCLE or Component.ROUNDRECT. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        this.graphStyle = style;
        return this;
    }

    /** Corner radius (px) of a ROUNDRECT hole. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Space (px) added around the target on every side of the hole. */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
