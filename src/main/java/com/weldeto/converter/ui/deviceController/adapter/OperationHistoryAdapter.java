/*
 * Supplies operation history rows to a RecyclerView. Each row is inflated from its layout, but no
 * values are bound to it, so every row shows only the layout's own content.
 */
package com.weldeto.converter.ui.deviceController.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeto.converter.databinding.AdapterDeviceOperationHistoryBinding;

public class OperationHistoryAdapter extends RecyclerView.Adapter<OperationHistoryAdapter.ViewHolder> {
    @NonNull
    @Override
    public OperationHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final AdapterDeviceOperationHistoryBinding viewBinding = AdapterDeviceOperationHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new OperationHistoryAdapter.ViewHolder(viewBinding);
    }

    /**
     * Binds nothing, so a recycled holder keeps whatever its views already show.
     */
    @Override
    public void onBindViewHolder(@NonNull OperationHistoryAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten and does not depend on any data, so the list always shows ten
        // rows.
        return 10;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        AdapterDeviceOperationHistoryBinding viewBinding;

        public ViewHolder(@NonNull AdapterDeviceOperationHistoryBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
}
