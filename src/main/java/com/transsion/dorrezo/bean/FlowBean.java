/*
 * Pairs a day label, kept as free text, with a float flow amount; the fields are public and the
 * accessors read and write them directly.
 */
package com.transsion.dorrezo.bean;

public class FlowBean {
    public String day;
    public float flow;

    public String getDay() {
        return day;
    }

    public float getFlow() {
        return flow;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    @Override
    public String toString() {
        return "FlowBean{" +
                "day='" + day + '\'' +
                ", flow=" + flow +
                '}';
    }
}
