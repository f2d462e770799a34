/*
 * Holds a time label with integer duration and durationused values as public fields; toString
 * prints all three.
 */
package com.transsion.dorrezo.bean;

public class TimeLimitBean {
    public String time;
    public int duration;
    public int durationused;

    @Override
    public String toString() {
        return "TimeLimitBean{" +
                "time='" + time + '\'' +
                ", duration=" + duration +
                ", durationused=" + durationused +
                '}';
    }
}
