/*
 * Hosts a vertical RecyclerView backed by an ErrorHistoryAdapter; onCreateView inflates the layout
 * and calls initView to attach the layout manager and adapter.
 */
package com.weldeto.converter.ui.errorHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.BaseFragment;
import com.weldeto.converter.databinding.FragmentErrorHistoryBinding;
import com.weldeto.converter.ui.errorHistory.adapter.ErrorHistoryAdapter;

/**
 * Description: 故障记录
 */

public class ErrorHistoryFragment extends BaseFragment {


    private FragmentErrorHistoryBinding viewBinding;
    private ErrorHistoryAdapter errorAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the fragment's container are not
        // applied to the root view.
        viewBinding = FragmentErrorHistoryBinding.inflate(inflater);
        initView();
        return viewBinding.getRoot();
    }

    private void initView() {
        // The adapter starts without a list, so getItemCount reports 0 and the RecyclerView stays
        // empty until setData is called.
        errorAdapter = new ErrorHistoryAdapter();
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewBinding.recyclerView.setAdapter(errorAdapter);

    }


}
