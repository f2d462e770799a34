package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.transsion.dorrezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-use order screen; its cloud call is off in the india flavour, so its note
 * and the waiting dialog are what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TopupOrderSwitchActivityTest extends StandInScreenTest {

    @Test
    public void currentOrderModeShowsItsNoteWhileOrdersAreAsked() throws Exception {
        connect(() -> { });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TopupOrderSwitchActivity.class).putExtra("currentOrder", true);
        TopupOrderSwitchActivity orders = Robolectric.buildActivity(TopupOrderSwitchActivity.class, open).setup().get();

        assertEquals(orders.getString(R.string.note_localpackage), orders.statusText.getText().toString());
        assertEquals(View.VISIBLE, orders.statusText.getVisibility());
        assertTrue(orders.waitingDialog.isShowing());
        assertEquals(0, orders.orderAdapter.getItemCount());
    }
}
