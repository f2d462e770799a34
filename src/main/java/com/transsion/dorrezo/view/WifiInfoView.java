/*
 * Compound view that shows one Wi-Fi network's details from a WifiBean, with a password mask
 * toggle and a QR code button. setWifiData chooses between a placeholder layout, used when the
 * network is enabled and not hidden, and a details layout. Either layout shows the extra row when
 * the data-limit flag is set. A QR click builds one or two bitmaps with createQrBitmap and shows
 * them in a dialog that is created once. passwordVisible and passwordMaskApplied are shared
 * between the toggle button and setWifiData.
 */
package com.transsion.dorrezo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.wifi.bean.WifiBean;

import java.util.HashMap;
import java.util.Map;

import app.util.DensityUtils;
import app.util.LogUtils;
import com.router.app.dialog.qrcode.QrCodeDialog;

public class WifiInfoView extends ConstraintLayout {

    /**
     * Starts false while the text is shown plainly. It becomes true after an odd number of
     * toggles, when the text is masked.
     */
    public boolean passwordVisible = false;

    /**
     * Lets setWifiData mask a secured network's password only on its first call, so later
     * refreshes keep the user's choice.
     */
    private boolean passwordMaskApplied = false;

    public WifiBean wifiBean;
    public TextView ssidView;
    public ImageView qrCodeButton;
    public TextView bssidView;
    public TextView ipView;
    public TextView passwordView;
    public ImageView wifiIcon;
    public QrCodeDialog loadingDialog;
    public TextView hintView;
    public ImageView passwordToggle;
    public LinearLayout extraLayout;

    public WifiInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The XML attribute supplies the initial name text, and the TypedArray is recycled right
        // after it is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WiFiInfoView);
        String ssidString = typedArray.getString(R.styleable.WiFiInfoView_wifi_ssid);
        typedArray.recycle();

        // Inflating with this as root attaches the layout to this view, so the lookups find its
        // children.
        View layout = LayoutInflater.from(context).inflate(R.layout.v_wifi_info_layout, this);
        ssidView = layout.findViewById(R.id.tv_wifi_name);
        qrCodeButton = layout.findViewById(R.id.iv_qr_code);
        wifiIcon = layout.findViewById(R.id.iv_wifi);
        bssidView = layout.findViewById(R.id.tv_bssid);
        TextView bssidTitleView = layout.findViewById(R.id.tv_title_bssid);
        ipView = layout.findViewById(R.id.tv_ip_address);
        passwordView = layout.findViewById(R.id.tv_password);
        hintView = layout.findViewById(R.id.tv_hint);
        passwordToggle = layout.findViewById(R.id.iv_hide);
        extraLayout = layout.findViewById(R.id.layout_extra);

        ssidView.setText(ssidString);
        // The password starts unmasked; together with passwordVisible being false, this fixes the
        // toggle's starting state.
        passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        qrCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks before any setWifiData do nothing.
                if (wifiBean == null) {
                    return;
                }

