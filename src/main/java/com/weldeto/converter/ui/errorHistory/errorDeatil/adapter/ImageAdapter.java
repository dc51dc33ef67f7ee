/*
 * Shows a list of image paths or URLs as tiles in a RecyclerView, loading each with Glide and
 * cropping it to fill the tile. setData swaps in a whole new list and redraws every row. A click
 * on a non-empty tile hands its string and position to the listener from setOnItemClickListener,
 * if one is set.
 */
package com.weldeto.converter.ui.errorHistory.errorDeatil.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tallevo.base.view.OnItemClickListener;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterImageItemBinding;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private OnItemClickListener<String> onItemClickListener;
    /**
     * Held by reference as given to setData; until then it is null, which getItemCount reports as
     * zero rows.
     */
    private List<String> dataList;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterImageItemBinding viewBinding = AdapterImageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Empty entries show no image and take no clicks, whatever the recycled view showed before.
        final String item = this.dataList.get(position);
        if (TextUtils.isEmpty(item)) {
            Glide.with(holder.itemView.getContext()).clear(holder.viewBinding.imageView);
            holder.itemView.setOnClickListener(null);
            return;
        }
        Glide.with(holder.itemView.getContext())
                .load(item)
                .centerCrop()
                .placeholder(R.drawable.ic_022)
                .into(holder.viewBinding.imageView);
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; the position passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }


    public void setData(List<String> dataList) {
        this.dataList = dataList;
        // Every row is redrawn because the old and new lists are never compared.
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterImageItemBinding viewBinding;

        public ViewHolder(AdapterImageItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
}
