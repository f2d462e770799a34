/*
 * Maps a free-form brand or model string to a drawable resource for a device icon.
 * normalizeBrandName gives blank or "*" input the placeholder "Unknow", which getBrandIconRes then
 * treats as unknown.
 */
package app.util;

import android.text.TextUtils;

import com.transsion.dorrezo.R;

public class BrandIconUtils {

    /**
     * Returns the input unchanged unless it is null, empty or "*", in which case the placeholder
     * "Unknow" is returned.
     */
    public static String normalizeBrandName(String brandName) {
        if (!TextUtils.isEmpty(brandName) && !"*".equals(brandName)) {
            return brandName;
        }
        return "Unknow";
    }

    public static int getBrandIconRes(String brandName) {
        if (TextUtils.isEmpty(brandName)
                || "*".equals(brandName)
                || TextUtils.equals("Unknow", brandName)) {
            // Null, empty, "*" and the "Unknow" placeholder all fall back to the TV logo.
            return R.drawable.lib_base_ic_tv_logo;
        }
        int res;
        // Each test is a case-insensitive substring match, and the tests run in order, so the
        // first match wins: "Redmi Note 12" gets the Xiaomi icon. A name containing ANDROID, like
        // any unmatched name, also gets the TV logo.
        if (brandName.toUpperCase().contains("XIAOMI") || brandName.toUpperCase().contains("REDMI")) {
            res = R.drawable.lib_base_ic_phone_xiaomi;
        } else if (brandName.toUpperCase().contains("HUAWEI") || brandName.toUpperCase().contains("MATE")) {
            res = R.drawable.lib_base_ic_phone_huawei;
        } else if (brandName.toUpperCase().contains("GALAXY") || brandName.toUpperCase().contains("SAMSUNG")) {
            res = R.drawable.lib_base_ic_phone_sumsung_galaxy;
        } else if (brandName.toUpperCase().contains("IPHONE")) {
            res = R.drawable.lib_base_ic_phone_iphone;
        } else if (brandName.toUpperCase().contains("ITEL")) {
            res = R.drawable.lib_base_ic_phone_itel;
        } else if (brandName.toUpperCase().contains("TECNO")) {
            res = R.drawable.lib_base_ic_phone_tecno;
        } else if (brandName.toUpperCase().contains("INFINIX")) {
            res = R.drawable.lib_base_ic_phone_infinix;
        } else if (brandName.toUpperCase().contains("ANDROID")) {
            res = R.drawable.lib_base_ic_tv_logo;
        } else {
            res = R.drawable.lib_base_ic_tv_logo;
        }
        return res;
    }
}