                // Without the data-limit flag, one code is built from getPassword2g and
                // getPassword, with isChecked as the hidden flag. With the flag, two codes are
                // built from getPassword2g and getPassword5g, each with getPassword and hidden set
                // to false.
                if (!wifiBean.isDataLimitEnabled()) {
                    Bitmap bitmap2g = createQrBitmap(wifiBean.getPassword2g(), wifiBean.getPassword(), wifiBean.isChecked());
                    // createQrBitmap returns null when encoding fails, and that null is still
                    // handed to the dialog.
                    showLoadingDialog();
                    loadingDialog.setQrBitmap(bitmap2g);
                } else {
                    Bitmap bitmap2g = createQrBitmap(wifiBean.getPassword2g(), wifiBean.getPassword(), false);
                    Bitmap bitmap5g = createQrBitmap(wifiBean.getPassword5g(), wifiBean.getPassword(), false);
                    showLoadingDialog();
                    loadingDialog.setQrCodes(bitmap2g, bitmap5g);
                    loadingDialog.setFirstTitle(R.string.wlan_qr_code_2g);
                    loadingDialog.setSecondTitle(R.string.wlan_qr_code_5g);
                }

            }
        });

        passwordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });

    }

    /**
     * Checks the current state, applies the opposite transformation and icon, then flips the flag.
     * Each call therefore alternates between masked and plain.
     */
    public final void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.ic_wifi_password_visible);
        } else {
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.ic_wifi_password_invisible);
        }
        passwordVisible = !passwordVisible;
    }

    /**
     * wifi must be non-null because its getters are called at once. Open networks show "--------"
     * in place of a password.
     */
    public void setWifiData(WifiBean wifi) {

        this.wifiBean = wifi;

        String password = wifi.isOpen() ? "--------" : wifi.getPassword();

        // Enabled and not hidden selects the placeholder layout: the QR button, icon and toggle
        // are hidden, the hint is shown, and every value reads "--------".
        if (wifi.isEnabled() && !wifi.isHidden()) {
            qrCodeButton.setVisibility(GONE);
            wifiIcon.setVisibility(GONE);
            hintView.setVisibility(VISIBLE);
            passwordToggle.setVisibility(GONE);

            if (!wifi.isDataLimitEnabled()) {
                extraLayout.setVisibility(GONE);
                ssidView.setText(wifi.getSsid());
                bssidView.setText("--------");
                passwordView.setText("--------");
            } else {
                extraLayout.setVisibility(VISIBLE);
                ssidView.setText(wifi.getSsid());
                bssidView.setText("--------");
                ipView.setText("--------");
                passwordView.setText("--------");
            }

        } else {
            // Otherwise the real values are shown and the QR button becomes usable.
            qrCodeButton.setVisibility(VISIBLE);
            wifiIcon.setVisibility(VISIBLE);
            hintView.setVisibility(GONE);

            if (!wifi.isDataLimitEnabled()) {
                extraLayout.setVisibility(GONE);
                ssidView.setText(wifi.getSsid());
                bssidView.setText(wifi.getPassword2g());
                passwordView.setText(password);
            } else {
                extraLayout.setVisibility(VISIBLE);
                ssidView.setText(wifi.getSsid());
                bssidView.setText(wifi.getPassword2g());
                ipView.setText(wifi.getPassword5g());
                passwordView.setText(password);
            }

            // Open networks have no toggle. Otherwise the toggle runs on the first call only, so
            // repeated calls keep the current masking state.
            if (wifi.isOpen()) {
                passwordToggle.setVisibility(GONE);
            } else {
                passwordToggle.setVisibility(VISIBLE);
                if (!passwordMaskApplied) {
                    togglePasswordVisibility();
                    passwordMaskApplied = true;
                }
            }
        }


    }

    // Builds a Wi-Fi network QR code ("WIFI:T:...;S:...;P:...;H:...;;").
    public final Bitmap createQrBitmap(String ssid, String password, boolean isHidden) {
        // The QR image is 116dp square in pixels; for example, density 2.0 gives 232.
        int dimension = DensityUtils.dpToPx(getContext().getApplicationContext(), 116);

        String qrSsid = ssid;
        String qrPassword = password;
        boolean qrIsHidden = isHidden;
        // A null or empty password yields "nopass"; any other password yields "WPA".
        String encryptionMode = TextUtils.isEmpty(qrPassword) ? "nopass" : "WPA";

        StringBuilder qrContent = new StringBuilder();
        qrContent.append("WIFI:")
            .append("T:")
            .append(encryptionMode)
            .append(";")
            .append("S:")
            .append(qrSsid)
            .append(";")
            .append("P:")
            .append(qrPassword)
            .append(";")
            .append("H:")
            .append(qrIsHidden)
            .append(";")
            .append(";");

        LogUtils.log("WlanSettingsActivity", "qr code start 1");

        Bitmap qrBitmap = null;
        QRCodeWriter encoder;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Medium error correction, UTF-8 so that non-ASCII text is encoded, and margin 0 so the
        // image has no quiet border.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);

        try {

            encoder = new QRCodeWriter();
            final BitMatrix bitMatrix = encoder.encode(qrContent.toString(),
                BarcodeFormat.QR_CODE, dimension, dimension, hints);
            // Row-major pixel buffer at index y*dimension+x, with set modules opaque black and the
            // rest opaque white.
            final int[] pixels = new int[dimension * dimension];
            for (int y = 0; y < dimension; y++) {
                for (int x = 0; x < dimension; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * dimension + x] = 0xff000000;
                    } else {
                        pixels[y * dimension + x] = 0xffffffff;
                    }
                }
            }
            qrBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, dimension, 0, 0, dimension, dimension);

            LogUtils.log("WlanSettingsActivity", "qr code start 2");

        } catch (WriterException e) {
            e.printStackTrace();
            LogUtils.log("WlanSettingsActivity", "qr code exception");
        }

        LogUtils.log("WlanSettingsActivity", "qr code start 3");
        return qrBitmap;
    }

    /**
     * The dialog is created on first use and the same instance is re-shown on each later click.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new QrCodeDialog(getContext());
        }

        loadingDialog.show();
    }
}
