/*
 * Binds a list of BaseOscilloscopeBean records to rows showing each record's name and time, and
 * forwards taps and long presses to listeners the host sets. The adapter stores the caller's list
 * by reference, so getData returns that same object and any change to it must be followed by a
 * matching notify call. Each listener receives the bean captured at bind time along with the row
 * position read when the event fires.
 */
package com.weldeto.converter.ui.oscilloscopeHistory.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.tallevo.base.view.OnItemLongClickListener;
import com.weldeto.converter.databinding.AdapterOscilloscopeHistoryBinding;
import com.weldeto.converter.net.bean.BaseOscilloscopeBean;

import java.util.List;

public class OscilloscopeHistoryAdapter extends RecyclerView.Adapter<OscilloscopeHistoryAdapter.ViewHolder> {

    /**
     * Null until setData is called; getItemCount then reports 0, so no rows are bound.
     */
    private List<BaseOscilloscopeBean> dataList;
    private OnItemClickListener<BaseOscilloscopeBean> onItemClickListener;
    private OnItemLongClickListener<BaseOscilloscopeBean> onItemLongClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterOscilloscopeHistoryBinding viewBinding = AdapterOscilloscopeHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseOscilloscopeBean bean = dataList.get(position);
        holder.viewBinding.title.setText(bean.name);
        holder.viewBinding.timeTv.setText(bean.time);
        // Read the current position at click time; the bound one is stale after removals
        holder.itemView.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or the adapter has pending updates, so
            // the event is dropped.
            if (onItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(bean, currentPosition);
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            int currentPosition = holder.getAdapterPosition();
            if (onItemLongClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                onItemLongClickListener.onItemLongClick(bean, currentPosition);
            }
            // Consumed, so releasing the long press does not click the item as well.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Keeps the given list itself and redraws every row, since nothing tells which items changed.
     */
    public void setData(List<BaseOscilloscopeBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; the activity removes from it and renames its beans
     * directly.
     */
    public List<BaseOscilloscopeBean> getData() {
        return dataList;
    }

    /**
     * 设置item点击事件
     *
     * @param onItemClickListener 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener<BaseOscilloscopeBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置item长按事件
     *
     * @param onItemLongClickListener 长按事件
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<BaseOscilloscopeBean> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final AdapterOscilloscopeHistoryBinding viewBinding;

        public ViewHolder(AdapterOscilloscopeHistoryBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }

}
