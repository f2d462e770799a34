/*
 * Connects as MbbDeviceInfo.TUGE_DEVICE and opens SimCardSwitchActivity with simCardMode 2. It
 * then walks the manual path: toggle the mode switch, pick list row 1, apply. Applying writes 0 to
 * the router's 1.99.98 entry and offers a reboot in a ConfirmDialog. Confirming finishes the
 * screen and sends a Tcp request with id TcpUtil.y.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.a51tgt.tgtjar2.TcpUtil;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.widget.ConfirmDialog;

/**
 * The SIM mode of a type-1 device set by hand, then the offered reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class SimCardSwitchActivityTest extends StandInScreenTest {

    @Test
    public void manualSimIsStoredAndTheRebootIsSent() throws Exception {
        connect(MbbDeviceInfo.TUGE_DEVICE, () -> { });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SimCardSwitchActivity.class).putExtra("simCardMode", "2");
        SimCardSwitchActivity sim = Robolectric.buildActivity(SimCardSwitchActivity.class, open).setup().get();
        // The screen sends a request on open and shows a waiting dialog. Clicks start only once a
        // request has gone out and that dialog reference is null.
        await(() -> router.requests().size() > 0 && sim.waitingDialog == null);

        sim.simModeSwitch.performClick();
        sim.listView.performItemClick(null, 1, 1);
        sim.switchButton.performClick();
        // Waits for the stored 0 and the reboot dialog together before confirming.
        await(() -> "0".equals(router.get("1.99.98")) && ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sim.isFinishing());
        await(() -> router.requests().stream().anyMatch(r -> r.kind.equals("Tcp") && r.id.equals(TcpUtil.y)));
        // Row 1 is still the adapter's selection after the screen finishes.
        assertEquals(1, sim.adapter.getSelected());
    }
}
