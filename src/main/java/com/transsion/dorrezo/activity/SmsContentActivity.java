/*
 * Shows one SMS conversation, or a blank screen with a number field for a new message, and talks
 * to the device through two helpers. A LocalConnectClient created in subscribeSms does three jobs:
 * it reads whether sending is allowed, sends messages, and marks unread messages read one at a
 * time. An SmsDataHelper polled by a main-thread Handler delivers fresh message lists. New unread
 * messages for this number are appended and queued for marking. Keyboard-driven height changes
 * resize the input box and re-anchor the list. On finish, the screen reports through shouldUpdate
 * whether its list changed.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.SmsDataBean;

import app.adapter.SmsAdapter;
import app.connect.request.BaseJsonListener;
import app.device.helper.SmsDataHelper;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.UnicodeUtils;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import localconnect.protocol.ProtocolResponseParser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SmsContentActivity extends BaseActivity implements SmsDataHelper.SmsDataListener {

    /**
     * Empty means a new message; sendSms takes the number from the number field in that case.
     */
    public String number = "";
    /**
     * Conversations keyed by number, filled from the "map" intent extra; only the entry for number
     * is read.
     */
    public Map<String, List> smsMap;
    @BindView(R.id.rv_binded_sms_content_list)
    public RecyclerView mRvBindedSmsContentList;
    @BindView(R.id.et_binded_content)
    public EditText etContent;
    @BindView(R.id.iv_binded_send)
    public ImageView mIvBindedSmsSend;
    @BindView(R.id.id_sms_number_layout)
    public LinearLayout mLayoutBindedSmsNumer;
    @BindView(R.id.et_binded_sms_number)
    public EditText mEtBindedSmsNumber;

    public SmsAdapter adapter;
    public SmsDataBean currentSms;
    /**
     * FIFO of sent messages awaiting their send reply; sendSms appends and the reply handler
     * removes the head.
     */
    private final List<SmsDataBean> pendingSmsList = new ArrayList<>();
    /**
     * True while a mark-read request is in flight, so onSmsListReady does not start a second
     * chain.
     */
    private boolean markingRead;
    public SmsDataHelper smsPresenter;
    public LocalConnectClient presenter;
    public List<SmsDataBean> smsList;
    public List<SmsDataBean> unreadList;
    /**
     * Counts 2-second handler ticks; a message request is made when it reaches 5.
     */
    public int counter = 0;
    private static final String TAG = "SmsContentActivity";
    /**
     * Visible window height at the first global layout; 0 means not yet measured.
     */
    public int lastLayoutHeight = 0;
    /**
     * Set when a sent message is added or an unread message is marked read; returned by finish.
     */
    public boolean shouldUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_content);
        ButterKnife.bind(this);
        smsMap = new HashMap<>();
        number = getIntent().getStringExtra("number");
        // With no number, the number field is shown. Otherwise the "map" extra is expected, keyed
        // by that number.
        if (TextUtils.isEmpty(number)) {
            mLayoutBindedSmsNumer.setVisibility(View.VISIBLE);
            showTitleResId(R.string.sms_title_create);
        } else {
            showTitleBar(number);
            HashMap<String, List> map = (HashMap<String, List>) getIntent().getSerializableExtra("map");
            smsMap.putAll(map);
        }
        smsPresenter = new SmsDataHelper();
        smsPresenter.setListener(this);
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
        // Order matters: setupSmsList fills unreadList and subscribeSms creates presenter, and
        // setSmsRead needs both.
        setupSmsList();
        subscribeSms();
        setSmsRead();
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name and returns its pixel size.
     * Returns -1 if the context is null or the resource is not found.
     */
    public final int measureStatusBarHeight(Context context) {
        int result = -1;
        if (context != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        LogUtils.log(TAG, "getStatusBarHeight height =" + result);
        return result;
    }

    public final int measureActionBarHeight(Context context) {
        int result = -1;
        if (context != null) {
            result = context.getResources().getDimensionPixelSize(R.dimen.common_action_bar);
        }
        LogUtils.log(TAG, "getActionBarHeight height =" + result);
        return result;
    }

    /**
     * Returns the pixel size of R.dimen.default_card_margin_left, or -1 for a null context.
     */
    public final int measureNavBarHeight(Context context) {
        int result = -1;
        if (context != null) {
            result = context.getResources().getDimensionPixelSize(R.dimen.default_card_margin_left);
        }
        return result;
    }

    public final int getVisibleDisplayHeight() {
        Rect r = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * The first callback only records the height. The first later callback with a different height
     * sets the input's maximum height and unregisters the listener, so that happens once. Example:
     * height 1200, status 60, action bar 150 and bottom 30 give an edit height of 960.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int height = getVisibleDisplayHeight();

            LogUtils.log(TAG, "onGlobalLayout height=" + height);
            if (lastLayoutHeight == 0) {
                lastLayoutHeight = height;
            } else if (lastLayoutHeight != height) {
                int statusHeight = measureStatusBarHeight(SmsContentActivity.this);
                int actionBarHeight = measureActionBarHeight(SmsContentActivity.this);
                int bottomBar = measureNavBarHeight(SmsContentActivity.this);
                int editHeight = height - statusHeight - actionBarHeight - bottomBar;
                etContent.setMaxHeight(editHeight);
                LogUtils.log(TAG, "onGlobalLayout editHeight=" + editHeight);
                SmsContentActivity.this.getWindow().getDecorView().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(layoutListener);
            }
        }
    };
    /**
     * Swapped into the list on the first input layout change, replacing the manager set in
     * setupSmsList.
     */
    public LinearLayoutManager layoutManager = new LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false);

    public final void subscribeSms() {
        List<String> params = new ArrayList<>();
        params.add("0");
        // Read, send and mark-read replies all arrive at this listener. A failure empties the
        // pending queue and clears markingRead, so a later send or new message can start again.
        presenter = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                LogUtils.log(TAG, "onRequestFail");
                pendingSmsList.clear();
                markingRead = false;
            }

            @Override
            public void onRequestSuccess(String json) {
                LogUtils.log(TAG, "onRequestSuccess");
                String property = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_2_0, json);
                if (!TextUtils.isEmpty(property)) {
                    // A "FALSE" read, in any letter case, disables the send icon; other values
                    // leave it as it is.
                    if ("FALSE".equalsIgnoreCase(property)) {
                        mIvBindedSmsSend.setEnabled(false);
                    }
                }
                // A send reply adds the oldest message that sendSms queued. The first message of a
                // new conversation hides the number field and titles the screen with that number.
                String actionResult = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_9_0_2, json);
                if (!TextUtils.isEmpty(actionResult)) {
                    // Falls back to currentSms when the queue was emptied by a failure.
                    SmsDataBean sentSms = pendingSmsList.isEmpty() ? currentSms : pendingSmsList.remove(0);
                    if (smsList.size() == 0) {
                        mLayoutBindedSmsNumer.setVisibility(View.GONE);
                        showTitleBar(sentSms.getNumber());
                    }
                    smsList.add(sentSms);
                    shouldUpdate = true;
                    LogUtils.log(TAG, "mList" + smsList);
                    adapter.notifyDataSetChanged();
                    mRvBindedSmsContentList.scrollToPosition(adapter.getItemCount() - 1);
                }
                // Each mark-read reply removes the head of unreadList and sends the next one. The
                // chain ends when the list is empty.
                String setSmsReadResult = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_9_1_2, json);
                if (!TextUtils.isEmpty(setSmsReadResult)) {
                    LogUtils.log(TAG, "onRequestSuccess mUnreadList" + unreadList);
                    if (!unreadList.isEmpty()) {
                        unreadList.remove(0);
                        shouldUpdate = true;
                    }
                    LogUtils.log(TAG, "onRequestSuccess mUnreadList2" + unreadList);
                    markingRead = false;
                    setSmsRead();
                }
            }
        });
        // Requests property VERSION_1_2_0 with parameter "0"; its value decides whether sending
        // stays enabled.
        presenter.getPropertyWithParams(VersionConstants.VERSION_1_2_0, params);
    }

    /**
     * Self-rescheduling every 2000 ms. While connected, every fifth tick (about 10 s) resets the
     * helper's previous count and requests messages. While disconnected the count restarts.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (MbbDeviceInfo.isHasConnected()) {
                    counter++;
                    if (counter % 5 == 0) {
                        smsPresenter.resetPrevSmsCount();
                        smsPresenter.requestSms();
                        counter = 0;
                    }
                } else {
                    counter = 0;
                }

                handler.sendEmptyMessageDelayed(1, 2000);

            }
        }
    };

    public void setupSmsList() {
        smsList = new ArrayList<>();
        unreadList = new ArrayList<>();
        if (!smsMap.isEmpty()) {
            // A non-empty map must hold an entry for number, or requireNonNull throws.
            smsList.addAll(Objects.requireNonNull(smsMap.get(number)));
            if (!smsList.isEmpty()) {
                for (SmsDataBean sms : smsList) {
                    if (sms.getTag().equals(SmsDataBean.SMS_UNREAD_STATE)) {
                        unreadList.add(sms);
                    }
                }
            }
        }
        LogUtils.log(TAG, "smsDataBeanMap :" + smsMap);
        LogUtils.log(TAG, "list :" + smsList);
        adapter = new SmsAdapter(this, smsList);
        mRvBindedSmsContentList.setLayoutManager(new LinearLayoutManager(this));
        mRvBindedSmsContentList.setAdapter(adapter);
        mRvBindedSmsContentList.scrollToPosition(adapter.getItemCount() - 1);
        etContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs 100 ms after the input's layout changes. At the first recorded height, it
                // stacks from the top and scrolls to the last message. At another height, it
                // stacks from the end when no item is fully visible; otherwise it stacks from the
                // top if item 0 is fully visible, then scrolls to the end.
                mRvBindedSmsContentList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int height = getVisibleDisplayHeight();

                        if (lastLayoutHeight == 0 || lastLayoutHeight == height) {
                            layoutManager.setStackFromEnd(false);
                            mRvBindedSmsContentList.setLayoutManager(layoutManager);
                            mRvBindedSmsContentList.scrollToPosition(adapter.getItemCount() - 1);
                        } else {
                            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                layoutManager.setStackFromEnd(true);
                                mRvBindedSmsContentList.setLayoutManager(layoutManager);
                            } else {
                                if (position == 0) {
                                    layoutManager.setStackFromEnd(false);
                                    mRvBindedSmsContentList.setLayoutManager(layoutManager);
                                }
                                mRvBindedSmsContentList.scrollToPosition(adapter.getItemCount() - 1);
                            }
                            LogUtils.log(TAG, "onLayoutChange position2=" + position);
                        }
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshOnStart();
    }

    public void setSmsRead() {
        List<String> params = new ArrayList<>();
        LogUtils.log(TAG, "setSmsRead mUnreadList.size()=" + unreadList.size());
        // Only the head of unreadList is sent; the reply handler sends the rest one by one.
        if (unreadList.size() > 0) {
            params.add(unreadList.get(0).getId());
            markingRead = true;
            presenter.doAction(VersionConstants.VERSION_1_9_1_2, params);
        }
    }

    public final void refreshOnStart() {
        // Stopping first removes any queued tick, so only one polling loop runs.
        stopPolling();
        smsPresenter.requestSms();
        startPolling();
    }

    public final void startPolling() {
        counter = 0;
        // Sends the first tick at once, so the counter reaches 5 on the fifth tick, about 8 s
        // later.
        handler.sendEmptyMessage(1);
    }

    public final void stopPolling() {
        handler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
        smsPresenter.cancelRequest();
        stopPolling();
        getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isUpdate", shouldUpdate);
        // Result code 1002, with isUpdate telling the caller whether this screen changed its list.
        setResult(1002, intent);
        super.finish();
    }

    @Override
    public void onSmsListReady(List<SmsDataBean> smsDataBeans) {

        // Does nothing for an empty or null list, or while the conversation is still empty.
        if (smsDataBeans == null || smsDataBeans.isEmpty() || smsList.isEmpty()) {
            return;
        }
        boolean isNewSms = false;
        for (SmsDataBean sms : smsDataBeans) {
            // Only the leading run of messages tagged unread is examined; the first other tag ends
            // the scan.
            if (!sms.getTag().equals(SmsDataBean.SMS_UNREAD_STATE)) {
                break;
            }

            if (sms.getNumber().equals(smsList.get(0).getNumber())) {
                boolean isKnown = false;
                // Checks every known message except the last; the last is handled below.
                for (int i = 0; i < smsList.size() - 1; i++) {
                    String knownId = smsList.get(i).getId();
                    if (knownId != null && knownId.equals(sms.getId())) {
                        isKnown = true;
                        break;
                    }
                }
                if (isKnown) {
                    continue;
                }
                SmsDataBean lastSms = smsList.get(smsList.size() - 1);
                // A message with the same id as the last one replaces it and is queued again.
                // Example: ids [a, b, c] and incoming c: a and b do not match, c is removed and
                // re-added at the end.
                if (lastSms.getId() != null && sms.getId() != null && lastSms.getId().equals(sms.getId())) {
                    smsList.remove(lastSms);
                }
                smsList.add(sms);
                unreadList.add(sms);
                isNewSms = true;
                LogUtils.log(TAG, "onGetAllSmsDataList mList" + smsList);
                LogUtils.log(TAG, "onGetAllSmsDataList mUnreadList" + unreadList);
            }
        }

        if (isNewSms) {
            // Starts the mark-read chain only when none is running; a running chain reaches the
            // new entries itself.
            if (!markingRead) {
                setSmsRead();
            }
            adapter.notifyDataSetChanged();
            mRvBindedSmsContentList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onNumberMapReady(Map<String, List> map) {
    }

    @Override
    public void onContactListReady(List<SmsDataBean> contactList) {

    }

    public void sendSms(View view) {
        String numberInput = mEtBindedSmsNumber.getText().toString();
        String contentInput = etContent.getText().toString();
        JSONObject obj = new JSONObject();
        // A typed number replaces number for this and later sends.
        if (!numberInput.isEmpty()) {
            number = numberInput;
        }
        // Sends only when both the text and a number are present; otherwise the inputs are kept
        // and nothing is sent.
        if (!TextUtils.isEmpty(contentInput) && !TextUtils.isEmpty(number)) {
            currentSms = new SmsDataBean();
            currentSms.setContent(contentInput);
            currentSms.setNumber(number);
            currentSms.setDate(DateUtils.getCurDateTime());
            currentSms.setTag(SmsDataBean.SENDTAG);
            try {
                obj.put("number", number);
                // The text is sent after UnicodeUtils.stringToUnicode with dcs "UNICODE", and the
                // date as a timestamp parsed from the formatted current time.
                obj.put("content", UnicodeUtils.stringToUnicode(contentInput));
                obj.put("date", DateUtils.toTimestamp(currentSms.getDate()));
                obj.put("dcs", "UNICODE");
            } catch (JSONException | org.json.JSONException | ParseException e) {
                e.printStackTrace();
            }
            List<String> params = new ArrayList<>();
            params.add(obj.toString());
            // Queued before the request so the send reply can take it from the head of the queue.
            pendingSmsList.add(currentSms);
            presenter.doAction(VersionConstants.VERSION_1_9_0_2, params);
            etContent.setText("");
            mEtBindedSmsNumber.setText("");

        }
    }
}
