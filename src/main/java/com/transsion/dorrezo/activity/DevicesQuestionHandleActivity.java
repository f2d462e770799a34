/*
 * Shows support contacts as styled tappable text. setPhoneLink and setEmailLink take the value
 * after the last colon of each argument and append it to the label already in the layout. They
 * mark it as a tel: or mailto: link, larger and in the link color, and LinkMovementMethod makes
 * those spans respond to taps. setHeaderText styles the part after the first colon of a literal
 * line without adding a link.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

public class DevicesQuestionHandleActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_question_handle);
        showTitleResId(R.string.devices_problem_deal_way);
        setPhoneLink(R.id.ph_maintain, "tel:+63-0900 0000001");
        setPhoneLink(R.id.ph_maintain_other, "tel:+63-0900 0000002");
        setEmailLink(R.id.email_customer, "mailto:help@contact.example");
        setHeaderText(R.id.whatapp_customer, "WhatsApp: +65 0000 0000");
    }

    /**
     * Only the text after the last colon is used, so "tel:N" yields N. With a layout label of
     * length L, the text becomes label + ": " + N. The spans run from L + 1 to the end, covering
     * the space and the number.
     */
    public final void setPhoneLink(int id, String phoneText) {
        TextView phoneView = findViewById(id);
        String[] split = phoneText.split(":");
        String number = split[split.length - 1];
        String text = phoneView.getText().toString() + ": " + number;
        SpannableString spannableString = new SpannableString(text);
        URLSpan urlSpan = new URLSpan("tel:" + split[split.length - 1]);
        spannableString.setSpan(urlSpan, phoneView.getText().length() + 1, text.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size 18 is in density-independent pixels because the second argument is true.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), phoneView.getText().length() + 1, text
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_font)), phoneView.getText().length()
                + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneView.setText(spannableString);
        phoneView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The span starts just past the first colon, so "WhatsApp: N" styles the space and N while the
     * part before the colon keeps its style. phoneText must contain a colon; otherwise the start
     * passes the end and setSpan throws.
     */
    public final void setHeaderText(int id, String phoneText) {
        TextView headerView = findViewById(id);
        SpannableString spannableString = new SpannableString(phoneText);
        String[] split = phoneText.split(":");
        String header = split[0];
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), header.length() + 1, phoneText
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.text_content)), header.length() + 1,
                phoneText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerView.setText(spannableString);
        headerView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same construction as setPhoneLink, with a mailto: link built from the part after the last
     * colon.
     */
    public final void setEmailLink(int id, String phoneText) {
        TextView phoneView = findViewById(id);
        String[] split = phoneText.split(":");
        String number = split[split.length - 1];
        String text = phoneView.getText().toString() + ": " + number;
        SpannableString spannableString = new SpannableString(text);
        URLSpan urlSpan = new URLSpan("mailto:" + split[split.length - 1]);
        spannableString.setSpan(urlSpan, phoneView.getText().length() + 1, text.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), phoneView.getText().length() + 1, text
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.blue_font)), phoneView.getText().length()
                + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneView.setText(spannableString);
        phoneView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
