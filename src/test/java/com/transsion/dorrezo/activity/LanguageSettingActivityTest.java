/*
 * Opens the language picker from the settings tab through choose, which picks the row at the
 * position of a language code in languageCodes and presses apply. Choosing a language other than
 * the current one saves its code and recreates home, so a new activity instance appears in the new
 * locale. Choosing the current language ("en" here) only closes the picker and keeps the same
 * home.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.fragment.SettingsTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.util.LocaleUtils;

/** The language picker opened from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest extends SettingsTabTest {

    /** Opens the picker from the settings tab, picks the language and applies it; gives the tab's home. */
    private HomeActivity choose(String code) throws Exception {
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        LanguageSettingActivity picker = Robolectric.buildActivity(LanguageSettingActivity.class,
                clickAndGetStarted(tab, R.id.setting_item_language)).setup().get();
        ListView list = picker.findViewById(R.id.language);
        // The row position is looked up in the picker's own code array, so the test does not
        // depend on how the list is ordered.
        shadowOf(list).performItemClick(Arrays.asList(picker.languageCodes).indexOf(code));
        picker.findViewById(R.id.apply).performClick();
        // The finish and any recreation are posted to the main looper, so they happen only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        return tab;
    }

    @Test
    public void anotherLanguageIsStoredAndHomeRecreatesInIt() throws Exception {
        HomeActivity before = choose("fr");
        assertEquals("fr", LocaleUtils.getSavedLanguage(RuntimeEnvironment.getApplication()));
        // home.get() now returns the recreated activity, not the instance the tab was opened with.
        assertNotSame(before, home.get());
        assertEquals("fr", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theCurrentLanguageJustCloses() throws Exception {
        assertSame(choose("en"), home.get());
        assertEquals("en", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
