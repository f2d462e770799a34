/*
 * Chat-style SMS list with two row layouts chosen per message by its tag. Sent and send-failed
 * messages use one layout and fill tv_context, with a delivery marker shown only on failure. All
 * other messages use the other layout and tv_context_new. Every row writes its date into
 * tv_date_new.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.SmsDataBean;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;
import app.common.adapter.ItemTypeResolver;

public class SmsAdapter extends BaseRecyclerAdapter<SmsDataBean> {

    public SmsAdapter(@NonNull Context context, @NonNull List<SmsDataBean> data) {
        // No single layout is passed, because the type resolver below gives each item's layout id.
        super(context, data, null);
        typeResolver = new ItemTypeResolver<SmsDataBean>() {
            @Override
            public int getItemType(SmsDataBean item) {
                // The returned layout id acts as the view type, so the two groups are never bound
                // into each other's views.
                if (!item.getTag().equals(SmsDataBean.SENDTAG) && !item.getTag().equals(SmsDataBean.SENDFAILTAG)) {
                    return R.layout.item_sms_list_data;
                }
                else {
                    return R.layout.item_sms_list_received;
                }
            }
        };
    }

    @Override
    public void bindItem(CommonViewHolder holder, SmsDataBean item, int position) {
        if(item.getTag().equals(SmsDataBean.SENDTAG)) {
            holder.setText(R.id.tv_context, item.getContent());
            holder.setVisibility(R.id.deliverState, View.GONE);
        }else if(item.getTag().equals(SmsDataBean.SENDFAILTAG)){
            holder.setText(R.id.tv_context, item.getContent());
            holder.setVisibility(R.id.deliverState, View.VISIBLE);
        }else{
            holder.setText(R.id.tv_context_new, item.getContent());
        }
        // Runs for both layouts.
        holder.setText(R.id.tv_date_new, item.getDate());
    }
}
