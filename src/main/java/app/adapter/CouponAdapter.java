/*
 * Binds coupon rows: currency symbol, amount, minimum-spend line, a validity period built from the
 * start and end times, and a status label that picks expired, then used, then usable. Usability
 * comes from a list of ids matched by position when one is given, or else from the coupon itself,
 * and it dims unusable rows. Only the use button reports clicks, through the adapter's item click
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.CouponBean;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;
import app.common.adapter.OnItemClickListener;
import app.util.NumberUtils;

public class CouponAdapter extends BaseRecyclerAdapter<CouponBean> {

    /**
     * Optional list matched to the data by index. When an entry exists at a row's position, the
     * row counts as usable only if that entry equals the coupon id.
     */
    public List<String> usableIds;
    public CouponAdapter(@NonNull Context context, @NonNull List<CouponBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    public CouponAdapter(@NonNull Context context, @NonNull List<CouponBean> data, int layoutId, List<String> usableIds) {
        super(context, data, layoutId);
        this.usableIds = usableIds;
    }

    /**
     * Exposes the click listener held by the base adapter so the anonymous button listener can
     * reach it.
     */
    public static OnItemClickListener getCallback(CouponAdapter adapter) {
        return adapter.clickListener;
    }

    @Override
    public void bindItem(final CommonViewHolder holder, CouponBean item, final int position) {

        String symbol = item.getCurrencySymbol();

        holder.setText(R.id.tv_symbol, symbol);       //货币符号

        //优惠券金额
        holder.setText(R.id.tv_money, item.getMoneyText());
        //满足附加条件
        holder.setText(R.id.tv_condition, context.getString(R.string.desc_min_spend, symbol,
                NumberUtils.formatFloatString(item.minPrice)));

        //优惠券有效期
        String term = "";
        // Each time value is cut at its first space and its dashes become dots, so a value
        // "aaaa-bb-cc dd" shows as "aaaa.bb.cc". A value with no space is used whole, and if
        // either time is empty the period stays blank.
        if (!TextUtils.isEmpty(item.startTime)  && !TextUtils.isEmpty(item.endTime)) {
            int index1 = item.startTime.indexOf(" ");
            int index2 = item.endTime.indexOf(" ");
            term = item.startTime.substring(0, index1 > 0 ? index1 : item.startTime.length()).replace("-", ".") +
                    " - " + item.endTime.substring(0, index2 > 0 ? index2 : item.endTime.length()).replace("-", ".");
        }
        holder.setText(R.id.tv_period, term);

        int iRes = item.isExpired() ? R.string.status_expired : (item.isUsed() ? R.string.status_used : R.string.coupon_use);
        holder.setTextRes(R.id.tv_use, iRes);

        boolean isUsable;
        // The bounds check lets the id list be shorter than the data; rows past its end fall back
        // to the coupon's own isUsable().
        if (usableIds != null && position >= 0 && position < usableIds.size()) {
            isUsable = TextUtils.equals(usableIds.get(position), item.id);
        }
        else {
            isUsable = item.isUsable();
        }
        holder.itemView.setAlpha(isUsable ? 1.0f : 0.5f);
        // Clears any click handler on the whole row, so only the use button reacts.
        holder.itemView.setOnClickListener(null);
        holder.findView(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows moves made after the row was
                // bound; a listener must be set on the adapter before the button is tapped.
                getCallback(CouponAdapter.this).onItemClick(holder.itemView, holder.getAdapterPosition());
            }
        });

    }
}
