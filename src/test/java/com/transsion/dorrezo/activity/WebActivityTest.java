package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Links in the app's web pages open the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void dorrezoLinkOpensTheScreenThroughTheManifestFilter() {
        // The connection flag is set before the link is handled, because the second test shows
        // that the flag decides whether a link starts anything.
        MbbDeviceInfo.setHasConnected(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // WebActivity.start is called as real callers call it; the intent it fires is taken from
        // the caller's shadow and replayed to build the WebActivity, so the extras come from start
        // itself.
        WebActivity.start(caller, "FAQ", "about:blank");
        Intent start = shadowOf(caller).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, start).setup().get();

        // This uses the String overload; true means the client took the link instead of letting
        // the WebView load it.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "dorrezo://wlansetting"));
        Intent link = shadowOf(web).getNextStartedActivity();
        assertEquals("com.transsion.dorrezo.action.VIEW", link.getAction());
        // Resolving through the package manager shows the action is matched by a manifest intent
        // filter, since the intent names no component.
        ResolveInfo target = web.getPackageManager().resolveActivity(link, 0);
        assertEquals(WlanSettingsActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void screenNameLinkOpensItsScreenOnlyWhileConnected() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonSettingCommonFileViewActivity.class)
                .putExtra("web_url", "about:blank");
        PersonSettingCommonFileViewActivity page = Robolectric.buildActivity(PersonSettingCommonFileViewActivity.class, intent).setup().get();
        WebView view = page.webView;

        MbbDeviceInfo.setHasConnected(false);
        // Without a connection the link is still consumed, but no activity is started.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("https://help.example/DevicePasswordSettingActivity")));
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        MbbDeviceInfo.setHasConnected(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("https://help.example/DevicePasswordSettingActivity")));
        // The path DevicePasswordSettingActivity opens WlanDetailSettingsActivity, so the path is
        // a key that the page client maps to a screen, not a class name used as is.
        assertEquals(WlanDetailSettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a main-frame GET request with a user gesture for the WebResourceRequest overload;
     * only getUrl carries test data.
     */
    static WebResourceRequest request(String url) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
