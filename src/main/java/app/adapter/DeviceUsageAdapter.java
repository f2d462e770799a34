/*
 * Binds device usage rows: the device name is normalized once, and that normalized name drives
 * both the brand icon and the title. The MAC address and usage duration text are shown as they
 * come.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.DeviceUsageBean;

import java.util.List;

import app.common.adapter.BaseRecyclerAdapter;
import app.common.adapter.CommonViewHolder;
import app.util.BrandIconUtils;

public class DeviceUsageAdapter extends BaseRecyclerAdapter<DeviceUsageBean> {

    public DeviceUsageAdapter(@NonNull Context context, @NonNull List<DeviceUsageBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, DeviceUsageBean item, int position) {
        // The same normalized name is used for the icon lookup and the title, so the icon and the
        // text shown always match.
        String deviceName = BrandIconUtils.normalizeBrandName(item.getName());
        holder.setBackgroundRes(R.id.deviceIcon, BrandIconUtils.getBrandIconRes(deviceName));
        holder.setText(R.id.tv_title, deviceName);
        holder.setText(R.id.deviceMac, item.getMac());
        holder.setText(R.id.deviceAmount, item.getDurationText());
    }
}
