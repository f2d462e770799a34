/*
 * Shows devices as a two-level tree, using the two layout ids as the group and leaf view types.
 * Group rows are HeaderItem nodes, and their background changes when they are expanded. Leaf rows
 * are DeviceItem nodes showing icon, name and MAC, and their background depends on whether they
 * are the last child.
 */
package app.adapter;

import android.content.Context;

import com.transsion.dorrezo.R;

import java.util.List;

import app.common.adapter.CommonViewHolder;
import app.common.adapter.TreeAdapter;
import app.common.adapter.TreeNode;

public class DeviceListAdapter extends TreeAdapter {

    public DeviceListAdapter(Context context, List<TreeNode> data) {
        super(context, data);
    }

    @Override
    public int getLeafViewType() {
        return R.layout.item_device_info_child;
    }

    @Override
    public int getGroupViewType() {
        return R.layout.item_device_info;
    }

    @Override
    public void bindItem(CommonViewHolder holder, TreeNode item, int position) {
        // Group nodes are cast to HeaderItem and leaves to DeviceItem, so the tree must be built
        // only from those two types.
        if (item.isGroup()) {
            holder.setText(R.id.counter, ((HeaderItem) item).getText());
            // The highlighted group background is used only when the group is expanded and has at
            // least one child; an empty expanded group keeps the plain one.
            holder.itemView.setBackgroundResource(item.isExpanded() && item.getChildCount() > 0 ?
                    R.drawable.bg_t_group_h : R.drawable.bg_t_group);
        }
        else {
            DeviceItem deviceItem = (DeviceItem) item;
            holder.setImageRes(R.id.iv_last, deviceItem.getDevice().getIconID());
            holder.setText(R.id.tv_device_name, deviceItem.getDevice().getName());
            holder.setText(R.id.tv_device_mac, deviceItem.getDevice().getMac());
            // A leaf with no parent gets no background set here.
            if (item.getParent() == null) return;
            if (item.isLastChild()) {
                holder.itemView.setBackgroundResource(R.drawable.bg_t_last);
            }
            else {
                holder.itemView.setBackgroundColor(context.getColor(R.color.line_divider));
            }
        }
    }
}
