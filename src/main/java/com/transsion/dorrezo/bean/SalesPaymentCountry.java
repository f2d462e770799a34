/*
 * Groups the names, currency and MCC of one payment country; there are no setters, so values come
 * only from the constructor or direct public field access.
 */
package com.transsion.dorrezo.bean;

/**
 * 实体类，封装支付国家数据
 */

public class SalesPaymentCountry {

    public String name;
    public String currency;
    public String MCC;
    public String globalName;
    public String payCountryName;

    /**
     * The parameter order is globalName, name, MCC, currency, payCountryName, which differs from
     * the field order, so callers must pass arguments in this sequence.
     */
    public SalesPaymentCountry(String globalName,String name,String MCC,String currency,String payCountryName){
        this.globalName= globalName;
        this.currency= currency;
        this.MCC= MCC;
        this.name= name;
        this.payCountryName= payCountryName;
    }
    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayCountryName() {
        return payCountryName;
    }

    public String getGlobalName() {
        return globalName;
    }

    public String getMCC() {
        return MCC;
    }

}
