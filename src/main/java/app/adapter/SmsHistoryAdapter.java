/*
 * Binds SMS history rows: number, body and a shortened timestamp, plus an unread dot and a
 * selection box that depend on editMode. In normal mode unread messages show the dot and the
 * selection box is hidden. In any other mode the dot is hidden and the box shows each message's
 * selected state. setEditMode switches the mode and redraws every row.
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
import app.util.DateUtils;
import app.util.LogUtils;

public class SmsHistoryAdapter extends BaseRecyclerAdapter<SmsDataBean> {
    /**
     * Starts in normal mode, where selection boxes are hidden.
     */
    public int editMode = SmsDataBean.MODE_UNCHECK;

    public SmsHistoryAdapter(@NonNull Context context, @NonNull List<SmsDataBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, SmsDataBean item, int position) {

        String number = item.getNumber();
        String name = item.getDate();
        String body = item.getContent();
        // The first ten characters of the date are the day part, compared with
        // DateUtils.getCurDate(). The date string must have at least ten characters, and at least
        // sixteen when it falls on today, or substring throws.
        String date = name.substring(0,10);

        if(DateUtils.getCurDate().equals(date)){
            LogUtils.log("date.substring","" + date);
            // For today's messages the row shows characters 11 to 15 instead of the day.
            date = name.substring(11,16);
        }else{
            LogUtils.log("date.substring2222","" + date);
            date = name.substring(0,10);
        }

        holder.setText(R.id.name, date);

        LogUtils.log("convertView :","" + DateUtils.getCurDate());

        holder.setText(R.id.number, number);
        holder.setText(R.id.body, body);

        // The unread dot is hidden in edit mode even for unread messages.
        if(item.getTag().equals(SmsDataBean.SMS_UNREAD_STATE) && editMode == SmsDataBean.MODE_UNCHECK){
            holder.setVisibility(R.id.isRead, View.VISIBLE);
        }else {
            holder.setVisibility(R.id.isRead, View.INVISIBLE);
        }

        if (editMode == SmsDataBean.MODE_UNCHECK) {
            holder.setVisibility(R.id.selectSMS, View.GONE);
        }else {
            holder.setVisibility(R.id.selectSMS, View.VISIBLE);
        }
        // The check image is set even while the box is hidden, so it is correct as soon as edit
        // mode turns on.
        holder.setImageRes(R.id.selectSMS, item.isSelect()?R.drawable.ic_checked_green:R.drawable.ic_unchecked_grey);
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
