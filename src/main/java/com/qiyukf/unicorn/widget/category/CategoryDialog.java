/*
 * Dialog that lists string items, with an optional title and a close button. The gravity given at
 * construction picks the style, the background and, in onCreate, the window width. setItems
 * rebuilds the rows. Tapping a row cancels the dialog and then reports the row's index to the
 * listener; the close button only cancels.
 */
package com.qiyukf.unicorn.widget.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.R;

public final class CategoryDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so onCreate can size and place the window to match the constructor's choice.
     */
    public int gravity;
    public View titleLayout;
    public View closeButton;
    public TextView titleView;
    public LinearLayout itemContainer;
    public CategoryDialogHelper.ItemClickListener itemClickListener;

    public CategoryDialog(@NonNull Context context, int gravity) {
        // The style must be chosen inside the super call: CENTER gets the default dialog style,
        // and any other gravity gets the popup style.
        super(context, gravity == Gravity.CENTER ? R.style.ysf_dialog_default_style : R.style.ysf_popup_dialog_style);
        this.gravity = gravity;
        View inflate = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_category, null);
        // Centered dialogs use the rounded dialog drawable; others get a plain white background.
        if (gravity == Gravity.CENTER) {
            inflate.setBackgroundResource(R.drawable.ysf_dialog_bg);
        } else {
            inflate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ysf_white));
        }
        this.titleLayout = inflate.findViewById(R.id.ysf_dialog_category_title_layout);
        this.closeButton = inflate.findViewById(R.id.ysf_dialog_category_close);
        this.titleView = inflate.findViewById(R.id.ysf_dialog_category_title);
        this.itemContainer = inflate.findViewById(R.id.ysf_dialog_category_item_container);
        // The dialog is its own listener, and onClick reacts only to this button.
        this.closeButton.setOnClickListener(this);
        setContentView(inflate);
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        // A null title hides the whole header; an empty string still shows it.
        this.titleLayout.setVisibility(charSequence == null ? View.GONE : View.VISIBLE);
        this.titleView.setText(charSequence);
    }

    public final void setItems(String[] items) {
        // Clears old rows so repeated calls replace the list instead of appending. The divider is
        // hidden only on the last row: with three items, rows 0 and 1 show it and row 2 does not.
        this.itemContainer.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // Inflated against the container for its layout params but not attached, since addView
            // below adds it.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_category_item, this.itemContainer, false);
            TextView textView = inflate.findViewById(R.id.ysf_dialog_category_item_name);
            View divider = inflate.findViewById(R.id.ysf_dialog_category_item_divider);
            textView.setText(items[i]);
            divider.setVisibility(i == items.length - 1 ? View.GONE : View.VISIBLE);
            // Final copy of the index so each row's click handler reports its own position.
            final int position = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Cancels before notifying, and reads the listener at click time, so a
                    // listener set after setItems is still used.
                    CategoryDialog.this.cancel();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            this.itemContainer.addView(inflate);
        }
    }

    public final void setItemClickListener(CategoryDialogHelper.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.closeButton) {
            cancel();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Centered dialogs get a fixed width from dimens; others span the screen (-1 is
        // MATCH_PARENT), and the height always wraps its content (-2 is WRAP_CONTENT).
        attributes.width = this.gravity == Gravity.CENTER ? getContext().getResources().getDimensionPixelSize(R.dimen.ysf_dialog_width) : -1;
        attributes.height = -2;
        attributes.gravity = this.gravity;
        getWindow().setAttributes(attributes);
    }
}
