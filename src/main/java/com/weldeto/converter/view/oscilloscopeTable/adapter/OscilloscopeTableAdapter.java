/*
 * Binds each OscilloscopeTableData to one column of the table's value list. Every item inflates
 * one text cell per row in its rowList. When more than one function is set, cells in even and odd
 * columns get two alternating colours; otherwise all cells share one colour.
 */
package com.weldeto.converter.view.oscilloscopeTable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdatperOscilloscopeTableItemBinding;
import com.weldeto.converter.databinding.AdatperOscilloscopeTableValueItemBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableData;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableRow;

import java.util.ArrayList;
import java.util.List;

public class OscilloscopeTableAdapter extends RecyclerView.Adapter<OscilloscopeTableAdapter.ViewHolder> {
    private List<OscilloscopeTableData> dataList = new ArrayList<>();
    private List<Function> functionList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdatperOscilloscopeTableValueItemBinding binding = AdatperOscilloscopeTableValueItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OscilloscopeTableData data = dataList.get(position);
        // A recycled holder may still hold the cells of another column, so they are removed before
        // this column's cells are added.
        holder.viewBinding.rootLayout.removeAllViews();
        for (OscilloscopeTableRow item : data.rowList) {
            holder.viewBinding.rootLayout.addView(
                    createRow(item, holder.viewBinding.rootLayout, position)
            );
        }
    }

    private View createRow(OscilloscopeTableRow item, LinearLayout rootLayout, int position) {
        AdatperOscilloscopeTableItemBinding binding = AdatperOscilloscopeTableItemBinding.inflate(
                LayoutInflater.from(rootLayout.getContext()), rootLayout, false
        );

        binding.valueTv.setText(item.value);
        // Example: with two functions set, column 3 is odd and gets the red background, while
        // column 4 gets blue; with one function or none, every column is blue.
        if(functionList != null && functionList.size() > 1){
            int backgroundColor = R.color.blue_c7e8fa;
            if(position % 2 != 0){
                backgroundColor = R.color.red_ffb8b8;
            }
            binding.valueTv.setBackgroundColor(ContextCompat.getColor(rootLayout.getContext(),backgroundColor));
        }else {
            binding.valueTv.setBackgroundColor(ContextCompat.getColor(rootLayout.getContext(),R.color.blue_c7e8fa));
        }
        return binding.getRoot();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<OscilloscopeTableData> list) {
        // Keeps the list itself, not a copy, so addData in the table view can append to it and
        // then call notifyDataSetChanged.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<OscilloscopeTableData> getDataList(){
        return dataList;
    }

    public void setFunctionList(List<Function> list){
        functionList = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final AdatperOscilloscopeTableValueItemBinding viewBinding;

        public ViewHolder(@NonNull AdatperOscilloscopeTableValueItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
}
