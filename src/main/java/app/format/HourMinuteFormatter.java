package app.format;

import com.transsion.dorrezo.base.MyApplication;

import com.github.mikephil.charting.formatter.ValueFormatter;
import app.util.DateUtils;

public class HourMinuteFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float v) {
        int hours = (int) v;
        float fractionPartValue = v % 1;
        // Converts the fraction of an hour to minutes. For example, 2.75 gives 2 h 45 min, and
        // 2.999 rounds up to 3 h 0 min.
        int mins = Math.round(fractionPartValue * 60);
        if (mins == 60) {
            hours++;
            mins = 0;
        }
        if (MyApplication.getAppContext() != null) {
            return DateUtils.formatDurationUnits(MyApplication.getAppContext(), hours, mins);
        }
        return "";
    }
}
