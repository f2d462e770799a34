/*
 * Lets the user set a new Wi-Fi password for the device. At creation, a TugeApiClient subclass
 * sends an initial command with an empty body. Its overridden sendCommand shows a waiting dialog
 * for every command except the password submit, which instead shows an alert that closes the
 * screen on confirm. The field starts as a single space, and a text watcher enables the confirm
 * button only for valid input. A keyboard detector shows a length hint when the keyboard hides.
 * Confirm sends the SSID held by the client together with the new password as JSON.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a51tgt.tgtjar2.TcpUtil;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.device.helper.SoftKeyboardDetector;
import app.net.TugeApiClient;
import app.ui.widget.SingleButtonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicePasswordSettingActivity extends BaseActivity implements SoftKeyboardDetector.KeyboardListener {

    public EditText passwordInput;
    public TextView confirmButton;
    public TextView errorText;
    public SoftKeyboardDetector inputHelper;
    public TugeApiClient tcpClient;

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Checked only when the keyboard hides, so hints do not appear while typing. Fewer than 8
        // characters shows the short-password message in red.
        if (!visible) {
            String content = passwordInput.getText().toString();
            if (content.length() < 8) {
                errorText.setTextColor(getColor(R.color.Red_font));
                errorText.setText(R.string.error_password_short);
            } else if (TextUtils.equals(content, " ")) {
                errorText.setTextColor(getColor(R.color.Red_font));
                errorText.setText(R.string.error_ssid_null);
            } else {
                errorText.setTextColor(getColor(R.color.plaintext));
                errorText.setText(R.string.error_password_short);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Success and failure both dismiss the waiting dialog that sendCommand showed, then pass
        // on to the base handling.
        tcpClient = new TugeApiClient() {
            @Override
            public void onCommandFailure(int cmd, String params) {
                dismissWaitingDialog();
                Toast.makeText(DevicePasswordSettingActivity.this, R.string.error_setting_failed, Toast.LENGTH_SHORT).show();
                super.onCommandFailure(cmd, params);
            }

            @Override
            public void onCommandSuccess(int cmd, String params) {
                dismissWaitingDialog();
                super.onCommandSuccess(cmd, params);
            }

            @Override
            public void sendCommand(String command, String body) {
                super.sendCommand(command, body);
                // Compared after super.sendCommand has sent the request. For the command that
                // submitWifiPassword uses, the alert appears without waiting for a reply, and
                // confirming it closes the screen.
                if (command.equals(TcpUtil.g)) {
                    SingleButtonDialog dialog = new SingleButtonDialog(DevicePasswordSettingActivity.this);
                    dialog.setTitle(R.string.password_changed_alert);
                    dialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    showWaitingDialog();
                }
            }
        };
        // Sent before the layout is set, through the override above, so it shows the waiting
        // dialog.
        tcpClient.sendCommand(TcpUtil.d, "");
        setContentView(R.layout.activity_network_password_setting);
        showTitleResId(R.string.set_wifi);
        errorText = findViewById(R.id.error_text);
        confirmButton = findViewById(R.id.button_confirm_password);
        confirmButton.setEnabled(false);
        passwordInput = findViewById(R.id.input_password);
        // Starting with one space and the cursor after it keeps the button disabled until the user
        // types, because isPasswordValid rejects the lone space.
        passwordInput.setText(" ");
        passwordInput.setSelection(1);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPasswordValid(s.toString())) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                // The device info reply's SSID is sent back unchanged.
                submitWifiPassword(tcpClient.deviceInfo == null ? "" : tcpClient.deviceInfo.getSsid(), password);
            }
        });
        inputHelper = new SoftKeyboardDetector();
        inputHelper.attach(passwordInput);
        inputHelper.setListener(DevicePasswordSettingActivity.this);
    }

    /**
     * Builds {"SSID": ssid, "PWD": pwd}. A JSONException is only printed, and the body is sent as
     * built so far.
     */
    public final void submitWifiPassword(String ssid, String pwd) {
        JSONObject body = new JSONObject();
        try {
            body.put("SSID", ssid);
            body.put("PWD", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tcpClient.sendCommand(TcpUtil.g, body.toString());
    }

    /**
     * Valid means non-empty, not the single space, and at least 8 characters: "abc12345" passes,
     * "abc1234" does not.
     */
    public final boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && !TextUtils.equals(" ", password) && password.length() >= 8;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tcpClient.clearCallbacks();
        inputHelper.detach(passwordInput);
    }

}
