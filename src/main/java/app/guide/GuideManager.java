/*
 * Chains overlay guides built with the guideview library, keeps guide state in preferences and a
 * static flag, and opens the barcode scanner. The bind guide's scan button leads to the scan
 * guide, and the scan guide's scan button opens the camera or asks for permission. A server order
 * check can start the top-up guide, whose go button leads to the find-device guide, then the route
 * guide, then the home route tab. Each show method builds a GuideBuilder with a GuidePage, creates
 * the Guide, sets the page listener, and only then calls show. The listener captures that
 * controller so a button can dismiss its own guide.
 */
package app.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.activity.HomeActivity;
import com.transsion.dorrezo.activity.ScanBarCodeActivity;
import com.transsion.dorrezo.base.MyApplication;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.OrderBean;

import app.device.helper.DeviceHelper;
import app.net.JsonResponseCallback;
import app.util.ActivityUtils;
import app.util.HttpPoster;
import app.util.PrefsUtils;

import java.util.List;
import java.util.Locale;

/**
 * 引导管理类 - 统一管理引导流程
 */
public class GuideManager {
    
    // 强制显示引导的标识位
    public static boolean forceShowGuide = false;

    /**
     * 显示扫码绑定提示
     */
    public static void showScanHint(Activity context, View anchorView) {
        // Alias of showScanGuide, reached from the bind guide's scan button.
        showScanGuide(context,anchorView);
    }

    /**
     * 打开扫描相机
     */
    public static void openScanner(Activity context) {
        // Alias of openScanCamera, reached from the scan guide's scan button.
        openScanCamera(context);
    }

    /**
     * 显示寻找设备提示
     */
    public static void showFindDeviceHint(Activity context, View anchorView) {
        // Alias of showFindDeviceGuide, reached from the top-up guide's go button.
        showFindDeviceGuide(context,anchorView);
    }
    
    /**
     * 显示路径提示
     */
    public static void showRouteHint(Activity context, View anchorView) {
        // Alias of showRouteGuide, reached from the find-device guide's find-device button.
        showRouteGuide(context, anchorView);
    }

    /**
     * 获取绑定成功的设备号
     */
    public static String getBindSuccessRecord(Context context) {
        // Holds the device number last handled by checkTopUpOrderGuide, or an empty string if
        // none.
        return PrefsUtils.getString(context, "bind_success_guide", "");
    }

    /**
     * 检查是否可以显示引导
     */
    public static boolean shouldShowBindGuide() {

        // The in-memory flag overrides the stored preference, so forceShowBindGuide still works
        // after disableBindGuide.
        if (forceShowGuide) {
            return true; // 强制显示引导
        }

        // Defaults to true, so the guide shows until disableBindGuide has stored false.
        return PrefsUtils.getBoolean(MyApplication.getContext(), "display_bind_guide", true);
    }

    public static boolean isBindGuideEnabled(Context context) {
        // Reads the same preference as shouldShowBindGuide but ignores forceShowGuide.
        return PrefsUtils.getBoolean(context, "display_bind_guide", true);
    }

    /**
     * 保存绑定成功记录
     */
    public static void saveBindSuccessRecord(Context context, String deviceNo) {
        // Only one device is remembered. After recording A, binding B queries B and records B;
        // binding A again then queries A again.
        PrefsUtils.putString(context, "bind_success_guide", deviceNo);
    }
    
    /**
     * 关闭引导功能
     */
    public static void disableBindGuide(Context context) {
        PrefsUtils.putBoolean(context, "display_bind_guide", false);
    }

    /**
     * 设置是否强制显示引导
     */
    public static void setForceShowGuide(boolean forceShow) {
        // The flag is not persisted, so it is false again after a process restart.
        forceShowGuide = forceShow;
    }

