package app.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;

/**
 * 引导页面基类，实现了引导组件接口
 * 作用：统一处理引导页面的View创建、布局绑定和点击事件分发
 */
public abstract class GuidePage implements Component {
    
    // 存储创建的根View，用于后续查找子View和绑定监听器
    public View rootView;
    
    // 统一的点击事件监听器，由外部设置
    public View.OnClickListener clickListener;
    
    /**
     * 创建View的具体实现
     * 流程：通过布局资源ID创建View -> 绑定点击事件 -> 返回根View
     * @param inflater 布局填充器，用于解析XML布局
     * @return 创建好的根View
     */
    @Override
    public View getView(LayoutInflater inflater) {
        // 根据子类提供的布局资源ID填充View
        rootView = inflater.inflate(getLayoutRes(), null);
        // 绑定点击事件（子类实现具体的点击逻辑分发）
        bindClickListeners();
        // The view is inflated with a null parent, so the layout_* attributes on the XML root are
        // ignored.
        return rootView;
    }
    
    /**
     * 获取布局资源ID的抽象方法，子类必须实现
     * 每个引导页面需要提供自己的布局资源（如XML文件）
     * @return 布局资源ID
     */
    public abstract int getLayoutRes();
    
    /**
     * 绑定点击事件的抽象方法，子类必须实现
     * 为布局中的View设置OnClickListener，并将事件传递给外部监听器
     */
    public abstract void bindClickListeners();
    
    /**
     * 设置统一的点击事件监听器
     * @param listener 点击事件监听器
     */
    public void setClickListener(View.OnClickListener listener) {
        // Set this before getView() runs. bindClickListeners copies the current value onto the buttons
        // at that moment, so a listener set later never reaches them.
        this.clickListener = listener;
    }
}
