/*
 * Shows the speed-limit screen with three strategy rows, and clicking the online-limit row opens
 * OnlineTimeLimitActivity.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

public class SpeedLimitStrategyActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout onlineLimitLayout;
    public LinearLayout secondStrategyLayout;
    public LinearLayout thirdStrategyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_limit_strategy);

        showTitleResId(R.string.title_speed_limit);

        // The layouts and titles are looked up by id after setContentView, which they need to be
        // found.
        onlineLimitLayout = findViewById(R.id.line_online_limit);
        TextView firstStrategyTitle = findViewById(R.id.tv_first_strategy_title);
        secondStrategyLayout = findViewById(R.id.line_second_strategy);
        TextView secondStrategyTitle = findViewById(R.id.tv_second_strategy_title);
        thirdStrategyLayout = findViewById(R.id.line_third_strategy);
        TextView thirdStrategyTitle = findViewById(R.id.tv_third_strategy_title);

        onlineLimitLayout.setOnClickListener(this);
        secondStrategyLayout.setOnClickListener(this);
        thirdStrategyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three rows share this listener, but only the online-limit row has an action, so
        // clicks on the second and third rows do nothing.
        if (v.getId() == R.id.line_online_limit) {
            openOnlineTimeLimit();
        }
    }

    public final void openOnlineTimeLimit() {
        Intent intent = new Intent(this, OnlineTimeLimitActivity.class);
        startActivity(intent);
    }
}
