/*
 * Shows a list of TrafficBillInfo entries in a RecyclerView, one row per entry with an icon, a
 * device name and a connection duration. onCreateViewHolder inflates each row and a
 * TrafficBillViewHolder looks up its three child views once. onBindViewHolder then fills those
 * views from the entry at that position. It also sends row taps to the optional
 * OnTrafficItemClickListener as an index into bills.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.TrafficBillInfo;

import java.util.List;

public class TrafficBillAdapter extends RecyclerView.Adapter<TrafficBillAdapter.TrafficBillViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy. getItemCount calls size() on it
     * directly, so it must not be null.
     */
    public List<TrafficBillInfo> bills;
    /**
     * Stays null until setListener is called; taps are ignored while it is null.
     */
    private OnTrafficItemClickListener listener;

    public void setListener(OnTrafficItemClickListener listener) {
        this.listener = listener;
    }

    public TrafficBillAdapter(List<TrafficBillInfo> bills) {
        this.bills = bills;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final TrafficBillViewHolder holder, final int position) {
        // Each bind sets a new click listener and replaces the one from the view's previous
        // binding. The index sent is the position this row was last bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        TrafficBillInfo info = bills.get(position);
        holder.icon.setImageResource(info.getIconID());
        holder.deviceName.setText(info.getDeviceName());
        holder.duration.setText(info.getConnectDuration());
    }

    @NonNull
    @Override
    public TrafficBillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_bill, parent, false);
        return new TrafficBillAdapter.TrafficBillViewHolder(view);
    }

    public class TrafficBillViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView deviceName;
        public TextView duration;

        /**
         * Looks up the three child views once per holder, so binding a recycled row does not
         * search the view tree again.
         */
        public TrafficBillViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.traffic_device_icon);
            deviceName = itemView.findViewById(R.id.traffic_device_name);
            duration = itemView.findViewById(R.id.traffic_bill_duration);
        }

    }


    /**
     * onItemClick receives the row's position, which indexes into bills.
     */
    public interface OnTrafficItemClickListener {
        void onItemClick(int index);
    }

}
