/*
 * Binds order status rows in one of two styles. Usable orders get the group background, dark text
 * and the enabled label. Other orders get a grey background, grey text and the expired label. Each
 * row also shows the plan size, or the unlimited text, and its start and end dates.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.OrderBean;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;

public class OrderStatusAdapter extends BaseRecyclerAdapter<OrderBean> {

    public OrderStatusAdapter(@NonNull Context context, @NonNull List<OrderBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, OrderBean item, int position) {
        // Holds the status label chosen in the branch below and is applied once after it.
        int enableRes;
        // Any order that is not usable gets the expired label, whatever the reason.
        if (item.isUsable()) {
            holder.setBackgroundRes(R.id.rl_status, R.drawable.bg_t_group);
            holder.setTextColorRes(R.id.tv_flow, R.color.black);
            holder.setTextColorRes(R.id.tv_date_start, R.color.grey_5a5a5a);
            holder.setTextColorRes(R.id.tv_date_end, R.color.grey_5a5a5a);
            holder.setTextColorRes(R.id.tv_status, R.color.green_276956);
            enableRes = R.string.status_enabled;
        }
        else {
            holder.setBackgroundRes(R.id.rl_status, R.drawable.bg_order_status_gray);
            holder.setTextColorRes(R.id.tv_flow, R.color.grey_8a8a8a);
            holder.setTextColorRes(R.id.tv_date_start, R.color.grey_737373);
            holder.setTextColorRes(R.id.tv_date_end, R.color.grey_737373);
            holder.setTextColorRes(R.id.tv_status, R.color.grey_b4b4b4);
            enableRes = R.string.status_expired;
        }
        holder.setTextRes(R.id.tv_status, enableRes);

        // Unlimited products show the unlimited text in place of their total.
        holder.setText(R.id.tv_flow, item.isUnlimitedProduct() ? context.getString(R.string.unlimited)
                : item.getTotalflow());

        holder.setText(R.id.tv_date_start, context.getString(R.string.flow_use_start, item.getUsestartdate()));
        holder.setText(R.id.tv_date_end, context.getString(R.string.flow_use_end, item.getUseenddate()));

    }
}
