/*
 * Feeds the operation history list, inflating one row binding per view holder and keeping it on
 * the holder so bound rows reach their views directly.
 */
package com.weldeto.converter.ui.operationHistory.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeto.converter.databinding.AdapterOperationHistoryBinding;

public class OperationHistoryAdapter extends RecyclerView.Adapter<OperationHistoryAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        AdapterOperationHistoryBinding binding = AdapterOperationHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The list always reports ten rows, independent of any data.
        return 10;
    }

    /**
     * Holds the row binding created in onCreateViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterOperationHistoryBinding viewBinding;

        public ViewHolder(@NonNull AdapterOperationHistoryBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }
    }
}