    /**
     * 检查并显示充值订单提示
     */
    public static void checkTopUpOrderGuide(final Activity activity, final View anchorView) {
        // An invalid activity skips the whole check, including the network request.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        String deviceNo = DeviceHelper.getBindedDevice(activity);
        
        // 检查设备号和绑定状态
        if (TextUtils.isEmpty(deviceNo) || TextUtils.equals(deviceNo,getBindSuccessRecord(activity))) {
            return;
        }

        // 构建请求参数
        StringBuilder params = new StringBuilder();
        params.append("device_no").append("=").append(deviceNo).append("&");
        // A locale of en_US becomes "en-US"; a locale with no country, such as "en", stays "en".
        Locale locale = activity.getResources().getConfiguration().locale;
        String languageCountry = locale.getCountry();
        String lang;
        if (languageCountry.length() > 0) {
            lang = locale.getLanguage() + "-" + locale.getCountry();
        }else {
            lang = locale.getLanguage();
        }
        params.append("lang").append("=").append(lang).append("&");
        // The body is form-style key=value pairs joined by "&": device_no, lang and using.
        params.append("using").append("=").append("2");

        // 发送查询请求
        HttpPoster poster = new HttpPoster(new JsonResponseCallback<CommonBean<List<OrderBean>>>() {
            @Override
            public void onSuccess(CommonBean<List<OrderBean>> result) {
                // 检查Activity状态
                if (!ActivityUtils.isActivityValid(activity)) {
                    return;
                }

                // 处理订单查询结果
                if (result != null && result.data != null && !result.data.isEmpty() && result.data.get(0).isUsable() && result.data.get(0).isFlowUsed()) {
                    showTopUpGuide(activity,anchorView);
                   // The guide is shown first and the top-up tab is opened right after it.
                   HomeActivity.startHomeWithTab(activity,"topup");

                }

                // 记录已处理的设备号
                saveBindSuccessRecord(activity, DeviceHelper.getBindedDevice(activity));
            }

            @Override
            public void onFailure(Exception e) {
            }
        });

        poster.post("/api-publicappmodule/tgtapp/georderinfobycode", params.toString());
    }

    public static void forceShowBindGuide(Activity context, View anchorView) {
        // The flag is set before showing. It stays true until the bind guide's close button or
        // either scan guide button clears it.
        GuideManager.setForceShowGuide(true);
        GuideManager.showBindGuide(context, anchorView );
    }


    /**
     * 显示充值提示
     */
    public static void showTopUpGuide(Activity activity, View anchorView) {
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        GuidePage page = new TopUpGuidePage();
        
        Guide controller;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchorView);
        builder.setOverlayTarget(true);
        builder.setAlpha(204);
        // Auto-dismiss is off, so the guide is closed through the button listener's dismiss calls.
        builder.setAutoDismiss(false);
        builder.addComponent(page);
        controller = builder.createGuide();
        
        // This must be in place before the page's getView() inflates its view. The buttons receive
        // whatever clickListener holds at that point.
        page.setClickListener(v -> {
            int viewId = v.getId();
            if (viewId == R.id.btn_close) {
                controller.dismiss();
            }  else if (viewId == R.id.btn_go) {
                // The find-device guide is anchored to find_device_btn inside the anchor when
                // present, else to the anchor itself. A non-ViewGroup anchor just dismisses.
                if (anchorView instanceof ViewGroup) {
                    View findBtn = ((ViewGroup) anchorView).findViewById(R.id.find_device_btn);
                    View targetView = (findBtn != null) ? findBtn : anchorView;
                    showFindDeviceHint(activity, targetView);
                }
                // The next guide is requested before this one is dismissed.
                controller.dismiss();
            }
        });
        
