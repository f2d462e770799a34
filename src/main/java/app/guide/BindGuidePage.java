/*
 * Builds the bind guide card. The base class inflates guide_bind and attaches the listener set
 * beforehand to the close and scan buttons. The fixed getters give the guideview library its
 * anchor and offsets. getView then tightens two margins when the screen is short.
 */
package app.guide;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.dorrezo.R;

public class BindGuidePage extends GuidePage {
    
    @Override
    public int getLayoutRes() {
        return R.layout.guide_bind;
    }
    
    @Override
    public void bindClickListeners() {
        // 关闭按钮
        rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        // 扫码绑定按钮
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
        // The card gets 27% of the height left after the 42dp allowance (available minus 73% of
        // it). At 1dp = 1px, a 400px screen leaves 358px and gives the card 96.66px, which is
        // under 104, so the margins shrink. An 800px screen gives 204.66px, and the inflated
        // layout is left unchanged.
        float bindCardHeight = availableHeight - 0.73f * availableHeight;

        int minBindHeight = resources.getDimensionPixelSize(R.dimen.dimen_104dp);

        // 空间不足时收紧边距
        if (bindCardHeight < minBindHeight) {
            View ivBind = view.findViewById(R.id.iv_bind_device);
            // These lookups and casts require iv_bind_device and tv_bind_hint to be present and to
            // sit directly in a ConstraintLayout, or this throws; the params are edited in place.
            ConstraintLayout.LayoutParams llBD = (ConstraintLayout.LayoutParams) ivBind.getLayoutParams();

            llBD.topMargin = resources.getDimensionPixelSize(R.dimen.dimen_20dp);

            View hintView = view.findViewById(R.id.tv_bind_hint);

            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) hintView.getLayoutParams();
            layoutParams.setMarginEnd(resources.getDimensionPixelSize(R.dimen.dimen_14dp));
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dimen_15dp);
        }

        return view;
    }
    
}
