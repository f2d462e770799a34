/*
 * Feeds decoded QR results straight to handleResult, with no camera, and checks which texts are
 * accepted. Empty text and a 15-character text each raise a toast and leave the screen open. A
 * 16-character text finishes the screen with result code 1002 and the text in the ScanResult
 * extra.
 */
package com.transsion.dorrezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the scanner does with a code it reads. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarCodeActivityTest {

    /**
     * Only the text and the format matter here; raw bytes and result points are null.
     */
    private static Result code(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void onlyCodesOfSixteenOrMoreComeBack() {
        ScanBarCodeActivity scanner = Robolectric.buildActivity(ScanBarCodeActivity.class).setup().get();

        scanner.handleResult(code(""));
        assertEquals("Nothing was read from the code", ShadowToast.getTextOfLatestToast());
        // 15 characters: one short of the length that is accepted.
        scanner.handleResult(code("TR118A012345678"));
        assertEquals("This code is not a device SN", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        scanner.handleResult(code("TR118A0123456789"));
        assertTrue(scanner.isFinishing());
        assertEquals(1002, shadowOf(scanner).getResultCode());
        assertEquals("TR118A0123456789", shadowOf(scanner).getResultIntent().getStringExtra("ScanResult"));
    }
}
