package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

/**
 * 单击图表后自定义MarkerView显示坐标轴上的值
 */
@SuppressLint("ViewConstructor")
public class ChartMarkerView extends f.e.a.a.d.f_2 {
    public f.e.a.a.f.d_2 formatter;
    public TextView contentView;
    public ImageView leftIconView;
    public int verticalOffset;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context  {@link Context}
     */
    public ChartMarkerView(Context context, f.e.a.a.f.d_2 formatter) {
        super(context, R.layout.layout_marker_view);

        this.formatter = formatter;
        contentView = findViewById(R.id.marker_text);
        leftIconView = findViewById(R.id.marker_left_icon);

        verticalOffset = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
    }

    @Override
    public void a(Entry entry, f.e.a.a.g.c_2 highlight) {
        // The label is set before delegating to the superclass, so the superclass works with the
        // current text.
        contentView.setText(formatter.d(entry.c()));

        super.a(entry, highlight);
    }

    @Override
    public f.e.a.a.l.d_2 getOffset() {
        // Centers the marker horizontally over the point and lifts it above by its own height plus
        // verticalOffset; e.g. width 100, height 40, offset 10 gives (-50, -50).
        return new f.e.a.a.l.d_2(-(getWidth() / 2), -getHeight() - verticalOffset);
    }

    /**
     * 设置左边图标
     * @param resId
     */
    public void setMarkerLeftIcon(int resId) {
        leftIconView.setImageResource(resId);
    }
}
