/*
 * Shows the data products on sale for the current device and country, each with the best coupon
 * amount that applies to it. loadProductsAndCoupons starts two requests at once: a product POST
 * whose reply reaches onProductResponse or onProductRequestError through httpPoster, and a coupon
 * list request through CouponApi. Each reply sets its own slot in finishFlag (0 for products, 1
 * for coupons) and calls refreshUi. refreshUi waits until both slots are true, then fills
 * priceList and the adapter and picks the visible view. reloadForCountry, a bus event and onResume
 * retries restart this cycle.
 */
package com.transsion.dorrezo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.CouponListActivity;
import com.transsion.dorrezo.activity.MallProductDetailActivity;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.CouponBean;
import com.transsion.dorrezo.bean.MallProductInfo;

import app.adapter.MallProductAdapter;
import app.common.adapter.OnItemClickListener;
import app.base.fragment.BaseFragment;
import app.model.bean.ValueBean;
import app.device.helper.CouponApi;
import app.device.helper.DeviceHelper;
import app.net.JsonResponseCallback;
import app.net.StringResponseCallback;
import app.util.ActivityUtils;
import app.util.DeviceActivateUtils;
import app.util.HttpPoster;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.NumberUtils;
import app.ui.widget.BaseDialog;
import app.ui.widget.GradientTitleDialog;
import app.ui.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * finishFlag is created in onCreate as two slots. Index 0 is products and index 1 is coupons, and
 * both are reset by loadProductsAndCoupons before the requests go out.
 */
public class BuyDataFragment extends BaseFragment {

    public RecyclerView recyclerView;
    //加载
    public View loadingView;
    public ProgressBar progressBar;
    public Button retryBtn;

    //无网络
    public View noNetworkView;
    public TextView wifiSetting;
    public String countryCode;

    //Adapter
    public MallProductAdapter adapter;
    public List<MallProductInfo> productList;

    //when update UI, make sure all data arrived
    public boolean[] finishFlag;
    public List<CouponBean> couponList;
    /**
     * This same list object is handed to the adapter when it is built, so it is only ever cleared
     * and refilled, never replaced. Entry i belongs to product i of productList.
     */
    public List<String> priceList;

    public Handler mHandler;
    public boolean isResume;
    public HttpPoster httpPoster;
    public Configuration currentConfig;

