/*
 * Shows a tree as a flat list: items holds only the visible nodes. Tapping a group inserts its
 * children right after it or removes them, and toggles its expanded flag. The resolver maps group
 * nodes and leaf nodes to two layout ids supplied by the subclass, and onCreateViewHolder inflates
 * the view type directly as a layout. Only taps on leaves reach clickListener.
 */
package app.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Note: 树形Adapter的基本实现
 */
public abstract class TreeAdapter extends BaseRecyclerAdapter<TreeNode> {

    public TreeAdapter(Context context, List<TreeNode> items) {
        // The resolver is assigned after super() because an anonymous class that calls this
        // adapter's methods cannot be created inside the super() arguments.
        super(context, items, null);
        // Note: 实现ItemTypeResolver
        typeResolver = new ItemTypeResolver<TreeNode>() {
            @Override
            public int getItemType(TreeNode node) {
                if (node.isGroup()) {
                    return getGroupViewType();
                } else {
                    return getLeafViewType();
                }
            }
        };
    }

    /**
     * Must return a layout resource id, since the view type is inflated directly.
     */
    public abstract int getGroupViewType();

    public abstract int getLeafViewType();

    @Override
    @NonNull
    public @NotNull
    CommonViewHolder onCreateViewHolder(@NonNull final @NotNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(viewType, parent, false);
        final CommonViewHolder holder = new CommonViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A position of -1 means the row is being changed or removed, so the tap is
                // dropped.
                if (position < 0) return;
                TreeNode node = items.get(position);
                if (node.isGroup()) {
                    if (node.isExpanded()) {
                        node.setExpanded(false);
                        removeChildren(node);
                    } else {
                        node.setExpanded(true);
                        addChildren(node);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.itemView, position);
                    }
                }
            }
        });
        return holder;
    }

    private void addChildren(TreeNode node) {
        List<TreeNode> children = node.getChildren();
        if (children == null || children.isEmpty()) return;
        // indexOf compares with equals, which TreeNode does not override, so the parent is found
        // by identity. Example: with the parent at 2 and three children, the children fill 3 to 5
        // and the row that was at 3 moves to 6.
        int parentIndex = items.indexOf(node);
        if (parentIndex >= 0) {
            items.addAll(parentIndex + 1, children);
            // Rebinds every row, not just the inserted range.
            notifyDataSetChanged();
        }
    }

    private void removeChildren(TreeNode node) {
        List<TreeNode> children = node.getChildren();
        if (children == null || children.isEmpty()) return;
        for (TreeNode child : children) {
            // Expanded descendant groups are collapsed first so that their own visible children,
            // which follow them in items, are removed as well. They will show as collapsed when
            // their parent is expanded again.
            if (child.isGroup() && child.isExpanded()) {
                child.setExpanded(false);
                removeChildren(child);
            }
        }
        // removeAll drops every occurrence of each child from items.
        items.removeAll(children);
        notifyDataSetChanged();
    }

}
