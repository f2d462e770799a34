/*
 * Item decoration that adds bottom spacing around groups in a tree-style list. It looks up each
 * row's TreeNode by adapter position in the list it shares with the adapter.
 */
package app.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.adapter.TreeNode;

import java.util.List;

/**
 * 带分组的列表底部间距
 */
public class SectionSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Must stay in the same order and length as the adapter's data, because adapter positions
     * index straight into it.
     */
    public List<TreeNode> items;

    public SectionSpacingDecoration(List<TreeNode> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view being removed or not yet bound has no position, so its offsets are left
            // unchanged.
            return;
        }
        TreeNode node = items.get(position);
        // 0 for an expanded node that is not the last child, 30 px otherwise. For example, a
        // collapsed node or a last child gets 30.
        int bottomMargin = (!node.isLastChild() && node.isExpanded()) ? 0 : 30;
        outRect.bottom = bottomMargin;
    }
}
