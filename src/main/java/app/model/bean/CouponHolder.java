/*
 * Wraps one CouponBean in a public, mutable field.
 */
package app.model.bean;

import com.transsion.dorrezo.bean.CouponBean;

public class CouponHolder {

    public CouponHolder(CouponBean coupon) {
        this.coupon = coupon;
    }

    public CouponBean coupon;

}
