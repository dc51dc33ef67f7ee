/*
 * Shows the operation record list in a RecyclerView under a fixed title. An optional DeviceName
 * intent extra is read once in onCreate, before initView, and decides whether the search bar stays
 * visible.
 */
package com.weldeto.converter.ui.operationHistory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.ActionBarBaseActivity;
import com.weldeto.converter.databinding.ActivityOperationHistoryBinding;
import com.weldeto.converter.ui.operationHistory.adapter.OperationHistoryAdapter;

public class OperationHistoryActivity extends ActionBarBaseActivity {
    private ActivityOperationHistoryBinding viewBinding;
    private OperationHistoryAdapter adapter;
    //设备名称
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityOperationHistoryBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setTitleText("操作记录");
        // Null when the caller passed no extra; initView depends on this being read first.
        deviceName = getIntent().getStringExtra("DeviceName");
        initView();
    }

    private void initView() {
        adapter = new OperationHistoryAdapter();
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.setAdapter(adapter);
        // A missing or empty extra keeps the search bar; any non-empty device name hides it.
        if (!TextUtils.isEmpty(deviceName)) {
            viewBinding.searchLayout.setVisibility(View.GONE);
        }

    }
}
