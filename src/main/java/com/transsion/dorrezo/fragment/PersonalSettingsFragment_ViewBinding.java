/*
 * ButterKnife binding for PersonalSettingsFragment, created by ButterKnife.bind in onCreateView.
 * The constructor looks up each clickable view by id in the inflated layout and attaches a
 * listener that forwards the click to target.onClick, which then switches on the view id.
 * Utils.findRequiredView throws if an id is missing from the layout, so these ids must match both
 * the layout and the @OnClick list. DebouncingOnClickListener suppresses rapid repeat clicks, so a
 * double tap does not open two screens or dialogs.
 */
package com.transsion.dorrezo.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalSettingsFragment_ViewBinding implements Unbinder {
    @UiThread
    public PersonalSettingsFragment_ViewBinding(PersonalSettingsFragment target, View source) {
        // One local is reused for every lookup; no field keeps the views, and only the listeners
        // hold a reference to target.
        View view;
        // The string is the description ButterKnife puts in its error when the view is missing.
        view = Utils.findRequiredView(source, 2131296417, "method 'onClick'");
        // Passes the clicked view itself, so its getId() selects the case in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296416, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296962, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296959, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296951, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296952, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296958, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131297224, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131297225, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131297226, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131297227, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131297228, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last of thirteen bindings, one for each id in the @OnClick annotation.
        view = Utils.findRequiredView(source, 2131297229, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Called when ButterKnife unbinds; because the body is empty, the listeners stay on the views
     * until those views are discarded.
     */
    @Override
    public void unbind() {
        // Only click listeners are bound here; there are no fields to clear.
    }
}
