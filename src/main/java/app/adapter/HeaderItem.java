/*
 * Group tree node that holds the header text shown on a device list group row.
 */
package app.adapter;

import app.common.adapter.TreeNode;

public class HeaderItem extends TreeNode {

    public String text;

    public HeaderItem(boolean group) {
        super(group);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
