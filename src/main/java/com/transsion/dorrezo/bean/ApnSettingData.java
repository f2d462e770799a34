/*
 * Holds an APN list payload read by fastjson. apn_selected and max_size come from snake-case JSON
 * keys, while size and apns use their field names. Plain getters and setters give access to every
 * field, and toString prints all four, including the list.
 */
package com.transsion.dorrezo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ApnSettingData {
    /**
     * ApnListActivity passes this value to the adapter as the selected index, which is compared
     * with each ApnSettingBean's getIndex().
     */
    @JSONField(name = "apn_selected")
    private int apnSelected;
    private int size;
    @JSONField(name = "max_size")
    private int maxSize;
    private List<ApnSettingBean> apns;

    public int getApnSelected() {
        return apnSelected;
    }

    public List<ApnSettingBean> getApns() {
        return apns;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getSize() {
        return size;
    }

    public void setApnSelected(int apnSelected) {
        this.apnSelected = apnSelected;
    }

    public void setApns(List<ApnSettingBean> apns) {
        this.apns = apns;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "ApnSettingData{" +
                "apnSelected=" + apnSelected +
                ", size=" + size +
                ", maxSize=" + maxSize +
                ", apns=" + apns +
                '}';
    }
}
