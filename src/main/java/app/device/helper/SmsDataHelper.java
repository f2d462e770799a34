/*
 * Loads SMS records in steps over LocalConnectClient. requestSms clears the collections and asks
 * for the record count (VERSION_1_9_0). If that count is positive and differs from mPrevSmsCount,
 * records are fetched one index at a time (VERSION_1_9_1), each reply asking for the next. When
 * the loaded number equals the count, the listener gets the contact list, full list and per-number
 * map, and both counters reset. The counters and collections live in fields shared by these
 * callbacks.
 */
package app.device.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.transsion.dorrezo.bean.SmsDataBean;

import app.util.DateUtils;
import app.util.LogUtils;
import app.util.NumberUtils;
import app.util.UnicodeUtils;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsDataHelper {
    private static final String TAG = "SmsDataHelper";
    /**
     * Count from the latest count reply; zeroed after delivery, failure or cancel.
     */
    public int mSmsCount = 0;
    /**
     * Records received so far, also sent as the index of the next record request.
     */
    public int mLoadCount = 0;
    /**
     * Loading starts only when a new count differs from this, so resetPrevSmsCount is needed to
     * reload when the count is unchanged.
     */
    public int mPrevSmsCount = 0;
    public LocalConnectClient mRequest;
    public SmsDataListener mListener;
    /**
     * Holds the first record added for each number, one entry per number.
     */
    public List<SmsDataBean> mSmsContactList = new ArrayList<>();
    public List<SmsDataBean> mSmsList = new ArrayList<>();
    /**
     * Per number, records with the most recently added first.
     */
    public Map<String, List> mSmsListByNumber = new HashMap<>();

    public interface SmsDataListener {
        void onContactListReady(List<SmsDataBean> contactList);
        void onSmsListReady(List<SmsDataBean> smsList);
        void onNumberMapReady(Map<String, List> smsByNumber);
    }

    public SmsDataHelper() {
        initRequest();
    }

    /**
     * Leaves mPrevSmsCount and the collections as they are.
     */
    public void cancelRequest() {
        mRequest.cancel();
        mLoadCount = 0;
        mSmsCount = 0;
    }

    public final void initRequest() {
        mRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
                LogUtils.d(TAG, "onRequestFail");
                addSmsRecord("");
                mLoadCount = 0;
                mSmsCount = 0;
                mSmsContactList.clear();
                mSmsList.clear();
                mSmsListByNumber.clear();
                if (mListener != null) {
                    mListener.onContactListReady(mSmsContactList);
                    mListener.onSmsListReady(mSmsList);
                    mListener.onNumberMapReady(mSmsListByNumber);
                }
            }

            @Override
            public void onRequestSuccess(String data) {
                // A reply is checked for both properties, so one handler drives both the count
                // step and the record steps.
                String content = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_9_0, data);
                LogUtils.d(TAG, "smscount :" + content);
                List<String> params = new ArrayList<>();
                if (!TextUtils.isEmpty(content)) {
                    mSmsCount = NumberUtils.parseIntSafe(content);
                    LogUtils.d(TAG, "mSmsCount :" + mSmsCount);
                    // An unchanged count skips loading, so no record request is sent.
                    if (mPrevSmsCount != mSmsCount) {
                        mPrevSmsCount = mSmsCount;
                        if(mSmsCount > 0) {
                            params.clear();
                            params.add(String.valueOf(mLoadCount));
                            mRequest.getPropertyWithParams(VersionConstants.VERSION_1_9_1, params);
                            LogUtils.d(TAG, "loadCount :" + mLoadCount);
                        }
                    }
                }

                String smsContent = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_9_1, data);
                LogUtils.d(TAG, "smsData :" + smsContent);
                if (!TextUtils.isEmpty(smsContent)) {
                    // Incremented before the check below, so a count of 3 asks for indexes 0, 1
                    // and 2, then stops at 3.
                    mLoadCount++;
                    addSmsRecord(smsContent);
                    if(mLoadCount < mSmsCount) {
                        params.clear();
                        params.add(String.valueOf(mLoadCount));
                        mRequest.getPropertyWithParams(VersionConstants.VERSION_1_9_1, params);
                    }
                }

                // Also true when the count is 0, so the listener then receives the empty
                // collections cleared by requestSms.
                if(mLoadCount == mSmsCount) {
                    LogUtils.d(TAG, "loadCount :" + mLoadCount);
                    if(mListener != null) {
                        mListener.onContactListReady(mSmsContactList);
                        mListener.onSmsListReady(mSmsList);
                        mListener.onNumberMapReady(mSmsListByNumber);
                    }
                    mLoadCount = 0;
                    mSmsCount = 0;
                }
            }
        });
    }

    public void requestSms() {
        LogUtils.d(TAG, "requestSmsContent");
        mSmsContactList.clear();
        mSmsList.clear();
        mSmsListByNumber.clear();
        mRequest.getProperty(VersionConstants.VERSION_1_9_0);
    }

    public void resetPrevSmsCount() {
        mPrevSmsCount = 0;
    }

    public void setListener(SmsDataListener listener) {
        mListener = listener;
    }

    /**
     * Parses one JSON record, decodes its content with UnicodeUtils and formats its date before
     * storing it.
     */
    public final void addSmsRecord(String data) {
        if (!TextUtils.isEmpty(data)) {
            SmsDataBean smsData =
                JSON.parseObject(data, SmsDataBean.class);
            smsData.setContent(UnicodeUtils.unicodeToString(smsData.getContent()));
            smsData.setDate(DateUtils.formatUnixTime(smsData.getDate()));
            mSmsList.add(smsData);
            List dataList = mSmsListByNumber.get(smsData.getNumber());
            // A number seen for the first time starts a new list and adds this record to the
            // contact list.
            if(dataList == null) {
                mSmsContactList.add(smsData);
                dataList = new ArrayList<>();
                LogUtils.d(TAG, "updateConnectListData list :" + mSmsContactList);
            }
            // Inserting at 0 keeps the newest added record first.
            dataList.add(0, smsData);
            mSmsListByNumber.put(smsData.getNumber(), dataList);
            LogUtils.d(TAG, "updateConnectListData   :" + mSmsListByNumber);
       }
    }
}
