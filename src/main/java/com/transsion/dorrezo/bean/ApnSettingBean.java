package com.transsion.dorrezo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Serializable: the APN editor gets the entry it edits as an intent extra.
 */
public class ApnSettingBean implements Serializable {
    /**
     * APN名称
     */
    public String apn;
    /**
     * apn 协议
     */
    @JSONField(name = "pdp_type")
    public String apnProtocol;
    /**
     * APN类型
     */
    public String apnType;
    /**
     * 鉴权方式
     */
    @JSONField(name = "auth_mode")
    public String authMode;
    /**
     * 移动国家代码
     */
    public String mcc;
    /**
     * 移动网络代码
     */
    public String mnc;
    /**
     * 多媒体短信中心
     */
    public String mmsc;
    /**
     * 拼接好的国家+网络代码
     */
    public String plmn;
    /**
     * 代理服务器
     */
    public String proxy;
    /**
     * 连接网络时的端口
     */
    public String port;
    /**
     * apn名称
     */
    @JSONField(name = "profile_name")
    public String profileName;
    /**
     * 用户名
     */
    @JSONField(name = "username")
    public String userName;
    /**
     * 用户密码
     */
    @JSONField(name = "passwd")
    public String password;
    /**
     * 是否使用该apn拨号
     */
    @JSONField(name = "wan_dial")
    public String wanDial;

    /**
     * 在列表中的位置, 与 ApnSettingData 的 apn_selected 比较
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public String getApnProtocol() {
        return apnProtocol;
    }

    public String getAuthMode() {
        return authMode;
    }
}
