/*
 * Shows the device's SMS conversations as a list, keeps it refreshed by polling, and deletes the
 * selected conversations. SmsDataHelper delivers data through three callbacks: onContactListReady
 * fills the rows, onNumberMapReady fills the messages grouped by number, and onSmsListReady checks
 * the storage limit. A main-thread Handler loop asks for fresh data about every 30 s while the
 * device is connected. A long press enters check mode. Confirming a delete expands each selected
 * row into all of its messages and removes them one request at a time through smsRequester. When
 * the queue is empty, the selected rows are dropped locally.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.SmsDataBean;

import app.adapter.SmsHistoryAdapter;
import app.common.adapter.OnItemClickListener;
import app.common.adapter.OnItemLongClickListener;
import app.device.helper.SmsDataHelper;
import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;
import app.util.LogUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmsListActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener, View.OnClickListener,
        SmsDataHelper.SmsDataListener {
    private static final String TAG = "SmsListActivity";
    private static final int WHAT_POLL_SMS = 1;
    /**
     * A refresh fires on every 15th connected tick, so the period is 15 × 2000 ms = 30 s.
     */
    private static final int ONCE_POLL_DURATION = 2000;
    @BindView(R.id.rv_binded_sms_list)
    public RecyclerView mRvBindedSmsList;
    @BindView(R.id.iv_binded_edit_sms)
    public ImageView mIvBindedEditSms;
    @BindView(R.id.iv_binded_action_bar_back)
    public ImageView mIvBindedActionBarBack;
    @BindView(R.id.tv_binded_check_count)
    public TextView mTvBindedCheckCount;
    @BindView(R.id.ll_binded_check)
    public LinearLayout mLlBindedCheck;
    @BindView(R.id.ll_binded_sms_delete)
    public LinearLayout mLlBindedSmsDelete;
    @BindView(R.id.ll_binded_sms_all_select)
    public LinearLayout mLlBindedSmsAllSelect;
    @BindView(R.id.iv_binded_sms_all_select)
    public ImageView mIvBindedSmsAllSelect;
    @BindView(R.id.iv_binded_sms_delete)
    public ImageView mIvBindedSmsDelete;
    @BindView(R.id.tv_binded_sms_delete)
    public TextView mTvBindedSmsDelete;
    @BindView(R.id.tv_binded_all_select)
    public TextView mTvBindedAllSelect;
    @BindView(R.id.ll_empty_view)
    public LinearLayout mLlEmptyView;
    @BindView(R.id.nsv_binded_sms_list)
    public NestedScrollView mBindedNsvSmsList;

    /**
     * Message lists keyed by the string each row's getNumber() returns. Only onNumberMapReady
     * fills it. Deletion uses it to turn a selected row into every message for that number, and
     * the conversation screen receives the whole map.
     */
    public Map<String, List> smsGroups;

    /**
     * The same list instance is handed to the adapter in onCreate, so it is always changed in
     * place (clear, addAll, iterator removal) and then notifyDataSetChanged is called. It is never
     * reassigned.
     */
    public List<SmsDataBean> smsList;

    // 0: normal mode, 1: check (multi-select) mode.
    public int checkMode = SmsDataBean.MODE_UNCHECK;
    // Number of selected items.
    public int checkCount = 0;
    // Messages queued for deletion.
    public List<SmsDataBean> selectedList;
    public LocalConnectClient smsRequester;
    /**
     * The deletion chain reads this index but this class never assigns it. Each request therefore
     * sends the head of selectedList, and that head is removed once the request succeeds.
     */
    public int deleteIndex = 0;
    public SmsHistoryAdapter smsAdapter;
    public SmsDataHelper smsPresenter;
    public int pollCounter = 0;
    /**
     * Starts true so the first onStart loads the list. onActivityResult can overwrite it from the
     * conversation screen's "isUpdate" extra, and while it is false onStart skips the reload.
     */
    public boolean needUpdate = true;
    /**
     * Each WHAT_POLL_SMS message reposts itself 2 s later, whether or not the device is connected.
     * The loop therefore runs until stopPolling removes the pending message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == WHAT_POLL_SMS) {
                if (MbbDeviceInfo.isHasConnected()) {
                    pollCounter++;
                    // Only connected ticks are counted, and a disconnect resets the count. For
                    // example, ticks 1 to 14 do nothing and tick 15 requests data and resets to 0.
                    // The request is skipped in check mode because onContactListReady clears
                    // smsList, which would discard the rows being selected.
                    if (pollCounter % 15 == 0) {
                        if (checkMode == SmsDataBean.MODE_UNCHECK) {
                            smsPresenter.requestSms();
                        }
                        pollCounter = 0;
                    }
                } else {
                    pollCounter = 0;
                }
                handler.sendEmptyMessageDelayed(WHAT_POLL_SMS, ONCE_POLL_DURATION);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_list);
        showTitleResId(R.string.title_sms);
        ButterKnife.bind(this);
        smsList = new ArrayList<>();
        selectedList = new ArrayList<>();
        smsGroups = new HashMap<>();
        smsAdapter = new SmsHistoryAdapter(this, smsList, R.layout.item_sms_list);
        mRvBindedSmsList.setLayoutManager(new LinearLayoutManager(this));
        mRvBindedSmsList.setAdapter(smsAdapter);
        smsAdapter.setOnItemClickListener(this);
        smsAdapter.setOnItemLongClickListener(this);
        mIvBindedEditSms.setOnClickListener(this);
        mIvBindedSmsAllSelect.setOnClickListener(this);
        mIvBindedSmsDelete.setOnClickListener(this);
        mLlBindedSmsAllSelect.setOnClickListener(this);
        mLlBindedSmsDelete.setOnClickListener(this);
        mIvBindedEditSms.setImageResource(R.drawable.selector_bind_list_page_new_sms);
        smsPresenter = new SmsDataHelper();
        smsPresenter.setListener(this);
        initSmsRequester();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The waiting dialog appears only when there is nothing to show yet. The list callback
        // dismisses it, or the else branch dismisses it at once when no load is started.
        if (smsList.isEmpty()) {
            showWaitingDialog();
        }
        if (checkMode == SmsDataBean.MODE_UNCHECK && needUpdate) {
            loadSmsList();
        } else {
            dismissWaitingDialog();
        }
    }

    public final void loadSmsList() {
        // startPolling posts a message that reschedules itself. Removing any pending one first
        // keeps repeated loads from running two loops side by side.
        stopPolling();
        smsPresenter.resetPrevSmsCount();
        smsPresenter.requestSms();
        startPolling();
    }

    @Override
    public void onContactListReady(List<SmsDataBean> data) {
        smsList.clear();
        // Null or empty data leaves the list cleared and switches to the empty view instead of the
        // scroll view.
        if (data != null && !data.isEmpty()) {
            mBindedNsvSmsList.setVisibility(View.VISIBLE);
            mLlEmptyView.setVisibility(View.GONE);
            smsList.addAll(data);
        } else {
            showEmptyView();
        }
        LogUtils.debug(TAG, "onGetSmsDataList mList :" + smsList);
        dismissWaitingDialog();
        smsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNumberMapReady(Map<String, List> data) {
        // The map is replaced as a whole, and null or empty data leaves it empty.
        smsGroups.clear();
        if (data != null && !data.isEmpty()) {
            smsGroups.putAll(data);
        }
    }

    /**
     * Creates the client that deletes the selected messages one by one.
     */
    public final void initSmsRequester() {
        smsRequester = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                LogUtils.debug(TAG, "onRequestFail");
                // On failure the rest of the queue is dropped, while check mode and the flagged
                // rows stay. Messages deleted before the failure still appear until the next
                // refresh.
                selectedList.clear();
                dismissWaitingDialog();
            }

            @Override
            public void onRequestSuccess(String result) {
                List<String> paramList = new ArrayList<>();
                String paramOut = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_9_2, result);
                // A success only counts as a delete when the response carries a non-empty action
                // output. Otherwise nothing is removed or sent, and the chain stops with the queue
                // intact.
                if (!TextUtils.isEmpty(paramOut)) {
                    LogUtils.debug(TAG, "deleteIndex :" + deleteIndex);
                    LogUtils.debug(TAG, "mSelectList :" + selectedList);

                    smsPresenter.resetPrevSmsCount();
                    // The request for the head of the queue has succeeded, so the head is removed
                    // and the next head is sent. Requests therefore run strictly one after
                    // another. For example, rows A (3 messages) and B (2 messages) queue 5 ids,
                    // which leads to 5 requests, and only the fifth success empties the list.
                    selectedList.remove(deleteIndex);
                    if (selectedList.size() > 0) {
                        paramList.clear();
                        paramList.add(selectedList.get(deleteIndex).getId());
                        LogUtils.debug(TAG, "addSmsToSelectList param :" + paramList);
                        smsRequester.doAction(VersionConstants.VERSION_1_9_2, paramList);
                    } else if (selectedList.size() == 0) {
                        // Once every queued message is gone, check mode ends and the rows still
                        // flagged as selected are removed locally.
                        cancelCheckMode(true);
                        smsAdapter.notifyDataSetChanged();
                    }
                }
                LogUtils.debug(TAG, "onRequestSuccess");
            }
        });
    }

    public final void startPolling() {
        pollCounter = 0;
        handler.sendEmptyMessage(WHAT_POLL_SMS);
    }

    public final void stopPolling() {
        handler.removeMessages(WHAT_POLL_SMS);
    }

    public final void showEmptyView() {
        mBindedNsvSmsList.setVisibility(View.GONE);
        mLlEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code both startActivityForResult calls use, and the flag is read
        // only when the result code is 1002 and extras exist.
        if (requestCode == 1001) {
            if (resultCode == 1002) {
                if (data != null && data.getExtras() != null) {
                    needUpdate = data.getBooleanExtra("isUpdate", false);
                    LogUtils.debug(TAG, "onActivityResult isNeedUpdate= " + needUpdate);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.debug(TAG, "action_bar_back onBackPressed :" + checkMode);
        // In check mode Back leaves check mode instead of closing the screen.
        if (checkMode == SmsDataBean.MODE_UNCHECK) {
            LogUtils.debug(TAG, "action_bar_back onBackPressed :" + checkMode);
            super.onBackPressed();
        } else {
            cancelCheckMode(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        smsRequester.cancel();
        smsPresenter.cancelRequest();
        // The poll loop reposts itself indefinitely, so its pending message has to be removed here
        // or it would keep calling into a destroyed activity.
        stopPolling();
    }

    /**
     * Appends every message of each selected row's number to selectedList, without clearing it
     * first. For example, two selected rows whose numbers map to 3 and 2 messages add 5 entries.
     */
    public void addCheckedSmsToSelectList() {
        if (checkCount > 0) {
            for (SmsDataBean smsDataBean : smsList) {
                if (smsDataBean.isSelect()) {
                    List<SmsDataBean> dataBeanList = new ArrayList<>();
                    // The row's number is the key into smsGroups, so a row is only expanded
                    // correctly after onNumberMapReady has delivered that number.
                    dataBeanList.addAll(smsGroups.get(smsDataBean.getNumber()));
                    for (SmsDataBean bean : dataBeanList) {
                        selectedList.add(bean);
                        LogUtils.debug(TAG, "addSmsToSelectList checkCount :" + checkCount);
                        LogUtils.debug(TAG, "addSmsToSelectList mSelectList :" + selectedList);
                    }
                }
            }
        }
    }

    public void deleteSelectedSms() {
        addCheckedSmsToSelectList();
        if (selectedList.size() > 0) {
            List<String> paramList = new ArrayList<>();
            paramList.add(selectedList.get(deleteIndex).getId());
            LogUtils.debug(TAG, "addSmsToSelectList param :" + paramList);
            smsRequester.doAction(VersionConstants.VERSION_1_9_2, paramList);
        }
    }

    //Cancel selection
    public void cancelCheckMode(boolean isDelete) {
        checkCount = 0;
        checkMode = SmsDataBean.MODE_UNCHECK;
        selectedList.clear();
        LogUtils.debug(TAG, "cancleCheckMode mList :" + smsList);
        if (isDelete) {
            // The explicit iterator lets rows be removed during the walk. Calling smsList.remove
            // inside a for-each loop would throw ConcurrentModificationException.
            Iterator<SmsDataBean> iterator = smsList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isSelect()) {
                    iterator.remove();
                    LogUtils.debug(TAG, "cancleCheckMode222 mList :" + smsList);
                }
            }
            if (smsList.isEmpty()) {
                showEmptyView();
            }
        } else {
            // Without deleting, the flags are only cleared so that the rows return unselected.
            for (SmsDataBean item : smsList) {
                if (item.isSelect()) {
                    item.setSelect(false);
                }
            }
        }
        // These steps restore the normal-mode title, back icon, edit button and adapter mode,
        // undoing what onItemLongClick changed.
        showTitleResId(R.string.title_sms);
        mTvBindedCheckCount.setGravity(Gravity.CENTER);
        mIvBindedActionBarBack.setImageResource(R.drawable.nav_back);
        mLlBindedCheck.setVisibility(View.GONE);
        mIvBindedEditSms.setVisibility(View.VISIBLE);
        smsAdapter.setEditMode(checkMode);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the current list are ignored, because the list can shrink between
        // layout and click.
        if (position < 0 || position >= smsList.size()) {
            return;
        }
        SmsDataBean dataBean = smsList.get(position);
        if (dataBean == null) {
            return;
        }
        if (checkMode == SmsDataBean.MODE_UNCHECK) { // Not in check mode: open the conversation with this number
            String number = dataBean.getNumber();
            if (number != null) {
                Intent intent = new Intent(this, SmsContentActivity.class);
                intent.putExtra("number", number);
                // HashMap is Serializable, so the whole grouped map travels in the intent to the
                // conversation screen.
                intent.putExtra("map", (Serializable) smsGroups);
                startActivityForResult(intent, 1001);
            }
        } else {
            // Each tap flips one row and moves checkCount by one in the same direction, which
            // keeps the count equal to the number of flagged rows.
            if (dataBean.isSelect()) {
                dataBean.setSelect(false);
                checkCount--;
            } else {
                dataBean.setSelect(true);
                checkCount++;
            }
            updateCheckCountView();
            smsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (position < 0 || position >= smsList.size()) {
            return;
        }
        // A long press only enters check mode from normal mode. Later long presses are ignored and
        // taps toggle rows instead.
        if (checkMode == SmsDataBean.MODE_UNCHECK) {
            checkMode = 1;
        } else {
            return;
        }
        SmsDataBean dataBean = smsList.get(position);
        if (dataBean != null) {
            dataBean.setSelect(true);
            checkCount++;
            mIvBindedActionBarBack.setImageResource(R.drawable.ic_edit_cancel);
            // The back icon gets its click listener only here, so its click handling starts once
            // check mode has been entered.
            mIvBindedActionBarBack.setOnClickListener(this);
            mIvBindedEditSms.setVisibility(View.GONE);
            mLlBindedCheck.setVisibility(View.VISIBLE);
            updateCheckCountView();
            smsAdapter.setEditMode(checkMode);
        }
    }

    public void updateCheckCountView() {
        mTvBindedCheckCount.setText(getString(R.string.notify_selected_count, checkCount));
        mTvBindedCheckCount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // When every row is checked (for example 3 of 3), the all-checked icon and the "deselect
        // all" text are shown. Otherwise the select-all state is shown.
        if (checkCount == smsList.size()) {
            mIvBindedSmsAllSelect.setImageResource(R.drawable.img_checked_all);
            mTvBindedAllSelect.setText(R.string.notify_all_not_select);
        } else {
            mIvBindedSmsAllSelect.setImageResource(R.drawable.img_checked_none);
            mTvBindedAllSelect.setText(R.string.notify_all_select);
        }
    }

    //Select All/Deselect All
    public void setAllSelected(boolean isSelected) {
        if (isSelected) {
            for (SmsDataBean smsDataBean : smsList) {
                smsDataBean.setSelect(true);
            }
            // The count is set straight from the list size, matching the equality test in
            // updateCheckCountView.
            checkCount = smsList.size();
        } else {
            for (SmsDataBean smsDataBean : smsList) {
                smsDataBean.setSelect(false);
            }
            checkCount = 0;
        }
        updateCheckCountView();
        smsAdapter.notifyDataSetChanged();
    }

    public final void showDeleteConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(R.string.dialog_sms_delete);
        dialog.setRightButtonText(R.string.dialog_delete);
        dialog.setRightButtonColor(getColor(R.color.icon_color_red));
        dialog.setLeftButtonColor(getColor(R.color.settings_numerical_color));
        dialog.setActionListener(new ActionDialog.ActionListener() {
            @Override
            public void onConfirm() {
                // Deletion starts only after confirmation, from the queue built out of the
                // currently flagged rows.
                deleteSelectedSms();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_binded_edit_sms:
                if (checkMode == SmsDataBean.MODE_UNCHECK) {
                    Intent intent = new Intent(this, SmsContentActivity.class);
                    // An empty number and an empty map string open the conversation screen for a
                    // new message. It is only reachable in normal mode.
                    intent.putExtra("number", "");
                    intent.putExtra("map", "");
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.iv_binded_action_bar_back://Leave check mode, or close the page
                LogUtils.debug(TAG, "action_bar_back mCheckMode :" + checkMode);
                if (checkMode != SmsDataBean.MODE_UNCHECK) {
                    LogUtils.debug(TAG, "action_bar_back cancleCheckMode :" + checkMode);
                    cancelCheckMode(false);
                } else {
                    finish();
                }
                break;
            case R.id.ll_binded_sms_all_select:
            case R.id.iv_binded_sms_all_select:
                // The same button toggles: when every row is selected it clears all of them,
                // otherwise it selects all of them.
                if (checkCount == smsList.size()) {
                    setAllSelected(false);
                } else {
                    setAllSelected(true);
                }
                break;
            case R.id.ll_binded_sms_delete:
            case R.id.iv_binded_sms_delete:
                // The delete confirmation is offered only when at least one row is selected.
                if (checkCount > 0) {
                    showDeleteConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    public final void showSmsLimitDialog() {
        final SingleButtonDialog dialog = new SingleButtonDialog(this);
        dialog.setTitle(R.string.sms_limit_tips);
        dialog.setCallback(() -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onSmsListReady(List<SmsDataBean> data) {
        LogUtils.debug(TAG, "onGetAllSmsDataList :" + data);
        // When the full message list reaches SmsDataBean.SMS_CAPACITY, the user is warned that
        // storage is full.
        if (data != null && data.size() >= SmsDataBean.SMS_CAPACITY) {
            showSmsLimitDialog();
        }
    }
}
