/*
 * Shows the device's host and guest Wi-Fi names and passwords and offers each pair as a QR code.
 * onCreate binds the views, records whether the device supports the guest feature, and builds one
 * LocalConnectClient. That client's success callback parses each property from a response into the
 * fields and text views. onResume requests the host pair and, when guests are supported, the
 * guest-enabled flag. A flag of "1" makes updateGuestState request the guest pair, so guest
 * credentials arrive in a second round through the same callback. Clicks either open
 * WlanDetailSettingsActivity or encode a WIFI: payload with ZXing into a reused QrCodeDialog.
 */
package com.transsion.dorrezo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.base.BaseActivity;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import com.router.app.dialog.qrcode.QrCodeDialog;
import app.util.DensityUtils;
import app.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WlanSettingsActivity extends BaseActivity {
    /**
     * The credential strings hold the last non-empty values read from the device and stay null
     * until a response supplies them. showWifiQrCode does nothing while either string of a pair is
     * null.
     */
    public String guestPassword;
    public String guestSsid;
    /**
     * Set once in onCreate. When it is false, the guest section is hidden and no guest property is
     * ever requested.
     */
    public boolean guestSupported;
    public String hostPassword;
    public String hostSsid;
    @BindView(2131296645)
    public ImageView mIvGuestGo;
    @BindView(2131296646)
    public ImageView mIvGuestShareQr;
    @BindView(2131296648)
    public ImageView mIvHostQr;
    @BindView(2131296419)
    public ConstraintLayout mLayoutGuest;
    @BindView(2131297249)
    public TextView mTvDeviceNum;
    @BindView(2131297193)
    public TextView mTvGuestTurnOn;
    @BindView(2131297191)
    public TextView mTvWifiNameGuest;
    @BindView(2131297195)
    public TextView mTvWifiNameHost;
    @BindView(2131297192)
    public TextView mTvWifiPasswordGuest;
    @BindView(2131297196)
    public TextView mTvWifiPasswordHost;
    /**
     * Created on the first QR display, reused afterwards, and dismissed in onDestroy.
     */
    public QrCodeDialog qrDialog;
    /**
     * True only when the device reported "1"; it is passed on when the guest detail screen is
     * opened.
     */
    public boolean guestEnabled;
    /**
     * One client serves every request of this screen. Its listener writes into this activity, so
     * it is cancelled in onDestroy.
     */
    public LocalConnectClient wifiInfoFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492931);
        showTransparentTitleRes(2131886568);
        ButterKnife.bind(this);
        this.guestSupported = MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_6_0, MbbDeviceInfo.FUN_PROPERTY);
        // Formats the device serial number into a string resource for the header text.
        this.mTvDeviceNum.setText(getResources().getString(2131886456, MbbDeviceInfo.getMBB_DEVICE_SN()));
        this.wifiInfoFetcher = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestFail(Exception e) {
            }

            @Override
            public void onRequestSuccess(String response) {
                // Each property is read independently. An absent or empty value keeps the earlier
                // field and text, so a response that carries only the guest flag leaves the host
                // lines untouched.
                String hostSsid = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_0, response);
                if (!TextUtils.isEmpty(hostSsid)) {
                    WlanSettingsActivity.this.hostSsid = hostSsid;
                    WlanSettingsActivity.this.mTvWifiNameHost.setText(WlanSettingsActivity.this.getString(2131886572, WlanSettingsActivity.this.hostSsid));
                }
                String hostPassword = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_5_1, response);
                if (!TextUtils.isEmpty(hostPassword)) {
                    WlanSettingsActivity.this.hostPassword = hostPassword;
                    WlanSettingsActivity.this.mTvWifiPasswordHost.setText(WlanSettingsActivity.this.getString(2131886573, WlanSettingsActivity.this.hostPassword));
                }
                String guestSsid = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_0, response);
                if (!TextUtils.isEmpty(guestSsid)) {
                    WlanSettingsActivity.this.guestSsid = guestSsid;
                    WlanSettingsActivity.this.mTvWifiNameGuest.setText(WlanSettingsActivity.this.getString(2131886572, WlanSettingsActivity.this.guestSsid));
                }
                String guestPassword = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_1, response);
                if (!TextUtils.isEmpty(guestPassword)) {
                    WlanSettingsActivity.this.guestPassword = guestPassword;
                    WlanSettingsActivity.this.mTvWifiPasswordGuest.setText(WlanSettingsActivity.this.getString(2131886573, WlanSettingsActivity.this.guestPassword));
                }
                String guestEnabled = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_6_2, response);
                if (!TextUtils.isEmpty(guestEnabled)) {
                    // Any value other than "1" counts as disabled. For example, "0" gives false,
                    // and updateGuestState then shows dashes.
                    WlanSettingsActivity.this.guestEnabled = "1".equalsIgnoreCase(guestEnabled);
                    // With true, this issues the follow-up request for the guest name and
                    // password, whose response returns through this same method.
                    WlanSettingsActivity.this.updateGuestState(WlanSettingsActivity.this.guestEnabled);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.qrDialog != null) {
            this.qrDialog.dismiss();
        }
        // wifiInfoFetcher is always set in onCreate, so it is non-null here.
        this.wifiInfoFetcher.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so returning to this screen re-reads the current host name
        // and password.
        HashMap<String, List<String>> properties = new HashMap<>();
        properties.put(VersionConstants.VERSION_1_5_0, null);
        properties.put(VersionConstants.VERSION_1_5_1, null);
        this.wifiInfoFetcher.accessProperties(true, properties);
        if (!this.guestSupported) {
            this.mLayoutGuest.setVisibility(View.GONE);
            return;
        }
        this.mLayoutGuest.setVisibility(View.VISIBLE);
        // The guest section shows the disabled look until the flag arrives and the callback
        // switches it.
        updateGuestState(false);
        this.wifiInfoFetcher.getProperty(VersionConstants.VERSION_1_6_2);
    }

    /**
     * The id 2131296420 has no bound field and only reaches this switch. Guest layout and turn-on
     * text open the guest details with the current guestEnabled value. The other entry opens with
     * false, false. The two QR icons choose the guest or host pair and fall through to
     * showWifiQrCode.
     */
    @OnClick({2131296648, 2131296646, 2131296420, 2131297193, 2131296419})
    public void onClick(View view) {
        String ssid;
        String password;
        switch (view.getId()) {
            case 2131296419:
            case 2131297193:
                WlanDetailSettingsActivity.launch(this, true, this.guestEnabled);
                return;
            case 2131296420:
                WlanDetailSettingsActivity.launch(this, false, false);
                return;
            case 2131296646:
                ssid = this.guestSsid;
                password = this.guestPassword;
                break;
            case 2131296648:
                ssid = this.hostSsid;
                password = this.hostPassword;
                break;
            default:
                return;
        }
        showWifiQrCode(ssid, password);
    }

    /**
     * When disabled, only the texts are replaced with dashes. guestSsid and guestPassword keep
     * their earlier values.
     */
    public final void updateGuestState(boolean isGuestEnabled) {
        if (isGuestEnabled) {
            this.mIvGuestShareQr.setVisibility(View.VISIBLE);
            this.mIvGuestGo.setVisibility(View.VISIBLE);
            this.mTvGuestTurnOn.setVisibility(View.GONE);
            HashMap<String, List<String>> properties = new HashMap<>();
            properties.put(VersionConstants.VERSION_1_6_0, null);
            properties.put(VersionConstants.VERSION_1_6_1, null);
            this.wifiInfoFetcher.accessProperties(true, properties);
            return;
        }
        this.mIvGuestShareQr.setVisibility(View.GONE);
        this.mIvGuestGo.setVisibility(View.GONE);
        this.mTvGuestTurnOn.setVisibility(View.VISIBLE);
        this.mTvWifiNameGuest.setText(getString(2131886572, "--------"));
        this.mTvWifiPasswordGuest.setText(getString(2131886573, "--------"));
    }

    public final void showWifiQrCode(String wifiName, String wifiPassword) {
        // A null name or password, for example before the first response arrives, returns without
        // opening any dialog.
        if (wifiName == null || wifiPassword == null) {
            return;
        }
        // The QR image is a square 116 dp wide, converted to pixels for this screen's density.
        int dimen = DensityUtils.dpToPx(getApplicationContext(), 116.0f);
        StringBuilder sb = new StringBuilder();
        // Builds the WIFI: network payload with security fixed to WPA. For example, name My;Net
        // and password p:1 give WIFI:T:WPA;S:My\;Net;P:p\:1;;
        sb.append("WIFI:");
        sb.append("T:");
        sb.append("WPA");
        sb.append(";");
        sb.append("S:");
        sb.append(escapeWifiField(wifiName));
        sb.append(";");
        sb.append("P:");
        sb.append(escapeWifiField(wifiPassword));
        sb.append(";");
        sb.append(";");
        Bitmap qrcodeBitmap = null;
        LogUtils.log("WlanSettingsActivity", "qr code start 1");
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // UTF-8 lets non-ASCII names encode. A margin of 0 makes the code fill the bitmap to its
        // edges.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            // QRCodeWriter scales the module grid to dimen by dimen, and a true cell marks a dark
            // module.
            BitMatrix matrix = new QRCodeWriter().encode(sb.toString(), BarcodeFormat.QR_CODE, dimen, dimen, hints);
            int[] pixels = new int[(dimen * dimen)];
            for (int y = 0; y < dimen; y++) {
                for (int x = 0; x < dimen; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index y*dimen+x. The value -16777216 is opaque black
                        // (0xFF000000) and -1 is opaque white (0xFFFFFFFF).
                        pixels[(y * dimen) + x] = -16777216;
                    } else {
                        pixels[(y * dimen) + x] = -1;
                    }
                }
            }
            Bitmap qrcodeBitmap2 = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
            qrcodeBitmap2.setPixels(pixels, 0, dimen, 0, 0, dimen, dimen);
            LogUtils.log("WlanSettingsActivity", "qr code start 2");
            qrcodeBitmap = qrcodeBitmap2;
        } catch (WriterException e) {
            e.printStackTrace();
            LogUtils.log("WlanSettingsActivity", "qr code exception");
        }
        LogUtils.log("WlanSettingsActivity", "qr code start 3");
        // The dialog must exist before setQrBitmap, so it is created or reused and shown first.
        showQrDialog();
        this.qrDialog.setQrBitmap(qrcodeBitmap);
    }

    /**
     * Puts a backslash before every backslash, semicolon, colon and double quote, so each is read
     * literally inside the S: or P: field. For example, a"b becomes a\"b. Callers pass non-null
     * values only.
     */
    private static String escapeWifiField(String value) {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == ';' || c == ':' || c == '"') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * Creates the dialog once per activity and shows the same instance on later calls.
     */
    public final void showQrDialog() {
        if (this.qrDialog == null) {
            this.qrDialog = new QrCodeDialog(this);
        }
        this.qrDialog.show();
    }
}
