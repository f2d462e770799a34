/*
 * Shows each string of the list in the tv_title view of the given layout, with no other per-row
 * state or click handling.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;

public class TextAdapter extends BaseRecyclerAdapter<String> {

    public TextAdapter(@NonNull Context context, @NonNull List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_title, item);
    }
}
