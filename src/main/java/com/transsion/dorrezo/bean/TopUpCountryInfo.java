/*
 * Holds the names, id, number and image URL of one top-up country as five public strings, and
 * passes them between Android components through Parcel. The Parcel constructor and writeToParcel
 * must keep the same order.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopUpCountryInfo implements Parcelable {
    public String name;
    public String globalName;
    public String countryId;
    public String number;
    public String bigImg_url;

    public TopUpCountryInfo() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field.
     */
    public TopUpCountryInfo(Parcel in) {
        name = in.readString();
        globalName = in.readString();
        countryId = in.readString();
        number = in.readString();
        bigImg_url = in.readString();
    }

    /**
     * The framework calls this Creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TopUpCountryInfo> CREATOR = new Creator<TopUpCountryInfo>() {
        @Override
        public TopUpCountryInfo createFromParcel(Parcel in) {
            return new TopUpCountryInfo(in);
        }

        @Override
        public TopUpCountryInfo[] newArray(int size) {
            return new TopUpCountryInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TopUpCountryInfo{" +
                "name='" + name + '\'' +
                ", globalName='" + globalName + '\'' +
                ", countryId='" + countryId + '\'' +
                ", number='" + number + '\'' +
                ", bigImg_url='" + bigImg_url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, globalName, countryId, number and bigImg_url in that order, matching the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(globalName);
        dest.writeString(countryId);
        dest.writeString(number);
        dest.writeString(bigImg_url);
    }
}