        controller.show(activity);
    }
    
    /**
     * 显示绑定引导
     * @param activity Activity实例
     * @param anchorView 锚点视图
     */
    public static void showBindGuide(Activity activity, View anchorView) {
        // 检查Activity状态
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        GuidePage page = new BindGuidePage();
        
        Guide controller;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchorView);
        builder.setOverlayTarget(true);
        builder.setAlpha(204);
        builder.setAutoDismiss(false);
        builder.addComponent(page);
        controller = builder.createGuide();
        
        page.setClickListener(v -> {
            int viewId = v.getId();
            if (viewId == R.id.btn_scan) {
                // The force flag is left set here so the scan guide's buttons clear it.
                showScanHint(activity, anchorView);
                controller.dismiss();
            } else if (viewId == R.id.btn_close) {
                // Closing ends a forced run; the scan path instead leaves clearing to the scan
                // guide.
                setForceShowGuide(false);
                controller.dismiss();
            }
        });
        
        controller.show(activity);
    }
    
    /**
     * 显示路线引导
     * @param activity Activity实例
     * @param anchorView 锚点视图
     */
    public static void showRouteGuide(Activity activity, View anchorView) {
        // 检查Activity状态
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        
        GuidePage page = new RouteGuidePage();
        
        Guide controller;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchorView);
        // Instead of setOverlayTarget, this guide sets a highlight style and a 60dp corner for the
        // target.
        builder.setHighTargetGraphStyle(1);
        builder.setHighTargetCorner(activity.getResources().getDimensionPixelSize(R.dimen.dimen_60dp));
        builder.setAlpha(204);
        builder.setAutoDismiss(false);
        builder.addComponent(page);
        controller = builder.createGuide();
        
        page.setClickListener(v -> {
            int viewId = v.getId();
            if (viewId == R.id.btn_close) {
                controller.dismiss();
            } else if (viewId == R.id.btn_route) {
                controller.dismiss();
                // Dismisses first, then opens the home screen on its route tab.
                HomeActivity.startHomeWithTab(activity, "route");
            }
        });
        
        controller.show(activity);
    }
    
    /**
     * 显示扫描引导
     * @param activity Activity实例
     * @param anchorView 锚点视图
     */
    public static void showScanGuide(Activity activity, View anchorView) {
        // 检查Activity状态
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        
        GuidePage page = new ScanGuidePage();
        
        Guide controller;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchorView);
        builder.setOverlayTarget(true);
        builder.setAlpha(204);
        builder.setAutoDismiss(false);
        builder.addComponent(page);
        controller = builder.createGuide();
        
        page.setClickListener(v -> {
            int viewId = v.getId();
            if (viewId == R.id.btn_close) {
                // Both buttons clear the force flag, ending any run started by forceShowBindGuide.
                setForceShowGuide(false);
                controller.dismiss();
                setForceShowGuide(false);
            } else if (viewId == R.id.btn_scan) {
                // The scanner or permission request is started before the guide is dismissed.
                openScanner(activity);
                controller.dismiss();
                setForceShowGuide(false);
            }
        });
        
        controller.show(activity);
    }
    
    /**
     * 显示找设备引导
     * @param activity Activity实例
     * @param anchorView 锚点视图
     */
    public static void showFindDeviceGuide(Activity activity, View anchorView) {
        // 检查Activity状态
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        
        GuidePage page = new FindDeviceGuidePage();
        
        Guide controller;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchorView);
        builder.setAlpha(204);
        // Pads the highlighted area around the target by the guide_find_device_offset dimension.
        builder.setHighTargetPadding(activity.getResources().getDimensionPixelSize(R.dimen.guide_find_device_offset));
        builder.setAutoDismiss(false);
        builder.addComponent(page);
        controller = builder.createGuide();
        
        page.setClickListener(v -> {
            int viewId = v.getId();
            if (viewId == R.id.btn_close) {
                controller.dismiss();
            } else if (viewId == R.id.btn_find_device) {
                // txt_route is searched in the whole activity, not the anchor. If it is missing,
                // no route guide follows, but this guide still closes.
                View fullingView = activity.findViewById(R.id.txt_route); // 路由
                if (fullingView != null) {
                    showRouteHint(activity, fullingView);
                }
                controller.dismiss();
            }
        });
        
        controller.show(activity);
    }
    

    
    /**
     * 打开扫码相机
     */
    public static void openScanCamera(Activity activity) {
        // 检查Activity状态
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        
        // 检查相机权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 权限未授予，设置全局目标类并请求权限
            HomeActivity.targetActivityClass = ScanBarCodeActivity.class;
            // The answer arrives in this activity's onRequestPermissionsResult with request code
            // 10010; HomeActivity.targetActivityClass was set to the scanner class just before.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    10010);
        } else {
            // 权限已授予，直接启动扫码页面
            Intent intent = new Intent(activity, ScanBarCodeActivity.class);
            // The scan result returns to this activity's onActivityResult with request code 1001.
            activity.startActivityForResult(intent, 1001);
        }
    }
}
