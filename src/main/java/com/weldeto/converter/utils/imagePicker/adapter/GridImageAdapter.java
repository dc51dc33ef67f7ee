/*
 * Shows picked media as grid cells, each loading its path with Glide, showing a duration label
 * when the media has one and carrying a delete button, plus one trailing add cell while fewer than
 * selectMax items are held. The adapter works on its own list: the delete button updates it and
 * notifies the view itself, whereas remove leaves notifying to the caller. Taps go to an optional
 * OnItemClickListener (preview an image or open the picker) and long presses to an optional
 * OnItemLongClickListener.
 */
package com.weldeto.converter.utils.imagePicker.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.GvFilterImageBinding;
import com.weldeto.converter.utils.imagePicker.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen images, each with a delete button, followed by an add cell while fewer than
 * selectMax are chosen.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View types: the add cell always sits at index list.size(), after every image.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater inflater;
    private final ArrayList<LocalMedia> list;
    /**
     * Upper bound on images: with 9 and 3 images the grid has 4 cells, and with 9 images it has 9
     * cells and no add cell.
     */
    private int selectMax = 9;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * The images are copied; getData returns the list the grid shows.
     */
    public GridImageAdapter(Context context, List<LocalMedia> result) {
        this.inflater = LayoutInflater.from(context);
        this.list = new ArrayList<>(result);
    }

    /**
     * Changes nothing on screen by itself; the new bound counts from the next layout pass, as the
     * view is not notified here.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public ArrayList<LocalMedia> getData() {
        return list;
    }

    /**
     * Removes the image only; the caller notifies the view.
     */
    public void remove(int position) {
        list.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only index list.size() is the add cell, and getItemCount makes that index exist only
        // while the grid is not full.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // Example: selectMax 9 and 8 images gives 9 cells, the ninth being the add cell; 10 images
        // would give 10 cells and still no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(GvFilterImageBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GvFilterImageBinding viewBinding = holder.viewBinding;
        if (getItemViewType(position) == TYPE_ADD) {
            // The add cell uses the same layout as images, so the delete button and duration must
            // be hidden here, since a recycled holder keeps whatever an image cell set.
            viewBinding.fiv.setImageResource(R.drawable.ic_add_image);
            viewBinding.ivDel.setVisibility(View.GONE);
            viewBinding.tvDuration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.openPicture();
                }
            });
            // Clears a long-press handler that a recycled image cell may have left behind.
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        LocalMedia media = list.get(position);
        Glide.with(holder.itemView.getContext())
                .load(media.getAvailablePath())
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(viewBinding.fiv);
        viewBinding.ivDel.setVisibility(View.VISIBLE);
        // getDuration is in milliseconds and formatElapsedTime takes seconds: 65000 ms shows as
        // 01:05; media with duration 0 hide the label.
        viewBinding.tvDuration.setVisibility(media.getDuration() > 0 ? View.VISIBLE : View.GONE);
        viewBinding.tvDuration.setText(DateUtils.formatElapsedTime(media.getDuration() / 1000));
        // Positions are read at click time, as removals move the items.
        viewBinding.ivDel.setOnClickListener(v -> {
            // NO_POSITION means the holder is leaving the adapter or not laid out yet, so the
            // click is dropped rather than removing a wrong item.
            int index = holder.getAbsoluteAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            list.remove(index);
            notifyItemRemoved(index);
            // The add cell comes back once the grid is no longer full.
            if (list.size() == selectMax - 1) {
                notifyItemInserted(list.size());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAbsoluteAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(holder, holder.getAbsoluteAdapterPosition(), v);
            }
            // The long press is consumed only when a listener exists; otherwise the view handles
            // it as usual.
            return onItemLongClickListener != null;
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * onItemClick is wired only on image cells, with the tapped adapter position; openPicture only
     * on the add cell.
     */
    public interface OnItemClickListener {
        /**
         * 预览图片
         */
        void onItemClick(View v, int position);

        /**
         * 打开相册
         */
        void openPicture();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        GvFilterImageBinding viewBinding;

        public ViewHolder(GvFilterImageBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
}
