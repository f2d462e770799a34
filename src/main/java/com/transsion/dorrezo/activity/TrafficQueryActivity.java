/*
 * Shows used and remaining data for the current device above a pager with a weekly and a monthly
 * usage page. start() passes used and total bytes, and onCreate derives the remainder and draws it
 * right away. A usage helper then fetches fresh figures, and onUsageLoaded recomputes used and
 * remaining bytes and redraws through refreshTrafficDisplay. refreshTrafficDisplay chooses between
 * the two text-update methods by device type and SIM state. The week and month tab views are kept
 * in step with the pager both from clicks and from swipes.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.device.helper.DataUsageHelper;
import app.fragment.TrafficQueryFragment;
import app.util.ByteSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class TrafficQueryActivity extends BaseActivity implements View.OnClickListener, DataUsageHelper.UsageCallback {

    /**
     * Intent extra keys for byte counts, written by start() and read in onCreate; a missing extra
     * reads as 0.
     */
    private static final String PARAM_TRAFFIC_USED = "traffic_used";
    private static final String PARAM_TRAFFIC_TOTAL = "traffic_total";

    @BindView(R.id.iv_reminder)
    public ImageView mIvReminder;
    @BindView(R.id.tv_reminder)
    public TextView mTvReminder;
    @BindView(R.id.ll_buy_data)
    public LinearLayout mlLBuyData;
    @BindView(R.id.view_traffic_remain)
    public View mTrafficRemianView;
    @BindView(R.id.data_used)
    public TextView mTvDataUsed;
    @BindView(R.id.tv_data_used_unit)
    public TextView mTvDataUsedUnit;
    @BindView(R.id.data_remain)
    public TextView mTvDataRemain;
    @BindView(R.id.tv_data_remain_unit)
    public TextView mTvDataRemainUnit;
    @BindView(R.id.tab_view)
    public View mTabView;
    @BindView(R.id.tv_week)
    public TextView mTvWeek;
    @BindView(R.id.tv_month)
    public TextView mTvMonth;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    public TrafficPagerAdapter pagerAdapter;
    public ArrayList<Fragment> fragments;
    public ArrayList<String> pageTitles;
    /**
     * Page titles in the same order as the week and month fragments added in onCreate, so index 0
     * is the week page.
     */
    public int[] tabTitleIds = new int[]{R.string.history_last_week, R.string.history_last_month};
    public DataUsageHelper presenter;

    /**
     * All three are byte counts; trafficRemain stays 0 when used exceeds total.
     */
    public long trafficUsed;
    public long trafficTotal;
    public long trafficRemain;

    public static void start(Context context, long usedBytes, long totalBytes) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, TrafficQueryActivity.class);
        intent.putExtra(PARAM_TRAFFIC_USED, usedBytes);
        intent.putExtra(PARAM_TRAFFIC_TOTAL, totalBytes);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_query);
        showTitleResId(R.string.traffic_query);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            trafficUsed = getIntent().getLongExtra(PARAM_TRAFFIC_USED, 0);
            trafficTotal = getIntent().getLongExtra(PARAM_TRAFFIC_TOTAL, 0);
        }

        // The remainder is set only when the total covers what was used: a total of 5 GB with 2 GB
        // used gives 3 GB, while used above total leaves the default 0.
        if (trafficTotal >= trafficUsed) {
            trafficRemain = trafficTotal - trafficUsed;
        }
        // Shows the intent values at once; onUsageLoaded later replaces used and remain and calls
        // this again.
        refreshTrafficDisplay();

        fragments = new ArrayList<Fragment>();
        pageTitles = new ArrayList<String>();

        // The week tab starts selected to match page 0.
        mTvWeek.setSelected(true);
        mTvMonth.setSelected(false);

        for (int index = 0; index < tabTitleIds.length; index++) {
            pageTitles.add(getResources().getString(tabTitleIds[index]));
        }
        fragments.add(new TrafficQueryFragment(TrafficQueryFragment.FRAGMENT_QUERY_WEEK));
        fragments.add(new TrafficQueryFragment(TrafficQueryFragment.FRAGMENT_QUERY_MONTH));
        pagerAdapter = new TrafficPagerAdapter(getSupportFragmentManager(), pageTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTvWeek.setSelected(true);
                    mTvMonth.setSelected(false);
                } else {
                    mTvWeek.setSelected(false);
                    mTvMonth.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        presenter = new DataUsageHelper();
        presenter.setUsageCallback(this);
        // On the matching device type with a SIM that is not real, overall usage is fetched; in
        // every other case usage is fetched by period. Both report back through onUsageLoaded.
        if (MbbDeviceInfo.isTugeDeviceType() && VsimDeviceInfoBean.getInstance() != null && !VsimDeviceInfoBean.getInstance().getRealSim()) {
            presenter.fetchDataUsage();
        } else {
            presenter.fetchUsageByPeriod();
        }
    }



    /**
     * Used by the branch for a SIM that is not real. The remainder is always shown, except that a
     * formatted value of exactly "9999" with unit "GB" is replaced by the unlimited text and the
     * unit is hidden.
     */
    public final void updateTrafficTexts() {
        String[] trafficUsedStr = ByteSizeUtils.formatSize(trafficUsed);
        String[] trafficRemainStr = ByteSizeUtils.formatSize(trafficRemain);

        mTvDataUsed.setText(trafficUsedStr[0]);
        mTvDataUsedUnit.setText(trafficUsedStr[1]);
        if (trafficRemainStr[0].equals("9999") && trafficRemainStr[1].equals("GB")) {
            mTvDataRemainUnit.setVisibility(View.GONE);
            mTvDataRemain.setText(getString(R.string.rest_infinite));
        } else {
            mTvDataRemainUnit.setVisibility(View.VISIBLE);
            mTvDataRemain.setText(trafficRemainStr[0]);
            mTvDataRemainUnit.setText(trafficRemainStr[1]);
        }
    }

    /**
     * Used for the real-SIM and local-connect branches. Used bytes are shown only when formatSize
     * returns a value-and-unit pair, and the whole remainder block is hidden when the total is
     * zero or below.
     */
    public final void updateTrafficViews() {
        String[] trafficUsedStr = ByteSizeUtils.formatSize(trafficUsed);
        if (trafficUsedStr != null && trafficUsedStr.length == 2) {
            mTvDataUsed.setText(trafficUsedStr[0]);
            mTvDataUsedUnit.setText(trafficUsedStr[1]);
        }

        if (trafficTotal <= 0) {
            mTrafficRemianView.setVisibility(View.GONE);
        } else {
            mTrafficRemianView.setVisibility(View.VISIBLE);

            String[] trafficRemainStr = ByteSizeUtils.formatSize(trafficRemain);
            mTvDataRemain.setText(trafficRemainStr[0]);
            mTvDataRemainUnit.setText(trafficRemainStr[1]);
        }
    }

    /**
     * The real-SIM case shows the reminder icon and the other case hides it. If neither device
     * check matches, no view is touched and the bound layout defaults stay.
     */
    public final void refreshTrafficDisplay() {
        if (MbbDeviceInfo.isTugeDeviceType() && VsimDeviceInfoBean.getInstance() != null) {
            if (VsimDeviceInfoBean.getInstance().getRealSim()) {
                updateTrafficViews();
                mIvReminder.setVisibility(View.VISIBLE);
            } else {
                updateTrafficTexts();
                mIvReminder.setVisibility(View.GONE);
            }
        } else if (MbbDeviceInfo.isLocalConnectDevice()) {
            // Local-connect devices also hide the buy-data entry.
            mlLBuyData.setVisibility(View.GONE);
            mIvReminder.setVisibility(View.VISIBLE);
            updateTrafficViews();
        }
    }

    @Override
    @OnClick({R.id.tv_week, R.id.tv_month, R.id.view_device_usetime, R.id.ll_buy_data, R.id.iv_reminder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_week:
                // setCurrentItem also fires onPageSelected, which sets the same selected states.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                    mTvWeek.setSelected(true);
                    mTvMonth.setSelected(false);
                }
                break;
            case R.id.tv_month:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                    mTvWeek.setSelected(false);
                    mTvMonth.setSelected(true);
                }
                break;
            case R.id.iv_reminder:
                // The reminder text toggles only while the icon is visible, and
                // refreshTrafficDisplay controls that.
                if (mIvReminder.getVisibility() == View.VISIBLE) {
                    if (mTvReminder.getVisibility() == View.VISIBLE) {
                        mTvReminder.setVisibility(View.GONE);
                    } else {
                        mTvReminder.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.view_device_usetime:
                Intent deviceUseIntent = new Intent(this, DeviceUseTimeActivity.class);
                Bundle bundle = new Bundle();
                // The bundle is empty, so the started screen gets no extras.
                deviceUseIntent.putExtras(bundle);
                startActivity(deviceUseIntent);
                break;
            case R.id.ll_buy_data:
                HomeActivity.startHomeWithTab(this, "topup");
                // This screen finishes, so going back does not return to it.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public void onUsageLoaded(List<Long> weeklyUsage, long monthlyUsage) {
        long totalUsed = 0;
        for (Long value : weeklyUsage) {
            totalUsed += value;
        }
        totalUsed += monthlyUsage;
        trafficUsed = totalUsed;
        if (trafficTotal >= totalUsed) {
            trafficRemain = trafficTotal - totalUsed;
        } else {
            trafficRemain = 0;
        }
        refreshTrafficDisplay();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the helper to cancel its outstanding request when the screen is destroyed.
        presenter.cancelRequest();
    }

    public class TrafficPagerAdapter extends FragmentPagerAdapter {

        public List<String> titles;

        public List<Fragment> fragments;

        public TrafficPagerAdapter(FragmentManager fm, List<String> tileList, List<Fragment> fragmentList) {
            // Behaviour value 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            // so only the visible page is resumed.
            super(fm, 1);
            titles = tileList;
            fragments = fragmentList;
        }

        /**
         * The empty body skips the base class's detach, so a page that scrolls out of range keeps
         * its fragment attached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }


        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An empty list gives null; otherwise the position must fall within the list.
            return fragments.size() != 0 ? fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and fragments are separate lists paired by index, so both must have the same
            // order and length.
            return titles.size() != 0 ? titles.get(position) : "";
        }
    }
}
