/*
 * Builds the scan guide card. The base class inflates guide_scan and attaches the listener set
 * beforehand to the close and scan buttons. The fixed getters place it for the guideview library.
 * getView then shrinks the QR icon and moves the scan button up when the screen is short.
 */
package app.guide;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.dorrezo.R;

public class ScanGuidePage extends GuidePage {
    
    @Override
    public int getLayoutRes() {
        return R.layout.guide_scan;
    }
    
    @Override
    public void bindClickListeners() {
        // 关闭按钮
        rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        // 扫码按钮
        rootView.findViewById(R.id.btn_scan).setOnClickListener(clickListener);
    }
    
    @Override
    public int getAnchor() {
        return 2;
    }
    
    @Override
    public int getFitPosition() {
        return 0;
    }
    
    @Override
    public int getXOffset() {
        return 0;
    }
    
    @Override
    public int getYOffset() {
        return 32;
    }
    
    @Override
    public View getView(LayoutInflater inflater) {
        View view = super.getView(inflater);

        Resources resources = view.getContext().getResources();

        int screenHeight = resources.getDisplayMetrics().heightPixels;
        int statusBarHeight = resources.getDimensionPixelSize(R.dimen.dimen_42dp);
        int availableHeight = screenHeight - statusBarHeight;
        // The card is taken as 53% of the height left after the 42dp allowance. At 1dp = 1px, a
        // 360px screen leaves 318px and gives 168.54px, which is under 170, so the layout shrinks.
        // An 800px screen gives 401.74px and keeps the inflated sizes.
        float scanCardHeight = availableHeight * 0.53f;

        int minScanHeight = resources.getDimensionPixelSize(R.dimen.dimen_170dp);

        if (scanCardHeight < minScanHeight) {

            // 缩小图标尺寸
            View ivScan = view.findViewById(R.id.iv_scan_qrcode);
            // The casts require iv_scan_qrcode and btn_scan to be present in a ConstraintLayout,
            // or this throws. Width and height are edited in place to a 100dp square.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivScan.getLayoutParams();
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.dimen_100dp);
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.dimen_100dp);

            // 调整扫码按钮上边距
            View scanBtn = view.findViewById(R.id.btn_scan);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) scanBtn.getLayoutParams();

            layoutParams2.topMargin = resources.getDimensionPixelSize(R.dimen.dimen_55dp);

        }

        return view;
    }
    
}
