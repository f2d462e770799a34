/*
 * Mutable record of one SIM slot: its index, whether a card is inserted, and its IMEI, number and
 * SPN strings. The no-argument constructor leaves the index at 0 and the strings null. The int
 * constructor sets only the index.
 */
package com.transsion.dorrezo.bean;

public class SimSlotBean {
    private int simIndex;
    private boolean isSimInserted;
    private String imei;
    private String number;
    private String spn;

    public SimSlotBean() {
    }

    public SimSlotBean(int index) {
        this.simIndex = index;
    }

    public String getImei() {
        return imei;
    }

    public String getNumber() {
        return number;
    }

    public int getSimIndex() {
        return simIndex;
    }

    public String getSpn() {
        return spn;
    }

    public boolean isSimInserted() {
        return isSimInserted;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSimIndex(int index) {
        this.simIndex = index;
    }

    public void setSimInserted(boolean inserted) {
        isSimInserted = inserted;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }
}
