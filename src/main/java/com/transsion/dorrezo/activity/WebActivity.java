/*
 * Shows a page in a WebView, with the URL and title passed as intent extras, and offers static
 * helpers for the privacy policy and user agreement pages. The WebViewClient intercepts two custom
 * links. For each, it checks device connection, feature support and SIM readiness, then opens a
 * screen via a VIEW intent or shows a dialog that explains why it cannot.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import network.AppConstants;

import manager.SimCardManager;

import app.util.LogUtils;
import app.util.RegionUtils;

import dialog.DialogHelper;

public class WebActivity extends BaseActivity {
    public WebView webView;
    public String url;

    /**
     * Callers supply the title and URL; onCreate reads them back under the same "title" and "url"
     * keys.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openPrivacyPolicy(Context context) {
        if (context == null) {
            return;
        }
        String url;
        // Loads the remote policy page when RegionUtils.isOpen() is true, and the bundled asset
        // page otherwise.
        if (RegionUtils.isOpen()) {
            url = "http://cdn.vendor.example/company/en/policy.html";
        } else {
            url = "file:///android_asset/html/Transsion_private_20200527_US.html";
        }
        WebActivity.start(context, context.getString(R.string.privacyPolicy), url);
    }

    public static void openUserAgreement(Context context) {
        if (context == null) {
            return;
        }
        RegionUtils.isOpen();
        WebActivity.start(context, context.getString(R.string.userAgreement),
                "file:///android_asset/html/Transsion_user_20200527_US.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            showTitleBar(intent.getStringExtra("title"));
        }
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlLoadingClient());
        webView.loadUrl(url);
    }

    public class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("WebActivity", "url " + url);
            // Returning true keeps the WebView from loading the link itself.
            return handleUrlOverride(url);
        }
    }

    private boolean handleUrlOverride(String url) {
        // Only these two exact strings are intercepted. Any other link, including other dorrezo
        // links, loads in the WebView.
        if (url.equals("dorrezo://wlansetting") || url.equals("dorrezo://apn")) {
            handleDorrezoUrl(url);
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string when a screen was opened, or a message to show. Without a
     * connection, both links give the disconnected message before any feature check.
     */
    private String resolveDorrezoUrl(String url) {
        if (!MbbDeviceInfo.isHasConnected()) {
            return getString(R.string.disconnected);
        }
        switch (url) {
            case "dorrezo://wlansetting":
                openDeepLink(url);
                return "";
            case "dorrezo://apn":
                // The single-APN screen is tried first; the APN list is used only when the device
                // lacks APN_FUNCTION but has APN_LIST_FUNCTION.
                if (MbbDeviceInfo.getIsSupportFunByKey(AppConstants.APN_FUNCTION, MbbDeviceInfo.FUN_PROPERTY)) {
                    // With zero SIMs available for APN, the no-SIM message is shown instead of
                    // opening the detail screen.
                    if (SimCardManager.getInstance().getApnSimCount() == 0) {
                        return getString(R.string.common_no_sim);
                    }
                    openDeepLink("dorrezo://apn_detail");
                } else if (MbbDeviceInfo.getIsSupportFunByKey(AppConstants.APN_LIST_FUNCTION, MbbDeviceInfo.FUN_PROPERTY)) {
                    // On multi-SIM devices where the user can choose, the SIM picker opens;
                    // otherwise the first ready SIM's list opens, SIM 1 before SIM 2.
                    if (MbbDeviceInfo.isMultiCard()
                            && SimCardManager.getInstance().isSimSelectable()) {
                        openDeepLink("dorrezo://sim_select");
                    } else if (SimCardManager.getInstance().isSim1Ready()) {
                        openDeepLink("dorrezo://apn_list?sim=0");
                    } else if (SimCardManager.getInstance().isSim2Ready()) {
                        openDeepLink("dorrezo://apn_list?sim=1");
                    } else {
                        return getString(R.string.common_no_sim);
                    }
                }
                // Also reached when neither APN feature is supported, so nothing opens and no
                // dialog is shown.
                return "";
        }
        // Only links other than the two handled ones reach here; handleUrlOverride never passes
        // such links.
        return getString(R.string.common_not_support_feature);
    }

    /**
     * An empty result means a screen was opened, so no dialog is needed.
     */
    private void handleDorrezoUrl(String url) {
        String resultMessage = resolveDorrezoUrl(url);
        if (!TextUtils.isEmpty(resultMessage)) {
            showDialog(resultMessage);
        }
    }

    /**
     * Builds an intent with the app's own VIEW action and the link as data, so the target screen
     * is chosen by its intent filter.
     */
    private void openDeepLink(String url) {
        Intent intent = new Intent();
        intent.setAction("com.transsion.dorrezo.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void showDialog(String message) {
        DialogHelper dialog = new DialogHelper(this);
        dialog.setMessage(message);
        dialog.show();
    }
}
