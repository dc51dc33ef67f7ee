/*
 * Binds a list of ErrorInfoReqBean records to rows that show the record id, a description built
 * from format and fault, and the start time, and forwards taps and long presses to optional
 * listeners. setData keeps the caller's list by reference, so a caller that gets it back through
 * getData and changes it must issue the matching notify calls.
 */
package com.weldeto.converter.ui.errorHistory.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.tallevo.base.view.OnItemLongClickListener;
import com.weldeto.converter.databinding.AdapterErrorHistoryBinding;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;

import java.util.List;

/**
 * Description: 故障历史列表
 */

public class ErrorHistoryAdapter extends RecyclerView.Adapter<ErrorHistoryAdapter.ViewHolder> {

    /**
     * Null until setData is called; getItemCount treats null as zero rows.
     */
    private List<ErrorInfoReqBean> dataList; //数据源
    private OnItemClickListener<ErrorInfoReqBean> onItemClickListener;
    private OnItemLongClickListener<ErrorInfoReqBean> onItemLongClickListener;

    public void setData(List<ErrorInfoReqBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ErrorInfoReqBean> getData() {
        return dataList;
    }

    @NonNull
    @Override
    public ErrorHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AdapterErrorHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ErrorHistoryAdapter.ViewHolder holder, int position) {
        ErrorInfoReqBean bean = dataList.get(position);
        holder.viewBinding.errorTitleTv.setText(bean.value.id);

        // Format and fault are joined with a space only when format is present: format "E01" and
        // fault "Overcurrent" give "E01 Overcurrent", fault alone gives "Overcurrent", and both
        // empty give an empty line.
        StringBuilder des = new StringBuilder();
        if (!TextUtils.isEmpty(bean.value.format)) {
            des.append(bean.value.format).append(" ");
        }
        if (!TextUtils.isEmpty(bean.value.fault)) {
            des.append(bean.value.fault);
        }
        holder.viewBinding.errorDesTv.setText(des);
        holder.viewBinding.errorTimeTv.setText(bean.value.starttime != null ? bean.value.starttime : "");

        // The listener field is read at click time, so listeners set after binding still take
        // effect, while bean and position stay fixed at their bind-time values.
        holder.itemView.setOnClickListener(v -> {
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onItemClick(bean, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (this.onItemLongClickListener != null) {
                this.onItemLongClickListener.onItemLongClick(bean, position);
            }
            // Returning true consumes the long press, so the regular click listener does not fire
            // as well.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<ErrorInfoReqBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<ErrorInfoReqBean> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        AdapterErrorHistoryBinding viewBinding;

        public ViewHolder(AdapterErrorHistoryBinding itemView) {
            super(itemView.getRoot());
            viewBinding = itemView;
        }
    }
}
