/*
 * Drives a top-up screen. On attach it picks the current country by comparing the configuration's
 * mobile country code with a fixed country list, and it builds the country and recent-number
 * popups. Once the activity is created it works out which device number to show. The chosen number
 * and country pass through refreshBuyData into a child BuyDataFragment, which is reloaded for the
 * current country, while DeviceHelper holds the current number and a saved list of top-up numbers.
 * When the soft keyboard hides, the typed number is checked, and onDestroyView dismisses the
 * popups and detaches the keyboard detector.
 */
package com.transsion.dorrezo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.OrderRecordsActivity;
import com.transsion.dorrezo.bean.SalesPaymentCountry;

import app.common.adapter.OnItemClickListener;
import app.adapter.SelectableTextAdapter;
import app.device.helper.DeviceHelper;
import app.device.helper.SoftKeyboardDetector;
import app.model.bean.CountBean;
import app.util.LogUtils;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own click listener for the two coupon buttons and as the keyboard-visibility
 * listener for the phone field.
 */
public class TopUpFragment extends Fragment implements View.OnClickListener, SoftKeyboardDetector.KeyboardListener {
    /**
     * Static, so the chosen country outlives any one instance; initCountries falls back to the
     * first list entry only while this is still null.
     */
    public static SalesPaymentCountry mCurrentCountry;
    public BuyDataFragment mBuyDataFragment;
    public TextView mTextCountry;
    public EditText mEditTextPhone;
    public PopupWindow mHistoryWindow;
    public PopupWindow mCountryWindow;
    public ArrayList<String> mCountries;
    public Configuration mConfig;
    public ArrayAdapter<String> mAdapter;
    /**
     * Maps each country's global name, the text shown in the country popup, back to its
     * SalesPaymentCountry.
     */
    public HashMap<String, SalesPaymentCountry> mCountryMap = new HashMap<>();
    /**
     * Backing list of the history popup adapter; loadRecentNumbers clears and refills this same
     * list in place.
     */
    public ArrayList<String> mKeywords = new ArrayList<>();
    public SelectableTextAdapter mSelectAdapter;
    public View mEmptyView;
    public TextView mStatusText;
    /**
     * Device number resolved by initDeviceNumber; the history button puts it first in the recent
     * list and marks it selected.
     */
    public String mMacNumber;
    /**
     * Fixed country list, filled once by the static initializer below.
     */
    public static ArrayList<SalesPaymentCountry> countries = new ArrayList<>();
    /**
     * Kept current by onKeyboardVisibilityChanged, so the text watcher only tries to hide the
     * keyboard while it is reported as shown.
     */
    public boolean mShowKeyboard = false;
    public TextView mTitleBottom;
    public TextView mWarning;
    public FragmentActivity mActivity;
    public SoftKeyboardDetector mSoftKeyboardDetector;
    public LinearLayout mContainerLayout;

