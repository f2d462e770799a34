/*
 * Shows either the user agreement or the privacy statement in a WebView, chosen by the
 * dispaly_type extra. The user agreement always loads from a bundled asset page. The privacy
 * statement loads a remote page when a network is available, and a bundled asset page otherwise.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

/**
 * 显示用户协议或隐私声明;
 */
public class GdprActivity extends BaseActivity {

    public WebView webView;

    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);
        Intent intent = getIntent();
        String displayType = intent.getStringExtra("dispaly_type");
        webView = findViewById(R.id.wv_gdpr);
        boolean isNetworkAvailable = isNetworkAvailable(this);
        // Any extra other than privite, including a missing one, shows the user agreement.
        boolean isPrivacy = "privite".equals(displayType);
        if (!isNetworkAvailable) {
            if (!isPrivacy) {
                showTitleResId(R.string.title_eula);
                url = "file:///android_asset/html/Vendor_user_20200527_US.html";
            } else {
                showTitleResId(R.string.gdpr_pivacy_statement);
                url = "file:///android_asset/html/Vendor_private_20200527_US.html";
            }
        } else {
            if (!isPrivacy) {
                showTitleResId(R.string.title_eula);
                url = "file:///android_asset/html/Vendor_user_20200527_US.html";
            } else {
                showTitleResId(R.string.gdpr_pivacy_statement);
                url = "http://cdn.policyhost.example/holdings/en/policy.html";
            }
        }
        webView.loadUrl(url);
    }

    //判断是否联网
    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

}
