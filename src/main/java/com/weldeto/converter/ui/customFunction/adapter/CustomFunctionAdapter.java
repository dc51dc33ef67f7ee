/*
 * Shows a list of FunctionProject entries as RecyclerView rows, each row displaying the project's
 * name. Taps and long presses on a row's title layout go to optional listeners, which receive the
 * bound item and its current adapter position. The list is held by reference: setData swaps it in
 * and rebinds every row, getData returns that same list, and a null list shows as zero rows.
 */
package com.weldeto.converter.ui.customFunction.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.tallevo.base.view.OnItemLongClickListener;
import com.weldeto.converter.databinding.AdapterCustomFunctionGroupBinding;
import com.weldeto.converter.ui.customFunction.bean.FunctionProject;

import java.util.List;

public class CustomFunctionAdapter extends RecyclerView.Adapter<CustomFunctionAdapter.ViewHolder> {

    /**
     * Stored as given, without a copy, and null until setData is called; getItemCount treats null
     * as an empty list.
     */
    private List<FunctionProject> dataList;

    private OnItemClickListener<FunctionProject> onItemClickListener;

    private OnItemLongClickListener<FunctionProject> onItemLongClickListener;

    @NonNull
    @Override
    public CustomFunctionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final AdapterCustomFunctionGroupBinding viewBinding = AdapterCustomFunctionGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CustomFunctionAdapter.ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomFunctionAdapter.ViewHolder holder, final int position) {
        // Each bind replaces both listeners on the recycled holder, so a lambda always refers to
        // the item bound to that row now and never to the row's earlier item.
        final FunctionProject data = dataList.get(position);
        holder.viewBinding.functionTitle.setText(data.name);
        // The position is read at the tap, so rows removed since the bind do not shift it.
        holder.viewBinding.functionTitleLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data, holder.getAdapterPosition());
            }
        });
        holder.viewBinding.functionTitleLayout.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(data, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so the click listener does not also fire
            // when the finger lifts.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list lets the RecyclerView lay out before any data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<FunctionProject> list) {
        dataList = list;
        // Rebinds every row without item animations; changes made to the same list in place
        // afterwards need another notify before they appear.
        notifyDataSetChanged();
    }

    public List<FunctionProject> getData() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<FunctionProject> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<FunctionProject> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Keeps the row binding so that each bind reaches the title views directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        AdapterCustomFunctionGroupBinding viewBinding;

        public ViewHolder(@NonNull AdapterCustomFunctionGroupBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
}
