/*
 * Binds each USSD message to a row whose text alignment shows its direction and whose waiting mark
 * shows whether an answer is still pending. Callers change the shared list themselves and then
 * call notifyInserted or notifyChanged with that position, or call clearMessages to empty it.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.UssdMsgBean;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;

/**
 * USSD exchange: sent codes on the right, replies and tips on the left, a progress mark on a
 * message still waiting for its answer.
 */
public class UssdMsgAdapter extends BaseRecyclerAdapter<UssdMsgBean> {

    public UssdMsgAdapter(Context context, List<UssdMsgBean> messages) {
        super(context, messages, R.layout.item_ussd_msg);
    }

    @Override
    public void bindItem(CommonViewHolder holder, UssdMsgBean item, int position) {
        holder.setText(R.id.ussdContent, item.getContent());
        TextView content = holder.findView(R.id.ussdContent);
        // Only TYPE_SEND is aligned to the end; every other type, replies and tips included,
        // starts at the start side.
        content.setGravity(item.getType() == UssdMsgBean.TYPE_SEND ? Gravity.END : Gravity.START);
        // Any status other than STATUS_WAITING removes the mark without leaving a gap.
        holder.setVisibility(R.id.ussdWaiting, item.getStatus() == UssdMsgBean.STATUS_WAITING ? View.VISIBLE : View.GONE);
    }

    public void notifyInserted(int position) {
        notifyItemInserted(position);
    }

    public void notifyChanged(int position) {
        notifyItemChanged(position);
    }

    public void clearMessages() {
        items.clear();
        notifyDataSetChanged();
    }
}
