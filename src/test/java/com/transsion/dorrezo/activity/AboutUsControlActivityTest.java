/*
 * Walks from the settings tab to the about screen and on to the user agreement, using the connect,
 * openSettingsTab and clickAndGetStarted helpers of SettingsTabTest. It checks that the version
 * text ends with "_in". It also checks that the agreement's web view loads a bundled asset page
 * that exists and is not empty.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.fragment.SettingsTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** About us with its app version and legal pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsControlActivityTest extends SettingsTabTest {

    @Test
    public void userAgreementLoadsTheBundledPage() throws Exception {
        // Connects with an empty setup step.
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        AboutUsControlActivity about = Robolectric.buildActivity(AboutUsControlActivity.class,
                clickAndGetStarted(tab, R.id.setting_item_about_us)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_app_update_info)).getText().toString().endsWith("_in"));

        GdprActivity agreement = Robolectric.buildActivity(GdprActivity.class,
                clickAndGetStarted(about, R.id.user_agreement)).setup().get();
        String url = shadowOf(agreement.webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/Vendor_user_20200527_US.html", url);
        try (InputStream page = agreement.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // read() returns -1 at end of file, so a first byte above 0 rules out an empty page.
            assertTrue(page.read() > 0);
        }
    }
}
