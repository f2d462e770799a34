/*
 * Runs the SMS list, the thread screen and USSDActivity against the router. Messages are given as
 * the JSON array kept in 1.9.1. sms builds one entry, messages gives three entries over two
 * numbers, and row lays out the RecyclerView so a row can be clicked. Tests cover grouping by
 * number, read marks, sending and storage, deletion, the 90-message warning, long-press selection
 * and the USSD reply.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.UssdMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;
import app.util.UnicodeUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Conversations from the device's messages, sending, deleting, and a USSD exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsListActivityTest extends StandInScreenTest {

    /**
     * The text is Unicode-escaped, as the screens read it back through unicodeToString. Ids 1, 2
     * and 3 get dates 60, 120 and 180 s past one base, so a higher id is newer. Tag 1 is the state
     * that opening a thread turns into 0.
     */
    private static String sms(int id, String number, String text) {
        return "{\"id\":\"" + id + "\",\"number\":\"" + number + "\",\"content\":\"" + UnicodeUtils.stringToUnicode(text)
                + "\",\"tag\":\"1\",\"date\":\"" + (1765800000 + id * 60) + "\"}";
    }

    /** Newest first, as the device keeps them. */
    private static String messages() {
        // +111 holds ids 3 and 1, and +222 holds id 2.
        return "[" + sms(3, "+111", "are you there") + "," + sms(2, "+222", "code 42") + ","
            + sms(1, "+111", "hi") + "]";
    }

    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Measuring and laying out at 480 by 2000 makes the RecyclerView bind its rows. Without
        // that pass findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messagesGroupByNumberAndSentTextJoinsTheThread() throws Exception {
        connect(() -> router.put("1.9.1", messages()));
        ActivityController<SmsListActivity> controller = Robolectric.buildActivity(SmsListActivity.class).setup();
        SmsListActivity list = controller.get();
        // Three messages become two conversations: +111 comes first and keeps both of its
        // messages.
        await(() -> list.smsList.size() == 2);
        assertEquals("+111", list.smsList.get(0).getNumber());
        assertEquals(2, list.smsGroups.get("+111").size());

        row(list.mRvBindedSmsList, 0).performClick();
        Intent thread = shadowOf(list).getNextStartedActivity();
        SmsContentActivity content = Robolectric.buildActivity(SmsContentActivity.class, thread).setup().get();
        // opening the thread marks its two messages read
        await(() -> router.get("1.9.1").split("\"tag\":\"0\"").length == 3);
        content.etContent.setText("hello");
        content.mIvBindedSmsSend.performClick();
        await(() -> content.smsList.stream().anyMatch(sms -> "hello".equals(sms.getContent())));

        // The sent message is stored first, on the thread's number, with tag 2 and escaped text.
        JSONObject stored = JSON.parseArray(router.get("1.9.1")).getJSONObject(0);
        assertEquals("+111", stored.getString("number"));
        assertEquals("2", stored.getString("tag"));
        assertEquals("hello", UnicodeUtils.unicodeToString(stored.getString("content")));

        // back on the list the conversation's preview is the sent text, and reopened it ends with it
        controller.pause().stop().restart().resume();
        await(() -> "hello".equals(list.smsList.get(0).getContent()));
        row(list.mRvBindedSmsList, 0).performClick();
        SmsContentActivity reopened = Robolectric.buildActivity(SmsContentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("hello", reopened.smsList.get(reopened.smsList.size() - 1).getContent());
    }

    @Test
    public void deletingAConversationRemovesItsMessagesFromTheDevice() throws Exception {
        connect(() -> router.put("1.9.1", messages()));
        SmsListActivity list = Robolectric.buildActivity(SmsListActivity.class).setup().get();
        await(() -> list.smsList.size() == 2);

        // A long press starts selection on the +111 row. Delete then asks for confirmation, and
        // the right button gives it.
        row(list.mRvBindedSmsList, 0).performLongClick();
        list.mLlBindedSmsDelete.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        await(() -> list.smsList.size() == 1);

        // Only the +222 message is left on the router.
        JSONArray left = JSON.parseArray(router.get("1.9.1"));
        assertEquals(1, left.size());
        assertEquals("+222", left.getJSONObject(0).getString("number"));
    }

    @Test
    public void ussdCodeGetsTheNetworkReplyOnScreen() throws Exception {
        connect(() -> { });
        USSDActivity ussd = Robolectric.buildActivity(USSDActivity.class).setup().get();
        android.widget.EditText input = ussd.findViewById(R.id.inputField);
        input.setText("*123#");
        ussd.findViewById(R.id.sendButton).performClick();
        await(() -> router.requests().stream().anyMatch(r -> r.kind.equals("Action") && r.id.equals("1.9.3")));

        // await idles without moving the looper clock. This loop advances it 500 ms per round, for
        // up to 10 s of real time, so delayed main-looper work can run; the reply is expected at
        // index 1.
        long end = System.currentTimeMillis() + 10000;
        while (ussd.messages.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        UssdMsgBean reply = ussd.messages.get(1);
        assertEquals("Your balance is 10.00", reply.getContent());
        assertEquals(UssdMsgBean.TYPE_RECEIVE, reply.getType());
        // a finished reply ends the session
        await(() -> router.requests().stream().filter(r -> r.id.equals("1.9.5")).count() == 2);
    }

    @Test
    public void emptyTextIsNotSentAndNoSimTurnsSendingOff() throws Exception {
        // With 1.2.0 at FALSE the send button goes disabled. performClick on a disabled view skips
        // its listener, so sendSms is called directly. With empty text, no Action 1.9.0 may go
        // out.
        connect(() -> router.put("1.2.0", "FALSE"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmsContentActivity.class).putExtra("number", "");
        SmsContentActivity content = Robolectric.buildActivity(SmsContentActivity.class, open).setup().get();
        await(() -> !content.mIvBindedSmsSend.isEnabled());
        content.mEtBindedSmsNumber.setText("+333");
        content.sendSms(content.mIvBindedSmsSend);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(router.requests().stream().anyMatch(r -> r.kind.equals("Action") && r.id.equals("1.9.0")));
    }

    @Test
    public void ninetyMessagesShowTheCapacityWarning() throws Exception {
        StringBuilder many = new StringBuilder("[");
        for (int i = 1; i <= 90; i++) {
            // Numbers +11, +12 and +10 follow i mod 3, so 90 messages make three conversations.
            many.append(i > 1 ? "," : "").append(sms(i, "+1" + (i % 3), "m" + i));
        }
        connect(() -> router.put("1.9.1", many + "]"));
        SmsListActivity list = Robolectric.buildActivity(SmsListActivity.class).setup().get();
        await(() -> list.smsList.size() == 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        assertEquals(list.getString(R.string.sms_limit_tips),
                ((SingleButtonDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
    }

    @Test
    public void longPressSelectsTheRowAndItsReleaseKeepsIt() throws Exception {
        connect(() -> router.put("1.9.1", messages()));
        SmsListActivity list = Robolectric.buildActivity(SmsListActivity.class).setup().get();
        await(() -> list.smsList.size() == 2);
        View row = row(list.mRvBindedSmsList, 0);
        // A real touch sequence: down, the clock moved 200 ms past the long-press timeout, then up
        // with the same down time. The release must keep the row selected, with checkCount at 1.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.smsList.get(0).isSelect());
        assertEquals(1, list.checkCount);
    }

    @Test
    public void twoQuickSendsShowBothTexts() throws Exception {
        connect(() -> { });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmsContentActivity.class).putExtra("number", "");
        SmsContentActivity content = Robolectric.buildActivity(SmsContentActivity.class, open).setup().get();
        content.mEtBindedSmsNumber.setText("+333");
        content.etContent.setText("one");
        // Both sends happen before any reply is handled. Each text must appear, in order.
        content.mIvBindedSmsSend.performClick();
        content.etContent.setText("two");
        content.mIvBindedSmsSend.performClick();
        await(() -> content.smsList.size() == 2);
        assertEquals("one", content.smsList.get(0).getContent());
        assertEquals("two", content.smsList.get(1).getContent());
    }
}