    static {
        countries.add(new SalesPaymentCountry("Philippines", "PH", "515", "PHP", "PH"));
        countries.add(new SalesPaymentCountry("Kenya", "KE", "639", "KES", "KE"));
        countries.add(new SalesPaymentCountry("Nigeria", "NG", "621", "NGN", "NG"));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_top_up, container, false);
        final View countryAnchor = root.findViewById(R.id.title_layout);
        mContainerLayout = root.findViewById(R.id.container_layout);
        mTextCountry = root.findViewById(R.id.tv_country);
        mEditTextPhone = root.findViewById(R.id.et_phone);
        ImageView historyButton = root.findViewById(R.id.btn_history);
        mStatusText = root.findViewById(R.id.tv_status);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Looks for an existing child first so that a restored fragment is reused and a second
        // BuyDataFragment is not added into the same container.
        mBuyDataFragment = (BuyDataFragment) fragmentManager.findFragmentById(R.id.toup_container);
        if (mBuyDataFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            mBuyDataFragment = new BuyDataFragment();
            transaction.add(R.id.toup_container, mBuyDataFragment);
            transaction.commit();
        }
        LinearLayout countryLayout = root.findViewById(R.id.header_layout);

        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCountryWindow was built during onAttach by initCountries, which runs before
                // this view exists.
                mCountryWindow.showAsDropDown(countryAnchor);
            }
        });

        final View numberAnchor = root.findViewById(R.id.number_layout);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the recent list every time, with the device number first, before the
                // popup is shown.
                loadRecentNumbers(mMacNumber);
                mSelectAdapter.setSelectedItem(mMacNumber);
                mHistoryWindow.showAsDropDown(numberAnchor);
            }
        });
        titleLayout = root.findViewById(R.id.title_layout_bottom);
        // mCurrentCountry cannot be null here because onAttach has already run initCountries.
        mTextCountry.setText(mCurrentCountry.getGlobalName());
        mTitleBottom = root.findViewById(R.id.tv_number_tips);
        mEmptyView = root.findViewById(R.id.empty_view);
        TextView btnBuyCoupon = root.findViewById(R.id.btn_coupon_buy);
        btnBuyCoupon.setOnClickListener(this);
        mSoftKeyboardDetector = new SoftKeyboardDetector();
        mSoftKeyboardDetector.attach(mEditTextPhone);
        mSoftKeyboardDetector.setListener(this);

        ImageView imageCoupon = root.findViewById(R.id.btn_coupon);
        imageCoupon.setOnClickListener(this);
        mWarning = root.findViewById(R.id.tv_warning);
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hide the soft keyboard once 16 or more characters have been entered
                if (s.toString().length() >= 16 && mShowKeyboard) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEditTextPhone.getWindowToken(), 0);
                    }
                }
                // The warning shows exactly when the field is empty, including when other code
                // clears it with setText("").
                if (s.length() > 0) {
                    if (mWarning.isShown()) {
                        mWarning.setVisibility(View.GONE);
                    }
                } else {
                    mWarning.setVisibility(View.VISIBLE);
                }
            }
        });
        return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mConfig = getResources().getConfiguration();
        // mActivity must be set before initCountries, because the popups it builds are inflated
        // with this activity.
        mActivity = (FragmentActivity) context;
        initCountries();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the layout draw behind a transparent status bar.
        Window window = mActivity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(flag);
        // Runs here rather than in onAttach because it writes into views that only exist after
        // onCreateView.
        initDeviceNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_coupon:
                // The coupon icon opens the order records screen; the buy button routes through
                // HomeActivity.
                Intent intent = new Intent(mActivity, OrderRecordsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_coupon_buy:
                HomeActivity.startHomeWithRoute(mActivity);
                break;
        }
    }

    public final void initCountries() {
        // Rebuilds the map from the static list on every attach, keyed by global name.
        mCountryMap.clear();
        for (SalesPaymentCountry country : countries) {
            mCountryMap.put(country.getGlobalName(), country);
        }
        for (Map.Entry<String, SalesPaymentCountry> entry : mCountryMap.entrySet()) {
            // Compares the country's MCC as text against the configuration's numeric mcc; with no
            // match, the current country keeps its earlier value.
            if (entry.getValue().getMCC().equals("" + mConfig.mcc)) {
                mCurrentCountry = entry.getValue();
            }
        }
        if (mCurrentCountry == null) {
            mCurrentCountry = countries.get(0);
        }
        if (mCountries == null) {
            mCountries = new ArrayList<>();
        } else {
            mCountries.clear();
        }
        Set<String> keySet = mCountryMap.keySet();
        List<String> keys = new ArrayList<>(keySet);
        // The current country goes first, then the rest in HashMap key order; for example, with
        // Kenya current the list is Kenya followed by the other two in an unspecified order.
        mCountries.add(mCurrentCountry.getGlobalName());
        keys.remove(mCurrentCountry.getGlobalName());
        mCountries.addAll(keys);
        // The adapter wraps mCountries itself, so refilling the list and notifying refreshes an
        // already built popup on a later attach.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Both builders guard against running twice, so calling them again on re-attach keeps the
        // existing windows.
        initCountryPopup();
        initHistoryPopup();
    }

    /**
     * Set in onCreateView; showDeviceNumber hides it when no valid number is found.
     */
    public View titleLayout;

    public final void initCountryPopup() {
        // Uses the adapter as the built-once flag; the window and adapter are created together.
        if (mAdapter == null) {
            View countryView = View.inflate(mActivity, R.layout.popup_select_countries, null);
            GridView gridView = countryView.findViewById(R.id.gridview);
            mCountryWindow = new PopupWindow(countryView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mCountryWindow.setOutsideTouchable(true);
            mCountryWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mCountryWindow.setFocusable(true);
            mAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item,
                    mCountries);
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCountryWindow.dismiss();
                    String selected = mCountries.get(position);
                    // The position indexes mCountries, whose entries are all keys of mCountryMap,
                    // so the lookup finds a country.
                    mCurrentCountry = mCountryMap.get(selected);
                    // Reloads the child for the new country and updates the country label.
                    refreshBuyData();
                }
            });
        }
    }

    public final void initHistoryPopup() {
        if (mHistoryWindow == null) {
            View historyView = View.inflate(mActivity, R.layout.layout_number_choose, null);
            RecyclerView recyclerView = historyView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mHistoryWindow = new PopupWindow(historyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mHistoryWindow.setOutsideTouchable(true);
            mHistoryWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mHistoryWindow.setFocusable(true);
            mSelectAdapter = new SelectableTextAdapter(mActivity, mKeywords,
                    R.layout.item_number_buy_data);
            recyclerView.setAdapter(mSelectAdapter);
            mSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    mHistoryWindow.dismiss();
                    // Setting the text also fires the text watcher, which hides the empty-field
                    // warning.
                    mEditTextPhone.setText(mKeywords.get(position));
                    mStatusText.setText(R.string.phone_located);
                    mStatusText.setTextColor(mActivity.getColor(R.color.color_17D061));
                    // Same steps as a valid number on keyboard hide: mark it current, save it to
                    // the top-up list, reload for the current country.
                    DeviceHelper.setCurrentDevice("" + mEditTextPhone.getText());
                    DeviceHelper.saveTopUpDevice(mActivity, "" + mEditTextPhone.getText());
                    mBuyDataFragment.reloadForCountry(mCurrentCountry.getName());
                }
            });
        }
    }

    public final void initDeviceNumber() {
        // Trace: SN "X" and bound "Y" give macNum "X", which differs from bound, so deviceNum
        // becomes "X". An empty SN with bound "Y" gives macNum "Y", so the stored current device
        // is used, or "Y" if that is empty.
        String macNum = MbbDeviceInfo.getMBB_DEVICE_SN();
        String bindNum = DeviceHelper.getBindedDevice(mActivity);
        if (TextUtils.isEmpty(macNum)) {
            macNum = bindNum;
        }
        mMacNumber = macNum;
        String deviceNum = DeviceHelper.getCurrentDevice();
        if (!TextUtils.equals(macNum, bindNum)) {
            deviceNum = macNum;
        }
        if (TextUtils.isEmpty(deviceNum)) {
            deviceNum = DeviceHelper.getBindedDevice(mActivity);
        }
        if (TextUtils.isEmpty(deviceNum)) {
            // As a last resort, takes the most recent saved top-up number, or "" when none are
            // saved.
            loadRecentNumbers("");
            deviceNum = mKeywords.isEmpty() ? "" : mKeywords.get(0);
        }
        showDeviceNumber(macNum, deviceNum);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both popups anchor to views in this layout, so they are dismissed before that layout
        // goes away.
        if (this.mHistoryWindow != null) {
            mHistoryWindow.dismiss();
        }
        if (this.mCountryWindow != null) {
            mCountryWindow.dismiss();
        }
        if (mSoftKeyboardDetector != null) {
            mSoftKeyboardDetector.detach(mEditTextPhone);
        }
    }

    public final boolean isNumberValid() {
        // Checks whatever the field holds at the moment, which onKeyboardVisibilityChanged uses on
        // hide.
        String number = mEditTextPhone.getText().toString();
        return DeviceHelper.isValidDeviceNo(number);
    }

    public final void showDeviceNumber(String macNum, String deviceNum) {
        // With a valid deviceNum the form is shown; the "connected number" line appears only if
        // macNum is valid too.
        if (DeviceHelper.isValidDeviceNo(deviceNum)) {
            if (DeviceHelper.isValidDeviceNo(macNum)) {
                mTitleBottom.setVisibility(View.VISIBLE);
                mTitleBottom.setText(getString(R.string.connect_num, macNum));
            } else {
                mTitleBottom.setVisibility(View.GONE);
            }
            mEditTextPhone.setText(deviceNum);
            mWarning.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            mContainerLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Marks the number as current before refreshBuyData, which also saves the field text
            // to the top-up list and reloads the child.
            DeviceHelper.setCurrentDevice(deviceNum);
            refreshBuyData();
        } else {
            // With no valid number, the form is hidden and the empty view shown, which also stops
            // onResume from reloading.
            titleLayout.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void loadRecentNumbers(String number) {
        // Example: number "A" and saved ["B","A","C"] give ["A","B","C"]; an empty number gives
        // just the saved list.
        mKeywords.clear();
        if (!TextUtils.isEmpty(number)) {
            mKeywords.add(number);
        }
        List<String> savedNumbers = DeviceHelper.getTopUpDeviceList(mActivity);
        if (savedNumbers != null && !savedNumbers.isEmpty()) {
            // Removes the first copy so the leading number is not listed twice.
            if (savedNumbers.contains(number)) {
                savedNumbers.remove(number);
            }
            mKeywords.addAll(savedNumbers);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the empty view is not showing.
        if (mEmptyView.getVisibility() != View.VISIBLE) {
            // showDeviceNumber shows the empty view only when no valid number was found, so there
            // is nothing to reload for.
            refreshBuyData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Records the state for the text watcher's auto-hide check.
        mShowKeyboard = visible;
        if (visible) {
            LogUtils.d("TopUpFragment", "软键盘显示");
        } else {
            LogUtils.d("TopUpFragment", "软键盘隐藏");
            // An invalid number is cleared, which through the text watcher also brings the warning
            // back, and the child returns to its initial state.
            if (!isNumberValid()) {
                mBuyDataFragment.showInitialState();
                DeviceHelper.setCurrentDevice("");
                mEditTextPhone.setText("");
                mStatusText.setText(R.string.phone_invalid);
                mStatusText.setTextColor(mActivity.getColor(R.color.color_FF5B55));
            } else {
                mStatusText.setText(R.string.phone_located);
                mStatusText.setTextColor(mActivity.getColor(R.color.color_17D061));
                // A valid number is saved to the top-up list, made current, and the child reloads
                // for the current country.
                DeviceHelper.saveTopUpDevice(mActivity, "" + mEditTextPhone.getText());
                DeviceHelper.setCurrentDevice("" + mEditTextPhone.getText());
                mBuyDataFragment.reloadForCountry(mCurrentCountry.getName());
            }
        }
    }

    public void refreshBuyData() {
        // If the field is empty, looks up or adds the child the same way onCreateView does before
        // using it.
        if (mBuyDataFragment == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            mBuyDataFragment = (BuyDataFragment) fragmentManager.findFragmentById(R.id.toup_container);
            if (mBuyDataFragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                mBuyDataFragment = new BuyDataFragment();
                transaction.add(R.id.toup_container, mBuyDataFragment);
                transaction.commit();
            }
        }
        // Every refresh, including a country change, saves the current field text to the top-up
        // number list.
        DeviceHelper.saveTopUpDevice(mActivity, "" + mEditTextPhone.getText());
        mBuyDataFragment.reloadForCountry(mCurrentCountry.getName());
        mTextCountry.setText(mCurrentCountry.getGlobalName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is already set because onAttach runs before onCreate; removing the key means
        // the CountBean is posted at most once for each time the key is set.
        if (PrefsUtils.hasKey(mActivity, "is_home_coupon_reminder_show")) {
            CountBean countBean = new CountBean(2);
            EventBus.getDefault().post(countBean);
            PrefsUtils.removeKey(mActivity, "is_home_coupon_reminder_show");
        }
    }
}
