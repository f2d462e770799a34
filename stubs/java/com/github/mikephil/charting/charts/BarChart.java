// Stand-in for MPAndroidChart (com.github.mikephil.charting): a bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws the bars of getData(): x position i sits in the middle of slot i (slots span the
 * smallest to the largest x, half a slot extra on each side), the bar is getBarWidth() of a slot
 * wide and its height is its y scaled to the left axis, which runs from its minimum (0 unless
 * fixed) to its fixed maximum or the highest bar plus spaceTop percent. X labels come from the
 * x axis formatter, y labels (labelCount steps) from the left axis formatter. A tap selects the
 * bar under it (a second tap on it clears it), paints it in the highlight colour and shows the
 * marker above it.
 */
public class BarChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private BarData data;
    private MarkerView marker;
    private Highlight highlighted;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean touchEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        this.highlighted = null;
        // Setting data redraws the chart here at once, whereas MPAndroidChart's setData leaves the
        // redraw to an invalidate() call made afterwards.
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /**
     * The description's settings are never read when drawing, so nothing appears where
     * MPAndroidChart writes its description text in the lower right corner.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Fills the plot area light grey behind the bars. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    /** Draws a frame around the plot area. */
    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
        invalidate();
    }

    /** Whether taps select bars. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** The chart never pans, so there is nothing to switch. */
    public void setDragEnabled(boolean enabled) {
    }

    /** The chart never zooms, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private int entryCount() {
        int count = 0;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            count = Math.max(count, data.getDataSetByIndex(i).getEntryCount());
        }
        return count;
    }

    private float[] xRange() {
        float min = 0f;
        float max = 0f;
        boolean first = true;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                float x = set.getEntryForIndex(j).getX();
                min = first ? x : Math.min(min, x);
                max = first ? x : Math.max(max, x);
                first = false;
            }
        }
        return new float[]{min - 0.5f, max + 0.5f};
    }

    private float[] yRange(YAxis axis) {
        float dataMax = data != null ? Math.max(0f, data.getYMax()) : 0f;
        float min = axis.getAxisMinimum() != null ? axis.getAxisMinimum() : 0f;
        float max = axis.getAxisMaximum() != null ? axis.getAxisMaximum()
                : dataMax + (dataMax - min) * axis.getSpaceTop() / 100f;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private float toPixelX(float x, float[] range) {
        return content.left + (x - range[0]) / (range[1] - range[0]) * content.width();
    }

    private float toPixelY(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    private float labelWidth(YAxis axis, float[] range) {
        float width = 0f;
        paint.setTextSize(px(axis.getTextSize()));
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = range[0] + (range[1] - range[0]) * i / (axis.getLabelCount() - 1);
            width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(value)));
        }
        return width + px(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entryCount() == 0) {
            return;
        }
        float[] xr = xRange();
        float[] yr = yRange(axisLeft);
        float[] yrRight = yRange(axisRight);
        paint.setTextSize(px(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? paint.getFontSpacing() + px(4) : 0f;
        paint.setTextSize(px(legend.getTextSize()));
        float legendHeight = legend.isEnabled() ? paint.getFontSpacing() + px(4) : 0f;
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth(axisLeft, yr) : px(4)),
                getPaddingTop() + px(8) + (xOnTop ? xLabelHeight : 0f),
                getWidth() - getPaddingRight() - (axisRight.isEnabled() ? labelWidth(axisRight, yrRight) : px(4)),
                getHeight() - getPaddingBottom() - legendHeight - (xOnTop ? 0f : xLabelHeight));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, yr, true);
        drawYAxis(canvas, axisRight, yrRight, false);
        drawXAxis(canvas, xr, xOnTop);
        drawBars(canvas, xr, yr);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (highlighted != null && marker != null) {
            marker.draw(canvas, toPixelX(highlighted.getX(), xr), toPixelY(highlighted.getY(), yr));
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTextSize(px(axis.getTextSize()));
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        ValueFormatter formatter = axis.getValueFormatter();
        for (int i = 0; i < axis.getLabelCount(); i++) {
            // Labels split the range into labelCount - 1 equal steps, so a range of 0 to 6 with 4
            // labels gives 0, 2, 4 and 6. MPAndroidChart instead rounds the step to a round number
            // unless the label count is forced.
            float value = range[0] + (range[1] - range[0]) * i / (axis.getLabelCount() - 1);
            float y = toPixelY(value, range);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(axis.getTextColor());
            canvas.drawText(formatter.getFormattedValue(value),
                    left ? content.left - px(3) : content.right + px(3), y + paint.getTextSize() / 3, paint);
        }
        paint.setColor(axis.getAxisLineColor());
        float x = left ? content.left : content.right;
        canvas.drawLine(x, content.top, x, content.bottom, paint);
    }

    private void drawXAxis(Canvas canvas, float[] range, boolean onTop) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setTextSize(px(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        int first = (int) Math.ceil(range[0]);
        int last = (int) Math.floor(range[1]);
        int step = Math.max(1, (int) Math.ceil((last - first + 1) / (float) xAxis.getLabelCount()));
        for (int x = first; x <= last; x += step) {
            float px = toPixelX(x, range);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            paint.setColor(xAxis.getTextColor());
            float y = onTop ? content.top - px(4) : content.bottom + px(2) + paint.getTextSize();
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), px, y, paint);
        }
        paint.setColor(xAxis.getAxisLineColor());
        float y = onTop ? content.top : content.bottom;
        canvas.drawLine(content.left, y, content.right, y, paint);
    }

    private void drawBars(Canvas canvas, float[] xr, float[] yr) {
        float half = data.getBarWidth() / 2f;
        ValueFormatter valueFormatter = new ValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(px(9));
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry entry = set.getEntryForIndex(j);
                float top = toPixelY(Math.max(entry.getY(), yr[0]), yr);
                // Each bar rises from the bottom of the axis range, not from zero, and a value
                // below that bottom draws no height. MPAndroidChart's bars run between zero and
                // their value, so its negative bars hang below the zero line.
                float bottom = toPixelY(yr[0], yr);
                boolean selected = highlighted != null && highlighted.getDataSetIndex() == i
                        && highlighted.getX() == entry.getX();
                paint.setColor(selected ? set.getHighLightColor() : set.getColor());
                if (selected) {
                    paint.setAlpha(set.getHighLightAlpha());
                }
                canvas.drawRect(toPixelX(entry.getX() - half, xr), Math.max(top, content.top),
                        toPixelX(entry.getX() + half, xr), bottom, paint);
                if (data.isDrawValuesEnabled()) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(valueFormatter.getFormattedValue(entry.getY()),
                            toPixelX(entry.getX(), xr), Math.max(top, content.top) - px(2), paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        paint.setTextSize(px(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - px(2);
        float box = paint.getTextSize() * 0.8f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            x += box + px(4);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, paint);
            x += paint.measureText(set.getLabel()) + px(10);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        // Only a finished tap has an effect here: this chart has no panning, pinch zoom or
        // double-tap zoom, which the touch handling of MPAndroidChart's BarChart provides.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] xr = xRange();
            float x = xr[0] + (event.getX() - content.left) / content.width() * (xr[1] - xr[0]);
            Highlight hit = null;
            BarEntry hitEntry = null;
            for (int i = 0; i < data.getDataSetCount() && hit == null; i++) {
                BarDataSet set = data.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    BarEntry entry = set.getEntryForIndex(j);
                    if (Math.abs(entry.getX() - x) <= 0.5f) {
                        hit = new Highlight(entry.getX(), entry.getY(), i);
                        hitEntry = entry;
                        break;
                    }
                }
            }
            if (hit != null && highlighted != null && highlighted.getX() == hit.getX()
                    && highlighted.getDataSetIndex() == hit.getDataSetIndex()) {
                hit = null;
            }
            highlighted = hit;
            if (hit != null && marker != null) {
                marker.refreshContent(hitEntry, hit);
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
