/*
 * Supplies the route guide's layout and fixed placement values, and hands its close and route
 * buttons the listener set beforehand. In GuideManager that listener dismisses the guide and, for
 * the route button, opens the home route tab.
 */
package app.guide;

import com.transsion.dorrezo.R;

public class RouteGuidePage extends GuidePage {

    @Override
    public int getLayoutRes() {
        return R.layout.guide_route;
    }

    @Override
    public void bindClickListeners() {
        // 关闭按钮
        rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        // 路线按钮
        rootView.findViewById(R.id.btn_route).setOnClickListener(clickListener);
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
