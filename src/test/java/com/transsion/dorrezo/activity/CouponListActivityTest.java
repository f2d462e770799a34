/*
 * Opens the settings tab, switches home to the route tab through a new intent, then calls
 * showCouponAnimation directly to show the banner a coupon reply would bring. Clicking the banner
 * must open CouponListActivity. With no reply arriving, the list stays empty with its waiting
 * dialog up and its empty layout hidden.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.fragment.MyRouteFragment;
import com.transsion.dorrezo.fragment.SettingsTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.fragment.CouponListFragment;

/** The route tab's coupon banner opens the coupon list; no cloud reply comes in this flavour. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest extends SettingsTabTest {

    @Test
    public void routeBannerOpensTheListWhichWaitsForNoReply() throws Exception {
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        // home is the controller kept by SettingsTabTest, and the "swtich_tab" extra, with its
        // spelling as the app reads it, selects the route tab.
        home.newIntent(new Intent().putExtra("swtich_tab", "route"));
        shadowOf(Looper.getMainLooper()).idle();
        // The visible tab fragment is the primary navigation fragment of the nav host's child
        // manager, not the host itself.
        MyRouteFragment route = (MyRouteFragment) tab.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // the banner a coupon reply would show
        route.showCouponAnimation();
        Intent intent = clickAndGetStarted(tab, R.id.coupon_show);
        assertEquals(CouponListActivity.class.getName(), intent.getComponent().getClassName());

        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        // Advances the main looper 500 ms so that delayed work posted when the list opens has run
        // before the checks.
        run(Duration.ofMillis(500));
        CouponListFragment coupons = (CouponListFragment) list.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(coupons.waitingDialog.isShowing());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.coupon_recycler_view)).getAdapter().getItemCount());
        // The empty layout stays hidden while the list is still waiting, so waiting is not shown
        // as an empty result.
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout).getVisibility());
    }
}
