/*
 * Tests SimManagementActivity for SIM slot index 1 against the router set up by StandInScreenTest.
 * The first test picks a network preference in the choice dialog, then checks that a new screen
 * shows it again. The second test checks that the dialog's options follow the types the router
 * lists after the activity is recreated. Each test first seeds property "1.10.3" through connect
 * and builds the activity from the same intent. It then waits with await for the loaded text,
 * because the value arrives asynchronously and a click made earlier would open the dialog on data
 * not yet loaded.
 */
package com.transsion.dorrezo.settings.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.StandInScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.base.widget.choice.ChoiceDialog;
import org.robolectric.android.controller.ActivityController;

/**
 * The network preference of a SIM slot, read from and written to the stand-in;
 * it shows again when the screen is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class SimManagementActivityTest extends StandInScreenTest {

    @Test
    public void networkPreferenceChosenIsKeptForTheSlot() throws Exception {
        connect(() -> router.put("1.10.3", "{\"networkType1\":\"0\",\"networkType2\":\"3\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimManagementActivity.class).putExtra("sim_index", 1);
        SimManagementActivity screen = Robolectric.buildActivity(SimManagementActivity.class, intent).setup().get();
        await(() -> "2G".contentEquals(screen.binding.tvNetworkType.getText()));

        screen.findViewById(R.id.rl_network_type).performClick();
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        ListView options = choice.listView;
        // With "2G" loaded, the test expects the dialog to open with position 1 already checked.
        assertEquals(1, options.getCheckedItemPosition());
        // setItemChecked only moves the list's checked item; the change takes effect when the
        // right button is clicked next.
        options.setItemChecked(2, true);
        choice.findViewById(R.id.right_button).performClick();

        // Position 2 is expected to read "3G" once the write is answered.
        await(() -> "3G".contentEquals(screen.binding.tvNetworkType.getText()));
        screen.finish();
        // buildActivity makes a new activity, so the "3G" it must show has to be read back from
        // the router rather than kept from the first screen.
        SimManagementActivity reopened = Robolectric.buildActivity(SimManagementActivity.class, intent).setup().get();
        await(() -> "3G".contentEquals(reopened.binding.tvNetworkType.getText()));
    }

    @Test
    public void preferenceListFollowsTheSlotTypesWhenTheScreenIsRebuilt() throws Exception {
        connect(() -> router.put("1.10.3", "{\"networkType1\":\"0\",\"networkType2\":\"3\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimManagementActivity.class).putExtra("sim_index", 1);
        // The controller is kept so that recreate below acts on this same activity.
        ActivityController<SimManagementActivity> controller = Robolectric.buildActivity(SimManagementActivity.class, intent).setup();
        await(() -> "2G".contentEquals(controller.get().binding.tvNetworkType.getText()));
        controller.get().findViewById(R.id.rl_network_type).performClick();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).dismiss();

        // the slot now offers two types; the rebuilt screen keeps its view model
        router.put("1.10.2", "0,3");
        controller.recreate();
        SimManagementActivity screen = controller.get();
        // The recreated screen reloads the types and awaits two entries, matching the two values
        // just stored under "1.10.2".
        await(() -> screen.viewModel.networkTypes.length == 2);
        screen.findViewById(R.id.rl_network_type).performClick();
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.listView.getCount());
        // The preference read from "1.10.3" is still expected at position 1 in the shorter list.
        assertEquals(1, choice.listView.getCheckedItemPosition());
    }
}
