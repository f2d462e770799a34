/*
 * Holds one order, with its status, product, dates and flow amounts kept as strings, and is
 * Serializable so a whole order can be passed between components. Helper methods interpret those
 * strings: status is matched against the STATUS constants to decide whether the order is in use or
 * still usable, and useflow is parsed into a number on a megabyte scale by splitting it into a
 * numeric prefix and a unit suffix. isFlowUsed builds on that parsed value, and isUnlimitedProduct
 * applies the same test as MallProductInfo. Every comparison is exact and case-sensitive except
 * the unit suffix.
 */
package com.transsion.dorrezo.bean;

import android.text.TextUtils;

import app.util.NumberUtils;

import java.io.Serializable;

public class OrderBean implements Serializable {
    public static final String STATUS_ABANDON = "ABANDON";
    public static final String STATUS_IN_USE = "INUSE";
    public static final String STATUS_NOTACTIVE = "NOTACTIVE";
    public static final String STATUS_ACTIVATED = "ACTIVATED";
    public static final String STATUS_USED = "USED";
    public static final String STATUS_EXPIRED = "EXPIRED";
    public static final String PRODUCT_TYPE_DAILY = "DAILY";
    public String useflow;
    public int isDeviceActive;
    public String activationdate;
    public String orderno;
    public String productid;
    public String laveflow;
    public String countryname;
    public String usestartdate;
    public String expiringdate;
    public String totalflow;
    public int periodofuse;
    public String producttype;
    public String number;
    public String areaid;
    public String productname;
    public String useenddate;
    public String status;

    public String getActivationdate() {
        return activationdate;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getExpiringdate() {
        return expiringdate;
    }

    public int getIsDeviceActive() {
        return isDeviceActive;
    }

    public String getLaveflow() {
        return laveflow;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderno() {
        return orderno;
    }

    public int getPeriodofuse() {
        return periodofuse;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalflow() {
        return totalflow;
    }

    public String getUseenddate() {
        return useenddate;
    }

    /**
     * Returns useflow in upper case, or an empty string for null, so callers can display it
     * without a null check.
     */
    public String getUseflow() {
        if (useflow != null) {
            return useflow.toUpperCase();
        }
        return "";
    }

    /**
     * Scans for the first character that is neither a digit nor '.', parses the text before it and
     * scales by the unit after it: MB stays unchanged, KB is divided by 1024 and GB is multiplied
     * by 1024. Example: "1.5GB" splits at index 3 into 1.5 and "GB" and returns 1536, while
     * "512KB" returns 0.5. When the rest of the text is not one of the three units, the scan moves
     * on to the next character. Null, empty, digit-only text, or text that never ends in a
     * matching unit gives 0.
     */
    public float getUseflowValue() {
        if (!TextUtils.isEmpty(useflow)) {
            char[] useFlowChars = useflow.toCharArray();
            for (int i = 0; i < useFlowChars.length; i++) {
                if (useFlowChars[i] >= '0' && useFlowChars[i] <= '9' || useFlowChars[i] == '.') {
                    continue;
                }
                float useVal = NumberUtils.parseFloatSafe(useflow.substring(0, i));
                String unit = useflow.substring(i, useflow.length());
                if (unit.equalsIgnoreCase("MB")) {
                    return useVal;
                } else if (unit.equalsIgnoreCase("KB")) {
                    return useVal / 1024f;
                } else if (unit.equalsIgnoreCase("GB")) {
                    return useVal * 1024f;
                }
            }
        }
        return 0;
    }

    public String getUsestartdate() {
        return usestartdate;
    }

    /**
     * Compares the parsed amount with 50 on the same megabyte scale; a missing or unparsable
     * useflow counts as 0 and so returns true.
     */
    public boolean isFlowUsed() {
        return getUseflowValue() < 50;
    }

    /**
     * TextUtils.equals accepts a null status and returns false for it.
     */
    public boolean isInuse() {
        return TextUtils.equals(status, STATUS_IN_USE);
    }

    /**
     * Applies the same test as MallProductInfo.isUnlimitedProduct: an exact "9999GB" totalflow or
     * a DAILY producttype.
     */
    public boolean isUnlimitedProduct() {
        return TextUtils.equals(totalflow, "9999GB") || TextUtils.equals(producttype, PRODUCT_TYPE_DAILY);
    }

    /**
     * ACTIVATED, INUSE and NOTACTIVE count as usable; ABANDON, USED, EXPIRED, null and any unknown
     * status do not.
     */
    public boolean isUsable() {
        return TextUtils.equals(status, STATUS_ACTIVATED) || TextUtils.equals(status, STATUS_IN_USE) || TextUtils.equals(status, STATUS_NOTACTIVE);
    }

    public void setActivationdate(String activationdate) {
        this.activationdate = activationdate;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public void setExpiringdate(String expiringdate) {
        this.expiringdate = expiringdate;
    }

    public void setIsDeviceActive(int isDeviceActive) {
        this.isDeviceActive = isDeviceActive;
    }

    public void setLaveflow(String laveflow) {
        this.laveflow = laveflow;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPeriodofuse(int periodofuse) {
        this.periodofuse = periodofuse;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalflow(String totalflow) {
        this.totalflow = totalflow;
    }

    public void setUseenddate(String useenddate) {
        this.useenddate = useenddate;
    }

    public void setUseflow(String useflow) {
        this.useflow = useflow;
    }

    public void setUsestartdate(String usestartdate) {
        this.usestartdate = usestartdate;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "useflow='" + useflow + '\'' +
                ", isDeviceActive=" + isDeviceActive +
                ", activationdate='" + activationdate + '\'' +
                ", orderno='" + orderno + '\'' +
                ", productid='" + productid + '\'' +
                ", laveflow='" + laveflow + '\'' +
                ", countryname='" + countryname + '\'' +
                ", usestartdate='" + usestartdate + '\'' +
                ", expiringdate='" + expiringdate + '\'' +
                ", totalflow='" + totalflow + '\'' +
                ", periodofuse=" + periodofuse +
                ", producttype='" + producttype + '\'' +
                ", number='" + number + '\'' +
                ", areaid='" + areaid + '\'' +
                ", productname='" + productname + '\'' +
                ", useenddate='" + useenddate + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
