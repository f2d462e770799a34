/*
 * Callback for a row tap, receiving the row view and its position.
 */
package app.common.adapter;

import android.view.View;

/**
 * Note: 简单的Item点击事件接口
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
