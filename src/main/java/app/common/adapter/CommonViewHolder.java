/*
 * A ViewHolder that looks up child views by id on first use and caches them in a SparseArray, so
 * later binds of the same holder skip findViewById. Every setter goes through findView and returns
 * the holder, which allows chained calls such as setText(...).setVisibility(...). Each setter
 * casts to the view type it needs, so passing the id of a different kind of view throws
 * ClassCastException.
 */
package app.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Note: RecyclerView的ViewHolder辅助类。
 * 用SparseArray缓存子View，避免多次findViewById。
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * 缓存已查找过的子View
     */
    public SparseArray<View> views;

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * 查找子View并缓存
     *
     * @param viewId view id
     * @param <T>    View细节类型
     * @return T细节类型的View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // If the id is not in the row, findViewById returns null. A stored null reads back as
        // absent, so that lookup is repeated on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type comes from the caller's assignment target.
        return (T) view;
    }

    /**
     * 设置背景资源
     *
     * @param viewId view id
     * @param resID  资源id
     */
    public CommonViewHolder setBackgroundRes(int viewId, int resID) {
        // setBackgroundResource exists on every View, so this works for any id.
        findView(viewId).setBackgroundResource(resID);
        return this;
    }

    /**
     * 设置TextView的文字颜色资源
     */
    public CommonViewHolder setTextColorRes(int viewId, int textColorResId) {
        ((TextView) findView(viewId)).setTextColor(itemView.getContext().getColor(textColorResId));
        return this;
    }

    /**
     * 设置ImageView的图片资源
     *
     * @param viewId view id
     * @param resID  资源id
     */
    public CommonViewHolder setImageRes(int viewId, int resID) {
        ((ImageView) findView(viewId)).setImageResource(resID);
        return this;
    }

    /**
     * Takes a string resource id, which TextView resolves; setText below takes a String.
     */
    public CommonViewHolder setTextRes(int viewId, int resId) {
        TextView view = findView(viewId);
        view.setText(resId);
        return this;
    }

    public CommonViewHolder setText(int viewId, String content) {
        TextView view = findView(viewId);
        view.setText(content);
        return this;
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public CommonViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }
}
