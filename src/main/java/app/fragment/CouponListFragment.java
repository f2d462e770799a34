/*
 * Fetches a device's coupons through CouponApi and shows them in a list with a total of the usable
 * amounts, or shows an empty layout when offline, on failure or on an empty reply. The mode in
 * couponPage comes from the fragment arguments and decides which device number and coupon statuses
 * are requested, and how taps behave. In mode 2, selectedIds marks the coupons that also appear in
 * the applicable_coupon argument, and picking one of them, or the not-using button, posts a
 * CouponHolder over EventBus. Data is reloaded on every onResume and on each PlaceholderBean
 * event.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.CouponBean;

import app.adapter.CouponAdapter;
import app.base.fragment.BaseFragment;
import app.common.adapter.OnItemClickListener;
import app.device.helper.CouponApi;
import app.device.helper.DeviceHelper;
import app.model.bean.CouponHolder;
import app.model.bean.PlaceholderBean;
import app.net.JsonResponseCallback;
import app.ui.widget.TopSpacingDecoration;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠券
 * 1.查看优惠券，从我已经有的优惠券中选优惠券
 */
public class CouponListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Defaults to 0 when the arguments are missing; any value other than 0, 1 or 2 makes
     * loadCoupons send an empty device number and an empty status.
     */
    private int couponPage = 0;//0-已领优惠券，1-优惠券，2-选择优惠券
    private TextView emptyTip;
    private TextView totalText;
    private LinearLayout emptyLayout;
    private RecyclerView couponRecycler;

    private View noCouponButton;

    private CouponAdapter adapter;
    private List<CouponBean> coupons;
    /**
     * Stays null unless the arguments carry it; in mode 2 a null list leaves selectedIds empty, so
     * no coupon tap posts anything.
     */
    private List<CouponBean> applicableCoupons;//可抵扣的优惠券
    /**
     * Index-parallel to coupons: each entry holds the coupon's id when it is applicable, otherwise
     * an empty string.
     */
    private List<String> selectedIds;//优惠券页面：可抵扣的叉号，判断被选中时需要加勾显示

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        emptyTip = rootView.findViewById(R.id.coupon_empty_tip);
        totalText = rootView.findViewById(R.id.coupon_total);
        couponRecycler = rootView.findViewById(R.id.coupon_recycler_view);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        noCouponButton = rootView.findViewById(R.id.coupon_not_using);
        emptyLayout.setVisibility(View.GONE);
        // coupons and selectedIds must already exist here because onCreate creates them; only mode
        // 2 passes selectedIds to the adapter.
        adapter = couponPage == 2 ? new CouponAdapter(getContext(), coupons, R.layout.item_coupon_view, selectedIds) :
                new CouponAdapter(getContext(), coupons, R.layout.item_coupon_view);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Guards against a position that no longer fits the list, for example after a
                // reload has shrunk it.
                if (coupons != null && pos >= 0 && pos < coupons.size()) {
                    CouponBean coupon = coupons.get(pos);
                    if (couponPage == 2) {//优惠券页面，注意是叉的掉不掉
                        // Posts only when the id stored at this position matches the coupon. With
                        // coupons [A, B] and applicable [B], selectedIds is ["", "B"], so tapping
                        // position 0 does nothing and position 1 posts B.
                        if (pos < selectedIds.size() && TextUtils.equals(selectedIds.get(pos), coupon.id)) {
                            EventBus.getDefault().post(new CouponHolder(coupon));
                        }
                    } else if (couponPage != 2 && coupon.isUsable()) {
                        // In modes 0 and 1, tapping a usable coupon opens the home screen on its
                        // "topup" tab; unusable coupons ignore taps.
                        HomeActivity.startHomeWithTab(getContext(), "topup");
                    }
                }
                LogUtils.log("Coupon", "onItemClick " + pos);
            }
        });

        couponRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        couponRecycler.addItemDecoration(new TopSpacingDecoration(30));
        couponRecycler.setAdapter(adapter);
        noCouponButton.setOnClickListener(this);
        // Paired with the unregister call in onDestroyView, so each created view registers once;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.coupon_not_using) {
            // Sends the same event type as a chosen coupon, but with a null coupon.
            EventBus.getDefault().post(new CouponHolder(null));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which selects mode 0.
            couponPage = bundle.getInt("coupon_page");
            applicableCoupons = bundle.getParcelableArrayList("applicable_coupon");
        }
        // Both lists are created empty here and then refilled in place by showCoupons, never
        // replaced, because the adapter is built with these list objects.
        selectedIds = new ArrayList<>();
        coupons = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(PlaceholderBean bean) {
        if (bean != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyTip.setVisibility(View.GONE);
            totalText.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.GONE);
            noCouponButton.setVisibility(View.GONE);
            loadCoupons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so coming back to the screen always fetches fresh data.
        loadCoupons();
    }

    /**
     * Adds up money for usable coupons only, using BigDecimal, and converts the sum to float for
     * NumberUtils.formatFloat. For example, usable 5 and 2.5 plus an unusable 10 give 7.5. The
     * symbol comes from the first coupon even when that coupon is unusable, and an empty list
     * gives no symbol and a zero amount.
     */
    private String formatTotal() {
        String symble = "";
        BigDecimal price = BigDecimal.ZERO;
        if (coupons != null && !coupons.isEmpty()) {
            for (CouponBean coupon : coupons) {
                if (coupon.isUsable()) {
                    price = price.add(new BigDecimal(coupon.money));
                }
            }
            symble = coupons.get(0).getCurrencySymbol();
        }
        return symble + NumberUtils.formatFloat(price.floatValue());
    }

    private void showCoupons(List<CouponBean> couponList) {
        totalText.setVisibility(View.VISIBLE);
        emptyTip.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        couponRecycler.setVisibility(View.VISIBLE);
        if (couponPage == 2) {
            noCouponButton.setVisibility(View.VISIBLE);
        }

        // Refills the shared list in place rather than reassigning it.
        coupons.clear();
        coupons.addAll(couponList);

        if (couponPage == 2 && applicableCoupons != null) {
            selectedIds.clear();
            // Pre-fills one empty string per coupon so that set(j) below has a valid index to
            // write to.
            for (int i = 0; i < coupons.size(); i++) {
                selectedIds.add("");
            }
            // Compares every applicable coupon with every loaded coupon by id; every position with
            // a matching id gets marked, including duplicates.
            for (CouponBean applicableCoupon : applicableCoupons) {
                for (int j = 0; j < coupons.size(); j++) {
                    if (TextUtils.equals(applicableCoupon.id, coupons.get(j).id)) {
                        selectedIds.set(j, applicableCoupon.id);
                    }
                }
            }
        }

        // Notifies only after both coupons and selectedIds are rebuilt, so rows bind with matching
        // data.
        adapter.notifyDataSetChanged();
        if (couponPage == 0 || couponPage == 1) {
            for (CouponBean coupon : coupons) {
                // The tip is shown if at least one usable coupon ends within 7 days, judged by
                // DateUtils.isWithinDays on endTime in the given pattern; once shown, later
                // coupons do not hide it again.
                if (coupon.isUsable() && DateUtils.isWithinDays(coupon.endTime, "yyyy-MM-dd HH:mm:ss", 7)) {
                    emptyTip.setVisibility(View.VISIBLE);
                }
            }
        } else {
            emptyTip.setVisibility(View.GONE);
        }

        if (couponPage == 1) {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) emptyTip.getLayoutParams();
            // Mode 1 pushes the tip down by the dp41 dimension.
            constraintLayoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp41);
            emptyTip.setLayoutParams(constraintLayoutParams);
        }

        totalText.setText(formatTotal());
    }

    private void loadCoupons() {
        String deviceNo = "";
        // Modes 0 and 1 request statuses 1, 2 and 3; mode 2 narrows this to status 1 only.
        String couponStatus = "1,2,3";
        if (couponPage == 0) {
            deviceNo = DeviceHelper.getBindedDevice(getContext());//已领优惠券
        } else if (couponPage == 1) {
            deviceNo = DeviceHelper.getCurrentDevice();//优惠券页面
        } else if (couponPage == 2) {
            deviceNo = DeviceHelper.getCurrentDevice();//可选优惠券
            couponStatus = "1";
        } else {
            couponStatus = "";
        }

        // When offline, no request is sent and no waiting dialog is shown; the user gets a toast
        // and the empty layout.
        if (!NetworkUtils.isConnectedToVsim(activity)) {
            Toast.makeText(activity, R.string.check_network, Toast.LENGTH_LONG).show();
            showEmptyState();
            return;
        }

        showWaitingDialog();
        CouponApi.getCouponList(getContext(), deviceNo, couponStatus, new JsonResponseCallback<CommonBean<List<CouponBean>>>() {
            @Override
            public void onFailure(Exception e) {
                // Returns before touching any views once the activity is gone, which also leaves
                // the waiting dialog undismissed.
                if (!isActivityAlive()) return;

                dismissWaitingDialog();
                showEmptyState();
            }

            @Override
            public void onSuccess(CommonBean<List<CouponBean>> bean) {
                if (!isActivityAlive()) return;

                dismissWaitingDialog();
                // Only code "0000" with a non-empty data list counts as coupons; a null bean, any
                // other code, or null or empty data all fall back to the empty layout.
                if (bean == null || !TextUtils.equals(bean.code, "0000") || bean.data == null || bean.data.isEmpty()) {
                    showEmptyState();
                } else {
                    showCoupons(bean.data);
                }
            }
        });
    }

    private void showEmptyState() {
        // Only mode 0 adjusts the empty picture's top and bottom margins, using the dp38 and dp37
        // dimensions.
        if (couponPage == 0) {
            View emptyPic = emptyLayout.findViewById(R.id.empty_pic);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) emptyPic.getLayoutParams();
            linearParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp38);
            linearParams.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dp37);
            emptyPic.setLayoutParams(linearParams);
        }
        emptyTip.setVisibility(View.GONE);
        totalText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        couponRecycler.setVisibility(View.GONE);
        noCouponButton.setVisibility(View.GONE);
    }

}
