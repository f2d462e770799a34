/*
 * Narrows the generic adapter to KeyValuePair rows and turns its position-only callbacks into
 * typed ones. setOnItemClickListener registers both a click and a long-click listener on the
 * parent adapter, so one OnItemClickListener receives both kinds of taps.
 */
package recycler;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Adapter over keyed rows; its click listener gets the row's item and its long-click listener the
 * row's key.
 */
public abstract class BaseRecyclerAdapter<K, V> extends app.common.adapter.BaseRecyclerAdapter<KeyValuePair<K, V>> {

    public interface OnItemClickListener<K, V> {
        void onItemClick(View view, int position, V item);

        void onItemLongClick(View view, int position, K key);
    }

    public BaseRecyclerAdapter(Context context, List<KeyValuePair<K, V>> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    public void setOnItemClickListener(final OnItemClickListener<K, V> listener) {
        setOnItemClickListener(new app.common.adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside the current list are dropped rather than passed on, so a tap
                // landing on a row that has just been removed calls nothing.
                if (position >= 0 && position < getItemCount()) {
                    // A click hands over the row's value; a long click, below, hands over its key
                    // instead.
                    listener.onItemClick(view, position, items.get(position).getValue());
                }
            }
        });
        setOnItemLongClickListener(new app.common.adapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (position >= 0 && position < getItemCount()) {
                    listener.onItemLongClick(view, position, items.get(position).getKey());
                }
            }
        });
    }
}
