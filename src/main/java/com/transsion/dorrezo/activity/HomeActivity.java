package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.base.MyApplication;
import com.transsion.dorrezo.bean.TugeDeviceInfoBean;
import com.transsion.dorrezo.fragment.MyRouteFragment;

import app.model.bean.CountBean;
import app.model.bean.EmptyBean;
import app.model.bean.ItemBean;
import app.model.bean.ValueBean;
import app.device.helper.DeviceHelper;
import app.device.helper.RequestDataHelper;
import app.device.helper.CouponApi;
import app.guide.GuideManager;
import app.util.DeviceActivateUtils;
import app.util.PrefsUtils;
import app.util.LogUtils;
import app.util.RegionUtils;
import app.ui.widget.CloseDialog;
import localconnect.protocol.ProtocolPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    public static String defaultMacAddress = "02:00:00:00:00:02";

    public BottomNavigationView bottomNavigationView;
    public NavController navController;
    public TextView statusTextView;
    public boolean isStarted;
    /**
     * Read by onRequestPermissionsResult: when request 10010 is granted and this is non-null, this
     * class is started for result 1001. It is static, so every instance shares it.
     */
    public static Class<?> targetActivityClass;
    /**
     * Built on the thread that constructs the activity, so its runnables run there. It carries the
     * 2000 ms re-initialisation and the 3000 ms activation retry, and onDestroy clears both.
     */
    public Handler handler = new Handler();

    /**
     * The positive button opens this app's system details page through a "package:<name>" URI, in
     * a new task kept out of history and recents. The negative button only closes the dialog.
     */
    public static void showSettingsDialog(@NonNull final Context context, int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgId);
        builder.setPositiveButton(R.string.location_permission_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
            }
        });
        builder.create();
        builder.show();
    }


    /**
     * 通过tab 进入HomeActivity
     * @param context context
     * @param tabId tab id
     */
    public static void startHomeWithTab(Context context, String tabId) {
        // A null context is ignored. tabId travels under "swtich_tab" and is resolved by
        // tabIdToMenuId in onNewIntent; an unknown id leaves the tab unchanged.
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("swtich_tab", tabId);
            context.startActivity(intent);
        }
    }

    /**
     * Also sets show_input_psn, which onNewIntent forwards to the route destination as the
     * input_psn argument.
     */
    public static void startHomeWithRoute(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("swtich_tab", "route");
            intent.putExtra("show_input_psn", true);
            context.startActivity(intent);
        }
    }

    /**
     * Toggles the R.id.personal entry, which is the tab that the "topup" id maps to.
     */
    public void setTopupItemVisible(boolean visible) {
        Menu menu = bottomNavigationView.getMenu();
        MenuItem item = menu.findItem(R.id.personal);
        item.setVisible(visible);
    }

    /**
     * Returns -1 for a null, empty or unrecognised id, and callers treat -1 as "do not navigate".
     * For example, "personal_setting" gives R.id.setting.
     */
    public final int tabIdToMenuId(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return -1;
        }
        switch (tabId) {
            case "route":
                return R.id.route;
            case "topup":
                return R.id.personal;
            case "personal_setting":
                return R.id.setting;
            default:
                return -1;
        }
    }

    /**
     * 处理来自系统的scheme jump
     *
     * @param intent the intent came from system schemes
     */
    public final boolean handleSchemeIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        LogUtils.log("PUSH_log", scheme + "/" + host);

        List<String> param = uri.getPathSegments();
        if (TextUtils.equals(scheme, "dorrezo") && TextUtils.equals(host, "home")) {
            String activity = "";
            if (param != null && !param.isEmpty()) {
                activity = param.get(0);
            }
            startHomeWithTab(this, activity);
            return true;
        }
        return false;
    }

    /**
     * 根据BOX状态选择引导跳转到首页
     */
    public final void checkDeviceState() {
        // Only a TUGE device with an info bean and a non-empty SN takes the guided path. If that
        // SN is bound and activation is not deferred, it switches to topup. Otherwise it refreshes
        // the current tab and checks the top-up order guide, but only when the bind guide is not
        // due and the connected SN equals the bound SN. Every other device type just refreshes the
        // current tab.
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
            if (VsimDeviceInfoBean.getInstance() != null && !TextUtils.isEmpty(MbbDeviceInfo.getMBB_DEVICE_SN())) {
                if (DeviceHelper.isBindedDevice(this, MbbDeviceInfo.getMBB_DEVICE_SN()) && !DeviceActivateUtils.shouldDeferActivation(this)) {
                    startHomeWithTab(this, "topup");
                } else {
                    updateSelectedTab(true);
                    if (!GuideManager.shouldShowBindGuide()) {
                        if (TextUtils.equals(VsimDeviceInfoBean.getInstance().getSn(), DeviceHelper.getBindedDevice(this))) {
                            GuideManager.checkTopUpOrderGuide(this, bottomNavigationView);
                        }
                    }
                }
            }
        } else {
            updateSelectedTab(true);
        }
        // Runs on every path, including a TUGE device whose bean or SN is missing.
        RequestDataHelper.startRequestService(this);
    }

    public final void initDevice() {
        // Tab choice waits on this callback, so it reflects loaded device info. CountBean value 7
        // re-runs this method.
        MbbDeviceInfo.initDevice(this, new MbbDeviceInfo.MbbInitCallback() {
            @Override
            public void onInitCallback() {
                checkDeviceState();
                LogUtils.log("BaseActivity", "HomeActivity init supported fun list success");

            }
        });
    }

    public final void updateSelectedTab(boolean b) {
        // On the route tab, a started activity refreshes by posting ItemBean(1), while a stopped
        // one relaunches itself on the route tab.
        if (bottomNavigationView.getSelectedItemId() == R.id.route) {
            if (isStarted) {
                EventBus.getDefault().post(new ItemBean(1));
            } else {
                startHomeWithTab(this, "route");
            }
        } else if (bottomNavigationView.getSelectedItemId() == R.id.personal) {
            // On the personal tab, the user stays only while the top activity is home, product
            // detail or order payment and the device is not the local-connect type. Even then,
            // ValueBean(1) is posted only when this activity is on top. Any other tab falls back
            // to route.
            String topActivity = MyApplication.getTopActivityName();
            boolean isHome = TextUtils.equals(topActivity, HomeActivity.class.getName())
                    || TextUtils.equals(topActivity, MallProductDetailActivity.class.getName())
                    || TextUtils.equals(topActivity, PaynicornOrderActivity.class.getName());
            if (!isHome || MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE) {
                startHomeWithTab(this, "route");
            } else if (TextUtils.equals(topActivity, HomeActivity.class.getName())) {
                EventBus.getDefault().post(new ValueBean(1));
            }
        } else {
            startHomeWithTab(this, "route");
        }
    }

    public final void setupDeviceInfoArgs() {
        // The bundle is empty when the intent has no device_info. It becomes the default value of
        // the current destination's "device_info" argument, so navController must already exist.
        TugeDeviceInfoBean infoBean = this.getIntent().getParcelableExtra("device_info");
        Bundle bundle = new Bundle();
        if (infoBean != null) {
            bundle.putParcelable("device_info", infoBean);
        }
        NavDestination destination = navController.getCurrentDestination();
        NavArgument.Builder homeSettings = new NavArgument.Builder();
        homeSettings.setDefaultValue(bundle);
        destination.addArgument("device_info", homeSettings.build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Each creation starts without a stored order amount or coupon-animation flag.
        PrefsUtils.removeKey(this, "valid_order_amount");
        PrefsUtils.removeKey(this, "is_home_coupon_anmi_show");
//        dorrezo://home/route
//        dorrezo://home/topup
//        dorrezo://home/personal_setting

        bottomNavigationView = findViewById(R.id.nav_view);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // From here on, tab taps navigate through navController. setupDeviceInfoArgs relies on the
        // controller already having a current destination.
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        // activity的参数配置
        setupDeviceInfoArgs();
        statusTextView = findViewById(R.id.status_tv);

        // Opens the personal tab at once when the current SN is bound, activation is not deferred
        // and the device type is not 2.
        if (DeviceHelper.isBindedDevice(this, MbbDeviceInfo.getMBB_DEVICE_SN()) && !DeviceActivateUtils.shouldDeferActivation(this) && MbbDeviceInfo.getMBB_DEVICE_TYPE() != 2) {
            navController.navigate(R.id.personal);
        }

        LogUtils.log("BaseActivity", "HomeActivity onCreate");
        initDevice();
        // This int is stored under the bound device's key. The top-up tab is hidden in India or
        // when the value is 2; the default of 0 leaves it shown outside India.
        int a = ProtocolPreferences.getInt(this, DeviceHelper.getBindedDevice(this), 0);
        setTopupItemVisible(!RegionUtils.isIndia() && a != 2);
        // Registering after the views are found lets onHomeRefresh safely touch statusTextView and
        // the menu.
        EventBus.getDefault().register(this);

        //未激活的设备尝试 拿到数据
        if (DeviceActivateUtils.isPendingActivation(this)) {
            DeviceActivateUtils.requestActivateInfo(this);
        }
        // 如果已经有设备连接上了 无引导页面, 引导也被关闭了
        boolean shouldGuide = GuideManager.isBindGuideEnabled(this);
        // The bind guide is shown once, posted so it runs after layout, and only when no device
        // has connected. In both branches an enabled guide is then disabled, so it does not
        // reappear.
        if (!MbbDeviceInfo.isHasConnected() && shouldGuide) {
            bottomNavigationView.post(new Runnable() {
                @Override
                public void run() {
                    GuideManager.forceShowBindGuide(HomeActivity.this, bottomNavigationView);
                    GuideManager.disableBindGuide(HomeActivity.this);
                }
            });
        } else if (MbbDeviceInfo.isHasConnected() && shouldGuide) {
            GuideManager.disableBindGuide(this);
        }
        handleSchemeIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing every callback stops a pending re-initialisation or activation retry from
        // running against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        DeviceHelper.setCurrentDevice("");
        clearVersionUpdateInfo();
    }

    /**
     * 刷新主页相关
     *
     * @param countBean count for refresh home page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRefresh(CountBean countBean) {
        // Delivered on the main thread, so view changes are allowed. Values 1 and 2 show or hide
        // the status text. Value 3 shows top-up unless the type is 2, and value 6 hides it. Values
        // 4 and 5 go to the Wi-Fi handlers, and 7 reinitialises the device. Any other value is
        // ignored.
        if (countBean == null) {
            return;
        }
        if (countBean.value == 1) {
            statusTextView.setVisibility(View.VISIBLE);
        } else if (countBean.value == 2) {
            statusTextView.setVisibility(View.GONE);
        } else if (countBean.value == 3) {
            //更新充值页面按钮
            setTopupItemVisible(MbbDeviceInfo.getMBB_DEVICE_TYPE() != 2);
        } else if (countBean.value == 4) {
            onWifiConnected();
        } else if (countBean.value == 5) {
            onWifiDisconnected();
        } else if (countBean.value == 6) {
            setTopupItemVisible(false);
        } else if (countBean.value == 7) {
            initDevice();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Scheme URIs take priority. Otherwise a "swtich_tab" extra navigates with input_psn, and
        // "from_pay_result" is handled only when that extra is absent.
        LogUtils.log("PUSH_log", "home onNewIntent");
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        //从来自系统的scheme跳转
        if (handleSchemeIntent(intent)) {
            return;
        }
        if (intent.hasExtra("swtich_tab")) {
            String id = intent.getStringExtra("swtich_tab");
            int menuId = tabIdToMenuId(id);
            if (menuId != -1) {
                boolean showPsn = intent.getBooleanExtra("show_input_psn", false);
                Bundle args = new Bundle();
                args.putBoolean("input_psn", showPsn);
                navController.navigate(menuId, args);
            }
        } else if (intent.hasExtra("from_pay_result")) {
            // The stored amount is compared as text. A missing value (-1) or "0" shows the close
            // dialog, and the order lookup for the current device runs either way.
            String amount = PrefsUtils.getInt(HomeActivity.this, "valid_order_amount", -1) + "";
            if (amount.equals("0") || amount.equals("-1")) {
                CloseDialog closeDialog = new CloseDialog(HomeActivity.this);
                closeDialog.show();
            }
            CouponApi.getOrderInfoByCode(HomeActivity.this, DeviceHelper.getCurrentDevice(), "1", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items whose ids match a destination navigate there; any other item falls back to
        // the default handling.
        return NavigationUI.onNavDestinationSelected(item, Navigation.findNavController(this, R.id.nav_host_fragment)) || super.onOptionsItemSelected(item);
    }

    //语言发生改变后刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLanguageEvent(EmptyBean empty) {
        // LanguageSettingActivity posts EmptyBean after changing the locale, and recreating
        // reloads the resources in the new language.
        recreate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this also finishes the activities below this one in the
        // task that share its affinity, so back from home leaves the app.
        finishAffinity();
    }

    /**
     * 打开位置等权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 10010 is handled. An empty or denied result posts ItemBean(4) instead of
        // starting targetActivityClass.
        if (requestCode == 10010) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (targetActivityClass != null) {
                    startActivityForResult(new Intent(HomeActivity.this, targetActivityClass), 1001);
                }
            } else {
                ItemBean itemBean = new ItemBean(4);
                EventBus.getDefault().post(itemBean);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 1001 request is started by this activity, so its 1002 result is passed on by hand to
        // any MyRouteFragment among the nav host's children.
        if (requestCode == 1001 && resultCode == 1002) {
            Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            if (navHostFragment != null) {
                List<Fragment> fragmentsList = navHostFragment.getChildFragmentManager().getFragments();
                for (Fragment fragment : fragmentsList) {
                    if (fragment instanceof MyRouteFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted stays true between onStart and onStop; updateSelectedTab reads it.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    public final void onWifiConnected() {
        LogUtils.log("BaseActivity", "wifiConnect " + MbbDeviceInfo.isHasConnected());
        // Runs only when no device is marked connected. It clears cached device info, waits 2000
        // ms, then initialises and re-checks tab state and top-up visibility. The order amount is
        // removed regardless.
        if (!MbbDeviceInfo.isHasConnected()) {
            MbbDeviceInfo.cleanMbbDeviceInfo();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延时2s获取数据
                    MbbDeviceInfo.initDevice(HomeActivity.this, new MbbDeviceInfo.MbbInitCallback() {
                        @Override
                        public void onInitCallback() {
                            checkDeviceState();
                            LogUtils.log("生命周期测试", "wifiConnect init success");
                            setTopupItemVisible(MbbDeviceInfo.getMBB_DEVICE_TYPE() != 2);
                        }
                    });
                }
            }, 2000);
        }
        // 删除下单金额
        PrefsUtils.removeKey(this, "valid_order_amount");
    }

    public final void onWifiDisconnected() {
        LogUtils.log("BaseActivity", "wifiDisconnect");
        // The flag, type and SN are reset before updateSelectedTab so that the tab logic sees no
        // device. A pending activation is retried after 3000 ms.
        MbbDeviceInfo.setHasConnected(false);
        MbbDeviceInfo.setMbbDeviceType(MbbDeviceInfo.UNDEF_DEVICE);
        MbbDeviceInfo.setMbbDeviceSn("");

        updateSelectedTab(false);

        if (DeviceActivateUtils.isPendingActivation(this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceActivateUtils.requestActivateInfo(HomeActivity.this);
                }
            }, 3000);
        }
        clearVersionUpdateInfo();
    }
}
