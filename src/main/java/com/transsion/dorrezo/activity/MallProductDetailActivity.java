/*
 * Shows one mall product passed in the intent under "product_info", with its price breakdown, the
 * best usable coupon and a button that submits a purchase order. On start, onCreate fills the
 * static views, builds the discount rows and asks the server for usable coupons; the answer
 * selects a coupon and sets the final price. A coupon picked later in the overlay fragment arrives
 * as a CouponHolder event and goes through the same price refresh. Ordering posts the form to the
 * server and then either opens the web payment page or shows a success dialog that returns home.
 * selectedCoupon and usableCoupons are shared by the coupon query, the overlay and the order
 * request.
 */
package com.transsion.dorrezo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.JsonResponseCallback;
import app.net.StringResponseCallback;
import app.model.bean.CouponHolder;
import app.model.bean.PlaceholderBean;
import app.model.bean.ValueBean;
import app.device.helper.CouponApi;
import app.device.helper.DeviceHelper;
import app.fragment.CouponListFragment;
import app.util.ActivityUtils;
import app.util.DeviceActivateUtils;
import app.util.HttpPoster;
import app.util.NetworkUtils;
import app.util.NumberUtils;
import app.util.PrefsUtils;
import app.ui.widget.SingleButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.CouponBean;
import com.transsion.dorrezo.bean.MallProductInfo;
import com.transsion.dorrezo.bean.OrderBean;
import com.transsion.dorrezo.fragment.TopUpFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城-商品详情
 */
