/*
 * Holds one network's settings as a data-binding observable that can also pass between Android
 * components as a Parcelable. Setters store a value and then notify bound views, so assigning the
 * public fields directly changes the data without refreshing the UI. The validation methods read
 * the current password fields and answer whether they may be saved, and the activities call them
 * on each edit. writeToParcel and the Parcel constructor must stay in step, because fields are
 * read back purely by position.
 */
package com.transsion.dorrezo.wifi.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class  WifiBean extends BaseObservable implements Parcelable {
    /**
     * Rebuilds a bean through the Parcel constructor; newArray only allocates, leaving each slot
     * null.
     */
    public static final Creator<WifiBean> CREATOR = new Creator<WifiBean>() {
        @Override
        public WifiBean createFromParcel(Parcel in) {
            return new WifiBean(in);
        }

        @Override
        public WifiBean[] newArray(int size) {
            return new WifiBean[size];
        }
    };
    public boolean checked;
    public String type;
    public String ssid;
    public boolean enabled;
    public boolean timeLimitEnabled;
    public boolean hidden;
    public String password2g;
    public String password5g;

    /**
     * password is the field read by isOpen, isPasswordValid and isPasswordLongEnough; password2g
     * and password5g have their own validators.
     */
    public String password;
    public boolean noPassword;
    public boolean dataLimitEnabled;

    /**
     * Reads fields in exactly the order writeToParcel writes them: type, ssid, three flag bytes,
     * password2g, password, two flag bytes, password5g. Any non-zero flag byte reads back as true.
     */
    public WifiBean(Parcel in) {
        type = in.readString();
        ssid = in.readString();
        enabled = in.readByte() != 0;
        timeLimitEnabled = in.readByte() != 0;
        hidden = in.readByte() != 0;
        password2g = in.readString();
        password = in.readString();
        checked = in.readByte() != 0;
        dataLimitEnabled = in.readByte() != 0;
        password5g = in.readString();
    }

    public WifiBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Bindable
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        notifyPropertyChanged(39);
    }


    @Bindable
    public boolean isChecked() {
        return checked;
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
        notifyPropertyChanged(40);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Counts as open when the password is null, empty, only whitespace, or equal to "open"
     * ignoring case, so "   " and "OPEN" both return true.
     */
    public boolean isOpen() {
        return TextUtils.isEmpty(password)||TextUtils.isEmpty(password.trim())||"open".equalsIgnoreCase(password);
    }

    /**
     * The lookahead demands at least one character, and the class admits only digits, letters and
     * the listed punctuation, with no space. "abc 123" fails here, while a set noPassword flag
     * skips the pattern and returns true.
     */
    public boolean isPasswordValid() {
        if (isNoPassword()) return true;
        String pattern = "(?=^.{1,}$)(^[0-9,a-z,A-Z,!#()+-./%=?@^_{|}~]*$)";
        Pattern r2 = Pattern.compile(pattern);
        Matcher m = r2.matcher(password);

        return m.find();
    }
    /**
     * Null counts as too short; "1234567" has 7 characters and fails, "12345678" passes.
     */
    public boolean isPasswordLongEnough() {
        return password != null && password.length() >= 8;
    }

    /**
     * Same shape as isPasswordValid, but the device display name picks the pattern: one exact
     * model name gets the space-free class, and every other device also accepts a space, so "abc
     * 123" passes there.
     */
    public boolean isPassword5gValid(){
        String pattern = TextUtils.equals(MbbDeviceInfo.getDeviceDisplayName(), "TECNO AX1800") ? "(?=^.{1,}$)(^[0-9,a-z,A-Z,!#()+-./%=?@^_{|}~]*$)" : "(?=^.{1,}$)(^[0-9,a-z,A-Z,!#()+-./%=?@^_{|}~ ]*$)";
        Pattern r2 = Pattern.compile(pattern);
        Matcher m = r2.matcher(password5g);
        return m.find();
    }

    /**
     * Uses the same device-dependent choice of pattern as isPassword5gValid, applied to
     * password2g.
     */
    public boolean isPassword2gValid(){
        String pattern = TextUtils.equals(MbbDeviceInfo.getDeviceDisplayName(), "TECNO AX1800") ? "(?=^.{1,}$)(^[0-9,a-z,A-Z,!#()+-./%=?@^_{|}~]*$)" : "(?=^.{1,}$)(^[0-9,a-z,A-Z,!#()+-./%=?@^_{|}~ ]*$)";
        Pattern r2 = Pattern.compile(pattern);
        Matcher m = r2.matcher(password2g);
        return m.find();
    }

    @Bindable
    public String getPassword2g() {
        return password2g;
    }

    @Bindable
    public String getPassword5g() {
        return password5g;
    }


    @Bindable
    public String getSsid() {
        return ssid;
    }

    public String getType() {
        return type;
    }

    @Bindable
    public boolean isNoPassword() {
        return noPassword;
    }


    @Bindable
    public boolean isTimeLimitEnabled() {
        return timeLimitEnabled;
    }

    @Bindable
    public boolean isDataLimitEnabled() {
        return dataLimitEnabled;
    }

    @Bindable
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True for exactly two type values, "visitor" and "visitor2p4g5g"; calling equals on the
     * literal keeps a null type from throwing.
     */
    public boolean isVisitor(){
        return "visitor".equals(type)||"visitor2p4g5g".equals(type);
    }

    /**
     * Trims through the setter so bound views see the new text; a null password5g is left
     * untouched.
     */
    public void trimPassword5g(){
        if(password5g!=null)
        setPassword5g(password5g.trim());
    }

    public void trimPassword2g(){
        if(password2g!=null)
        setPassword2g(password2g.trim());
    }

    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(22);
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyPropertyChanged(7);
    }

    public void setNoPassword(boolean noPassword) {
        this.noPassword = noPassword;
        notifyPropertyChanged(21);
    }

    public void setPassword2g(String password2g) {
        this.password2g = password2g;
        notifyPropertyChanged(29);
    }

    public void setPassword5g(String password5g){
        this.password5g = password5g;
        notifyPropertyChanged(30);
    }
    /**
     * Writes each flag as one byte, 1 for true and 0 for false, in the order the Parcel
     * constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(ssid);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (timeLimitEnabled ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(password2g);
        dest.writeString(password);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (dataLimitEnabled ? 1 : 0));
        dest.writeString(password5g);
    }

    public void setTimeLimitEnabled(boolean timeLimitEnabled) {
        this.timeLimitEnabled = timeLimitEnabled;
        notifyPropertyChanged(32);
    }

    public void setDataLimitEnabled(boolean dataLimitEnabled) {
        this.dataLimitEnabled = dataLimitEnabled;
        notifyPropertyChanged(33);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(34);
    }
}
