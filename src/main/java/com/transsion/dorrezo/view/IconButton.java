/*
 * A FrameLayout button that inflates its own layout, binds four children and fills the title,
 * description, icon and title line count from styled attributes. Whether the description is shown
 * also sets the title's top margin. A reminder text can be set, shown or hidden on its own. There
 * is no context-only constructor, so an AttributeSet, which may be null, must always be passed.
 */
package com.transsion.dorrezo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DensityUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.transsion.dorrezo.R;

public class IconButton extends FrameLayout {

    @BindView(R.id.tv_description)
    public TextView mTvDescription;
    @BindView(R.id.iv_title_icon)
    public ImageView mIvTitleIcon;
    @BindView(R.id.tv_reminder)
    public TextView mTvReminder;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    public IconButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
        String title = typedArray.getString(2);
        String description = typedArray.getString(0);
        // -1 marks an absent icon or line count; in that case the constructor leaves the layout's
        // own icon and line setting untouched.
        int iconRes = typedArray.getResourceId(1, -1);
        int titleLines = typedArray.getInteger(3, -1);
        typedArray.recycle();

        inflate(getContext(), 2131493035, this);
        ButterKnife.bind(this);
        // A null title shows empty text, while a null or empty description hides the description
        // view and moves the title.
        setTitle(title);
        setDescription(description);
        if(iconRes != -1) {
            setTitleIcon(iconRes);
        }
        if(titleLines != -1) {
            setTitleLines(titleLines);
        }
    }

    public void setDescription(CharSequence description) {
        setDescriptionVisible(!TextUtils.isEmpty(description));
        mTvDescription.setText(description);
    }

    public void setDescriptionVisible(boolean visible) {
        mTvDescription.setVisibility(visible ? VISIBLE : GONE);
        // The cast requires the title to sit directly in a LinearLayout. With a description the
        // title gets a 9 dp top margin, and without one it gets 15 dp. setLayoutParams is then
        // called so the new margin is laid out.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        layoutParams.topMargin = visible ? DensityUtils.dpToPx(getContext(), 9) : DensityUtils.dpToPx(getContext(), 15);
        mTvTitle.setLayoutParams(layoutParams);
    }

    public void setReminder(String counts) {
        // The first call to setReminder shows the reminder. setReminderVisible(false) hides it
        // with INVISIBLE, so its space is kept.
        if(mTvReminder.getVisibility() != VISIBLE) {
            setReminderVisible(true);
        }
        mTvReminder.setText(counts);
    }

    public void setReminderVisible(boolean visible) {
        mTvReminder.setVisibility(visible ? VISIBLE : View.INVISIBLE);
    }

    public void setTitle(int title) {
        mTvTitle.setText(title);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleIcon(int titleIcon) {
        mIvTitleIcon.setImageResource(titleIcon);
    }

    /**
     * setLines fixes the title's height to exactly this many lines, whatever the text length.
     */
    public void setTitleLines(int titleLines) {
        mTvTitle.setLines(titleLines);
    }
}
