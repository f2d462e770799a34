/*
 * Opens the help screens from the settings tab. In the first test the FAQ page is opened through
 * the tab's click, its second question is tapped, the answer view is checked for one link, and
 * back returns to the question list. In the second test the contact entry is hidden on the tab,
 * and ContactUsActivity, built directly, hides its contact row but still has its time_synchronize
 * view.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.fragment.SettingsTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help screens opened from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest extends SettingsTabTest {

    @Test
    public void answerShowsWithItsLinkAndBackReturnsToTheQuestions() throws Exception {
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, clickAndGetStarted(tab, R.id.setting_item_faq)).setup().get();
        // measure(0, 0) uses unspecified specs, and a layout pass follows, so that getChildAt has
        // children to return.
        faq.mRvQuestion.measure(0, 0);
        faq.mRvQuestion.layout(0, 0, 480, 1600);
        // Child 1 is the second question, matching faq_question_2 below.
        faq.mRvQuestion.getChildAt(1).performClick();

        assertEquals(faq.getString(R.string.faq_question_2), faq.mTvQuestion.getText().toString());
        Spanned answer = (Spanned) faq.mTvAnswer.getText();
        // The answer text must carry exactly one clickable span, its link.
        assertEquals(1, answer.getSpans(0, answer.length(), ClickableSpan.class).length);
        // With an answer open, back returns to the questions instead of closing the screen.
        faq.onBackPressed();
        assertEquals(View.VISIBLE, faq.mRvQuestion.getVisibility());
        assertEquals(View.GONE, faq.mLlAnswerContainer.getVisibility());
    }

    @Test
    public void contactUsHidesItsChatInThisFlavour() throws Exception {
        connect(() -> { });
        HomeActivity tab = openSettingsTab(SN);
        assertEquals(View.GONE, tab.findViewById(R.id.setting_item_contact_us).getVisibility());
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals(View.GONE, contact.findViewById(R.id.setting_item_contact).getVisibility());
        assertTrue(contact.findViewById(R.id.time_synchronize) != null);
    }
}
