/*
 * A tree node for TreeAdapter. Group nodes get a child list in the constructor, leaf nodes have
 * none, and any node can point back to its parent. Every node starts expanded.
 */
package app.common.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 简单的树形节点
 */
public class TreeNode {

    public boolean group;
    public TreeNode parent;
    public List<TreeNode> children;
    public boolean expanded = true;

    public TreeNode(boolean group) {
        this(group, null);
    }

    public TreeNode(boolean group, TreeNode parent) {
        this.group = group;
        if (group) {
            // Leaves keep children null, so getChildren returns null for them while getChildCount
            // returns 0.
            children = new ArrayList<>();
        }
        this.parent = parent;
    }

    public void addChild(TreeNode child) {
        if (group) {
            // Adding to a leaf does nothing. The child's parent link is not set here; pass the
            // parent to its constructor or call setParent.
            children.add(child);
        }
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Note: 是否是它父节点拥有的最后一个子节点
     */
    public boolean isLastChild() {
        // Only leaves can return true. Example: a parent with three children gives true for the
        // third, because its index 2 equals 3 − 1.
        return !group && getParent() != null && getParent().getChildren().indexOf(this) == getParent().getChildCount() - 1;
    }

    public boolean isGroup() {
        return group;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

}
