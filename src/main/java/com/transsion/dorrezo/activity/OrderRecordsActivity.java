/*
 * Shows a two-page screen, an order list and a coupon list, in a ViewPager kept in step with a
 * TabView. onCreate sets the tab labels, builds the two fragments with their arguments, then
 * connects the pager to an OrderPagerAdapter. Tapping a tab moves the pager through onTabSelected,
 * and swiping a page moves the tab highlight through onPageSelected. The order of the fragments
 * list defines the page indexes, so it must match the order of the tab labels.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragment.CouponListFragment;
import app.fragment.OrderListFragment;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.view.TabView;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabView.OnTabSelectedListener{

    public OrderPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public TabView tabView;

    /**
     * Serves pages straight from the list it is given, so page i is fragments.get(i).
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page is resumed; neighbouring
     * pages that the pager keeps alive stay merely started.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public OrderPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            if(fragments.size() == 0){
                return null;
            }else{
                return fragments.get(i);
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fragments == null ? 0 : fragments.size();
        }

    }

    /**
     * Builds both pages in tab order: index 0 is the order list and index 1 is the coupon list.
     */
    public final void initFragments(){
        fragments = new ArrayList<>();
        Fragment fragmentList = new OrderListFragment();
        Bundle bundle;
        // Passes the launching intent's device number on as the order list's "device_number"
        // argument; a missing extra stores null under that key.
        if (getIntent() != null) {
            bundle = new Bundle();
            bundle.putString("device_number", getIntent().getStringExtra("device_number"));
            fragmentList.setArguments(bundle);
        }

        Fragment fragmentCoupon = new CouponListFragment();
        bundle = new Bundle();
        // The coupon list is always created with coupon_page set to 1.
        bundle.putInt("coupon_page", 1);
        fragmentCoupon.setArguments(bundle);

        fragments.add(fragmentList);
        fragments.add(fragmentCoupon);
    }

    @Override
    public void onTabSelected(int index) {
        // Tab index equals page index; for example, tapping the second tab (index 1) shows the
        // coupon list.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_records);

        showTitleResId(R.string.order_mall_main_title);

        tabView = findViewById(R.id.tab_view);
        tabView.setTabText(new String[]{getString(R.string.order_mall_order), getString(R.string.order_mall_coupon)});
        tabView.setOnTabSelectedListener(this);

        // Must run before the adapter is built, because the adapter keeps a reference to this list
        // rather than filling its own.
        initFragments();

        viewPager = findViewById(R.id.order_fragment_viewpager);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in line with a page reached by swiping.
        tabView.setTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
