/*
 * Describes one purchasable product and turns its raw fields into display values: formatted
 * prices, a currency symbol, a validity window that starts today, and flags for discounts and
 * package length. Prices are stored as floats and formatted through NumberUtils.formatFloat, while
 * usedays and totalflow stay as strings and are parsed or compared as literal text. producttype
 * decides how usedays is read: for MONTH it is multiplied by 30 when dates are computed and is
 * compared with 6 or 12 rather than 180 or 360. Equality rests on productid alone, and the Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * 商城产品信息
 */
public class MallProductInfo implements Parcelable {
    public static final String PRODUCT_TYPE_MONTH = "MONTH";
    public static final String PRODUCT_TYPE_DAILY = "DAILY";
    public String coverImage;
    public String subTitle;
    public String productname; //商品名称
    public String currency;
    public float price; //现价
    public float marketpice; //原价
    public String productid;
    public String productnumber;
    public String activedays;
    public String producttype;
    public String url;
    public String productnotes; //描述
    public String countryset; //适用国家信息
    public String totalflow; //流量
    public String usedays; //使用时长
    public String notice; //通知
    public float discountpice; //优惠现价
    public int ishot;
    public int isfirstdiscount;
    /**
     * ishot and isfirstdiscount are compared with VALUE_YES, so any value other than 1, VALUE_NO
     * included, reads as false.
     */
    public static final int VALUE_YES = 1;
    public static final int VALUE_NO = 0;

    /**
     * Reads the nineteen fields in the order writeToParcel writes them; the two must change
     * together.
     */
    public MallProductInfo(Parcel in) {
        coverImage = in.readString();
        subTitle = in.readString();
        productname = in.readString();
        currency = in.readString();
        price = in.readFloat();
        marketpice = in.readFloat();
        productid = in.readString();
        productnumber = in.readString();
        activedays = in.readString();
        producttype = in.readString();
        url = in.readString();
        productnotes = in.readString();
        countryset = in.readString();
        totalflow = in.readString();
        usedays = in.readString();
        notice = in.readString();
        discountpice = in.readFloat();
        ishot = in.readInt();
        isfirstdiscount = in.readInt();
    }

    public MallProductInfo() {
    }

    public static final Creator<MallProductInfo> CREATOR = new Creator<MallProductInfo>() {
        @Override
        public MallProductInfo createFromParcel(Parcel in) {
            return new MallProductInfo(in);
        }

        @Override
        public MallProductInfo[] newArray(int size) {
            return new MallProductInfo[size];
        }
    };

    /**
     * Maps three currency codes to symbols and returns any other code unchanged, so an unknown
     * currency still shows as its code; currency must be non-null, because a switch on a null
     * String throws NullPointerException.
     */
    public String getCurrencySymbol() {
        switch (currency) {
            case "NGN":
                return "\u20A6";
            case "RMB":
                return "\uFFE5";
            case "PHP":
                return "\u20B1";
        }
        return currency;
    }

    public String getDiscountpice() {
        return NumberUtils.formatFloat(discountpice);
    }

    /**
     * Formats the current device date as year.month.day with English digits; the result depends
     * only on the clock, never on the product fields.
     */
    public String getEffectiveTime() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * Finds the last valid day, counting today as day one, so it adds count - 1 days. A DAILY
     * product with usedays "3" gives two days after today; a MONTH product with usedays "6" makes
     * count 180 and gives 179 days ahead. When usedays is not all digits, count is 0 and the
     * result is the day before today.
     */
    public String getIneffectiveTime() {
        Calendar calendar = Calendar.getInstance();
        int count = getUseDays();
        if (PRODUCT_TYPE_MONTH.equals(this.producttype)) {
            count *= 30;
        }
        calendar.add(Calendar.DAY_OF_MONTH, count - 1);
        return new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(calendar.getTime());
    }

    public boolean getIsFirstdiscount() {
        return isfirstdiscount == VALUE_YES;
    }

    public boolean getIsHot() {
        return ishot == VALUE_YES;
    }

