/*
 * Item decoration that leaves a thin gap under each list row, insets rows on both sides and paints
 * a coloured line in each gap. getItemOffsets sizes the gaps, and onDraw fills them under the
 * rows.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import com.transsion.dorrezo.R;

/**
 * 列表分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Paint paint;
    public int dividerColor;
    public int dividerHeight;
    /**
     * Inset applied on both the left and right of each item, in pixels.
     */
    public int dividerInset;

    public DividerItemDecoration(Context context) {
        this.paint = new Paint();
        this.dividerColor = context.getResources().getColor(R.color.c_444444, null);
        this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_1);
        this.dividerInset = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
    }

    @Override
    public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Reserves the divider height below every item, the last one included, so each row is
        // spaced the same way.
        outRect.bottom = dividerHeight;
        outRect.left = dividerInset;
        outRect.right = dividerInset;
    }

    @Override
    public void onDraw(@NonNull @NotNull Canvas c, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        paint.setColor(dividerColor);
        int childCount = parent.getChildCount();

        // Stops one short of the child count, so the last attached child gets no line. Example: 5
        // visible rows draw 4 lines. This uses the views on screen, not adapter positions.
        for (int i=0; i<childCount-1; i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            // The line starts at the child's bottom edge and fills the gap reserved in
            // getItemOffsets.
            int top = child.getBottom();
            int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
