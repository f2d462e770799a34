/*
 * Binds mall product cards. One promotion label is chosen, trying first-buy, then six-month, then
 * year. A struck-through old price appears for reduced items. An optional per-position purchase
 * count shows a purchased badge in place of the hot badge. The card also shows data size, duration
 * wording by product type, and price, using the discount price on a first purchase.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.MallProductInfo;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;

public class MallProductAdapter extends BaseRecyclerAdapter<MallProductInfo> {

    /**
     * Purchase counts matched to the products by list index; a shorter or missing list means no
     * count for those rows.
     */
    public List<String> counts;
    public MallProductAdapter(@NonNull Context context, @NonNull List<MallProductInfo> data, int layoutId) {
        super(context, data, layoutId);
    }

    public MallProductAdapter(@NonNull Context context, @NonNull List<MallProductInfo> data, int layoutId, List<String> counts) {
        // Chains to the three-argument constructor and then stores the counts.
        this(context, data, layoutId);
        this.counts = counts;
    }

    @Override
    public void bindItem(CommonViewHolder holder, MallProductInfo item, int position) {

        //first buy
        if(item.getIsFirstdiscount()){
            holder.setVisibility(R.id.tv_discount_percent, View.VISIBLE);
            holder.setTextRes(R.id.tv_discount_percent, R.string.text_first_buy);
        } else if(item.isSixMonthPackage()){ //半年套餐
            holder.setVisibility(R.id.tv_discount_percent, View.VISIBLE);
            holder.setTextRes(R.id.tv_discount_percent, R.string.text_six_month_package);
        } else if(item.isYearPackage()){ //一年套餐
            holder.setVisibility(R.id.tv_discount_percent, View.VISIBLE);
            holder.setTextRes(R.id.tv_discount_percent, R.string.text_year_package);
        } else { //都不是
            holder.setVisibility(R.id.tv_discount_percent, View.INVISIBLE);
        }

        TextView priceReduction =  (TextView) holder.findView(R.id.iv_newpriortag);
        if(item.isPriceReduction()){  //降价
            priceReduction.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with strike-through rather than adding
            // to it.
            priceReduction.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中横线
            priceReduction.setText(context.getString(R.string.past_price_style,
                    item.getCurrencySymbol(), item.marketpice > 0? item.getMarketPrice() : item.getPrice()));
        }
        else {
            priceReduction.setVisibility(View.GONE);
        }

        String count = null;
        if (counts != null && counts.size() > position) {
            count = counts.get(position);
        }
        // An empty or "0" count counts as never purchased; only then can the hot badge appear.
        if (TextUtils.isEmpty(count) || TextUtils.equals("0", count)) {		//未购买
            if (item.getIsHot()) {
                holder.setVisibility(R.id.rl_mall_bg, View.VISIBLE);				//打开hot图标
            } else {
                holder.setVisibility(R.id.rl_mall_bg, View.INVISIBLE);			//隐藏hot图标
            }

            holder.setVisibility(R.id.iv_purchased, View.INVISIBLE);		//隐藏已购买图标
        } else {															//已经购买过
            holder.setVisibility(R.id.rl_mall_bg, View.INVISIBLE);				//隐藏hot图标
            holder.setVisibility(R.id.iv_purchased, View.VISIBLE);			//打开已购买图标
            holder.setText(R.id.iv_purchased, context.getString(R.string.text_purchased, count));
        }

        // Unlimited products show the unlimited text in place of the totalflow value.
        holder.setText(R.id.tv_flowsize, item.isUnlimitedProduct() ? context.getString(R.string.unlimited)
                : item.totalflow);	//流量容量
        if (item.isSixMonthPackage() || item.isYearPackage()) {
            holder.setVisibility(R.id.tv_specialpriceprompt, View.VISIBLE);
        }
        else {
            holder.setVisibility(R.id.tv_specialpriceprompt, View.INVISIBLE);
        }
        // Only producttype "MONTH" uses the monthly wording for usedays; every other type,
        // including null, uses the day wording.
        if (TextUtils.equals(item.producttype, "MONTH")) {
            holder.setText(R.id.tv_monthnumber, context.getResources()
                    .getString(R.string.how_long_monthly, item.usedays));
        } else {
            holder.setText(R.id.tv_monthnumber, context.getResources()
                            .getString(R.string.how_long_day, item.usedays));
        }
        holder.setText(R.id.tv_price_symbol, item.getCurrencySymbol());
        // Matches the first-buy label above: first-buy items show the discount price.
        holder.setText(R.id.tv_productprice, item.getIsFirstdiscount() ? item.getDiscountpice() : item.getPrice());

    }
}
