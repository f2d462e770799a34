/*
 * Opens for one device, titled with the device name from the launch extras. Taps on its internet
 * row and its add button both open the online time limit screen. The name is kept in a static
 * field, so every instance shares it and it holds the last value read.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

public class DeviceUseManagerActivity extends BaseActivity implements View.OnClickListener {
    public static String deviceName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);

        LinearLayout timest = findViewById(R.id.internet_lay);
        ImageButton addButton = findViewById(R.id.addbutton);
        timest.setOnClickListener(this);
        addButton.setOnClickListener(this);

        readDeviceExtras();

        showTitleBar(deviceName);

    }

    public final void readDeviceExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        deviceName = bundle.getString("device_name");
        bundle.getString("device_mac");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.internet_lay:
            case R.id.addbutton:
                // Started without extras, so the time limit screen receives no device from here.
                Intent intent=new Intent(this,OnlineTimeLimitActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