    /**
     * Non-null while a coupon activation dialog is open. showOptionDialog checks this field so
     * that a second coupon reply cannot stack a second dialog.
     */
    public GradientTitleDialog dialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productList = new ArrayList<>();
        couponList = new ArrayList<>();
        // Kept in a field so onDestroyView can drop any pending retry posted by onResume.
        mHandler = new Handler();
        finishFlag = new boolean[2];
        priceList = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so bus events can arrive even while no
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The locale of this configuration later builds the "lang" field of every product request.
        currentConfig = getResources().getConfiguration();
        // One poster serves every product request. Its callback is the only way replies reach
        // onProductResponse and onProductRequestError.
        httpPoster = new HttpPoster(new StringResponseCallback() {
            @Override
            public void onSuccess(String content) {
                onProductResponse(content);
            }

            @Override
            public void onFailure(Exception ex) {
                onProductRequestError(ex);
            }
        });
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_data;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.bdf_product_list_view);
        recyclerView.setVisibility(View.GONE);

        loadingView = rootView.findViewById(R.id.bdf_loading);
        progressBar = loadingView.findViewById(R.id.pb_countries_loading);
        retryBtn = loadingView.findViewById(R.id.btn_retry_get_countries);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current device no request is sent; only a toast is shown and the retry
                // button stays visible.
                if (!TextUtils.isEmpty(DeviceHelper.getCurrentDevice())) {
                    loadProductsAndCoupons();
                    progressBar.setVisibility(View.VISIBLE);
                    retryBtn.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(activity, R.string.text_can_not_find_device, Toast.LENGTH_SHORT).show();
                }
            }
        });
        retryBtn.setVisibility(View.INVISIBLE);

        noNetworkView = rootView.findViewById(R.id.bdf_no_network);
        wifiSetting = noNetworkView.findViewById(R.id.go_wifi_setting);
        wifiSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(getActivity(), R.string.text_no_settings);
                }
            }
        });

        // Sets the first state before any data arrives. One branch shows the no-network view, the
        // other keeps the loading area in the layout but hidden until reloadForCountry shows it.
        if (DeviceActivateUtils.shouldDeferActivation(activity)) {
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Empties the product list and pushes that to the adapter, then shows either the retry state
     * or the no-network view. It does not touch finishFlag or start a request.
     */
    public void showInitialState() {
        if (productList != null) {
            productList.clear();
            setupAdapter(productList);
        }

        if (DeviceActivateUtils.shouldDeferActivation(activity)) {
            noNetworkView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            retryBtn.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * The country value is stored in countryCode and goes out in the "countrycode" field of the
     * next product request. Callers in this class pass TopUpFragment.mCurrentCountry.getName().
     */
    public void reloadForCountry(String country) {
        recyclerView.setVisibility(View.GONE);
        //hide retry button and show progress bar
        retryBtn.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        countryCode = country;
        productList.clear();
        if (!DeviceActivateUtils.shouldDeferActivation(activity)) {
            //显示无网状态
            noNetworkView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Requests start only when a network is available. Otherwise the loading area shows
            // the retry button with the progress bar hidden, and the flags are left as they were.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadProductsAndCoupons();
                noNetworkView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.GONE);
            } else {
                noNetworkView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                retryBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void sendProductRequest(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_no", DeviceHelper.getCurrentDevice());
            jsonObject.put("currency", TopUpFragment.mCurrentCountry.getCurrency());
            String tag;
            // The language tag is language plus country when the locale has a country, for example
            // "en" and "US" give "en-US", and just "en" when the country is empty.
            Locale locale = currentConfig.locale;
            if (locale.getCountry().length() > 0) {
                tag = locale.getLanguage() + "-" + locale.getCountry();
            } else {
                tag = locale.getLanguage();
            }
            jsonObject.put("lang", tag);
            jsonObject.put("countrycode", countryCode);
            httpPoster.post(url, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final void requestCoupons(String coupon_type) {
        // When this check fails, no coupon request is sent and the coupon slot is marked done
        // right away. couponList keeps whatever it held before, which may be an earlier result.
        if (!NetworkUtils.isConnectedToVsim(activity)) {
            finishFlag[1] = true;
            refreshUi();
            return;
        }
        CouponApi.getCouponList(activity, DeviceHelper.getCurrentDevice(), coupon_type,
                new JsonResponseCallback<CommonBean<List<CouponBean>>>() {
            @Override
            public void onFailure(Exception e) {
                finishFlag[1] = true;
                refreshUi();
            }

            @Override
            public void onSuccess(CommonBean<List<CouponBean>> response) {
                // The list is replaced only when the response code is "0000". On any other code
                // the old list stays, but the slot is still marked done so the product list can
                // still show.
                if (response != null && TextUtils.equals(response.code, "0000")) {
                    couponList = response.data;
                    // Any coupon that is not yet activated triggers the activation dialog while the
                    // activity is alive. The coupon list is stored first, so prices use it even
                    // while the dialog is open.
                    if (hasInactiveCoupon(response.data) && ActivityUtils.isAlive(getActivity())) {
                        showOptionDialog();
                    }
                }
                finishFlag[1] = true;
                refreshUi();
            }
        });
    }

    /**
     * Returns true as soon as one coupon reports isNotActivated. A null list or an empty list
     * gives false.
     */
    public final boolean hasInactiveCoupon(List<CouponBean> coupons) {
        if (coupons != null) {
            for (CouponBean bean : coupons) {
                if (bean.isNotActivated()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each entry is the largest coupon money that fits the product, not a reduced price. For a
     * product priced 10 in some currency, with usable coupons of that currency at (min 5, money
     * 2), (min 8, money 3) and (min 20, money 5), the first two qualify and the value ends at 3. A
     * product with no match gets 0. Returns null when either list is empty.
     */
    public final List<String> getAfterCouponPrice() {
        if (isEmptyList(couponList) || isEmptyList(productList)) {
            return null;
        } else {
            List<String> prices = new ArrayList<>();
            for (MallProductInfo product : productList) {
                float value = 0;
                for (CouponBean couponBean : couponList) {
                    if (TextUtils.equals(couponBean.currency, product.currency)) {
                        // The minimum-price test uses the first-purchase discount price when
                        // getIsFirstdiscount is true, and the regular price otherwise.
                        float price = product.getIsFirstdiscount() ? product.discountpice : product.price;
                        if (couponBean.isUsable() && price >= couponBean.getMinPrice() && value < couponBean.getMoney()) {
                            value = couponBean.getMoney();
                        }
                    }
                }
                prices.add(NumberUtils.formatFloat(value));
            }
            return prices;
        }
    }


    public final void refreshUi() {
        // Replies can arrive after the activity is gone. Returning here keeps them from touching
        // views.
        if (!ActivityUtils.isAlive(getActivity())) {
            return;
        }
        // Both replies call this method. Whichever comes first stops here, so the list is shown
        // only once, after products and coupons are both done.
        if (!isDataLoaded()) {
            return;
        }
        priceList.clear();
        // priceList is filled before setupAdapter, so the adapter's shared reference already holds
        // the new amounts when it is notified.
        List<String> list = getAfterCouponPrice();
        if (!isEmptyList(list)) {
            priceList.addAll(list);
        }
        setupAdapter(productList);
        if (productList.size() > 0) {
            //data arrived
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (!DeviceActivateUtils.shouldDeferActivation(activity)) {
                //显示无网状态
                noNetworkView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                retryBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The adapter is built only once, around the list and priceList objects passed at that time.
     * Later calls only notify it, so callers must keep passing productList itself and change it in
     * place. The click listener keeps the first list and checks the position against its current
     * size before opening the detail screen.
     */
    public final void setupAdapter(final List<MallProductInfo> products) {
        // With no context the adapter cannot be built. The method returns, and the view keeps
        // whatever adapter it had.
        if (getContext() == null) {
            return;
        }
        if (adapter == null) {
            adapter = new MallProductAdapter(getContext(),
                    products, R.layout.item_product_layout, priceList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position < products.size() && position >= 0) {
                        Intent intent = new Intent(activity, MallProductDetailActivity.class);
                        intent.putExtra("product_info", (Parcelable) products.get(position));
                        activity.startActivity(intent);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public final boolean isDataLoaded() {
        return finishFlag[0] && finishFlag[1];
    }

    public final void loadProductsAndCoupons() {
        finishFlag[0] = false;
        finishFlag[1] = false;
        // Both requests are sent back to back. Their replies can arrive in either order, which is
        // why refreshUi waits on both flags.
        sendProductRequest("/api-publicappmodule/tgtapp/getProductInfoByCountry");
        requestCoupons("0,1");
    }

    public void onProductRequestError(Exception ex) {
        // Even when the fragment is not resumed and no toast is shown, the product slot is still
        // marked done so the coupon reply alone can finish the refresh.
        if (isResumed()) {
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        // 代表已经请求过了
        finishFlag[0] = true;
        refreshUi();
    }

    public void onProductResponse(String json) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            String code = jsonObject.getString("code");
            if ("0000".equals(code)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // A success reply without a data object leaves the list as it is. The finally
                // block still runs, marks the product slot done and refreshes again.
                if (dataObject == null) {
                    refreshUi();
                    return;
                }

                JSONArray dailyArray = dataObject.getJSONArray("dailyprouducts");
                JSONArray monthArray = dataObject.getJSONArray("monthsprouducts");
                JSONArray multiArray = dataObject.getJSONArray("multiprouducts");

                List<MallProductInfo> dailyList = JSON.parseArray(dailyArray.toJSONString(), MallProductInfo.class);
                List<MallProductInfo> monthList = JSON.parseArray(monthArray.toJSONString(), MallProductInfo.class);
                List<MallProductInfo> multiList = JSON.parseArray(multiArray.toJSONString(), MallProductInfo.class);

                // The three groups are joined in the order daily, monthly, multi. That order is
                // the order shown in the list and the order of the price entries.
                productList.clear();

                if (dailyList != null) {
                    productList.addAll(dailyList);
                }
                if (monthList != null) {
                    productList.addAll(monthList);
                }
                if (multiList != null) {
                    productList.addAll(multiList);
                }

                for (int i = 0; i < productList.size(); i++) {
                    LogUtils.log("MallProductInfo", productList.get(i).productname);
                }

            } else if (isResumed()) {
                if (TextUtils.equals("1000", code)) {
                    Toast.makeText(activity, R.string.params_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isResumed()) {
                Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        } finally {
            // Runs on every path, including parse failures, so one bad reply cannot leave
            // refreshUi waiting forever.
            finishFlag[0] = true;
            refreshUi();
        }
    }

    /**
     * silent turns off the toasts and the opening of the coupon list screen. In both modes a
     * successful activation ends in a fresh request for coupon type "1".
     */
    public final void activateCoupon(final boolean silent) {
        if (!NetworkUtils.isConnectedToVsim(activity)) {
            if (!silent) {
                Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // If a bound device is recorded and differs from the current device, ignoring case, no
        // activation is sent at all.
        if (!TextUtils.isEmpty(DeviceHelper.getBindedDevice(activity))
                && !DeviceHelper.getBindedDevice(activity).equalsIgnoreCase(DeviceHelper.getCurrentDevice())) {
            return;
        }
        String bindId = DeviceHelper.getBindedDevice(activity);
        CouponApi.activateCoupon(activity, bindId, new JsonResponseCallback<CommonBean<Object>>() {
            @Override
            public void onFailure(Exception e) {
                if (!isActivityAlive()) {
                    return;
                }
                if (!silent) {
                    Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(CommonBean<Object> response) {
                if (!isActivityAlive()) {
                    return;
                }
                if (response != null && TextUtils.equals(response.code, "0000")) {
                    if (!silent) {
                        Intent intent = new Intent(activity, CouponListActivity.class);
                        activity.startActivity(intent);
                        // In the visible mode, the coupon list is requested again only when the
                        // stored bound device passes DeviceHelper.isBindedDevice. In silent mode
                        // it is always requested again.
                        if (!DeviceHelper.isBindedDevice(activity, DeviceHelper.getBindedDevice(activity))) {
                            return;
                        }
                    }
                    requestCoupons("1");
                } else {
                    if (!silent) {
                        Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag. Later resumes that find the no-network view showing
        // wait one second and check again before reloading, so a network that has just come back
        // can be picked up.
        if (!isResume) {
        } else {
            if (noNetworkView.getVisibility() == View.VISIBLE) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isAlive(getContext())) {
                            return;
                        }
                        // The view is checked again after the delay, because a reload started in
                        // the meantime may already have hidden it.
                        if (noNetworkView.getVisibility() == View.VISIBLE) {
                            reloadForCountry(TopUpFragment.mCurrentCountry.getName());
                        }
                    }
                }, 1000);

            }
        }
        isResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes the pending retry and closes any open dialog before the views it uses go
        // away.
        mHandler.removeCallbacksAndMessages(null);
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBuyDataEvent(ValueBean valueBean) {
        if (valueBean == null)
            return;
        // Only value 1 is handled, and it reloads for the current country. Any other value is
        // ignored.
        switch (valueBean.value) {
            case 1:
                reloadForCountry(TopUpFragment.mCurrentCountry.getName());
                break;
        }
    }


    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final <T> boolean isEmptyList(List<T> list) {
        return list == null || list.isEmpty();
    }

    public final void showOptionDialog() {
        if (dialog != null) {
            return;
        }
        // The field is set before any listener can run, so the duplicate check works while the
        // dialog is open. Each choice sets it back to null.
        dialog = new GradientTitleDialog(activity);
        dialog.show();
        dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // "Yes" activates in visible mode, which opens the coupon list screen. "No"
                    // activates silently, so the coupons are still refreshed but nothing else is
                    // shown.
                    case R.id.btn_dialog_yes:
                        activateCoupon(false);
                        dialog = null;
                        break;
                    case R.id.btn_dialog_no:
                        activateCoupon(true);
                        dialog = null;
                        break;
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // treat as not choose yes
                activateCoupon(true);
                dialog = null;
            }
        });
    }
}
