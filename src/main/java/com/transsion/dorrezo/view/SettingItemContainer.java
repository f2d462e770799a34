/*
 * A vertical LinearLayout with a fixed background that hides itself when none of its children is
 * visible and shows itself again once one becomes visible. Hiding happens in onLayout. Showing
 * happens in a global layout listener registered only while the view is attached, because a GONE
 * container gets no layout pass of its own. A flag records that the container hid itself, so a
 * container set GONE by other code is not reopened.
 */
package com.transsion.dorrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.transsion.dorrezo.R;

public class SettingItemContainer extends LinearLayout {

    private boolean mHiddenForNoVisibleChildren;

    private final ViewTreeObserver.OnGlobalLayoutListener mShowListener = () -> {
        // The listener acts only when this container hid itself and is still GONE. The first
        // visible child clears the flag and shows the container.
        if (!mHiddenForNoVisibleChildren || getVisibility() != GONE) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                mHiddenForNoVisibleChildren = false;
                setVisibility(VISIBLE);
                return;
            }
        }
    };

    public SettingItemContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_setting_item_container);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mShowListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before detaching, so the tree observer holds no reference to it
        // after the view leaves the window.
        getViewTreeObserver().removeOnGlobalLayoutListener(mShowListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i("Setting","onLayout " + changed);
        super.onLayout(changed, l, t, r, b);
        boolean hasVisibleChildren = false;
        for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i).getVisibility() == VISIBLE) {
                hasVisibleChildren = true;
                break;
            }
        }
        if(!hasVisibleChildren) {
            // A global layout listener sets the container visible again once a child is shown.
            mHiddenForNoVisibleChildren = true;
            setVisibility(GONE);
        }
    }
}
