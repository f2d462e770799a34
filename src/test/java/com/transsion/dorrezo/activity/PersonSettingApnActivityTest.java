/*
 * Checks the APN screen's round trip through the router's 1.2.2 entry: the form is read on open,
 * edited, submitted as JSON and read again by a new screen. openApn builds the activity and waits
 * until the APN field is filled, which marks the first read as done. The second test starts from
 * an entry with no auth field and expects the auth label to show the first auth type.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.base.widget.choice.ChoiceDialog;

/**
 * The APN (1.2.2) of a local-connect device edited, stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingApnActivityTest extends StandInScreenTest {

    private PersonSettingApnActivity openApn() throws Exception {
        PersonSettingApnActivity apn = Robolectric.buildActivity(PersonSettingApnActivity.class).setup().get();
        // The field stays empty until the 1.2.2 reply has been applied on the main looper, so any
        // text means the read has landed.
        await(() -> apn.setAPN.getText().length() > 0);
        return apn;
    }

    @Test
    public void editedApnIsStoredAndReadBack() throws Exception {
        connect(() -> { });
        PersonSettingApnActivity apn = openApn();
        // "internet" is what the router holds when the test changes nothing.
        assertEquals("internet", apn.setAPN.getText().toString());

        apn.setAPN.setText("web.example");
        apn.setSPN.setText("Example");
        apn.findViewById(R.id.ll_apn_protocol_item).performClick();
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        // Position 2 and id 2 pick the third protocol entry: it is stored as IPV4V6 and shown as
        // the third string of apn_pdp_type.
        choice.listView.performItemClick(null, 2, 2);
        choice.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        apn.mTvSubmitApn.performClick();
        // Submitting writes asynchronously, so waiting for the new APN in the router's entry
        // orders the asserts after the write.
        await(() -> router.get("1.2.2").contains("web.example"));

        JSONObject stored = JSON.parseObject(router.get("1.2.2"));
        assertEquals("Example", stored.getString("profile_name"));
        assertEquals("IPV4V6", stored.getString("pdp_type"));
        PersonSettingApnActivity again = openApn();
        assertEquals("web.example", again.setAPN.getText().toString());
        assertEquals("Example", again.setSPN.getText().toString());
        // The expected protocol label is taken from resources rather than spelled out, so it holds
        // under any locale.
        assertEquals(again.getResources().getStringArray(R.array.apn_pdp_type)[2], again.mTvApnProtocol.getText().toString());
    }

    @Test
    public void apnWithoutAuthModeStillFillsTheForm() throws Exception {
        connect(() -> router.put("1.2.2", "{\"profile_name\":\"internet\",\"apn\":\"internet\",\"pdp_type\":\"IP\"}"));
        PersonSettingApnActivity apn = openApn();
        assertEquals(apn.getResources().getStringArray(R.array.apn_auth_type)[0], apn.mTvApnAuthType.getText().toString());
    }
}
