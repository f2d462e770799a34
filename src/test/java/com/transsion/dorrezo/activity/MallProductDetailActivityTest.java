/*
 * Builds MallProductDetailActivity from a plan placed in the intent and checks its name and price.
 * It then shows that ordering, with no reply, leaves the waiting dialog up and opens nothing. It
 * also checks the payment page's WebViewClient, which takes over a dorrezo payresult URL and picks
 * the next screen from its status before finishing. These tests use no router, so the order button
 * never gets an answer.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.MallProductInfo;
import com.transsion.dorrezo.fragment.TopUpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.device.helper.DeviceHelper;

/** A plan's detail as the plan list opens it, and the payment page's redirect. */
@RunWith(RobolectricTestRunner.class)
public class MallProductDetailActivityTest {

    @Test
    public void detailShowsThePriceAndOrderingWaitsForNoReply() {
        // The current device and the country are static and are set before the screen is built, so
        // it finds them in place when it opens.
        DeviceHelper.setCurrentDevice("TR118A0123456789");
        TopUpFragment.mCurrentCountry = TopUpFragment.countries.get(0);
        MallProductInfo plan = new MallProductInfo();
        plan.productid = "p1";
        plan.totalflow = "5GB";
        plan.usedays = "30";
        plan.currency = "PHP";
        plan.price = 99;
        plan.producttype = MallProductInfo.PRODUCT_TYPE_DAILY;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallProductDetailActivity.class)
                .putExtra("product_info", plan);
        MallProductDetailActivity detail = Robolectric.buildActivity(MallProductDetailActivity.class, intent).setup().get();
        assertEquals("5GB", ((TextView) detail.findViewById(R.id.text_product_name)).getText().toString());
        // Only the ending is checked, since the text in front of the 99 is not fixed by this test.
        assertTrue(((TextView) detail.findViewById(R.id.text_product_price)).getText().toString().endsWith("99"));

        detail.findViewById(R.id.button_order).performClick();
        shadowOf(detail.getMainLooper()).idle();
        assertTrue(detail.waitingDialog.isShowing());
        // While the order waits for a reply, no screen is opened.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void paymentRedirectDecidesWhereToGo() {
        PaynicornOrderActivity pay = Robolectric.buildActivity(PaynicornOrderActivity.class,
                new Intent().putExtra("webUrl", "about:blank")).setup().get();
        // Status "1" leads home and "0" back to the plan detail; Map.of has no fixed order, but
        // each pass pops its own started activity, so the order does not matter.
        Map<String, Class<?>> targets = Map.of("1", HomeActivity.class, "0", MallProductDetailActivity.class);
        for (Map.Entry<String, Class<?>> target : targets.entrySet()) {
            String result = "dorrezo://paynicorn-dorrezo/payresult?status=" + target.getKey();
            // true means the client handled the URL itself rather than letting the web view load
            // it.
            assertTrue(shadowOf(pay.webView).getWebViewClient().shouldOverrideUrlLoading(pay.webView, WebActivityTest.request(result)));
            assertEquals(target.getValue().getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(pay.isFinishing());
    }
}
