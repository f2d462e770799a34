/*
 * Base class for fragments that inflate their layout from getLayoutId and then let the subclass
 * set up its views in initViews. onAttach stores the host activity. isActivityAlive checks it, and
 * the activity is used to build the waiting dialog. onDestroyView dismisses the dialog. Because
 * rootView and activity are already assigned when initViews runs, initViews can use both.
 */
package app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.transsion.dorrezo.bean.CommonWaitingDialog;

import app.util.LogUtils;

/**
 * 基于{@link Fragment}的封装，定义Fragment的生命周期中常用的方法
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onCreateView just before initViews, so initViews can find child views through
     * it.
     */
    public View rootView;
    /**
     * Null until onAttach runs.
     */
    public FragmentActivity activity;
    public CommonWaitingDialog waitingDialog;

    public abstract int getLayoutId();

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    /**
     * All four checks must pass: the fragment is added, the activity is present, and it is neither
     * finishing nor destroyed.
     */
    public boolean isActivityAlive() {
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d("Fragment", "Fragment onCreateView");
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Must come after inflation because subclasses read rootView here.
        initViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("Fragment", "Fragment onDestroyView");
        // Stops a dialog opened by this fragment from staying on screen after the fragment's view
        // is gone.
        dismissWaitingDialog();
    }

    public void showWaitingDialog() {
        showWaitingDialog(true);
    }

    /**
     * Any earlier dialog is dismissed first, so the fragment holds at most one. cancelable
     * controls both the back key and touches outside the dialog.
     */
    public void showWaitingDialog(boolean cancelable) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        // No dialog is created while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        waitingDialog = new CommonWaitingDialog(activity);
        waitingDialog.setCancelable(cancelable);
        waitingDialog.setCanceledOnTouchOutside(cancelable);
        waitingDialog.show();
    }

    /**
     * The reference is kept; the next showWaitingDialog call dismisses it again before creating a
     * new dialog.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

}
