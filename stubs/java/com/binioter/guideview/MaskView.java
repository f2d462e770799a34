// Stand-in for the guide-view library (com.binioter.guideview): the overlay a Guide shows.
package com.binioter.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Dims everything below it (alpha), leaves a hole around the target unless overlayTarget, lays
 * the component views out around the target and takes every touch, so the screen below can't be
 * used while the guide shows.
 */
class MaskView extends ViewGroup {

    private final Guide guide;
    private final GuideBuilder config;
    private final Map<View, Component> components = new HashMap<>();
    private final RectF target = new RectF();
    private final Path hole = new Path();

    MaskView(Context context, Guide guide, GuideBuilder config) {
        super(context);
        this.guide = guide;
        this.config = config;
        setClickable(true);
    }

    void addComponent(Component component, View view) {
        components.put(view, component);
        addView(view);
    }

    private void findTarget() {
        target.setEmpty();
        if (config.targetView == null) {
            return;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        config.targetView.getLocationInWindow(theirs);
        Rect r = new Rect(theirs[0] - mine[0], theirs[1] - mine[1], 0, 0);
        r.right = r.left + config.targetView.getWidth();
        r.bottom = r.top + config.targetView.getHeight();
        r.inset(-config.padding, -config.padding);
        target.set(r);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, lp.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findTarget();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Component c = components.get(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int anchor = c.getAnchor();
            float x;
            float y;
            if ((anchor & (Component.ANCHOR_LEFT | Component.ANCHOR_RIGHT)) != 0) {
                x = (anchor & Component.ANCHOR_LEFT) != 0 ? target.left - w : target.right;
                y = fit(c.getFitPosition(), target.top, target.bottom, h);
            } else {
                x = fit(c.getFitPosition(), target.left, target.right, w);
                if (anchor == Component.ANCHOR_OVER) {
                    y = target.centerY() - h / 2f;
                } else {
                    y = (anchor & Component.ANCHOR_TOP) != 0 ? target.top - h : target.bottom;
                }
            }
            int left = Math.round(x) + c.getXOffset();
            int top = Math.round(y) + c.getYOffset();
            left = Math.max(0, Math.min(left, getWidth() - w));
            top = Math.max(0, Math.min(top, getHeight() - h));
            child.layout(left, top, left + w, top + h);
        }
    }

    private static float fit(int fitPosition, float start, float end, int size) {
        if (fitPosition == Component.FIT_START) {
            return start;
        }
        if (fitPosition == Component.FIT_END) {
            return end - size;
        }
        return (start + end) / 2f - size / 2f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        if (!config.overlayTarget && !target.isEmpty()) {
            hole.reset();
            if (config.graphStyle == Component.CIRCLE) {
                hole.addCircle(target.centerX(), target.centerY(),
                        Math.max(target.width(), target.height()) / 2f, Path.Direction.CW);
            } else {
                hole.addRoundRect(target, config.corner, config.corner, Path.Direction.CW);
            }
            canvas.clipOutPath(hole);
        }
        canvas.drawColor(config.alpha << 24);
        canvas.restoreToCount(save);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && config.autoDismiss) {
            guide.dismiss();
        }
        return true;
    }
}
