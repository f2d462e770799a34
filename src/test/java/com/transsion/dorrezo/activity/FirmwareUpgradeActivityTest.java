/*
 * Walks from the settings tab through About us to the firmware page and runs the upgrade against
 * router. The shared VersionUpdateInfoBean singleton is replaced at the start of each test so that
 * no version name carries over from an earlier one. The first test waits for the tab's version
 * check to fill the singleton, then shows that with 20 stored under 1.1.0 the upgrade is refused
 * before any 1.8.x action, and that with 80 it runs through the actions in a fixed order to the
 * success layout. The second test needs no router and only checks how empty release notes are
 * shown.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;
import com.transsion.dorrezo.fragment.SettingsTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.widget.SingleButtonDialog;

/** Settings tab -> About us -> firmware row -> upgrade, against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeActivityTest extends SettingsTabTest {

    /**
     * The version router reports; the test compares it whole and never parses it.
     */
    private static final String NEW_VERSION = "TR118-V1.0.4-20201201";

    @Test
    public void lowBatteryIsRefusedAndFullBatteryUpgradesToTheEnd() throws Exception {
        VersionUpdateInfoBean.setInstance(new VersionUpdateInfoBean());
        connect(() -> {
            router.put("new-version", NEW_VERSION);
            router.put("1.1.0", "20");
        });
        HomeActivity tab = openSettingsTab(SN);
        // Opening the tab starts the version check, and this waits for its result to reach the
        // singleton before About us is opened.
        await(() -> NEW_VERSION.equals(VersionUpdateInfoBean.getInstance().getVersionName()));
        AboutUsControlActivity about = Robolectric.buildActivity(AboutUsControlActivity.class,
                clickAndGetStarted(tab, R.id.setting_item_about_us)).setup().get();
        assertEquals("New", ((TextView) about.findViewById(R.id.tv_update_version)).getText().toString());
        FirmwareUpgradeActivity upgrade = Robolectric.buildActivity(FirmwareUpgradeActivity.class,
                clickAndGetStarted(about, R.id.layout_version)).setup().get();
        // the phone is online
        ConnectivityManager cm = upgrade.getSystemService(ConnectivityManager.class);
        // Marks the active network as validated so that the upgrade screen sees the phone as
        // online and the battery check is what decides the result.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);

        upgrade.updateButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(upgrade.getString(R.string.alert_charge_empty),
                ((SingleButtonDialog) refused).titleView.getText().toString());
        // The refusal must come before any download, progress or upgrade action is sent.
        assertTrue(actions().isEmpty());

        router.put("1.1.0", "80");
        upgrade.updateButton.performClick();
        // Polls for up to 100 steps of 100 ms, 10 seconds of looper time, since progress arrives
        // over several replies.
        for (int i = 0; i < 100 && upgrade.successLayout.getVisibility() != View.VISIBLE; i++) {
            run(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, upgrade.successLayout.getVisibility());
        assertEquals(100, upgrade.progressBar.getProgress());
        // 1.8.3 once, 1.8.4 twice and 1.8.1 last; any change in polling count or order breaks this
        // list.
        assertEquals(List.of("1.8.3", "1.8.4", "1.8.4", "1.8.1"), actions());
        assertEquals(NEW_VERSION, router.get("1.7.0"));
        // After the upgrade finishes, the singleton's version name is cleared to an empty string.
        assertEquals("", VersionUpdateInfoBean.getInstance().getVersionName());
    }

    /** The download, progress and upgrade actions the stand-in received, in order. */
    private List<String> actions() {
        // The escaped dots make the pattern match only 1.8.1, 1.8.3 and 1.8.4, and reads are left
        // out.
        return router.requests().stream().filter(r -> r.kind.equals("Action") && r.id.matches("1\\.8\\.[134]"))
                .map(r -> r.id).collect(Collectors.toList());
    }

    @Test
    public void emptyReleaseNotesShowInvalidData() throws Exception {
        VersionUpdateInfoBean info = new VersionUpdateInfoBean();
        info.setVersionName(NEW_VERSION);
        // "[]" is a JSON array with no notes, which the screen shows as invalid_data.
        info.setContent("[]");
        VersionUpdateInfoBean.setInstance(info);
        FirmwareUpgradeActivity upgrade = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get();
        assertEquals(upgrade.getString(R.string.invalid_data),
                ((TextView) upgrade.findViewById(R.id.sv_updateinfo)).getText().toString());
    }
}
