/*
 * Maps layout resource ids to their data-binding classes. getDataBinder looks up the layout's
 * index in layoutIdToIndex, checks that the root view's tag names that layout, and builds the
 * matching binding. Layouts not in the table give null, leaving them to other mappers such as the
 * base adapter mapper that collectDependencies returns. A missing tag raises RuntimeException, and
 * a tag for the wrong layout raises IllegalArgumentException.
 */
package com.transsion.dorrezo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ApnListBinding;
import databinding.PersonSettingApnBinding;
import databinding.SimManagementBinding;
import databinding.SimNetworkSettingsBinding;
import databinding.SimSelectBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
     * layout is not handled here. The capacity of 5 matches the entries below.
     */
    public static final SparseIntArray layoutIdToIndex = new SparseIntArray(5);

    static {
        layoutIdToIndex.put(R.layout.activity_apn_list, 1);
        layoutIdToIndex.put(R.layout.activity_person_setting_apn, 2);
        layoutIdToIndex.put(R.layout.activity_sim_management, 3);
        layoutIdToIndex.put(R.layout.activity_sim_network_setting, 4);
        layoutIdToIndex.put(R.layout.activity_sim_select, 5);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any id not in the table gives 0, which skips straight to the null return.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must be exactly the "layout/<name>_0" string. Calling equals on the
                    // literal also returns false, not throwing, when the tag is some non-String
                    // object.
                    if ("layout/activity_apn_list_0".equals(tag)) {
                        return new ApnListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_apn_list is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_person_setting_apn_0".equals(tag)) {
                        return new PersonSettingApnBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_person_setting_apn is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_sim_management_0".equals(tag)) {
                        return new SimManagementBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sim_management is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_sim_network_setting_0".equals(tag)) {
                        return new SimNetworkSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sim_network_setting is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_sim_select_0".equals(tag)) {
                        return new SimSelectBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sim_select is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
