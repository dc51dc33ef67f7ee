/*
 * Callback for a long click on an item, given the item and its position.
 */
package com.tallevo.base.view;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(T item, int position);
}
