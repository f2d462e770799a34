/*
 * A settings row built on a RelativeLayout. The three-argument constructor reads styled
 * attributes, inflates the row layout into itself and binds seven child views through ButterKnife.
 * It then pushes each attribute through the same public setters that callers use later. The row
 * shows a title, an info text with an optional colour, an optional description, a divider, and
 * either a switch or a trailing arrow. Every setter touches only the bound children, so none works
 * before the binding step in the constructor has run.
 */
package com.transsion.dorrezo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.transsion.dorrezo.R;

import org.jetbrains.annotations.NotNull;

public class CommonSettingItemView extends RelativeLayout {

    @BindView(R.id.iv_arrow)
    public ImageView mIvArrow;

    @BindView(R.id.ll_main_container)
    public LinearLayout mLlMainContainer;

    @BindView(R.id.view_divider)
    public View mViewDivider;

    @BindView(R.id.item_switch)
    public SwitchCompat mSwitch;

    @BindView(R.id.tv_setting_desc)
    public TextView mTvSettingDesc;

    @BindView(R.id.tv_setting_info)
    public TextView mTvSettingInfo;

    @BindView(R.id.tv_setting_title)
    public TextView mTvSettingTitle;

    public CommonSettingItemView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public CommonSettingItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSettingItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index and the array is recycled before inflation. When the XML
        // omits an attribute, the defaults apply: the divider is shown, the switch is hidden and
        // the arrow is shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSettingItemView);
        String title = typedArray.getString(4);
        String setting = typedArray.getString(2);
        boolean hasDivider = typedArray.getBoolean(6,true);
        boolean hasSwitch = typedArray.getBoolean(7,false);
        // The switch wins over the arrow. With switch=true and arrow=true, hasArrow becomes false,
        // whatever index 5 holds.
        boolean hasArrow = !hasSwitch && typedArray.getBoolean(5,true);
        int arrowImageRes = typedArray.getResourceId(0,R.drawable.ic_arrow_right_line);
        // This is null when the attribute is absent, and setInfoColor(ColorStateList) then keeps
        // the layout's own text colour.
        ColorStateList colorStateList = typedArray.getColorStateList(3);
        String desc = typedArray.getString(1);
        typedArray.recycle();

        inflate(context, 2131493037, this);
        // Binding must follow inflate, because it looks up the children that inflate just added;
        // every setter below depends on those fields.
        ButterKnife.bind(this);

        setTitle(title);
        setInfo(setting);
        setInfoColor(colorStateList);
        setDividerVisibilty(hasDivider);
        setSwitchVisible(hasSwitch);
        setArrowVisible(hasArrow);
        setArrowImage(arrowImageRes);
        setDesc(desc);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setArrowVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the hidden arrow still takes up its space in the row.
        mIvArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSwitchVisible(boolean visible) {
        if (visible) {
            // The cast requires the main container to be a direct child of this RelativeLayout.
            // The margin is set only when showing; passing false leaves whatever margin is already
            // there.
            LayoutParams layoutParams = (LayoutParams) mLlMainContainer.getLayoutParams();
            layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.setting_item_switch_margin_end));
        }
        mSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void toggleSwitch() {
        mSwitch.toggle();
    }

    public void setArrowImage(int arrorImageRes) {
        mIvArrow.setImageResource(arrorImageRes);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    /**
     * Unlike the CharSequence overload, this one does not change visibility, so a description
     * hidden earlier by empty text stays GONE.
     */
    public void setDesc(int descRes) {
        mTvSettingDesc.setText(descRes);
    }

    /**
     * Null or empty text hides the description with GONE, which frees its space; any other text
     * shows it.
     */
    public void setDesc(CharSequence desc) {
        if (TextUtils.isEmpty(desc)) {
            mTvSettingDesc.setVisibility(GONE);
        } else {
            mTvSettingDesc.setVisibility(VISIBLE);
            mTvSettingDesc.setText(desc);
        }
    }

    public void setDividerVisibilty(boolean visibility) {
        mViewDivider.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setInfo(int info) {
        mTvSettingInfo.setText(info);
    }

    /**
     * There is no visibility handling here, so null or empty text leaves the info view in place
     * with no text.
     */
    public void setInfo(CharSequence setting) {
        mTvSettingInfo.setText(setting);
    }

    public void setInfoColor(@ColorInt int colorInt){
        mTvSettingInfo.setTextColor(colorInt);
    }

    public void setInfoColor(ColorStateList colorStateList){
        if(colorStateList != null){
            mTvSettingInfo.setTextColor(colorStateList);
        }
    }

    /**
     * The params are edited in place without calling setLayoutParams, so the new margin applies on
     * the next layout pass. The info view must be a direct child of this RelativeLayout for the
     * cast to hold.
     */
    public void setInfoRightMargin(int marginPx) {
        LayoutParams infoLayoutParams = (LayoutParams) mTvSettingInfo.getLayoutParams();
        infoLayoutParams.setMarginEnd(marginPx);
    }

    /**
     * A CompoundButton listener fires on every change of checked state, including changes made
     * through setChecked and toggleSwitch, not only user taps.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void setTitle(int title) {
        mTvSettingTitle.setText(title);
    }

    public void setTitle(CharSequence title) {
        mTvSettingTitle.setText(title);
    }


}
