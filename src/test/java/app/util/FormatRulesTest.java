/*
 * Pins the conversions shown on the usage and limit screens to concrete numbers. It covers byte
 * sizes to display text and back, lenient integer parsing and comparison, rounding to a scale, and
 * minute counts as hour and minute labels. Robolectric supplies the Context from which the
 * duration labels read their strings.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the data-usage and limit screens rest on: how sizes, numbers and durations are read and
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void sizesSwitchToGigabytesAtOneGigabyteAndParseWithTheirUnit() {
        assertArrayEquals(new String[]{"0", "MB"}, ByteSizeUtils.formatSize(0));
        // 100 bytes is about 0.0001 MB, yet it shows as 0.01, not 0.
        assertArrayEquals(new String[]{"0.01", "MB"}, ByteSizeUtils.formatSize(100));
        // 1023 << 20 bytes is just under 1 GB and still shows in MB, while 1536 << 20 shows as 1.5
        // GB.
        assertArrayEquals(new String[]{"1023", "MB"}, ByteSizeUtils.formatSize(1023L << 20));
        assertArrayEquals(new String[]{"1.5", "GB"}, ByteSizeUtils.formatSize(1536L << 20));

        // Units are binary: 1.5 × 1024³ = 1610612736, and "2kb" is 2 × 1024, with the unit read
        // regardless of case.
        assertEquals(1610612736L, ByteSizeUtils.parseSizeToBytes("1.5GB"));
        assertEquals(2048L, ByteSizeUtils.parseSizeToBytes("2kb"));
        assertEquals(0L, ByteSizeUtils.parseSizeToBytes(""));
        // parseSizeToKb uses the same base, so 2 MB is 2 × 1024 KB.
        assertEquals(2048L, ByteSizeUtils.parseSizeToKb("2MB"));
    }

    @Test
    public void unreadableNumbersCountAsZero() {
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647) and counts as 0, while the long parser
        // below accepts it.
        assertEquals(0, NumberUtils.parseIntSafe("3000000000"));
        assertEquals(0, NumberUtils.parseIntSafe("abc"));
        assertEquals(3000000000L, NumberUtils.parseLongSafe("3000000000"));
        assertEquals(0L, NumberUtils.parseLongSafe(null));
        // Values are compared as numbers, not text: "1.0" equals "1", and an empty string sorts
        // below "0.5".
        assertEquals(0, NumberUtils.compareNumbers("1.0", "1"));
        assertEquals(-1, NumberUtils.compareNumbers("", "0.5"));
        // Both expected values round the last kept digit up, as half-up rounding of the decimal
        // forms 1.235 and 0.35 does.
        assertEquals("1.24", NumberUtils.formatFloatScale(1.235f, 2));
        assertEquals("0.4", NumberUtils.formatFloatScale(0.35f, 1));
    }

    @Test
    public void durationsAreShownInHoursAndMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        // 135 minutes is 2 × 60 + 15, shown as 2h15min. DateUtils shows 0 as 0min, while
        // DurationUtils shows 0 as Immediately and drops the minutes of whole hours.
        assertEquals("2h15min", DateUtils.formatMinutes(context, 135));
        assertEquals("0min", DateUtils.formatMinutes(context, 0));
        assertEquals("Immediately", DurationUtils.formatMinutes(context, 0));
        assertEquals("2h", DurationUtils.formatMinutes(context, 120));
        assertEquals("90min", DurationUtils.formatMinutes(context, 90));
        // an unknown repeat type falls back to the daily label
        assertEquals(DurationUtils.getRepeatLabel(context, "D"), DurationUtils.getRepeatLabel(context, null));
    }
}
