/*
 * Opens SetDataUsageActivity on the plan's total and checks how a typed amount reaches the
 * router's 1.3.1 entry and how the input field filters text. openTotal passes type total, a
 * DataUsageSettingInfoBean and a long total of 0. The two write tests connect first. The input
 * tests skip connect and look only at the field and the Done button.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.widget.SingleButtonDialog;

/**
 * The plan's total data set on SetDataUsageActivity; a failing write and a bad number.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDataUsageActivityTest extends StandInScreenTest {

    private SetDataUsageActivity openTotal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDataUsageActivity.class)
                .putExtra("type", "total").putExtra("data", new DataUsageSettingInfoBean("M", "1", "", ""))
                .putExtra("total", 0L);
        return Robolectric.buildActivity(SetDataUsageActivity.class, intent).setup().get();
    }

    @Test
    public void totalIsStoredInKilobytes() throws Exception {
        connect(() -> { });
        SetDataUsageActivity usage = openTotal();
        usage.mEtSettingLimitValue.setText("3");
        // One tap on the unit leaves it at GB, and the looper is idled before Done so the change
        // has settled.
        usage.mTvSettingUnit.performClick();
        assertEquals("GB", usage.mTvSettingUnit.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        usage.mTvSettingDone.performClick();
        await(usage::isFinishing);
        // 3 GB is stored in kilobytes: 3 × 1024 × 1024 = 3145728.
        assertEquals(String.valueOf(3L * 1024 * 1024), router.get("1.3.1"));
    }

    @Test
    public void failingWriteShowsTheFailureMessage() throws Exception {
        connect(() -> { });
        SetDataUsageActivity usage = openTotal();
        usage.mEtSettingLimitValue.setText("3");
        // The router is set to refuse the next request, which is this write.
        router.failNext();
        usage.mTvSettingDone.performClick();
        // isShowing is checked as well, because a dialog can be the latest one yet already
        // dismissed.
        await(() -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog && ShadowDialog.getLatestDialog().isShowing());

        SingleButtonDialog dialog = (SingleButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals(usage.getString(R.string.data_usage_set_failed), dialog.titleView.getText().toString());
        assertFalse(usage.isFinishing());
        // the refused write leaves the device's total as it was
        assertEquals("20480", router.get("1.3.1"));
    }

    @Test
    public void emptyOrLoneDotIsRefused() {
        SetDataUsageActivity usage = openTotal();
        // A lone dot and an empty field both keep Done disabled, while 1.5 shows that decimals are
        // accepted.
        usage.mEtSettingLimitValue.setText(".");
        assertFalse(usage.mTvSettingDone.isEnabled());
        usage.mEtSettingLimitValue.setText("");
        assertFalse(usage.mTvSettingDone.isEnabled());
        usage.mEtSettingLimitValue.setText("1.5");
        assertTrue(usage.mTvSettingDone.isEnabled());
    }

    @Test
    public void integerDigitGoesBeforeTheDotWhenTheDecimalsAreFull() {
        SetDataUsageActivity usage = openTotal();
        usage.mEtSettingLimitValue.setText("12.34");
        // Inserting 5 at index 2 of 12.34 lands before the dot and gives 125.34.
        usage.mEtSettingLimitValue.getText().insert(2, "5");
        assertEquals("125.34", usage.mEtSettingLimitValue.getText().toString());
        // The decimals are already two digits, so a 5 inserted at index 6, after them, is dropped
        // and the text stays 125.34.
        usage.mEtSettingLimitValue.getText().insert(6, "5");
        assertEquals("125.34", usage.mEtSettingLimitValue.getText().toString());
    }
}
