package com.weldeto.converter.utils.imagePicker.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives long presses on a RecyclerView item, along with its holder, adapter position and
 * pressed view.
 */
public interface OnItemLongClickListener {


    /**
     * Callback method to be invoked when an item in this RecyclerView has
     * been clicked and held
     *
     * @param position     The position of the view in the adapter.
     * @param v            The view whose click was intercepted.
     */
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View v);

}
