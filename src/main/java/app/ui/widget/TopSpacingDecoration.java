/*
 * Item decoration that adds the same top gap above every list row except the first.
 */
package app.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表上部间距
 */
public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    public int topSpacing;

    public TopSpacingDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with topSpacing 20: position 0 gets 0 and position 3 gets 20. A view with no
        // adapter position also gets 20.
        outRect.top = position == 0 ? 0 : topSpacing;
    }
}
