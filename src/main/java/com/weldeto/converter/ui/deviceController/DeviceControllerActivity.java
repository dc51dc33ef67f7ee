/*
 * Shows one Function passed in the intent under the key "Data", using its name as the screen
 * title, above a vertical list of operation history rows. When the extra is absent, the title is
 * left unchanged.
 */
package com.weldeto.converter.ui.deviceController;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.ActionBarBaseActivity;
import com.weldeto.converter.databinding.ActicityDeviceControllerBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.ui.deviceController.adapter.OperationHistoryAdapter;

public class DeviceControllerActivity extends ActionBarBaseActivity {

    private ActicityDeviceControllerBinding viewBinding;

    private Function data;

    private OperationHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActicityDeviceControllerBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // The cast requires the extra to be a Function; a missing extra yields null, and the title
        // step is then skipped.
        data = (Function) getIntent().getSerializableExtra("Data");
        if (data != null) {
            setTitleText(data.name);
        }

        initView();
    }

    private void initView() {
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OperationHistoryAdapter();
        // The adapter is given no data, and its row count comes only from getItemCount.
        viewBinding.recyclerView.setAdapter(adapter);
    }
}
