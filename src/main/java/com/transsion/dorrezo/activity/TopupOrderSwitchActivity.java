/*
 * Loads the device's top-up orders from the server and lets the user make another order the one in
 * use. In current-order mode it shows only the order in use, plus a change button that switches to
 * the full list. onCreate, the change button and the delayed refresh all load data through
 * requestOrders, which fills the shared orders list for the adapter. Tapping an order asks for
 * confirmation, then appointOrder records it as selectedOrder and posts the switch. On success a
 * single refresh runs 50 seconds later and compares the in-use order with selectedOrder to pick
 * the result message.
 */
package com.transsion.dorrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.OrderBean;

import app.adapter.FlowOrderAdapter;
import app.common.adapter.OnItemClickListener;
import app.device.helper.DeviceHelper;
import app.net.JsonResponseCallback;
import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;
import app.util.ActivityUtils;
import app.util.HttpPoster;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TopupOrderSwitchActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Only start() sets this extra, and always to true, so an intent without it opens the full
     * switch list.
     */
    private static final String EXTRA_CURRENT_ORDER_MODE = "currentOrder";

    public TextView statusText;
    public View emptyView;
    public TextView topupButton;
    public RecyclerView orderList;
    /**
     * Backing list shared with orderAdapter; updateOrderList clears and refills it in place, and
     * the adapter shows the change after notifyDataSetChanged.
     */
    public List<OrderBean> orders;
    public FlowOrderAdapter orderAdapter;
    public TextView changeButton;

    /**
     * Created anew by each scheduleAutoRefresh call, so it stays null until the first successful
     * appointment.
     */
    public Handler handler;
    /**
     * A single dialog that showProgressDialog reuses for every progress and result message.
     */
    public SingleButtonDialog loadingDialog;
    /**
     * True shows only the order in use and may offer the change button; false shows every order.
     * It comes from the intent and the change button clears it.
     */
    public boolean currentOrderMode;
    /**
     * The order last sent for appointment; the delayed refresh compares its number with the in-use
     * order's number.
     */
    public OrderBean selectedOrder;

    /**
     * A null activity does nothing; otherwise the screen opens in current-order mode with request
     * code 1000.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TopupOrderSwitchActivity.class);
        intent.putExtra(EXTRA_CURRENT_ORDER_MODE, true);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_order_switch);

        if (getIntent() != null) {
            currentOrderMode = getIntent().getBooleanExtra(EXTRA_CURRENT_ORDER_MODE, false);
        }
        showTitleResId(currentOrderMode ? R.string.order_title_plan_bind : R.string.order_title_switch);

        statusText = findViewById(R.id.tv_status);
        emptyView = findViewById(R.id.layout_empty);

        topupButton = findViewById(R.id.tv_topup);
        topupButton.setOnClickListener(this);

        orderList = findViewById(R.id.rv_topup_list);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orders = new ArrayList<>();
        orderAdapter = new FlowOrderAdapter(this, orders, R.layout.vp_item_order_device_switch);
        orderAdapter.setOnItemClickListener(this);
        orderList.setAdapter(orderAdapter);

        changeButton = findViewById(R.id.tv_change_data);
        changeButton.setOnClickListener(this);

        // Without a VSIM connection the empty view is shown and no request is sent, so the list
        // stays empty and the status hint is never set.
        if (!NetworkUtils.isConnectedToVsim(this)) {
            statusText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);
            Toast.makeText(this, R.string.no_vpn_connect_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        showStatusHint();

        // requestOrders dismisses the waiting dialog only when called with false, which is why the
        // first load passes false.
        showWaitingDialog();
        requestOrders(false);
    }

    /**
     * Runs from onCreate and again when the change button leaves current-order mode; only the two
     * non-current branches set a colour, so the current-order note keeps whatever colour the view
     * already has.
     */
    private void showStatusHint() {
        // Current-order mode gets its own note. Otherwise a connected device whose SIM is not
        // real, or whose SIM info is missing, gets the warning-coloured hint. Every other case
        // gets the grey list hint.
        if (currentOrderMode) {
            statusText.setText(R.string.note_localpackage);
        } else if (MbbDeviceInfo.isHasConnected() && (VsimDeviceInfoBean.getInstance() == null || !VsimDeviceInfoBean.getInstance().getRealSim())) {
            statusText.setTextColor(getColor(R.color.wifi_unreachable));
            statusText.setText(R.string.without_vsim_hint);
        } else {
            statusText.setTextColor(getColor(R.color.color_777777));
            statusText.setText(R.string.topup_order_list_hint);
        }
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes any pending 50-second refresh so it cannot run while the screen is hidden;
        // nothing schedules it again on return.
        cancelScheduledRefresh();
    }

    public final void cancelScheduledRefresh() {
        if (handler != null) {
            // A null token removes every pending runnable and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the first order flagged as in use, or null when the list is null or no order
     * matches.
     */
    public final OrderBean findInUseOrder(List<OrderBean> dataList) {
        if (null == dataList) {
            return null;
        }

        for (OrderBean data : dataList) {
            if (data.isInuse()) {
                return data;
            }
        }
        return null;
    }

    /**
     * Posts one refresh with continueSlide true, 50 s (50 × 1000 ms) from now; it runs once and
     * does not repeat.
     */
    public final void scheduleAutoRefresh() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOrders(true);
            }
        }, 50 * 1000);
    }

    /**
     * The shared list is cleared first, so a null or empty input leaves the adapter with no rows.
     * In current-order mode only the first in-use order is kept: three orders with the second in
     * use give one row, and no in-use order gives none. Otherwise every order is copied.
     */
    public final void updateOrderList(List<OrderBean> orderList) {
        orders.clear();
        if (orderList == null || orderList.isEmpty()) {
            return;
        }
        if (currentOrderMode) {
            for (OrderBean orderBean : orderList) {
                if (orderBean.isInuse()) {
                    orders.add(orderBean);
                    return;
                }
            }
            return;
        }
        orders.addAll(orderList);
    }

    /**
     * True only when an order was appointed, the new list has an in-use order and the two numbers
     * match: selected "A1" against in-use "A1" gives true, against "B2" gives false.
     */
    public final boolean isCurrentOrderInList(List<OrderBean> orderList) {
        OrderBean inuseOrder = findInUseOrder(orderList);
        return selectedOrder != null
                && inuseOrder != null
                && TextUtils.equals(selectedOrder.getNumber(), inuseOrder.getNumber());
    }

    /**
     * false marks a visible load that closes the waiting dialog and may show the empty state. true
     * marks the silent refresh after an appointment: it leaves the dialog alone, keeps the old
     * views on failure or empty data, and reports the outcome in the progress dialog.
     */
    public final void requestOrders(boolean continueSlide) {
        StringBuilder param = new StringBuilder();
        // Uses the connected device's serial first and falls back to the bound device; if both are
        // empty the parameter is sent with an empty value.
        String deviceNo = TextUtils.isEmpty(MbbDeviceInfo.getMBB_DEVICE_SN()) ?
                DeviceHelper.getBindedDevice(this) : MbbDeviceInfo.getMBB_DEVICE_SN();
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = "";
        }
        param.append("device_no").append("=").append(deviceNo).append("&");

        // Language "en" with country "US" gives lang=en-US, and an empty country sends just "en",
        // so a full body reads device_no=X&lang=en-US&using=1.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        param.append("lang").append("=");
        if (country.length() > 0) {
            param.append(language).append("-").append(country);
        } else {
            param.append(language);
        }
        param.append("&");

        param.append("using").append("=").append("1");

        HttpPoster httpPoster = new HttpPoster(new JsonResponseCallback<CommonBean<List<OrderBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<OrderBean>> response) {
                if (!ActivityUtils.isActivityAlive(TopupOrderSwitchActivity.this)) {
                    return;
                }

                if (!continueSlide) {
                    dismissWaitingDialog();
                }
                // Only code "0000" with a non-empty data list counts as a result; anything else
                // falls through to the empty-state handling below.
                if (response != null && TextUtils.equals(response.code, "0000") && response.data != null && !response.data.isEmpty()) {
                    statusText.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    orderList.setVisibility(View.VISIBLE);

                    updateOrderList(response.data);
                    orderAdapter.notifyDataSetChanged();
                    // The change button appears only in current-order mode when the server
                    // returned more than one order, so there is another order to switch to.
                    changeButton.setVisibility(currentOrderMode && response.data.size() > 1 ? View.VISIBLE : View.GONE);
                    if (continueSlide) {
                        // The message tells whether the appointed order is now the in-use order.
                        showProgressDialog(isCurrentOrderInList(response.data) ?
                                R.string.msg_order_has_bind_plan : R.string.msg_order_unbind);
                    }
                    return;
                }
                // During a refresh, an empty or unsuccessful reply leaves the views as they are.
                if (!continueSlide) {
                    statusText.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    orderList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Exception error) {
                if (!ActivityUtils.isActivityAlive(TopupOrderSwitchActivity.this)) {
                    return;
                }
                // On failure, too, only a visible load shows the empty view and the toast.
                if (!continueSlide) {
                    dismissWaitingDialog();
                    statusText.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    orderList.setVisibility(View.GONE);
                    Toast.makeText(TopupOrderSwitchActivity.this, R.string.no_vpn_connect_hint, Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpPoster.post("/api-publicappmodule/tgtapp/georderinfobycode", param.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_data:
                // Full-list mode is set before reloading, so updateOrderList copies every order
                // and the button stays hidden.
                currentOrderMode = false;
                changeButton.setVisibility(View.GONE);
                showStatusHint();

                showTitleResId(R.string.order_title_switch);
                showWaitingDialog();
                requestOrders(false);
                break;

            case R.id.tv_topup:
                // Opens the home screen on its top-up tab; this activity is not finished.
                HomeActivity.startHomeWithTab(this, "topup");
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps need a VSIM connection; without one, only a toast is shown.
        if (!NetworkUtils.isConnectedToVsim(this)) {
            Toast.makeText(this, R.string.no_vpn_connect_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // Selection goes ahead unless a device is connected and reports a real SIM; in that case
        // the tap is ignored without any message.
        if (!MbbDeviceInfo.isHasConnected() || VsimDeviceInfoBean.getInstance() == null || !VsimDeviceInfoBean.getInstance().getRealSim()) {
            // The bounds check keeps a position from a list that has since been refilled from
            // indexing past the end.
            if (orders != null && position >= 0 && position < orders.size()) {
                OrderBean item = orders.get(position);

                // Tapping the order that is already in use does nothing.
                if (item.isInuse()) {
                    return;
                }
                // Reached when no device is connected but the VSIM info still reports a real SIM;
                // a message replaces the confirmation.
                if (VsimDeviceInfoBean.getInstance() != null && VsimDeviceInfoBean.getInstance().getRealSim()) {
                    showProgressDialog(R.string.msg_order_real_sim);
                    return;
                }

                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContentText(R.string.switch_order_confirm);
                dialog.setActionListener(new ActionDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        // The request starts before the dialog closes; cancel leaves everything
                        // unchanged.
                        appointOrder(item);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }

        }
    }

    /**
     * A null order only shows a toast. Otherwise the order is stored as selectedOrder before the
     * request, so the later refresh can compare numbers. A "0000" reply shows the progress message
     * and schedules the 50-second refresh; any other reply, or a failure, only shows a toast.
     */
    public final void appointOrder(OrderBean orderData) {
        if (orderData == null) {
            Toast.makeText(this, R.string.order_appoint_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        selectedOrder = orderData;
        showWaitingDialog();
        String number = orderData.getNumber();

        HttpPoster httpPoster = new HttpPoster(new JsonResponseCallback<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> response) {
                if (!ActivityUtils.isActivityAlive(TopupOrderSwitchActivity.this)) {
                    return;
                }
                dismissWaitingDialog();
                if (response != null && TextUtils.equals(response.code, "0000")) {
                    showProgressDialog(R.string.switch_order_progress);
                    scheduleAutoRefresh();
                    return;
                }
                Toast.makeText(TopupOrderSwitchActivity.this, R.string.order_appoint_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception error) {
                if (!ActivityUtils.isActivityAlive(TopupOrderSwitchActivity.this)) {
                    return;
                }
                dismissWaitingDialog();
                Toast.makeText(TopupOrderSwitchActivity.this, R.string.order_appoint_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // The body is the single pair number=<order number>, for example number=123.
        httpPoster.post("/api-publicappmodule/tgtapp/appointOrderInuse", "number=" + number);
    }

    /**
     * Creates the dialog once and afterwards only changes its title. show() runs only when the
     * dialog is not on screen, so repeated calls replace the message instead of stacking dialogs.
     */
    public final void showProgressDialog(int msgRid) {
        if (loadingDialog == null) {
            loadingDialog = new SingleButtonDialog(this);
        }
        loadingDialog.setTitle(msgRid);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
