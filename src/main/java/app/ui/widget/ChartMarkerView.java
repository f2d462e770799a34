/*
 * Chart marker that shows the touched entry's y value, formatted by the caller's ValueFormatter,
 * in a bubble centred above the point. An optional left icon is also shown. The chart calls
 * refreshContent for each highlight and getOffset to place the view.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.transsion.dorrezo.R;

/**
 * 单击图表后自定义MarkerView显示坐标轴上的值
 */
@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {
    public ValueFormatter formatter;
    public TextView contentView;
    public ImageView leftIconView;
    /**
     * Pixel gap kept between the marker's bottom edge and the highlighted point.
     */
    public int verticalOffset;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context  {@link Context}
     */
    public ChartMarkerView(Context context, ValueFormatter formatter) {
        super(context, R.layout.layout_marker_view);

        this.formatter = formatter;
        contentView = findViewById(R.id.marker_text);
        leftIconView = findViewById(R.id.marker_left_icon);

        verticalOffset = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The text is set before super.refreshContent, which measures and lays out the view, so
        // the width and height used by getOffset match the new text.
        contentView.setText(formatter.getFormattedValue(entry.getY()));

        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Example: width 100, height 40, offset 10 gives (-50, -50), centring the marker
        // horizontally and raising it 10 px above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight() - verticalOffset);
    }

    /**
     * 设置左边图标
     * @param resId
     */
    public void setMarkerLeftIcon(int resId) {
        leftIconView.setImageResource(resId);
    }
}
