/*
 * Supplies the top-up guide's layout and fixed placement values, and gives its close and go
 * buttons the listener set beforehand. GuideManager's listener makes the go button lead on to the
 * find-device guide.
 */
package app.guide;

import com.transsion.dorrezo.R;

public class TopUpGuidePage extends GuidePage {
        
    @Override
    public int getLayoutRes() {
        return R.layout.guide_topup;
    }

    @Override
    public void bindClickListeners() {
        // 关闭按钮
        rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        // 去看看按钮
        rootView.findViewById(R.id.btn_go).setOnClickListener(clickListener);
    }

    @Override
    public int getAnchor() {
        return 6;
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
        return 64;
    }
}
