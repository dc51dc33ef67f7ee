/*
 * Shows a list of Function entries in a RecyclerView with two row kinds. Group rows show the name
 * and flip the entry's check flag on tap. Item rows show the name and pass taps to an optional
 * OnItemClickListener. getItemViewType chooses which binding onCreateViewHolder inflates, and
 * onBindViewHolder branches on the holder's class. setData replaces the list by reference and
 * redraws every row; getItemCount treats a null list as empty.
 */
package com.weldeto.converter.ui.deviceDetail.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.weldeto.converter.databinding.AdapterFunctionGroupBinding;
import com.weldeto.converter.databinding.AdapterFunctionItemBinding;
import com.weldeto.converter.message.Function;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Function> dataList;
    public void setData(List<Function> list) {
        // Only the reference is stored, so later changes the caller makes to the list appear on
        // the next bind but need their own notify call.
        this.dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates an item row; any other type, including 0, inflates a group row.
        if (viewType == 1) {
            AdapterFunctionItemBinding viewBinding = AdapterFunctionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemViewHolder(viewBinding);
        } else {
            AdapterFunctionGroupBinding viewBinding = AdapterFunctionGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new GroupViewHolder(viewBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so dataList is non-null here once
        // it has reported any rows.
        Function function = dataList.get(position);
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).viewBinding.titleTv.setText(function.name);
            ((GroupViewHolder) holder).viewBinding.getRoot().setOnClickListener(v -> showOrHitItem(function));
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).viewBinding.itemTitleTv.setText(function.name);
            ((ItemViewHolder) holder).itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time instead of using the bound
                    // position, so the reported index reflects moves made since binding.
                    onItemClickListener.onItemClick(function, holder.getAdapterPosition());
                }
            });
        }
    }

    private void showOrHitItem(Function function) {
        dataList.iterator();
        // The entry's check flag is flipped in place and every row is rebound, because the toggled
        // entry is not tracked by position.
        function.check = !function.check;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setData is called, or after it is given null, the list shows zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        AdapterFunctionGroupBinding viewBinding;
        public GroupViewHolder(AdapterFunctionGroupBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Function function = dataList.get(position);
        return 0;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        AdapterFunctionItemBinding viewBinding;
        public ItemViewHolder(AdapterFunctionItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }

    /**
     * Null until set; item taps are ignored while it is null.
     */
    private OnItemClickListener<Function> onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener<Function> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