public class MallProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required; onCreate finishes the activity at once when the intent carries no product, so
     * every other method can read it without a null check.
     */
    private MallProductInfo productInfo;
    private View couponPanel;
    private TextView accountText;
    private TextView priceText;
    private View couponRow;
    private TextView couponDiscountText;
    private LinearLayout priceDetailLayout;
    private TextView notesText;
    private TextView expandToggle;
    private TextView finalPriceText;
    private View couponOverlay;
    private CouponListFragment couponFragment;

    /**
     * Always sent as 1; nothing in this class changes it.
     */
    private int productCount = 1;
    /**
     * Set only by a successful order response; onDestroy reads it to decide whether to post an
     * event.
     */
    private boolean orderPlaced;
    /**当前选中的优惠券*/
    private CouponBean selectedCoupon;
    /**
     * Same list instance for the whole activity life; the coupon query refills it in place, and
     * the overlay fragment receives it in its arguments when it is first created.
     */
    private ArrayList<CouponBean> usableCoupons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so this screen opens without the default transition
        // animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_product_detail);
        showTitleResId(R.string.detail);
        productInfo = getIntent().getParcelableExtra("product_info");
        if (productInfo == null) {
            finish();
            return;
        }

        couponPanel = findViewById(R.id.layout_coupon);
        accountText = findViewById(R.id.text_user_account);
        accountText.setText(getString(R.string.product_detail_user_account, DeviceHelper.getCurrentDevice()));
        TextView productName = findViewById(R.id.text_product_name);
        productName.setText(productInfo.totalflow);
        TextView productSubName = findViewById(R.id.text_product_sub_name);
        String validity;
        // Products of type "MONTH" use a different validity string; both strings take usedays.
        if ("MONTH".equals(productInfo.producttype)) {
            validity = getResources().getString(R.string.mall_product_flows_validity_times, productInfo.usedays);
        } else {
            validity = getResources().getString(R.string.mall_product_flows_validity, productInfo.usedays);
        }
        productSubName.setText(validity);
        TextView effectiveTime = findViewById(R.id.text_effective_time);
        effectiveTime.setText(getString(R.string.effective_time, productInfo.getEffectiveTime()));
        TextView ineffectiveTime = findViewById(R.id.text_ineffective_time);
        ineffectiveTime.setText(getString(R.string.ineffective_time, productInfo.getIneffectiveTime()));

        priceText = findViewById(R.id.text_product_price);
        couponDiscountText = findViewById(R.id.text_product_coupon);
        couponRow = findViewById(R.id.layout_select_coupon);
        priceDetailLayout = findViewById(R.id.layout_price_detail);
        setupPriceDisplay();

        notesText = findViewById(R.id.text_product_notes);
        notesText.setText(productInfo.productnotes);
        expandToggle = findViewById(R.id.text_expand_toggle);
        expandToggle.setOnClickListener(this);

        finalPriceText = findViewById(R.id.final_cost);
        TextView originalPriceText = findViewById(R.id.text_cost);
        // The struck-through original price prefers the market price when it is positive,
        // otherwise the plain price.
        if (productInfo.isPriceReduction()) {
            String price = (productInfo.marketpice > 0) ? productInfo.getMarketPrice() : productInfo.getPrice();
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText(productInfo.getCurrencySymbol() + price);
        } else {
            originalPriceText.setVisibility(View.GONE);
        }

        findViewById(R.id.button_order).setOnClickListener(this);
        couponRow.setOnClickListener(this);

        usableCoupons = new ArrayList<>();
        // The waiting dialog stays up until the coupon query answers; that answer also makes the
        // coupon panel visible and sets the final price.
        loadCoupons();
        // Registered after the views exist, because onCouponSelected updates them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the optional post below, so this activity does not receive its own
        // event.
        EventBus.getDefault().unregister(this);
        if (orderPlaced) {
            EventBus.getDefault().post(new ValueBean(1));
        }
    }

    /**配置详情页的价格显示逻辑*/
    private void setupPriceDisplay() {
        // The shown price is the larger of price and market price. If a first-order discount
        // applies and is higher than price, price is raised to it. Example: price 10, market 12,
        // first-order discount 8 shows 12, adds a package row of -2 (12-10), but only for
        // six-month or year packages, then a first-order row of -2 (10-8).
        if (productInfo.isPriceReduction()) {
            float price = productInfo.price;
            float productMarketPrice = productInfo.marketpice;
            float DiscountPrice = productInfo.discountpice;
            if (productMarketPrice < price) {
                productMarketPrice = price;
            }
            if (productInfo.getIsFirstdiscount() && price < DiscountPrice) {
                price = DiscountPrice;
            }
            priceText.setText(productInfo.getCurrencySymbol() + productMarketPrice);
            // Products that are neither six-month nor year packages get no row for this
            // difference.
            if (price < productMarketPrice) {
                String reducePriceTitle;
                if (productInfo.isSixMonthPackage()) {
                    reducePriceTitle = getString(R.string.six_months_packages_reduce);
                    addPriceRow(reducePriceTitle, productMarketPrice, price);
                } else if (productInfo.isYearPackage()) {
                    reducePriceTitle = getString(R.string.year_packages_reduce);
                    addPriceRow(reducePriceTitle, productMarketPrice, price);
                }
            }
            if (productInfo.getIsFirstdiscount() && DiscountPrice < price) {
                String reducePriceTitle = getString(R.string.first_order_reduce);
                addPriceRow(reducePriceTitle, price, DiscountPrice);
            }
        } else {
            priceText.setText(productInfo.getCurrencySymbol() + productInfo.getPrice());
        }
        couponRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The order button runs three steps in sequence: the activation request, the order
        // request, and the query that records the valid order count.
        switch (v.getId()) {
            case R.id.button_order:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    DeviceActivateUtils.requestActivateInfo(this);
                    submitOrder();
                    checkValidOrders();
                } else {
                    Toast.makeText(this, R.string.trans_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_expand_toggle:
                // Five lines is the collapsed state; the toggle switches between that and
                // unlimited lines and flips the arrow icon to match.
                if (notesText.getMaxLines() == 5) {
                    notesText.setMaxLines(Integer.MAX_VALUE);
                    expandToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_up_24px, 0);
                } else {
                    notesText.setMaxLines(5);
                    expandToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_24px, 0);
                }
                break;
            case R.id.layout_select_coupon:
                showCouponPanel();
                // Recolours the status bar to match the coupon overlay while it is open.
                setStatusBarColor(getColor(R.color.item_bg_color));
                break;
            case R.id.button_cancel:
                hideCouponOverlay();
                break;
        }
    }

    /**
     * 显示可用优惠券弹窗
     */
    private void showCouponPanel() {
        // The overlay and the fragment are created together on first use, so later calls only show
        // the overlay and post a PlaceholderBean event to subscribers. The fragment gets page type
        // 2 and the usable coupon list as it was at that moment.
        if (couponOverlay == null) {
            ViewStub stub = findViewById(R.id.layout_available_coupon_selector);
            couponOverlay = stub.inflate();
            // The cancel button sits inside the inflated stub, so it can only be looked up after
            // inflate.
            View cancelBtn = findViewById(R.id.button_cancel);
            cancelBtn.setOnClickListener(this);
            couponOverlay.setVisibility(View.VISIBLE);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            couponFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("coupon_page", 2);
            bundle.putParcelableArrayList("applicable_coupon", usableCoupons);
            couponFragment.setArguments(bundle);
            transaction.add(R.id.layout_available_coupon_selector_content, couponFragment);
            transaction.commit();
        } else {
            couponOverlay.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new PlaceholderBean());
        }
    }

    /**
     * 隐藏优惠券面板
     */
    private void hideCouponOverlay() {
        // couponFragment is non-null only after showCouponPanel created couponOverlay, so the
        // overlay is never null here.
        if (couponFragment != null) {
            couponOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * 处理返回键优先关闭已展开的优惠券面板。
     */
    @Override
    public void onBackPressed() {
        // Back closes an open coupon overlay first; the activity closes only when the overlay was
        // never created or is already hidden.
        if (couponOverlay == null || couponOverlay.getVisibility() == View.GONE) {
            super.onBackPressed();
            return;
        }
        hideCouponOverlay();
    }

    /**
     * 查询可用优惠券
     */
    private void loadCoupons() {
        showWaitingDialog();
        String deviceNo = DeviceHelper.getCurrentDevice();
        // On failure the price is still refreshed with no coupon, so the panel appears with a zero
        // discount.
        CouponApi.getAvailableCoupons(this, deviceNo,
                productInfo.productid, productInfo.currency, new JsonResponseCallback<CommonBean<List<CouponBean>>>() {

                    @Override
                    public void onFailure(Exception e) {
                        dismissWaitingDialog();
                        applyCouponDiscount(null);
                    }

                    @Override
                    public void onSuccess(CommonBean<List<CouponBean>> coupons) {
                        dismissWaitingDialog();
                        // Any earlier selection is dropped. The list is replaced only when the
                        // response has data, and the largest usable coupon is picked
                        // automatically; a code other than "0000" leaves no coupon selected.
                        selectedCoupon = null;
                        if (coupons != null && TextUtils.equals(coupons.code, "0000")) {
                            if (coupons.data != null) {
                                usableCoupons.clear();
                                usableCoupons.addAll(coupons.data);
                            }
                            selectedCoupon = pickBestCoupon(usableCoupons);
                        }
                        applyCouponDiscount(selectedCoupon);
                    }
                });
    }


    /**
     * 查询有效订单，没有订单时记录数量为0，查询失败记录为-1
     */
    private void checkValidOrders() {
        // Only an empty or failed result writes to the preferences: -1 when the request fails, 0
        // when the code is not "0000" or the list is null or empty. A non-empty list leaves the
        // stored value unchanged.
        String deviceNo = DeviceHelper.getCurrentDevice();
        CouponApi.getOrderInfoByCode(this, deviceNo, "1",
                new JsonResponseCallback<CommonBean<List<OrderBean>>>() {

                    @Override
                    public void onFailure(Exception e) {
                        PrefsUtils.putInt(MallProductDetailActivity.this, "valid_order_amount", -1);
                    }

                    @Override
                    public void onSuccess(CommonBean<List<OrderBean>> orders) {
                        if (orders == null || !TextUtils.equals(orders.code, "0000")
                            || orders.data == null || orders.data.isEmpty()) {
                            PrefsUtils.putInt(MallProductDetailActivity.this, "valid_order_amount", 0);
                        }
                    }
                });

    }

    /**
     * 选出列表中有效优惠券里面面额最大的一项
     *
     * @param coupons 可用优惠券列表
     * @return 最优惠券
     */
    private CouponBean pickBestCoupon(List<CouponBean> coupons) {
        // Coupons are compared by getMoney; unusable ones are skipped, and on a tie the earlier
        // coupon stays. Example: usable 5, unusable 9, usable 7 returns the coupon worth 7. If no
        // coupon is usable, or the list is null, the result is null.
        CouponBean bestCoupon = null;
        if (coupons != null) {
            for (CouponBean coupon : coupons) {
                if (bestCoupon == null && coupon.isUsable()) {
                    bestCoupon = coupon;
                } else {
                    if (coupon.isUsable()) {
                        if (bestCoupon.getMoney() < coupon.getMoney()) {
                            bestCoupon = coupon;
                        }
                    }
                }
            }
        }
        return bestCoupon;
    }

    /**
     * 选中优惠券后刷新价格并关闭优惠券面板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponSelected(CouponHolder holder) {
        // Runs on the main thread through EventBus; a holder whose coupon is null resets the price
        // to the no-coupon value.
        if (holder == null) return;
        selectedCoupon = holder.coupon;
        CouponBean coupon = selectedCoupon;
        applyCouponDiscount(coupon);
        hideCouponOverlay();
    }

    /**
     * 更新优惠券显示并重新计算折扣后的最终价格。
     */
    private void applyCouponDiscount(CouponBean coupon) {
        couponPanel.setVisibility(View.VISIBLE);

        // Posted to the view queue so the line count is read after the notes text has been laid
        // out; the toggle shows only when the notes run past five lines.
        notesText.post(new Runnable() {
            @Override
            public void run() {
                if (notesText.getLineCount() > 5) {
                    expandToggle.setVisibility(View.VISIBLE);
                } else {
                    expandToggle.setVisibility(View.GONE);
                }
            }
        });

        String couponDiscount = "0";
        // The discount stays "0" unless the coupon exists and reports a valid money value.
        if (coupon != null && coupon.isCouponMoneyValid()) {
            couponDiscount = coupon.money;
        }
        couponDiscountText.setText("-" + productInfo.getCurrencySymbol() + couponDiscount);

        // 要考虑首单优惠的价格
        String price = productInfo.getIsFirstdiscount() ? productInfo.getDiscountpice() : productInfo.getPrice();
        String finalPrice = formatDifference(price, couponDiscount);
        finalPriceText.setText(productInfo.getCurrencySymbol() + finalPrice);
    }


    /**
     * 添加一项详情价格
     * @param description 描述
     * @param value1 值1
     * @param value2 值2
     */
    private void addPriceRow(String description, float value1, float value2) {
        try {
            // Built from floats, so the BigDecimal holds the exact binary value; it is turned back
            // into a float before formatting. Only a positive difference adds a row; any exception
            // is printed and the row is skipped.
            BigDecimal big1 = new BigDecimal(value1);
            BigDecimal big2 = new BigDecimal(value2);
            BigDecimal big3 = big1.subtract(big2);

            // 确保差值大于 0，否则不处理
            if (big3.compareTo(BigDecimal.ZERO) > 0) {
                // The row is inflated against priceDetailLayout but not attached here; addView
                // below inserts it.
                View rowView = LayoutInflater.from(
                        MallProductDetailActivity.this).
                        inflate(R.layout.item_view_price_line, priceDetailLayout, false);

                TextView discountLabel = rowView.findViewById(R.id.text_line_title); // 折扣标签
                discountLabel.setText(description);

                TextView discountValue = rowView.findViewById(R.id.text_line_price); // 折扣值
                String discountText = "-" + productInfo.getCurrencySymbol() + NumberUtils.formatFloat(big3.floatValue());
                discountValue.setText(discountText);

                // 添加到 priceDetailLayout 的第二个位置
                priceDetailLayout.addView(rowView, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算两数之差（小于0时取0）并格式化为字符串。
     */
    private String formatDifference(String priceStr, String offsetStr) {
        // Both strings must parse as decimal numbers. A negative difference is clamped to zero,
        // for example price "5" minus coupon "8" gives "0".
        BigDecimal price = new BigDecimal(priceStr);
        BigDecimal offset = new BigDecimal(offsetStr);
        BigDecimal finalPrice = price.subtract(offset);
        float priceFloat;
        if (finalPrice.compareTo(BigDecimal.ZERO) >= 0) {
            priceFloat = finalPrice.floatValue();
        } else {
            priceFloat = 0;
        }

        return NumberUtils.formatFloat(priceFloat);
    }

    /**
     * 提交购买订单
     */
    private void submitOrder() {
        // Reset before each attempt so that only a successful response from this request marks an
        // order as placed.
        orderPlaced = false;
        String url = "/api-publicappmodule/tgtapp/submitorder";

        // Turns the map's toString form into a form body: {a=1, b=2} becomes "a=1&b=2" by
        // replacing ", " with "&", turning the braces into spaces and trimming. Keys follow
        // HashMap iteration order.
        StringBuilder sb = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        String deviceNo = DeviceHelper.getCurrentDevice();
        params.put("device_no", deviceNo);
        params.put("productid", productInfo.productid);
        // Currency and country come from the static TopUpFragment.mCurrentCountry, which must be
        // set before ordering.
        params.put("currency", TopUpFragment.mCurrentCountry.getCurrency());
        params.put("productcount", "" + productCount);
        params.put("paycode", "CYAPP");
        params.put("payment_schema", "PAYNICORN");
        params.put("effectiveway", "immediately");
        params.put("countryCode", TopUpFragment.mCurrentCountry.getPayCountryName());
        if (selectedCoupon != null) {
            // The coupon is sent by its batch number only when one is selected.
            params.put("coupons", selectedCoupon.batchno);
        }
        sb.append(params.toString());

        String mparam = sb.toString().replace(", ", "&").replace('{', ' ').
                replace('}', ' ').trim();

        // 发送下单请求
        HttpPoster httpPoster = new HttpPoster(new StringResponseCallback() {

            @Override
            public void onFailure(Exception e) {
                // The failure callback does nothing once the activity is no longer alive, so the
                // dialog and toast are never shown on a dead screen.
                if (!ActivityUtils.isActivityAlive(MallProductDetailActivity.this)) {
                    return;
                }
                dismissWaitingDialog();
                Toast.makeText(MallProductDetailActivity.this, R.string.trans_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String jsonStr) {
                dismissWaitingDialog();
                // Set before the alive check, so onDestroy still posts its event even when the
                // screen is already gone.
                orderPlaced = true;
                if (!ActivityUtils.isActivityAlive(MallProductDetailActivity.this)) {
                    return;
                }

                try {
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    String code = jsonObject.getString("code");
                    // Code "0000" means success: needToPay "Y" opens the payment page with the
                    // returned webUrl, any other value shows the success dialog. Other codes show
                    // a dialog whose text comes from mapErrorCode.
                    if ("0000".equals(code)) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        String toPay = data.getString("needToPay");
                        if (TextUtils.equals(toPay, "Y")) {
                            String webUrl = data.getString("webUrl");
                            Intent intent = new Intent(MallProductDetailActivity.this, PaynicornOrderActivity.class);
                            intent.putExtra("webUrl", webUrl);
                            startActivity(intent);
                        } else {
                            showPayResultDialogOnDismiss();
                        }
                    } else {
                        SingleButtonDialog dialog = new SingleButtonDialog(MallProductDetailActivity.this);
                        dialog.setTitleText(mapErrorCode(code));
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MallProductDetailActivity.this, R.string.trans_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request is sent first and the waiting dialog is shown afterwards; both callbacks
        // dismiss it.
        httpPoster.post(url, mparam);
        showWaitingDialog();
    }

    /**
     * 支付成功提示框，关闭后回到首页
     */
    private void showPayResultDialogOnDismiss() {
        SingleButtonDialog dialog = new SingleButtonDialog(this);
        dialog.setTitle(R.string.success_recharge);
        // Dismissing the dialog, whatever the way, finishes this screen and opens HomeActivity
        // flagged as coming from a pay result.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //回到首页
                Intent intent = new Intent();
                intent.setClass(MallProductDetailActivity.this, HomeActivity.class);
                intent.putExtra("from_pay_result", true);
                if (!isFinishing()) {
                    finish();
                }
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * 根据错误码返回提示文字
     */
    private String mapErrorCode(String code) {
        // Null or empty codes and any unlisted code fall back to the generic failure text; "1000"
        // and "2200" through "2208" have their own messages.
        if (TextUtils.isEmpty(code)) {
            return getString(R.string.trans_fail);
        }
        int id = R.string.trans_fail;
        switch (code) {
            case "1000":
                id = R.string.userAmountIsInsufficient;
                break;
            case "2200":
            case "2201":
            case "2202":
            case "2203":
            case "2204":
            case "2205":
            case "2206":
            case "2207":
            case "2208":
                id = R.string.no_valid_coupon;
                break;
            default:
                break;
        }
        return getString(id);
    }
}
