/*
 * Callback for an item whose checked state changed, given the item and its new state.
 */
package com.tallevo.base.view;

public interface OnCheckedChangeListener<T> {
    void onCheckedChange(T item, boolean isChecked);
}
