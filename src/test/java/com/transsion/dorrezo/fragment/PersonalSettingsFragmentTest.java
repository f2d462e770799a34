/*
 * Drives HomeActivity's settings tab, opened by SettingsTabTest.openSettingsTab with the serial SN
 * bound, and checks which Action requests its device rows send. Each step clicks a row, idles the
 * main looper so the resulting dialog exists, and then reads it through ShadowDialog. The router's
 * recorded requests are read back with router.requests(). The first test confirms the reboot
 * dialog and waits for the matching request. The second clears the connected flag before clicking,
 * so that no device Action may go out while the language row still works.
 */
package com.transsion.dorrezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.LanguageSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;

/** The settings tab's device actions against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsFragmentTest extends SettingsTabTest {

    @Test
    public void rebootConfirmedSendsTheRebootAction() throws Exception {
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        // The label is formatted from the bound serial with a leading space, which ties the tab to
        // the device bound in openSettingsTab.
        assertEquals(tab.getString(R.string.device_sn_label, " " + SN),
                ((TextView) tab.findViewById(R.id.tv_device_sn)).getText().toString());

        tab.findViewById(R.id.setting_item_reboot).performClick();
        // The click's dialog is posted to the main looper, so getLatestDialog would not see it
        // before the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(tab.getString(R.string.reboot_confirm), dialog.contentView.getText().toString());
        // The right button confirms. The request is not checked once but awaited, since it is not
        // in router.requests() as soon as the click returns.
        dialog.rightButton.performClick();
        // A match needs all three fields: kind Action, id 1.7.1 and params exactly the one-element
        // list ["1"].
        await(() -> router.requests().stream().anyMatch(r -> r.kind.equals("Action")
                && r.id.equals("1.7.1") && r.params.equals(Arrays.asList("1"))));
        assertTrue(!dialog.isShowing());
        // the waiting dialog closes on its 2 s timer
        PersonalSettingsFragment settings = (PersonalSettingsFragment) tab.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // The fragment is the primary navigation fragment of the nav host's child manager. This
        // check passes only once the looper clock has moved past the dialog's timer.
        await(() -> !settings.waitingDialog.isShowing());
    }

    @Test
    public void whileDisconnectedDeviceRowsOnlyTellSoAndLanguageStillOpens() throws Exception {
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        // The flag is cleared after the tab is open, so the clicks below take the not-connected
        // path rather than the connected one.
        MbbDeviceInfo.setHasConnected(false);

        tab.findViewById(R.id.setting_item_power_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A SingleButtonDialog, not a ConfirmDialog, shows the row was refused before any
        // confirmation could send a request.
        assertTrue(dialog instanceof SingleButtonDialog);
        assertEquals(tab.getString(R.string.settings_device_not_connected),
                ((SingleButtonDialog) dialog).titleView.getText().toString());

        // The language row does not depend on the connected flag and still starts
        // LanguageSettingActivity.
        tab.findViewById(R.id.setting_item_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageSettingActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // The class [0126] matches ids 1.7.0, 1.7.1, 1.7.2 and 1.7.6, so none of these four
        // Actions may have been sent by either click.
        assertTrue(router.requests().stream().noneMatch(r -> r.kind.equals("Action") && r.id.matches("1\\.7\\.[0126]")));
    }
}
