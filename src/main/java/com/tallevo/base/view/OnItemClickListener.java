/*
 * Callback for a click on an item, given the item and its position.
 */
package com.tallevo.base.view;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
