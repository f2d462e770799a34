package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 5: the Wi-Fi name edited on its own screen (1.5.0).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiNameSettingActivityTest extends StandInScreenTest {

    @Test
    public void newNameIsStoredAndTheScreenCloses() throws Exception {
        connect(() -> { });
        WifiNameSettingActivity name = Robolectric.buildActivity(WifiNameSettingActivity.class).setup().get();
        await(() -> router.get("1.5.0").equals(name.nameEdit.getText().toString()));
        assertFalse(name.confirmButton.isEnabled());

        name.nameEdit.setText("Cafe");
        assertTrue(name.confirmButton.isEnabled());
        name.confirmButton.performClick();
        await(name::isFinishing);
        assertEquals("Cafe", router.get("1.5.0"));
    }
}
