/*
 * Full-screen QR code scanner that reports back to its caller with result code 1002. A ZXing
 * scanner view with a custom viewfinder is added to the content frame. onResume starts the camera,
 * limited to QR codes; onPause turns the flash off and stops the camera. handleResult returns any
 * text of 16 or more characters under "ScanResult". Empty or shorter text shows a toast and
 * re-arms the scanner after 2 seconds. The close button, back and "manual input" also finish with
 * 1002; manual input adds "input_psn" = true, so the caller can tell these cases apart by the
 * extras.
 */
package com.transsion.dorrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.util.LogUtils;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.ArrayList;
import java.util.List;

public class ScanBarCodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;
    public TextView manualInputView;
    /**
     * Requested flash state. refreshFlashIcon overwrites it with what the scanner reports, so the
     * icon and this flag follow the real flash.
     */
    public boolean flashOn = false;
    public ImageView flashView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Transparent status bar with layout drawn beneath it; the light-status-bar flag switches
        // the status icons to dark for the camera background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Anonymous subclass so the scanner draws the custom ViewfinderView instead of the library
        // default.
        scannerView = new ZXingScannerView(this) {
            @Override
            public IViewFinder createViewFinderView(Context context) {
                return new ViewfinderView(context);
            }
        };
        scannerView.setFlash(flashOn);
        contentFrame.addView(scannerView);
        ImageView backView = findViewById(R.id.iv_psn_scan_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                setResult(1002, resultIntent);
                finish();
            }
        });
        flashView = findViewById(R.id.flash_light);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flashView.getLayoutParams();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float area = 0.8f;
        // Places the flash button just under the scan frame. For example, width 1080, height 2340
        // and dp_15 of 45 px give 864 + 585 + 135 = 1584 px. The frame itself ends at 585 + 864 =
        // 1449 when the scanner view is as tall as the screen, so the button sits 135 px below it.
        // screenHeight / 4 is integer division.
        int top = (int) (getResources().getDisplayMetrics().widthPixels * area + screenHeight / 4 + getResources().getDimensionPixelOffset(R.dimen.dp_15) * 3);
        layoutParams.setMargins(20, top, 20, 10);
        flashView.setLayoutParams(layoutParams);
        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and the torch, then re-reads the scanner so the icon shows the
                // state actually applied.
                flashOn = !flashOn;
                scannerView.setFlash(flashOn);
                refreshFlashIcon();
            }
        });
        manualInputView = findViewById(R.id.tv_manual_input);
        manualInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("input_psn", true);
                setResult(1002, intent);
                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed(), which finishes the activity, so the
        // caller still gets 1002 with an empty intent.
        Intent resultIntent = new Intent();
        setResult(1002, resultIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void handleResult(Result result) {
        LogUtils.log("QRCODE", result.getText());
        // Empty text is rejected. The toast uses a resource given by raw id.
        if (TextUtils.isEmpty(result.getText())) {
            Toast.makeText(this, getResources().getString(2131886450), Toast.LENGTH_SHORT).show();
            // The scanner delivers no further results until resumeCameraPreview is called, so each
            // rejection re-arms it after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scannerView.resumeCameraPreview(ScanBarCodeActivity.this);
                }
            }, 2000);
        } else {
            // Length is the only check. A 16-character code is returned; a 15-character one shows
            // the psn_not_match toast and the scanner is re-armed.
            if (result.getText().length() >= 16) {
                Intent intent = new Intent();
                intent.putExtra("ScanResult", result.getText());
                setResult(1002, intent);
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.psn_not_match), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scannerView.resumeCameraPreview(ScanBarCodeActivity.this);
                    }
                }, 2000);
            }
        }

    }

    /**
     * Takes the state from scanner.getFlash() rather than from flashOn, so a request the scanner
     * did not apply resets the flag and icon.
     */
    public final void refreshFlashIcon() {
        if (scannerView.getFlash()) {
            flashOn = true;
            flashView.setImageResource(R.mipmap.ic_camera_open);
        } else {
            flashOn = false;
            flashView.setImageResource(R.mipmap.ic_camera_close);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The torch is switched off and the icon reset before stopCamera, so the screen resumes
        // with the flash off.
        flashOn = false;
        scannerView.setFlash(flashOn);
        refreshFlashIcon();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is attached before the camera starts so the first decode has a
        // receiver. The format list restricts decoding to QR codes only.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        scannerView.setAutoFocus(true);
        List<BarcodeFormat> list = new ArrayList<>();
        list.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(list);
        refreshFlashIcon();
    }

    /**
     * Viewfinder that draws a translucent mask, a frame bitmap and a scan-line bitmap over a
     * square region 80% of the view width, a quarter of the view height from the top.
     */
    public static class ViewfinderView extends ViewFinderView {
        public Bitmap scanLineBitmap;
        public Bitmap frameBitmap;
        public final Paint paint = new Paint();
        public Rect framingRect;


        public ViewfinderView(Context context) {
            super(context);
            initViewfinder();
        }

        private void initViewfinder() {
            getResources().getDimensionPixelSize(R.dimen.dp_50);
            getResources().getDimensionPixelOffset(R.dimen.dp_15);
            frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_shadow);
            scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_scanner);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            // Square mode; updateFramingRect below sizes both sides from the width anyway.
            setSquareViewFinder(true);
        }

        // Draws the scan line across the middle of the framing rect
        @Override
        public void drawLaser(Canvas canvas) {
            Rect rect = getFramingRect();
            // batteryCenterLayerTop puts the line's top half a bitmap height above the frame
            // centre. The line is drawn at half the bitmap height, so it ends exactly at the
            // centre. For example, with a top of 585, a height of 864 and a 40 px bitmap, the line
            // spans 997 to 1017. It is inset 20 px on each side.
            int batteryCenterLayerTop = rect.top + rect.height() / 2 - scanLineBitmap.getHeight() / 2;
            Rect scan = new Rect(rect.left + 20, batteryCenterLayerTop, rect.right - 20, batteryCenterLayerTop + scanLineBitmap.getHeight() / 2);
            canvas.drawBitmap(scanLineBitmap, null, scan, mBorderPaint);
            // Schedules a redraw of the frame region after 100 ms, which keeps the viewfinder
            // repainting while it is shown.
            postInvalidateDelayed(100L, rect.left + 10, rect.top + 10, rect.right - 20, rect.bottom - 10);
        }

        // Draws the frame bitmap around the framing rect
        @Override
        public void drawViewFinderBorder(Canvas canvas) {
            Rect rect = getFramingRect();
            // The frame bitmap is stretched 4 px beyond each edge of the framing rect, so it
            // surrounds the scan area rather than covering it.
            Rect frame = new Rect(rect.left - 4, rect.top - 4, rect.right + 4, rect.bottom + 4);
            canvas.drawBitmap(frameBitmap, null, frame, mBorderPaint);
        }

        // Recomputes the framing rect from the view size
        @Override
        public synchronized void updateFramingRect() {
            Point viewResolution = new Point(getWidth(), getHeight());
            // area equals the view width in either branch.
            float area = mSquareViewFinder ? getWidth() : getWidth();
            int width = (int) (area * 0.8f);
            int height = (int) (getWidth() * 0.8f);
            // 0.2 × width / 2 is a 10% margin on each side, which centres the 80%-wide square. For
            // example, a width of 1080 gives a left of 108 and a side of 864, and the top is the
            // view height / 4.
            int leftOffset = (int) (getWidth() * 0.19999999f / 2.0f);
            int topOffset = viewResolution.y / 4;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }


        @Override
        public Rect getFramingRect() {
            return framingRect;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until framingRect has been set. From then on updateFramingRect() recomputes it on
            // every frame, so it follows size changes.
            if (getFramingRect() == null) {
                return;
            }
            updateFramingRect();
            // Drawing order is mask, frame, then scan line, so the line ends up on top.
            setMaskColor(Color.argb(50, 0, 0, 0));
            drawViewFinderMask(canvas);
            drawViewFinderBorder(canvas);
            drawLaser(canvas);
        }
    }
}
