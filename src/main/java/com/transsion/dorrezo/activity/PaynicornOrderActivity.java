/*
 * Shows a Paynicorn payment page in a WebView and turns the page's final redirect into navigation
 * inside the app. onCreate reads the page address from the "webUrl" extra, configures the WebView,
 * loads the page and shows a waiting dialog. The chrome client writes load progress into the
 * shared progress field. The view client reads that field to dismiss the dialog once a load
 * reaches 80 percent, and resets it when a page finishes. A redirect to the dorrezo payresult
 * address is intercepted, its status query value picks the next screen, and this activity
 * finishes. onDestroy empties and detaches the WebView before destroying it.
 */
package com.transsion.dorrezo.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.LogUtils;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

public class PaynicornOrderActivity extends BaseActivity {

    public WebView webView;
    public int progress;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paynicorn_order);
        showTitleResId(R.string.paynicorn_order_title);
        url = getIntent().getStringExtra("webUrl");
        webView = findViewById(R.id.wv_payni_order);
        configureWebView();
        webView.loadUrl(url);
        // The dialog is dismissed later by onLoadResource or onPageFinished; a tap outside it also
        // cancels it.
        showWaitingDialog();
        waitingDialog.setCanceledOnTouchOutside(true);
        progress = 0;
    }

    /**
     * Finds the name of the process this code runs in by matching this pid among the running app
     * processes. Returns null for a null context or when no entry matches.
     */
    public final String getCurrentProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                LogUtils.log("PaynicornOrderActivity", "onProgressChanged " + newProgress);
                // Stored so onLoadResource can tell whether the page is far enough along to hide
                // the dialog.
                progress = newProgress;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                PaynicornOrderActivity.this.setTitle(title);
                LogUtils.log("PaynicornOrderActivity", "onReceivedTitle");
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
                LogUtils.log("PaynicornOrderActivity", "onLoadResource");
                // Resources keep loading after most of the page is visible, so the dialog is
                // dismissed once progress reaches 80 rather than waiting for onPageFinished. A
                // page that stays below 80 keeps the dialog until it finishes.
                if (progress >= 80) {
                    dismissWaitingDialog();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                LogUtils.log("PaynicornOrderActivity", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                dismissWaitingDialog();
                // Reset so progress from the finished page is not carried into the next
                // navigation's resource loads.
                progress = 0;
                LogUtils.log("PaynicornOrderActivity", "onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtils.log("PaynicornOrderActivity", "shouldOverrideUrlLoading ");
                // contains matches the result address anywhere in the URL, not only as a prefix.
                if (request.getUrl().toString().contains("dorrezo://paynicorn-dorrezo/payresult")) {
                    Intent intent = new Intent();
                    // getQueryParam returns "-1" when status is absent, so a missing status is
                    // handled like "-1".
                    String status = getQueryParam(request.getUrl(), "status");
                    // For example, ...payresult?status=1 or status=-1 goes to HomeActivity with
                    // from_pay_result set, and status=0 goes to MallProductDetailActivity. Any
                    // other value falls through to the default handling, and this activity stays
                    // open.
                    switch (status) {
                        case "1":
                        case "-1":
                            intent.setClass(PaynicornOrderActivity.this, HomeActivity.class);
                            intent.putExtra("from_pay_result", true);
                            if (!isFinishing()) {
                                finish();
                            }
                            break;
                        case "0":
                            intent.setClass(PaynicornOrderActivity.this, MallProductDetailActivity.class);
                            if (!isFinishing()) {
                                finish();
                            }
                            break;

                        default:
                            return super.shouldOverrideUrlLoading(view, request);

                    }
                    startActivity(intent);
                    // Returning true stops the WebView from trying to load the dorrezo address
                    // itself.
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // Appends fixed tokens to the default user agent, so servers see them in every request
        // from this WebView.
        userAgent = userAgent.concat(" AgentWeb/4.1.3  ");
        userAgent = userAgent.concat(" UCBrowser/11.6.4.950 ");
        settings.setUserAgentString(userAgent);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Compatibility mode lets an https page load some http content, such as images, while
        // blocking other kinds.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setDisplayZoomControls(false);

        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCachePath(getFilesDir().getAbsolutePath() + "APP_CACHE");
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // From Android P, processes cannot share a WebView data directory. A secondary process of
        // this app therefore gets a suffix named after that process, while the main process, named
        // after the package, keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context context = webView.getContext();
            String pro = getCurrentProcessName(context);
            if (!context.getApplicationContext().getPackageName().equals(pro)) {
                WebView.setDataDirectorySuffix(pro);
            }
        }
    }

    /**
     * Returns "" for a null uri or an empty name, and "-1" when the parameter is absent. For
     * example, ...payresult?status=1 gives "1", and ...payresult with no query gives "-1".
     */
    public static String getQueryParam(Uri uri, String paramName) {

        if (uri == null || paramName == null || paramName.length() == 0) {
            return "";
        }
        String param = uri.getQueryParameter(paramName);

        return param == null ? "-1" : param;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loads an empty page and clears history to drop the payment page. The view is then
            // removed from its parent before destroy(), and the field is cleared so no later call
            // reaches the destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
