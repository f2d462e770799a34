package com.router.app.dialog.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

import app.ui.widget.BaseDialog;

/**
 * Shows a Wi-Fi network's QR code, or two codes with a title each (one per band), so another
 * phone can scan it to join. Back closes it.
 */
public class QrCodeDialog extends BaseDialog {
    public ImageView qrImage;
    public ImageView secondQrImage;
    public TextView firstTitle;
    public TextView secondTitle;

    public QrCodeDialog(@NonNull Context context) {
        super(context);
        this.qrImage = findViewById(R.id.iv_qr_code);
        this.secondQrImage = findViewById(R.id.iv_qr_code_second);
        this.firstTitle = findViewById(R.id.tv_qr_first_title);
        this.secondTitle = findViewById(R.id.tv_qr_second_title);
    }

    /**
     * A null bitmap (encoding failed) leaves the image empty.
     */
    public void setQrBitmap(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);
    }

    public void setQrCodes(Bitmap first, Bitmap second) {
        qrImage.setImageBitmap(first);
        secondQrImage.setImageBitmap(second);
        secondQrImage.setVisibility(View.VISIBLE);
    }

    public void setFirstTitle(int title) {
        firstTitle.setText(title);
        firstTitle.setVisibility(View.VISIBLE);
    }

    public void setSecondTitle(int title) {
        secondTitle.setText(title);
        secondTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_qr_code;
    }
}
