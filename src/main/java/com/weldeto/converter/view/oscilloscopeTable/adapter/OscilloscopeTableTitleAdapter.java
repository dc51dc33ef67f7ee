/*
 * Shows a list of strings as one text cell each, and serves as both the column header and row
 * header list of the table view. The list stays null until setData is called, and getItemCount
 * treats null as empty.
 */
package com.weldeto.converter.view.oscilloscopeTable.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeto.converter.databinding.AdatperOscilloscopeTableItemBinding;

import java.util.List;

public class OscilloscopeTableTitleAdapter  extends RecyclerView.Adapter<OscilloscopeTableTitleAdapter.ViewHolder> {
    /**
     * Held by reference, so callers that read it through getDataList can add to it and then
     * notify.
     */
    private List<String> dataList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdatperOscilloscopeTableItemBinding binding = AdatperOscilloscopeTableItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new ViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = dataList.get(position);
        holder.viewBinding.valueTv.setText(name);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 :dataList.size();
    }

    public void setData(List<String> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<String> getDataList() {
        return dataList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final AdatperOscilloscopeTableItemBinding viewBinding;

        public ViewHolder(@NonNull AdatperOscilloscopeTableItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
 }
