/*
 * Shows a local HTML page, whose URL comes from the "web_url" extra, in a WebView and turns
 * certain links in that page into native screens. A link whose URL contains
 * PersonSettingApnActivity, DevicePasswordSettingActivity or SimCardSwitchActivity is intercepted.
 * The WebView does not load it; the app opens a screen or shows a dialog instead, depending on
 * whether a device is connected and on the device type or SIM kind. Every other non-empty link
 * loads in the WebView as usual. initWebView runs before loadUrl, so the custom client is already
 * in place for the first page.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.ui.widget.SingleButtonDialog;

public class PersonSettingCommonFileViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psn_setting_file_view);
        showTitleResId(R.string.faq_title);
        webView = findViewById(R.id.webview);
        String url = getIntent().getStringExtra("web_url");
        if ("file:///android_asset/html/FAQ_MIFI_RCH.html".equals(url)) {
            showTitleResId(R.string.faq_title);
        }
        initWebView();
        webView.loadUrl(url);
    }

    /**
     * Installs the link-routing client and zoom and image settings on the WebView. It must run
     * before any loadUrl call for the rules to apply.
     */
    public final void initWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Matching is done with contains() on the full URL text, so a screen name anywhere
                // in the link counts, including in a query string.
                String url = request.getUrl().toString();
                if (TextUtils.isEmpty(url)) {
                    // Returning true tells the WebView the app handled the link, so an empty URL
                    // goes nowhere instead of being loaded.
                    return true;
                }
                // While no device is connected, a link naming one of the screens below is blocked
                // and only the dialog shows; plain links still load.
                if (!MbbDeviceInfo.isHasConnected() && (url.contains("PersonSettingApnActivity")
                        || url.contains("DevicePasswordSettingActivity") || url.contains("SimCardSwitchActivity"))) {
                    SingleButtonDialog connectedDialog = new SingleButtonDialog(PersonSettingCommonFileViewActivity.this);
                    connectedDialog.setTitle(R.string.device_not_connected);
                    connectedDialog.show();
                    return true;
                }
                if (url.contains("PersonSettingApnActivity")) {
                    // APN editing is offered only for a local-connect device or when the vsim
                    // singleton reports a real SIM. The null check keeps a missing singleton from
                    // throwing here.
                    if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE
                        || (VsimDeviceInfoBean.getInstance() != null && VsimDeviceInfoBean.getInstance().getRealSim())) {
                        Intent apn = new Intent(PersonSettingCommonFileViewActivity.this, PersonSettingApnActivity.class);
                        startActivity(apn);
                    } else {//虚拟卡提示
                        SingleButtonDialog dialog = new SingleButtonDialog(PersonSettingCommonFileViewActivity.this);
                        // The confirm button only closes the dialog; the user stays on the page.
                        dialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitle(R.string.virtual_card_cannot_setting_apn);
                        dialog.show();
                    }
                    return true;
                }

                if (url.contains("DevicePasswordSettingActivity")) {
                    // The password link opens the WLAN detail screen, not a class of the linked
                    // name.
                    Intent password = new Intent(PersonSettingCommonFileViewActivity.this, WlanDetailSettingsActivity.class);
                    startActivity(password);
                    return true;
                }
                if (url.contains("SimCardSwitchActivity")) {
                    // Only TUGE_DEVICE opens the SIM switch screen; any other device type gets a
                    // dialog with the reboot message instead.
                    if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                        Intent sim = new Intent(PersonSettingCommonFileViewActivity.this, SimCardSwitchActivity.class);
                        startActivity(sim);
                    } else {
                        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(PersonSettingCommonFileViewActivity.this);
                        singleButtonDialog.setTitle(R.string.stopservice_message_reboot);
                        singleButtonDialog.show();
                    }


                    return true;
                }
                // False lets the WebView load the link itself.
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        //设置webview可缩放
        settings.setDisplayZoomControls(true);
        // Built-in zoom with visible on-screen controls together enable pinch and button zoom.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //加载图片
        settings.setLoadsImagesAutomatically(true);
    }
}