    public String getMarketPrice() {
        return NumberUtils.formatFloat(marketpice);
    }

    public String getPrice() {
        return NumberUtils.formatFloat(price);
    }

    /**
     * Returns usedays as an int only when every character is a digit; text such as "30d" yields 0
     * without any parse attempt.
     */
    public int getUseDays() {
        return TextUtils.isDigitsOnly(usedays) ? NumberUtils.parseIntSafe(usedays) : 0;
    }

    /**
     * True when the list price exceeds the current price, or when the first-discount flag is set
     * and the current price exceeds the discounted price. Example: marketpice 10, price 10,
     * isfirstdiscount 1 and discountpice 8 give true through the second clause alone.
     */
    public boolean isPriceReduction() {
        return marketpice > price
                || (getIsFirstdiscount() && price > discountpice);
    }

    /**
     * Compares usedays as exact text: "12" for MONTH products and "360" for every other
     * producttype, null included, so values such as "012" never match.
     */
    public boolean isYearPackage() {
        if (TextUtils.equals(this.producttype, PRODUCT_TYPE_MONTH)) {
            if (TextUtils.equals(this.usedays, "12")) {
                return true;
            }
        } else {
            if (TextUtils.equals(this.usedays, "360")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same rule as isYearPackage, with "6" for MONTH and "180" for any other producttype.
     */
    public boolean isSixMonthPackage() {
        if (TextUtils.equals(this.producttype, PRODUCT_TYPE_MONTH)) {
            if (TextUtils.equals(this.usedays, "6")) {
                return true;
            }
        } else {
            if (TextUtils.equals(this.usedays, "180")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on an exact "9999GB" totalflow or a DAILY producttype; either condition alone is
     * enough.
     */
    public boolean isUnlimitedProduct() {
        return TextUtils.equals(totalflow, "9999GB") || TextUtils.equals(producttype, PRODUCT_TYPE_DAILY);
    }

    @Override
    public String toString() {
        return "MallProductInfo{" +
                "coverImage='" + coverImage + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", productname='" + productname + '\'' +
                ", currency='" + currency + '\'' +
                ", price=" + price +
                ", marketpice=" + marketpice +
                ", productid='" + productid + '\'' +
                ", productnumber='" + productnumber + '\'' +
                ", activedays='" + activedays + '\'' +
                ", producttype='" + producttype + '\'' +
                ", url='" + url + '\'' +
                ", productnotes='" + productnotes + '\'' +
                ", countryset='" + countryset + '\'' +
                ", totalflow='" + totalflow + '\'' +
                ", usedays='" + usedays + '\'' +
                ", notice='" + notice + '\'' +
                ", discountpice=" + discountpice +
                ", ishot=" + ishot +
                ", isfirstdiscount=" + isfirstdiscount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two products are equal when their productid strings are equal, whatever their other fields;
     * productid on this object must be non-null, or the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MallProductInfo.class != o.getClass()) return false;
        MallProductInfo that = (MallProductInfo) o;
        return productid.equals(that.productid);
    }

    /**
     * Hashes only productid, so objects that are equal share a hash and HashSet or HashMap lookups
     * agree with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(productid);
    }

    /**
     * Prices go out through writeFloat and the two flags through writeInt, so the Parcel
     * constructor must call readFloat and readInt at exactly the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverImage);
        dest.writeString(subTitle);
        dest.writeString(productname);
        dest.writeString(currency);
        dest.writeFloat(price);
        dest.writeFloat(marketpice);
        dest.writeString(productid);
        dest.writeString(productnumber);
        dest.writeString(activedays);
        dest.writeString(producttype);
        dest.writeString(url);
        dest.writeString(productnotes);
        dest.writeString(countryset);
        dest.writeString(totalflow);
        dest.writeString(usedays);
        dest.writeString(notice);
        dest.writeFloat(discountpice);
        dest.writeInt(ishot);
        dest.writeInt(isfirstdiscount);
    }
}
