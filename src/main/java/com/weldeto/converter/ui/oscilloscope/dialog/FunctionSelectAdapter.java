/*
 * Shows functions as checkboxes in a RecyclerView. A tap flips the function's own check flag, so
 * whoever holds the same list, such as the select dialog, reads the user's choice straight from
 * the Function objects.
 */
package com.weldeto.converter.ui.oscilloscope.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldeto.converter.databinding.AdapterFunctionSelectItemBinding;
import com.weldeto.converter.message.Function;

import java.util.List;

public class FunctionSelectAdapter extends RecyclerView.Adapter<FunctionSelectAdapter.ViewHolder> {
    private List<Function> functionList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final AdapterFunctionSelectItemBinding viewBinding;

        public ViewHolder(AdapterFunctionSelectItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterFunctionSelectItemBinding viewBinding = AdapterFunctionSelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Function function = this.functionList.get(position);
        // The label is the code directly followed by the name, with no separator between them.
        holder.viewBinding.checkbox.setText(function.code + function.name);
        holder.viewBinding.checkbox.setChecked(function.check);
        // The listener is set again on every bind, so a recycled holder toggles the function now
        // at its position, not one it showed earlier.
        holder.viewBinding.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                function.check ^= true;
                holder.viewBinding.checkbox.setChecked(function.check);
            }
        });
    }

    @Override
    public int getItemCount() {
        List<Function> list = this.functionList;
        // Until setData is called the list is null and the adapter shows no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setData(List<Function> functionList) {
        // The list is kept by reference and the whole view is redrawn, so flag changes from taps
        // land on the caller's objects.
        this.functionList = functionList;
        notifyDataSetChanged();
    }

    public List<Function> getData() {
        return this.functionList;
    }
}
