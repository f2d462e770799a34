/*
 * Opens ApnListActivity for SIM slot 1 through a com.transsion.dorrezo.action.VIEW link, first
 * checking the resolver picks that activity. It then drives the list's select, delete, add and
 * edit actions. After each action it polls both the router's 1.10.5 JSON, read through sim2(), and
 * the adapter's items, since the router change and the list refresh complete separately. Rows are
 * only found after the RecyclerView is measured and laid out at 480 by 1600. The editor screen is
 * built from the intent the list started, and the opened activity is kept so close() can destroy
 * it.
 */
package com.transsion.dorrezo.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.SimMenuActivity;
import com.transsion.dorrezo.activity.StandInScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The APN list of a SIM slot, opened as WebActivity opens it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApnListActivityTest extends StandInScreenTest {

    private ActivityController<ApnListActivity> opened;

    @After
    public void close() {
        // Null when a test never opened the list, as in the SIM menu test.
        if (opened != null) {
            opened.destroy();
        }
    }

    private ApnListActivity open(String link) {
        Intent intent = new Intent("com.transsion.dorrezo.action.VIEW", Uri.parse(link));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The link must resolve to ApnListActivity through the package manager, not just be
        // accepted when the class is built directly.
        assertEquals(ApnListActivity.class.getName(), target.activityInfo.name);
        ActivityController<ApnListActivity> controller = Robolectric.buildActivity(ApnListActivity.class, intent).setup();
        opened = controller;
        ApnListActivity list = controller.get();
        list.binding.apnRecyclerView.measure(0, 0);
        // Without a measure and layout pass the RecyclerView has no view holders, so row lookups
        // would return null.
        list.binding.apnRecyclerView.layout(0, 0, 480, 1600);
        return list;
    }

    private static View row(ApnListActivity list, int position) {
        // The list is laid out again on each lookup because its items may have changed since the
        // last pass.
        list.binding.apnRecyclerView.measure(0, 0);
        list.binding.apnRecyclerView.layout(0, 0, 480, 1600);
        return list.binding.apnRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private JSONObject sim2() {
        // The router's current 1.10.5 value is parsed anew on each call, so polling sees each
        // change.
        return JSON.parseObject(router.get("1.10.5"));
    }

    @Test
    public void secondSimListShowsTheRouterApnsAndSelectingOneStoresIt() throws Exception {
        connect(() -> { });
        // sim=1 selects the second slot, the one sim2() reads.
        ApnListActivity list = open("dorrezo://apn_list?sim=1");
        await(() -> list.apnAdapter.getItemCount() == 2);
        assertEquals("Work", list.apnAdapter.items.get(1).getKey());
        // Kept by reference so a later wait can tell that the adapter was given a new list object.
        Object shown = list.apnAdapter.items;

        list.binding.editButton.performClick();
        // In edit mode a row tap selects that APN, so apn_selected on the router must become 1.
        row(list, 1).performClick();
        await(() -> sim2().getIntValue("apn_selected") == 1);
        // the list read again after the selection keeps the screen in edit mode
        await(() -> list.apnAdapter.items != shown);
        // Both conditions must hold on the new list, not just before the refresh.
        await(() -> list.apnAdapter.getSelectedIndex() == 1 && list.apnAdapter.isEditMode());
    }

    @Test
    public void deletingAnApnAfterConfirmRemovesItFromTheRouter() throws Exception {
        connect(() -> { });
        ApnListActivity list = open("dorrezo://apn_list?sim=1");
        await(() -> list.apnAdapter.getItemCount() == 2);

        list.binding.editButton.performClick();
        row(list, 0).findViewById(R.id.iv_apn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // right_button confirms the delete dialog; deletion happens only after this click.
        confirm.findViewById(R.id.right_button).performClick();
        await(() -> sim2().getJSONArray("apns").size() == 1);
        // Row 0 held Travel, so after its removal the former second entry, Work, is the only one
        // left.
        assertEquals("Work", sim2().getJSONArray("apns").getJSONObject(0).getString("profile_name"));
        await(() -> list.apnAdapter.getItemCount() == 1);
    }

    private static PersonSettingApnActivity editor(ApnListActivity list) {
        // The list's start of the editor is recorded only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(PersonSettingApnActivity.class, intent).setup().get();
    }

    @Test
    public void addingAndEditingAnApnStoreItInTheSlotList() throws Exception {
        connect(() -> { });
        ApnListActivity list = open("dorrezo://apn_list?sim=1");
        await(() -> list.apnAdapter.getItemCount() == 2);

        list.binding.addButton.performClick();
        PersonSettingApnActivity add = editor(list);
        add.binding.etApnName.setText("New-E");
        add.binding.etApn.setText("new.e.apn");
        add.binding.tvSubmitApn.performClick();
        await(() -> sim2().getJSONArray("apns").size() == 3);
        // New entries are appended: the count goes from 2 to 3 with the new APN at index 2.
        assertEquals("new.e.apn", sim2().getJSONArray("apns").getJSONObject(2).getString("apn"));
        await(() -> list.apnAdapter.getItemCount() == 3 && "New-E".equals(list.apnAdapter.items.get(2).getKey()));

        list.binding.editButton.performClick();
        row(list, 1).findViewById(R.id.iv_apn_edit).performClick();
        PersonSettingApnActivity edit = editor(list);
        // The editor opened from row 1 is prefilled with that entry's apn.
        assertEquals("work.apn", edit.binding.etApn.getText().toString());
        edit.binding.etApnName.setText("");
        edit.binding.tvSubmitApn.performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        // An empty name is refused with the failure-tips toast.
        assertEquals(edit.getString(R.string.person_setting_apn_save_failure_tips), toast.getText().toString());
        edit.binding.etApnName.setText("Office-E");
        edit.binding.tvSubmitApn.performClick();
        await(() -> "Office-E".equals(sim2().getJSONArray("apns").getJSONObject(1).getString("profile_name")));
        // Only the name of the entry at index 1 changes; its apn and the entries at 0 and 2 keep
        // their values.
        assertEquals("work.apn", sim2().getJSONArray("apns").getJSONObject(1).getString("apn"));
        assertEquals("Travel", sim2().getJSONArray("apns").getJSONObject(0).getString("profile_name"));
        assertEquals("New-E", sim2().getJSONArray("apns").getJSONObject(2).getString("profile_name"));
    }

    @Test
    public void simMenuRowsOpenTheListOfTheirSlot() {
        SimMenuActivity menu = Robolectric.buildActivity(SimMenuActivity.class).setup().get();
        menu.findViewById(R.id.rl_apn_sim2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ApnListActivity.class.getName(), opened.getComponent().getClassName());
        // The default 0 would mean the other slot, so a missing extra fails here as well as a
        // wrong one.
        assertEquals(1, opened.getIntExtra("sim", 0));
    }

    @Test
    public void deletingAfterAFailedDeleteRemovesTheRowTapped() throws Exception {
        connect(() -> { });
        ApnListActivity list = open("dorrezo://apn_list?sim=1");
        await(() -> list.apnAdapter.getItemCount() == 2);

        list.binding.editButton.performClick();
        // failNext is expected to make the row 0 delete fail: the refresh result turns false and
        // the router still has two APNs.
        router.failNext();
        row(list, 0).findViewById(R.id.iv_apn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        await(() -> Boolean.FALSE.equals(list.viewModel.getRefreshResult().getValue()));
        assertEquals(2, sim2().getJSONArray("apns").size());

        // Row 1 holds Work. Travel remaining afterwards shows that row 1, not row 0 from the
        // failed attempt, was deleted.
        row(list, 1).findViewById(R.id.iv_apn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        await(() -> sim2().getJSONArray("apns").size() == 1);
        assertEquals("Travel", sim2().getJSONArray("apns").getJSONObject(0).getString("profile_name"));
    }
}
