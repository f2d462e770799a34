/*
 * Binds data-plan order rows: colors and status badges, a remaining-data progress bar, the start
 * and end dates and the amount used. The color scheme depends on global connection state. When a
 * device is connected and its SIM info says it is not a real SIM, in-use orders are highlighted
 * and others greyed; otherwise one neutral scheme is used. Amount strings with a KB, MB or GB
 * suffix are parsed into megabytes with parseFlow, compared and turned into a percentage, then
 * formatted back for display.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.OrderBean;

import java.math.BigDecimal;
import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;
import app.util.LogUtils;
import app.util.NumberUtils;

public class FlowOrderAdapter extends BaseRecyclerAdapter<OrderBean> {

    /**
     * Step between KB, MB and GB: the parsed values are in megabytes, so KB are divided by it and
     * GB multiplied by it.
     */
    public static final BigDecimal KILO_BASE = new BigDecimal(1024);

    public FlowOrderAdapter(@NonNull Context context, @NonNull List<OrderBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, OrderBean item, int position) {
        ProgressBar pBar = (ProgressBar) holder.findView(R.id.progress_bar);

        // The getInstance() null check comes before getRealSim() so that a missing SIM info object
        // selects the neutral branch.
        if (MbbDeviceInfo.isHasConnected() && VsimDeviceInfoBean.getInstance() != null
                && !VsimDeviceInfoBean.getInstance().getRealSim()) {
            holder.setVisibility(R.id.txt_left_status, item.isInuse() ? View.VISIBLE : View.GONE);

            holder.setTextColorRes(R.id.txt_total, R.color.green_1a8f67);
            holder.setTextColorRes(R.id.txt_usestartdate, item.isInuse() ? R.color.green_1a8f67 : R.color.grey_5a5a5a);
            holder.setTextColorRes(R.id.txt_useenddate, item.isInuse() ? R.color.green_1a8f67 : R.color.grey_5a5a5a);
            pBar.setProgressDrawable(context.getDrawable(R.drawable.layer_green_1a8f67_full_corners_21));
            holder.setTextColorRes(R.id.txt_useflow, item.isInuse() ? R.color.green_1a8f67 : R.color.grey_5a5a5a);
            holder.setTextColorRes(R.id.txt_left, item.isInuse() ? R.color.green_1a8f67 : R.color.grey_5a5a5a);

            holder.setBackgroundRes(R.id.txt_status, item.isInuse() ? R.drawable.bg_order_using : R.drawable.bg_order_expired);
            holder.setVisibility(R.id.txt_using, item.isInuse() ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.iv_cross, item.isInuse() ? View.VISIBLE : View.INVISIBLE);
            holder.setVisibility(R.id.txt_tip, item.isInuse() ? View.GONE : View.VISIBLE);
        } else {
            holder.setVisibility(R.id.txt_left_status, View.GONE);

            holder.setTextColorRes(R.id.txt_total, R.color.green_73d912);
            holder.setTextColorRes(R.id.txt_usestartdate, R.color.grey_737373);
            holder.setTextColorRes(R.id.txt_useenddate, R.color.grey_737373);
            pBar.setProgressDrawable(context.getDrawable(R.drawable.layer_green_73d912_full_corners_21));
            holder.setTextColorRes(R.id.txt_useflow, R.color.grey_737373);
            holder.setTextColorRes(R.id.txt_left, R.color.grey_737373);

            holder.setBackgroundRes(R.id.txt_status, R.drawable.bg_order_normal);
            holder.setVisibility(R.id.txt_using, View.GONE);
            holder.setVisibility(R.id.iv_cross, View.INVISIBLE);
            holder.setVisibility(R.id.txt_tip, View.GONE);
        }

        // The used amount is parsed before the unlimited branch, so it is shown in both cases.
        BigDecimal used = parseFlow(item.getUseflow());

        // 剩余流量
        if (item.isUnlimitedProduct()) {
            holder.setText(R.id.txt_total, context.getString(R.string.unlimited));
            // An unlimited plan shows a full bar and the unlimited text instead of a remaining
            // amount.
            pBar.setProgress(100);
            holder.setText(R.id.txt_left, context.getString(R.string.flow_left,
                    context.getString(R.string.unlimited)));
            LogUtils.log("OrderAdapter", "progress " + item.getLaveflow() + " " + item.getTotalflow());
        } else {
            holder.setText(R.id.txt_total, item.getTotalflow());

            final BigDecimal left = parseFlow(item.getLaveflow());
            final BigDecimal total = parseFlow(item.getTotalflow());
            // Clamps the used amount to the total for the used label only; left and total are left
            // as they are.
            if (used.compareTo(total) > 0) {
                used = total;
            }
            // The bar shows the share remaining, not the share used. A zero total gives 0 and
            // avoids dividing by zero. For example, 300 left of 1024 gives 29.
            final int percent = total.signum() == 0 ? 0 : calcPercent(left, total);

            pBar.setProgress(percent);

            holder.setText(R.id.txt_left, context.getString(R.string.flow_left,
                    formatFlow(left)));
            LogUtils.log("OrderAdapter", "progress " + item.getLaveflow() + " "
                    + item.getTotalflow() + " " + percent);
        }

        // 使用时间
        holder.setText(R.id.txt_usestartdate, context.getString(R.string.flow_use_start,
                item.getUsestartdate()));
        holder.setText(R.id.txt_useenddate, context.getString(R.string.flow_use_end,
                item.getUseenddate()));
        // 已使用流量
        holder.setText(R.id.txt_useflow, context.getString(R.string.flow_used,
                formatFlow(used)));
    }

    /**
     * Scans from the end for the last digit or dot and splits the string there into a number and a
     * unit. For example, "1.5GB" gives 1.5 and "GB", so the result is 1536 MB, and "512KB" gives
     * 0.5. An unmatched unit moves the split further left, where the unit then holds digits and
     * never matches, so a missing or unknown unit, an empty string or a negative value gives zero.
     * A prefix that is not a valid number makes BigDecimal throw NumberFormatException.
     */
    public final BigDecimal parseFlow(String flowStr) {
        if (!TextUtils.isEmpty(flowStr)) {
            char[] cs = flowStr.toCharArray();
            for (int i = cs.length - 1; i >= 0; i--) {
                if ((cs[i] >= '0' && cs[i] <= '9') || cs[i] == '.') {
                    String valueStr = flowStr.substring(0, i + 1);
                    BigDecimal value = new BigDecimal(valueStr);
                    // 负值
                    if (value.compareTo(BigDecimal.ZERO) < 0) {
                        return BigDecimal.ZERO;
                    }
                    String unitStr = flowStr.substring(i + 1, flowStr.length());

                    if (unitStr.equalsIgnoreCase("MB")) {
                        return value;
                    } else if (unitStr.equalsIgnoreCase("KB")) {
                        // Dividing by 1024 always ends in a finite decimal, so this exact division
                        // needs no rounding mode.
                        return value.divide(KILO_BASE);
                    } else if (unitStr.equalsIgnoreCase("GB")) {
                        return value.multiply(KILO_BASE);
                    }
                }
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Takes megabytes. At 1024 and above the value is divided to two places and given the
     * size_unit_2 suffix; smaller values keep their scale and get size_unit_3. NumberUtils then
     * formats the number text to two decimals.
     */
    public final String formatFlow(BigDecimal value) {
        if (value.compareTo(KILO_BASE) >= 0) {
            // The quotient is kept to two places, rounded half up, so 1536 and 1536.0 both give 1.5.
            String string = NumberUtils.formatDecimalString(value.divide(KILO_BASE, 2, BigDecimal.ROUND_HALF_UP).toString(), 2);
            return string + context.getString(R.string.size_unit_2);
        }
        String string = NumberUtils.formatDecimalString(value.toString(), 2);
        return string + context.getString(R.string.size_unit_3);
    }

    /**
     * Rounds the ratio half up to two places before scaling, so the result is a whole percent. For
     * example, 512/1024 gives 0.50, then 50.00, then 50. The caller must make sure v2 is not zero.
     */
    public final int calcPercent(BigDecimal v1, BigDecimal v2) {
        return v1.divide(v2, 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();
    }
}
