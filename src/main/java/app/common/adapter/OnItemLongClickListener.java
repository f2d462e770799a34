/*
 * Callback for a row long press, receiving the row view and its position.
 */
package app.common.adapter;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
