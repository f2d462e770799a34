/*
 * Opens HomeActivity on the settings tab, then moves it to the top-up screen with the same
 * swtich_tab extra, and checks that screen's fields and its two buttons. The menu item
 * R.id.personal is hidden, yet the screen is still reached by intent and is found as the nav
 * host's primary navigation fragment. The coupon button's started intent is used to build
 * OrderRecordsActivity, whose pager and title are checked. The buy button's intent must ask for
 * the route tab.
 */
package com.transsion.dorrezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.OrderRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The top-up tab in the "india" flavour, its buttons and the orders screen. */
@RunWith(RobolectricTestRunner.class)
public class TopUpFragmentTest extends SettingsTabTest {

    @Test
    public void tabStaysHiddenWhileItsScreenAndButtonsStillWork() throws Exception {
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        // This is checked on the settings tab before the top-up switch, so hiding does not depend
        // on which tab is shown.
        assertFalse(tab.bottomNavigationView.getMenu().findItem(R.id.personal).isVisible());

        // the "topup" tab id still leads to the tab's screen
        home.newIntent(new Intent().putExtra("swtich_tab", "topup"));
        // newIntent only delivers the extra; idling lets the tab switch and its fragment
        // transaction run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = tab.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        TopUpFragment topUp = (TopUpFragment) shown;
        assertEquals("Philippines", topUp.mTextCountry.getText().toString());
        // The phone field holds the bound serial SN, the same value the orders title is formatted
        // with below.
        assertEquals(SN, topUp.mEditTextPhone.getText().toString());
        // no plan list comes: the list stays hidden
        assertEquals(View.GONE, topUp.mBuyDataFragment.recyclerView.getVisibility());

        Intent orders = clickAndGetStarted(tab, R.id.btn_coupon);
        OrderRecordsActivity records = Robolectric.buildActivity(OrderRecordsActivity.class, orders).setup().get();
        // The orders screen is built from the exact intent the button started, so its two pages
        // come from that intent's content.
        assertEquals(2, records.pagerAdapter.getCount());
        // the orders of the number shown on the tab
        assertEquals(records.getString(R.string.e3dplayer_order_list, SN),
                ((TextView) records.findViewById(R.id.order_list_title)).getText().toString());

        Intent route = clickAndGetStarted(tab, R.id.btn_coupon_buy);
        // The buy button does not open a plan screen here; it asks for the route tab through the
        // swtich_tab key.
        assertEquals("route", route.getStringExtra("swtich_tab"));
    }
}
