/*
 * Shows the app-update notice and turns the two store names inside it into links. onCreate finds
 * each store name in the notice text. Where a name is found, that range gets a click handler, a
 * larger text size and the primary color. A click calls a static open method, which hands off to
 * launchGooglePlay or launchPalmStore on this activity. Each launcher tries to open its store app;
 * if starting that app throws, it falls back to openInBrowser with a web page for the store.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.LogUtils;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

public class OwnAppUpdateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_app_update);
        showTitleResId(R.string.own_app_update_title);

        TextView tvNotice = findViewById(R.id.tv_notice);
        String notice = getString(R.string.own_appupdate_notice);
        // A SpannableStringBuilder is used so spans can be attached to ranges of the notice.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(notice);
        String google = getString(R.string.google_play);
        String palm = getString(R.string.palm_store);
        // indexOf returns -1 when a store name does not appear in the (possibly translated)
        // notice, and that store then gets no link and no styling. Only the first occurrence of
        // each name is linked.
        int indexGoogle = notice.indexOf(google);
        int indexPalm = notice.indexOf(palm);


        if (indexGoogle >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    String packageName = getPackageName();
                    openGooglePlayStore(OwnAppUpdateActivity.this, packageName);
                }
            };
            // The span covers [index, index + length); for a name starting at 10 with 11
            // characters, characters 10 to 20 are linked. EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge out of the link.
            spannableString.setSpan(clickableSpan, indexGoogle, indexGoogle + google.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 18 a density-independent size, not raw pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), indexGoogle, indexGoogle + google.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.app_primary)), indexGoogle, indexGoogle + google.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (indexPalm >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    String packageName = getPackageName();
                    openPalmStore(OwnAppUpdateActivity.this, packageName);
                }
            };
            spannableString.setSpan(clickableSpan, indexPalm, indexPalm + palm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), indexPalm, indexPalm + palm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.app_primary)), indexPalm, indexPalm + palm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvNotice.setText(spannableString);
        // LinkMovementMethod is what lets ClickableSpans receive taps; without it the names would
        // be styled but would not respond.
        tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored box the TextView would otherwise draw behind a
        // pressed link.
        tvNotice.setHighlightColor(Color.TRANSPARENT);
    }


    public static void openGooglePlayStore(OwnAppUpdateActivity activity, String packageName) {
        activity.launchGooglePlay(packageName);
    }

    public static void openPalmStore(OwnAppUpdateActivity activity, String packageName) {
        activity.launchPalmStore(packageName);
    }

    /**
     * Returns true whether or not a browser was found; a failure is only logged.
     */
    public final boolean openInBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the other app in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        } catch (Exception e) {
            LogUtils.log("OwnAppUpdateActivity", "There is no browser");
            e.printStackTrace();
        }
        return true;
    }


    public final void launchGooglePlay(String packageName) {
        try {
            // The market: address plus setPackage limits the intent to the Play Store app
            // (com.android.vending). When that app is absent, startActivity throws
            // ActivityNotFoundException and the catch opens the same details page on the web.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent linkToStore = new Intent(Intent.ACTION_VIEW, uri);
            linkToStore.setPackage("com.android.vending");
            linkToStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(linkToStore);
        } catch (Exception e) {
            LogUtils.log("OwnAppUpdateActivity", "There is no google play Store");
            e.printStackTrace();
            openInBrowser("https://play.google.com/store/apps/details?id=" + packageName);
        }

    }

    public final void launchPalmStore(String packageName) {
        try {
            // A palmplay: deep link that carries this app's package name; if no installed app
            // handles the scheme, the catch falls back to the web.
            Uri uri = Uri.parse("palmplay://thirdlauncher.com/?entryType=AppDetail&detailType=SOFT&utm_source=pushsdk&_source=os&packageName=" + packageName);
            Intent linkToStore = new Intent(Intent.ACTION_VIEW, uri);
            linkToStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(linkToStore);
        } catch (Exception e) {
            LogUtils.log("OwnAppUpdateActivity", "There is no palm store");
            e.printStackTrace();
            // The fallback page is a fixed item address and is not built from packageName.
            openInBrowser("http://m.palmplaystore.com/app/soft_detail?itemID=s_060bbe9d01a345c5ab74c6e72742f4f4");
        }
    }


}
