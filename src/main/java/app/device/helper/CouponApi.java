/*
 * Builds key=value form bodies for four coupon and order endpoints and hands each one to a new
 * HttpPoster tied to the caller's callback. Results arrive only through that callback. The methods
 * keep no state and do not depend on each other. The context is read only in getOrderInfoByCode,
 * where it supplies the language tag.
 */
package app.device.helper;

import android.content.Context;

import app.net.ResponseCallback;
import app.util.HttpPoster;

import java.util.Locale;

public class CouponApi {
    /**
     * 激活优惠券
     */
    public static void activateCoupon(Context context, String device, ResponseCallback callback) {
        // A new poster per call ties each response to this call's callback, so two requests in
        // flight never share a poster.
        HttpPoster poster = new HttpPoster(callback);

        StringBuilder builder = new StringBuilder();
        // Values are appended exactly as the caller passes them. The language is fixed to en for
        // this endpoint instead of coming from the device locale.
        builder.append("device_no").append("=").append(device).append("&");
        builder.append("lang").append("=").append("en").append("&");
        String tip = "/api-publicappmodule/tgtapp/activeCoupon";
        poster.post(tip, builder.toString());
    }

    /**
     * 根据码获取订单信息
     */
    public static void getOrderInfoByCode(Context context, String device, String code, ResponseCallback callback) {
        HttpPoster poster = new HttpPoster(callback);

        StringBuilder builder = new StringBuilder();
        builder.append("device_no").append("=").append(device).append("&");
        Locale locale = context.getResources().getConfiguration().locale;
        int country = locale.getCountry().length();
        // A locale with a country yields a tag such as zh-CN. When the country is empty, only the
        // bare language is sent, such as en.
        String language = country > 0 ? locale.getLanguage() + "-" + locale.getCountry() : locale.getLanguage();
        builder.append("lang").append("=").append(language).append("&");
        // The code is the last field, so no separator follows it.
        builder.append("using").append("=").append(code);
        String tip = "/api-publicappmodule/tgtapp/georderinfobycode";
        poster.post(tip, builder.toString());
    }

    /**
     * 获取优惠券列表（可用或已使用、过期）
     */
    public static void getCouponList(Context context, String device, String status, ResponseCallback callback) {
        HttpPoster poster = new HttpPoster(callback);

        StringBuilder builder = new StringBuilder();
        // This endpoint takes the device under the key deviceno, while the other three methods use
        // device_no.
        builder.append("deviceno").append("=").append(device).append("&");
        builder.append("lang").append("=").append("en").append("&");
        builder.append("status").append("=").append(status);
        String tip = "/api-publicappmodule/tgtapp/getCouponList";
        poster.post(tip, builder.toString());
    }

    /**
     * 获取可用优惠券码
     */
    public static void getAvailableCoupons(Context context, String device, String productId, String currency, ResponseCallback callback) {
        HttpPoster poster = new HttpPoster(callback);

        StringBuilder builder = new StringBuilder();
        builder.append("device_no").append("=").append(device).append("&");
        builder.append("lang").append("=").append("en").append("&");
        // Product id and currency are passed through from the caller. Only the product count is
        // fixed.
        builder.append("productid").append("=").append(productId).append("&");
        builder.append("currency").append("=").append(currency).append("&");
        builder.append("productcount").append("=").append(1);//固定商品总量
        String tip = "/api-publicappmodule/tgtapp/getAvailableCouponList";
        poster.post(tip, builder.toString());
    }
}
