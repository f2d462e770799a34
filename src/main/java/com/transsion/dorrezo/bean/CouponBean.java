/*
 * Coupon record parsed from JSON by fastjson, with several fields mapped to snake_case keys, and
 * passed between screens as a Parcelable. Every field is a string. The is-predicates compare
 * status against the STATUS constants. Money and minimum price are parsed or formatted on request
 * through NumberUtils, and the currency code is turned into a display symbol. The Parcel
 * constructor and writeToParcel must keep the same order for all seventeen fields.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import app.util.NumberUtils;

public class CouponBean implements Parcelable {
    /**
     * 未激活
     */
    public static final String STATUS_NOT_ACTIVIATED = "0";

    /**
     * 未使用
     */
    public static final String STATUS_NOT_USED = "1";

    /**
     * 已使用
     */
    public static final String STATUS_USED = "2";

    /**
     * 已过期
     */
    public static final String STATUS_EXPIRED = "3";

    /**
     * 未生效
     */
    public static final String STATUS_INVALID = "4";

    /**
     * 唯一id
     */
    public String id;
    /**
     * 设备号
     */
    public String deviceno;
    /**
     * 批次号
     */
    public String batchno;
    /**
     * 券显示名称
     */
    public String name;
    /**
     * 面值
     */
    public String money;
    /**
     * 最低消费
     */
    @JSONField(name = "min_price")
    public String minPrice;
    /**
     * 券类型
     */
    public String type;
    /**
     * 状态 0：未激活 1：未使用 2：已使用 3：已过期
     */
    public String status;
    /**
     * 创建时间
     */
    @JSONField(name = "created_time")
    public String createdTime;
    /**
     * 最后修改时间
     */
    @JSONField(name = "last_modified_time")
    public String lastModifiedTime;
    /**
     * 优惠券的起始时间
     */
    @JSONField(name = "start_time")
    public String startTime;
    /**
     * 优惠券的结束时间
     */
    @JSONField(name = "end_time")
    public String endTime;
    /**
     * 优惠券被使用的时间
     */
    @JSONField(name = "use_time")
    public String useTime;
    /**
     * 产品类型
     */
    public String producttype;
    /**
     * 使用类型
     */
    @JSONField(name = "use_type")
    public String useType;
    /**
     * 是否可叠加
     */
    @JSONField(name = "is_stackable")
    public String isStackable;
    /**
     * 币种
     */
    public String currency;

    public CouponBean() {
    }

    /**
     * Reads useType before producttype, matching writeToParcel rather than the order in which the
     * fields are declared, so both lists must change together.
     */
    public CouponBean(Parcel in) {
        id = in.readString();
        deviceno = in.readString();
        batchno = in.readString();
        name = in.readString();
        money = in.readString();
        minPrice = in.readString();
        type = in.readString();
        status = in.readString();
        createdTime = in.readString();
        lastModifiedTime = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        useTime = in.readString();
        useType = in.readString();
        producttype = in.readString();
        isStackable = in.readString();
        currency = in.readString();
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getCurrencySymbol() {
        // A null or empty currency gives an empty string, so callers can put it in front of
        // amounts without a null check.
        if (TextUtils.isEmpty(this.currency)) {
            return "";
        }
        String currency;
        // Three codes map to their symbol characters. Any other code, for example USD, is returned
        // unchanged and used as the prefix.
        switch (this.currency) {
            case "RMB":
                currency = "\uffe5";
                break;
            case "NGN":
                currency = "\u20a6";
                break;
            case "PHP":
                currency = "\u20b1";
                break;
            default:
                currency = this.currency;
                break;
        }
        return currency;
    }

    public float getMinPrice() {
        // Parsed from the stored string on each call, and the field itself is not changed.
        return NumberUtils.parseFloatSafe(this.minPrice);
    }

    public String getMinPriceText() {
        return NumberUtils.formatFloatString(this.minPrice);
    }

    public float getMoney() {
        return NumberUtils.parseFloatSafe(this.money);
    }

    public String getMoneyText() {
        return NumberUtils.formatFloatString(this.money);
    }

    public boolean isCouponMoneyValid() {
        // This is a plain string test: null, empty or exactly "0" is invalid, but "0.0" or "0.00"
        // passes because no number is parsed.
        return !TextUtils.isEmpty(this.money) && !TextUtils.equals(money, "0");
    }

    public boolean isExpired() {
        // The status predicates compare the raw string. A null status matches none of them, and
        // STATUS_INVALID ("4") also makes every predicate false.
        return TextUtils.equals(this.status, CouponBean.STATUS_EXPIRED);
    }

    public boolean isNotActivated() {
        return TextUtils.equals(status, CouponBean.STATUS_NOT_ACTIVIATED);
    }

    public boolean isUsable() {
        // Only "1" counts as usable, so a coupon that is not yet activated ("0") is not usable.
        return TextUtils.equals(status, STATUS_NOT_USED);
    }

    public boolean isUsed() {
        return TextUtils.equals(this.status, CouponBean.STATUS_USED);
    }

    @Override
    public String toString() {
        return "CouponBean{" +
                "id='" + id + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", batchno='" + batchno + '\'' +
                ", name='" + name + '\'' +
                ", money='" + money + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", lastModifiedTime='" + lastModifiedTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", useTime='" + useTime + '\'' +
                ", useType='" + useType + '\'' +
                ", producttype='" + producttype + '\'' +
                ", isStackable='" + isStackable + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(id);
        dest.writeString(deviceno);
        dest.writeString(batchno);
        dest.writeString(name);
        dest.writeString(money);
        dest.writeString(minPrice);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(createdTime);
        dest.writeString(lastModifiedTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(useTime);
        dest.writeString(useType);
        dest.writeString(producttype);
        dest.writeString(isStackable);
        dest.writeString(currency);
    }
}
