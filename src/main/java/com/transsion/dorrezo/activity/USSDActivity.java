/*
 * Runs an interactive USSD chat for the selected SIM on a connected device and shows sent and
 * received texts in a scrolling list. Sending posts the text via LocalConnectClient. A "success"
 * reply locks the send button and starts a main-looper handler that polls for the reply every 2 s.
 * A reply, a timeout, a SIM change or onDestroy stops the polling. The sessionActive flag makes
 * sure the end-session action goes out once per session. The `ussdRequest` field holds the client
 * from the latest send or poll, and stopping or ending always acts on that client.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.UssdMsgBean;
import com.transsion.dorrezo.bean.UssdReplyBean;
import com.transsion.dorrezo.settings.SimCard;

import network.AppConstants;

import app.connect.request.BaseJsonListener;
import f.h.protocol.LocalConnectClient;
import localconnect.protocol.ProtocolResponseParser;

import adapter.UssdMsgAdapter;

import manager.SimCardManager;

import databinding.UssdActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.widget.ToastUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.UnicodeUtils;

import com.alibaba.fastjson.JSON;

import popup.SimSelectPopup;

public class USSDActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "USSDActivity";
    private static final int MSG_RECEIVE_DELAY = 1;
    /**
     * Poll interval and total wait in milliseconds: with 2000 and 20000, polls go out at about 2,
     * 4 … 18 s after a successful send, nine in all, and the tick at 20 s times out.
     */
    private static final int DELAY_TIME = 2000;
    private static final int DELAY_MAX_TIME = 20000;

    private UssdActivityBinding binding;
    /**
     * The same list instance is handed to the adapter in onCreate, so it must be changed in place,
     * with a matching adapter notify call.
     */
    public List<UssdMsgBean> messages;
    public UssdMsgAdapter adapter;

    /**
     * Replaced by each send and by each poll, so cancel() and the end-session action hit only the
     * most recent client and its listener.
     */
    public LocalConnectClient ussdRequest;
    private int simIndex;
    /**
     * True while a reply is awaited; both the text watcher and setReceivingReply read it to keep
     * the send button disabled.
     */
    private boolean bUssdFinished;
    /**
     * Milliseconds waited so far for the current reply; only resetFinishState clears it.
     */
    private long replyWaitTime;
    private SimSelectPopup simPopup;

    // Polls for the reply every DELAY_TIME ms until DELAY_MAX_TIME ms have passed.
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick adds 2000 before comparing, so the tenth tick sees 20000, which is not
            // below the limit, and ends the session with a timeout notice instead of polling
            // again.
            if (msg.what == MSG_RECEIVE_DELAY) {
                replyWaitTime += DELAY_TIME;
                LogUtils.d(TAG, "handle message " + replyWaitTime);
                if (replyWaitTime < DELAY_MAX_TIME) {
                    startReceiveDelay();
                    startReplyRequest();
                } else {
                    stopReceiveUssdReply();
                    endSession();
                    resetFinishState();
                    appendMessage(new UssdMsgBean(getString(R.string.ussdTimeoutTips), UssdMsgBean.TYPE_RECEIVE));
                }
            }
        }
    };

    /**
     * Starts true so that the endSession call in onCreate sends one end-session action; after
     * that, only a successful send sets it true again.
     */
    private boolean sessionActive = true;

    /**
     * Adds the message at the end, notifies just that index and scrolls to the last item so the
     * newest text is visible.
     */
    private void appendMessage(UssdMsgBean msg) {
        messages.add(msg);
        adapter.notifyInserted(messages.size() - 1);
        binding.messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Sends the text as one JSON parameter holding the SIM index and the text converted with
     * stringToUnicode. The callback then clears the message's waiting state and either starts
     * reply polling or appends a failure notice.
     */
    public final void sendUssd(UssdMsgBean msg) {
        LogUtils.d(TAG, "sendUssd");

        HashMap<String, Object> data = new HashMap<String, Object>() {
            {
                put("sim_index", simIndex);
                put("ussdtext", UnicodeUtils.stringToUnicode(msg.getContent()));
            }
        };

        List<String> params = new ArrayList<>();
        params.add(JSON.toJSONString(data));

        ussdRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                LogUtils.d(TAG, "send ussd onRequestSuccess " + response);
                String result = ProtocolResponseParser.getActionParamOut(AppConstants.USSD_COMMAND, response);
                // An empty result leaves the sent message in its waiting state and starts nothing.
                if (!TextUtils.isEmpty(result)) {
                    markMessageFailed(msg);
                    // Only "success", in any case, starts polling and marks the session active so
                    // it will later be ended; any other text counts as a rejected send.
                    if ("success".equalsIgnoreCase(result)) {
                        setReceivingReply(true);
                        startReceiveDelay();
                        sessionActive = true;
                    } else {
                        String failText = getString(R.string.ussdSendFailedTips);
                        appendMessage(new UssdMsgBean(failText, UssdMsgBean.TYPE_RECEIVE));
                    }
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                // A transport failure also clears the waiting state, so the bubble never stays
                // pending.
                markMessageFailed(msg);
                String failText = getString(R.string.common_failed_tips);
                appendMessage(new UssdMsgBean(failText, UssdMsgBean.TYPE_RECEIVE));
            }
        });

        ussdRequest.doAction(AppConstants.USSD_COMMAND, params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UssdActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showTitleResId(R.string.ussd);

        // On multi-SIM devices SIM 1 is preferred, then SIM 2; if neither is ready, simIndex keeps
        // its default of 0 and the icon image is left unchanged.
        if (MbbDeviceInfo.isMultiCard()) {
            binding.simSelector.simIcon.setVisibility(View.VISIBLE);
            if (SimCardManager.getInstance().isSim1Ready()) {
                simIndex = 0;
                binding.simSelector.simIcon.setImageResource(R.drawable.sim1_selector);
            } else if (SimCardManager.getInstance().isSim2Ready()) {
                simIndex = 1;
                binding.simSelector.simIcon.setImageResource(R.drawable.sim2_selector);
            }
            binding.simSelector.simIcon.setOnClickListener(this);
        } else {
            binding.simSelector.simIcon.setVisibility(View.GONE);
        }

        messages = new ArrayList<>();
        adapter = new UssdMsgAdapter(this, messages);
        binding.messageList.setAdapter(adapter);

        // Starts disabled because the input is empty; the text watcher enables it once text is
        // typed.
        binding.sendButton.setEnabled(false);

        setupListeners();

        // This must be assigned before the endSession call below, which calls doAction on
        // ussdRequest. onDestroy and resetSession also rely on it being non-null. Its callback
        // shows the SIM tip when the notice check passes, and dismisses loading in every case.
        ussdRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                String result = ProtocolResponseParser.getPropertyReadValue(AppConstants.SIM_NOTICE, response);
                if (!TextUtils.isEmpty(result) && "true".equalsIgnoreCase(result)) {
                    ToastUtils.showToast(USSDActivity.this, R.string.ussdCheckSimTips);
                }
                dismissWaitingDialog();
            }

            @Override
            public void onRequestFail(Exception e) {
                ToastUtils.showToast(USSDActivity.this, R.string.overseas_get_network_failed);
                dismissWaitingDialog();
            }
        });
        // Closes any session left open on the device; the response is checked for the SIM notice
        // flag, and the waiting dialog is dismissed on success or failure.
        endSession();
    }

    public final void setupListeners() {
        // input field listener
        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing cannot re-enable sending while a reply is awaited.
                if (bUssdFinished || TextUtils.isEmpty(s)) {
                    binding.sendButton.setEnabled(false);
                } else {
                    binding.sendButton.setEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // send button listener
        binding.sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sendButton) {
            final UssdMsgBean reqMsg =
                    new UssdMsgBean(false, binding.inputField.getText().toString(),
                            UssdMsgBean.TYPE_SEND,
                            UssdMsgBean.STATUS_WAITING);
            // The message must be in the list before sending, because the send callback finds it
            // by indexOf to clear its waiting state.
            appendMessage(reqMsg);
            sendUssd(reqMsg);
            // Clearing the field fires onTextChanged with empty text, which disables the send
            // button again.
            binding.inputField.setText("");

        } else if (id == R.id.simIcon) {
            if (SimCardManager.getInstance().isSimSelectable()) {
                showSimSelector();
            }
        }
    }

    /**
     * Passing false re-enables sending only if the field already holds text, matching the rule in
     * the text watcher.
     */
    public void setReceivingReply(boolean receivingReply) {
        LogUtils.d(TAG, "setReceivingReply " + receivingReply);
        this.bUssdFinished = receivingReply;
        if (receivingReply) {
            binding.sendButton.setEnabled(false);
        } else {
            boolean hasInput = !TextUtils.isEmpty(binding.inputField.getText());
            binding.sendButton.setEnabled(hasInput);
        }
    }

    public final void showSimSelector() {
        simPopup = new SimSelectPopup(this);
        simPopup.setSelectedIndex(simIndex);
        simPopup.setListener(new SimSelectPopup.OnSimSelectListener() {
            @Override
            public void onSimSelected(int selectedIndex) {
                // Picking the SIM already in use only closes the popup; a different SIM updates
                // the icon, then discards the conversation and session.
                if (selectedIndex != simIndex) {
                    binding.simSelector.simIcon.setImageResource(SimCard.getSimIcon(selectedIndex));
                    simIndex = selectedIndex;
                    resetSession();
                }
                simPopup.dismiss();
            }
        });
        simPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        int[] location = new int[2];
        binding.simSelector.simIcon.getLocationInWindow(location);
        // In RTL layouts the popup sits 10 dp from the start edge; otherwise x is screen width
        // minus 65 dp and 10 dp. For example, on a 1080 px screen where those are 195 px and 30
        // px, x is 855.
        int offsetX;
        if (binding.simSelector.simIcon.getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL) {
            offsetX = getResources().getDimensionPixelSize(R.dimen.dp10);
        } else {
            offsetX = DensityUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(
                    R.dimen.dp65) - getResources().getDimensionPixelSize(
                    R.dimen.dp10);
        }

        // Aligns the popup's bottom with the icon's bottom: an icon at y 200 with height 60 and a
        // 300 px popup gives offsetY −40.
        int offsetY = location[1] + binding.simSelector.simIcon.getHeight()
                - simPopup.getContentHeight();

        simPopup.showAtLocation(binding.simSelector.simIcon, Gravity.TOP | Gravity.START, offsetX, offsetY);
    }

    /**
     * Despite the name, sets the message to STATUS_NORMAL, ending its waiting display. If the
     * message is no longer in the list, for instance after resetSession cleared it, indexOf
     * returns −1 and nothing changes.
     */
    private void markMessageFailed(UssdMsgBean msg) {
        int index = messages.indexOf(msg);
        if (index >= 0) {
            messages.get(index).setStatus(UssdMsgBean.STATUS_NORMAL);
            adapter.notifyChanged(index);
            binding.messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        if (simPopup != null) {
            simPopup.dismiss();
        }
        // Stops polling and cancels the current client before ending the session, so no late reply
        // reaches a destroyed screen.
        stopReceiveUssdReply();
        endSession();
    }

    private void startReceiveDelay() {
        LogUtils.d(TAG, "startReceiveReplyDelay");
        timeoutHandler.sendEmptyMessageDelayed(MSG_RECEIVE_DELAY, DELAY_TIME);
    }

    private void stopReceiveUssdReply() {
        LogUtils.d(TAG, "stopReceiveUssdReply");
        timeoutHandler.removeMessages(MSG_RECEIVE_DELAY);
        // ussdRequest is non-null from onCreate onward, so this relies on onCreate having run.
        ussdRequest.cancel();
    }

    private void endSession(){
        LogUtils.d(TAG, "endUssdSession");
        // The flag is cleared right after sending, so repeated calls (timeout, reply, SIM change,
        // onDestroy) send the end action at most once per session.
        if (sessionActive) {
            LogUtils.d(TAG, "endUssdSession  2");
            ussdRequest.doAction(AppConstants.END_SESSION_COMMAND, null);
            sessionActive = false;
        }
    }

    private void startReplyRequest() {
        LogUtils.d(TAG, "requestUssdReply ");
        // Each poll builds a fresh client and overwrites the field; failures are ignored, and the
        // next tick simply polls again.
        ussdRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                LogUtils.d(TAG, "get reply onRequestSuccess " + response);
                String result = ProtocolResponseParser.getPropertyReadValue(AppConstants.USSD_COMMAND, response);
                if (!TextUtils.isEmpty(result)) {
                    UssdReplyBean replyBean = JSON.parseObject(result, UssdReplyBean.class);
                    // A missing or empty reply returns without stopping anything, so the handler
                    // keeps polling until the timeout.
                    if (replyBean == null || !replyBean.hasReply) {
                        return;
                    }

                    // Polling stops and sending unlocks as soon as a real reply arrives, even if
                    // the device keeps the session open.
                    stopReceiveUssdReply();
                    resetFinishState();

                    // Empty reply content is shown as the network-unstable tip; otherwise the text
                    // is decoded with unicodeToString.
                    String content = TextUtils.isEmpty(replyBean.content)
                            ? getString(R.string.ussdNetworkUnstableTips)
                            : UnicodeUtils.unicodeToString(replyBean.content);

                    // The first flag is the reverse of isFinished, so only a reply that keeps the
                    // session open gets it set.
                    UssdMsgBean rspMsg = new UssdMsgBean(!replyBean.isFinished, content,
                            UssdMsgBean.TYPE_RECEIVE, UssdMsgBean.STATUS_NORMAL);
                    appendMessage(rspMsg);

                    // A finishing reply ends the session; otherwise the session stays active so
                    // the user can answer.
                    if (replyBean.isFinished) {
                        endSession();
                    }
                }
            }

            @Override
            public void onRequestFail(Exception e) {
            }
        });

        ussdRequest.getProperty(AppConstants.USSD_COMMAND);
    }

    private void resetFinishState() {
        LogUtils.d(TAG,"resetUssdFinishState");
        setReceivingReply(false);
        replyWaitTime = 0;
    }

    /**
     * Used on SIM change: stops polling, ends the old SIM's session, empties both the list and the
     * adapter, and unlocks input.
     */
    private void resetSession() {
        stopReceiveUssdReply();
        endSession();
        messages.clear();
        adapter.clearMessages();
        resetFinishState();
    }
}
