/*
 * Lists strings and marks the one equal to selectedItem: green text wrapped in the item_selected
 * format. Every other row is black. Selection is compared by text, so equal strings are all
 * marked.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;

public class SelectableTextAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Null until set; while it is null, no non-null item matches it.
     */
    public String selectedItem;

    public SelectableTextAdapter(@NonNull Context context, @NonNull List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, String item, int position) {
        if (TextUtils.equals(item, selectedItem)) {
            holder.setTextColorRes(R.id.tv_item_text, R.color.green_1a8f67);
            // The format is applied only to the displayed text, not to the list data.
            item = context.getString(R.string.item_selected, item);
        }
        else {
            holder.setTextColorRes(R.id.tv_item_text, R.color.black);
        }
        holder.setText(R.id.tv_item_text, item);
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        // Redraws all rows, so the old and new selected rows both update.
        notifyDataSetChanged();
    }
}
