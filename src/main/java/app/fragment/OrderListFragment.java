/*
 * Shows a device's orders by posting two requests to the order endpoint, one with using=1 and one
 * with using=0, and merging the replies into one list with the using=1 orders first. loadedFlags
 * records which of the two replies have come back, whether they succeeded or failed. Only once
 * both are in does refreshEmptyState dismiss the waiting dialog and choose between the list and
 * the empty view. The device number comes from the arguments and falls back to
 * DeviceHelper.getCurrentDevice.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.OrderBean;

import app.adapter.OrderStatusAdapter;
import app.base.fragment.BaseFragment;
import app.device.helper.DeviceHelper;
import app.net.JsonResponseCallback;
import app.util.HttpPoster;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderListFragment extends BaseFragment {

    private View emptyView;
    private TextView titleText;
    private RecyclerView orderList;
    private List<OrderBean> orders;

    /**
     * Keyed by the using value "0" or "1", and set to true when that request's reply or failure
     * arrives.
     */
    private Map<String, Boolean> loadedFlags;
    private OrderStatusAdapter adapter;
    private String deviceNumber;

    @Override
    public int getLayoutId() {
        return R.layout.e3dplayer_order_list;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        emptyView = rootView.findViewById(R.id.e3dplayer_empty_order);
        titleText = rootView.findViewById(R.id.order_list_title);
        orderList = rootView.findViewById(R.id.order_list);
        orderList.setLayoutManager(new LinearLayoutManager(activity));

        loadedFlags = new HashMap<>();
        orders = new ArrayList<>();
        adapter = new OrderStatusAdapter(activity, orders, R.layout.item_e3dplayer_order_status);
        orderList.setAdapter(adapter);

        deviceNumber = getDeviceNumber();
        // With an empty device number the empty view is shown straight away, and no request or
        // waiting dialog follows.
        titleText.setText(getString(R.string.e3dplayer_order_list, deviceNumber));
        if (TextUtils.isEmpty(deviceNumber)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            loadOrders();
        }
    }

    private boolean isAllLoaded() {
        // The null checks avoid unboxing a missing entry, so the method is true only after both
        // keys have been stored as true.
        return loadedFlags.get("0") != null && loadedFlags.get("0")
                && loadedFlags.get("1") != null && loadedFlags.get("1");
    }

    private String getDeviceNumber() {
        String deviceNumber = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceNumber = bundle.getString("device_number");
        }
        // An argument that is absent, empty or rejected by isValidDeviceNo is replaced by the
        // current device, which may itself be empty.
        if (TextUtils.isEmpty(deviceNumber) || !DeviceHelper.isValidDeviceNo(deviceNumber)) {
            deviceNumber = DeviceHelper.getCurrentDevice();
        }
        return deviceNumber;
    }

    private void loadOrders() {
        if (!NetworkUtils.isConnectedToVsim(activity)) {
            emptyView.setVisibility(View.VISIBLE);
            Toast.makeText(activity, R.string.check_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // Resets both flags and the list before the two requests go out, so earlier results cannot
        // count toward this load.
        loadedFlags.clear();
        orders.clear();
        showWaitingDialog();
        // Replies can arrive in either order; the insertion index in onSuccess, not the order in
        // which the requests are sent, decides the list order.
        fetchOrders("1", deviceNumber);
        fetchOrders("0", deviceNumber);
    }

    private void fetchOrders(final String using, String deviceNumber) {
        StringBuilder params = new StringBuilder();
        params.append("device_no").append("=").append(deviceNumber).append("&");
        Locale currentLocale = getResources().getConfiguration().locale;
        // Builds a language tag such as "en-US", or just "en" when the locale has no country.
        String lanTag = currentLocale.getCountry().length() > 0 ? currentLocale.getLanguage() + "-" + currentLocale.getCountry() : currentLocale.getLanguage();
        params.append("lang").append("=").append(lanTag).append("&");
        params.append("using").append("=").append(using);
        HttpPoster http = new HttpPoster(new JsonResponseCallback<CommonBean<List<OrderBean>>>() {
            @Override
            public void onFailure(Exception e) {
                if (!isActivityAlive()) return;

                // A failure still counts as loaded, so the dialog is dismissed once the other
                // reply arrives.
                loadedFlags.put(using, true);
                if (isAllLoaded()) {
                    refreshEmptyState();
                }
            }

            @Override
            public void onSuccess(CommonBean<List<OrderBean>> bean) {
                if (!isActivityAlive()) return;

                loadedFlags.put(using, true);
                boolean allLoaded = isAllLoaded();
                if (bean != null && TextUtils.equals(bean.code, "0000") && bean.data != null && !bean.data.isEmpty()) {
                    // using=1 orders are inserted at the front and using=0 orders are appended. If
                    // [C] arrives for "0" and then [A, B] for "1", the list becomes [A, B, C]; the
                    // reverse arrival order gives the same result.
                    orders.addAll(TextUtils.equals(using, "1") ? 0 : orders.size(), bean.data);
                    if (allLoaded) {
                        refreshEmptyState();
                    }
                } else if (allLoaded) {
                    refreshEmptyState();
                }
            }
        });
        http.post("/api-publicappmodule/tgtapp/georderinfobycode", params.toString());
    }

    private void refreshEmptyState() {
        // Runs once both replies are in; an empty merged list hides the title and the list and
        // shows the empty view instead.
        dismissWaitingDialog();
        if (orders == null || orders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

}
