/*
 * Plain holder for a period label plus its allowed and used traffic totals, stored as longs.
 */
package com.transsion.dorrezo.bean;

public class DataLimitBean {
    /**
     * 周期
     */
    public String time;
    /**
     * 周期允许总流量
     */
    public long datalimit;
    /**
     * 周期已经使用的流量
     */
    public long dataused;

    @Override
    public String toString() {
        return "DataLimitBean{" +
                "time='" + time + '\'' +
                ", duration=" + datalimit +
                ", dataused=" + dataused +
                '}';
    }
}
