/*
 * Edits the Wi-Fi name (function 1.5.0) on its own screen and checks that the router receives it
 * and the screen finishes. The confirm button is disabled while the field holds the loaded name
 * and becomes enabled once the text changes. A name of exactly 32 bytes that ends in a four-byte
 * emoji passes through the editor and the write unchanged.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Wi-Fi name edited on its own screen (1.5.0).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiNameSettingActivityTest extends StandInScreenTest {

    @Test
    public void newNameIsStoredAndTheScreenCloses() throws Exception {
        connect(() -> { });
        WifiNameSettingActivity name = Robolectric.buildActivity(WifiNameSettingActivity.class).setup().get();
        // Waiting until the field equals the router's name means the load has finished before the
        // test edits the field.
        await(() -> router.get("1.5.0").equals(name.nameEdit.getText().toString()));
        assertFalse(name.confirmButton.isEnabled());

        name.nameEdit.setText("Cafe");
        assertTrue(name.confirmButton.isEnabled());
        name.confirmButton.performClick();
        await(name::isFinishing);
        assertEquals("Cafe", router.get("1.5.0"));
    }

    @Test
    public void nameWithAnEmojiThatFitsIs32BytesAndStoredWhole() throws Exception {
        connect(() -> { });
        WifiNameSettingActivity name = Robolectric.buildActivity(WifiNameSettingActivity.class).setup().get();
        await(() -> router.get("1.5.0").equals(name.nameEdit.getText().toString()));
        // 28 ASCII bytes and a 4-byte emoji: exactly the 32 bytes allowed
        String cafe = "Cafe Corner Upstairs Room 12\uD83D\uDE00";
        name.nameEdit.setText(cafe);
        // The text comes back whole, so no length filter has cut the emoji's surrogate pair.
        assertEquals(cafe, name.nameEdit.getText().toString());
        name.confirmButton.performClick();
        await(name::isFinishing);
        assertEquals(cafe, router.get("1.5.0"));
    }
}
