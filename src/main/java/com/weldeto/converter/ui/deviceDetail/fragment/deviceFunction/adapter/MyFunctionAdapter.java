/*
 * Lists the user's functions as simple rows showing code and name, with a grey background when
 * they are custom functions and white otherwise. Taps and long presses report the Function and its
 * adapter position to the registered listeners.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.tallevo.base.view.OnItemLongClickListener;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterMyFunctionItemBinding;
import com.weldeto.converter.message.Function;

import java.util.List;

public class MyFunctionAdapter extends RecyclerView.Adapter<MyFunctionAdapter.ViewHolder> {

    private List<Function> functionList;
    /**
     * Read only while binding, so a change takes effect on the next bind or setData.
     */
    private boolean isCustomFunction;//是否是自定义功能码

    private OnItemClickListener<Function> onItemClickListener;

    private OnItemLongClickListener<Function> onItemLongClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterMyFunctionItemBinding viewBinding = AdapterMyFunctionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handlers capture this position at bind time; they are rebound when
        // notifyDataSetChanged runs.
        Function function = functionList.get(position);
        holder.viewBinding.deviceInfoTitle.setText(function.code);
        holder.viewBinding.deviceInfoValue.setText(function.name);
        holder.viewBinding.bgLayout.setBackgroundResource(isCustomFunction ? R.drawable.shape_grey_bg : R.drawable.shape_white_bg);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(function, position);
            }
        });
        // A handled long press is consumed, so Android delivers no click on its release.
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(function, position);
            }
            return onItemLongClickListener != null;
        });
    }

    @Override
    public int getItemCount() {
        return functionList == null ? 0 : functionList.size();
    }

    /**
     * The list is held as given and the whole list is refreshed; passing null shows no rows.
     */
    public void setData(List<Function> list) {
        this.functionList = list;
        notifyDataSetChanged();
    }

    public List<Function> getData() {
        return functionList;
    }

    /**
     * Does not refresh on its own; call before setData or follow with a refresh so existing rows
     * pick up the new background.
     */
    public void setIsCustomFunction(boolean custom) {
        this.isCustomFunction = custom;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterMyFunctionItemBinding viewBinding;

        public ViewHolder(AdapterMyFunctionItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Function> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<Function> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
