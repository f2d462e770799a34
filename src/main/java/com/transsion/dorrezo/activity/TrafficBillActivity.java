/*
 * Shows ten identical sample traffic-bill rows. Tapping a row opens DeviceUseManagerActivity with
 * that row's device name and MAC as extras.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.TrafficBillInfo;

import app.adapter.TrafficBillAdapter;

import java.util.ArrayList;

public class TrafficBillActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ArrayList<TrafficBillInfo> bills ;
    public TrafficBillAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_bill);
        showTitleResId(R.string.traffic_bill);
        recyclerView = findViewById(R.id.rv_data);
        // initBills must run first, because loadBills clears bills and needs the list to exist.
        initBills();
        loadBills();
    }

    public final void initBills(){
        bills = new ArrayList<>();
    }

    /**
     * Each call rebuilds the rows and sets a new adapter and layout manager, replacing any earlier
     * ones on the RecyclerView.
     */
    public final void loadBills(){
        bills.clear();
        // Fixed sample entries
        for(int index= 0; index < 10;index++) {
            TrafficBillInfo bill = new TrafficBillInfo(R.drawable.facebook,"huawei","","1H","1234567");
            bills.add(bill);
        }

        adapter = new TrafficBillAdapter(bills);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setListener(new TrafficBillAdapter.OnTrafficItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes bills directly, so it works because the adapter holds
                // the same list in the same order.
                Intent intent = new Intent(TrafficBillActivity.this,DeviceUseManagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("device_name",bills.get(position).getDeviceName());
                bundle.putString("device_mac", bills.get(position).getMAC());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
