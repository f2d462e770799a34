/*
 * Entry stub that starts LaunchActivity and finishes itself at once, so back navigation from the
 * launch screen does not return here.
 */
package com.transsion.dorrezo.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.transsion.dorrezo.activity.LaunchActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LaunchActivity.class);
        startActivity(intent);
        finish();
    }
}
