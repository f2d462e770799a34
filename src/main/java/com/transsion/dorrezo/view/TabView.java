/*
 * A two-tab switcher that inflates a layout with a left and a right TextView, marks the left one
 * selected and sends clicks on either to selectTab. selectTab keeps the selected flags,
 * selectedIndex and the listener in step, and setTab reaches the same path from code.
 * selectedIndex starts at 0 to match the initial selection, but no listener call is made for that
 * default.
 */
package com.transsion.dorrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.transsion.dorrezo.R;

public class TabView extends LinearLayout implements View.OnClickListener {

    public TextView leftTab;

    public TextView rightTab;

    public OnTabSelectedListener listener;

    public int selectedIndex = 0;

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(2131493038, this);
        leftTab = findViewById(R.id.tv_tab_left);
        rightTab = findViewById(R.id.tv_tab_right);

        leftTab.setSelected(true);
        rightTab.setSelected(false);

        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tab_left:
                selectTab(0);
                break;
            case R.id.tv_tab_right:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Only 0 and 1 are handled; any other index changes nothing and notifies no one. Selecting the
     * tab that is already selected still calls the listener.
     */
    public final void selectTab(int index){
        if (index == 0){
            leftTab.setSelected(true);
            rightTab.setSelected(false);
            selectedIndex = 0;
            // listener stays null until one is set, so each call is guarded.
            if (listener != null){
                listener.onTabSelected(0);
            }
        } else if (index == 1){
            leftTab.setSelected(false);
            rightTab.setSelected(true);
            selectedIndex = 1;
            if (listener != null){
                listener.onTabSelected(1);
            }
        }
    }

    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTab(int index){
        selectTab(index);
    }

    public void setTabText(String[] text){
        // A null array or one shorter than two is ignored, and entries after the second are
        // unused.
        if (text != null && text.length >= 2){
            leftTab.setText(text[0]);
            rightTab.setText(text[1]);
        }
    }
}
