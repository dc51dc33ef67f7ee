/*
 * Shows device functions grouped into expandable sections, one row per group with its functions
 * built as child views inside it. setData loads the groups, and setMyFunction loads the user's own
 * function list. Both then run setCheckData, which ticks every function whose code is in that
 * list, and refresh the whole list. Each group's expanded state and each function's check state
 * live on the model objects, so they survive rebinding. Checkbox toggles and row taps are passed
 * to the listeners registered through the setters.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.tallevo.base.view.OnCheckedChangeListener;
import com.tallevo.base.view.OnItemClickListener;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterAllFunctionGroupBinding;
import com.weldeto.converter.databinding.AdapterAllFunctionItemBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.FunctionGroup;
import com.weldeto.converter.utils.LoginHelper;

import java.util.Iterator;
import java.util.List;

/**
 * DESC：
 * 设备所有功能码-adapter父
 */
public class AllFunctionAdapter extends RecyclerView.Adapter<AllFunctionAdapter.ViewHolder> {

    /**
     * Groups shown in order, one adapter position per group; null means an empty list.
     */
    private List<FunctionGroup> dataList;

    private OnCheckedChangeListener<Function> checkedChangeListener;

    private OnItemClickListener<Function> onItemClickListener;

    /**
     * The user's own functions, matched against dataList by code only.
     */
    private List<Function> myFunctionList;

    /**
     * The list is kept as the live backing list, so for non-admin users the P28/P29 groups are
     * removed from the caller's own list in place; admins see every group.
     */
    public void setData(List<FunctionGroup> list) {
        dataList = list;
        if (!LoginHelper.getInstance().isAdmin()) {//非管理员不显示P28、P29分组
            Iterator<FunctionGroup> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                FunctionGroup group = iterator.next();
                for (Function function : group.functionList) {
                    if (!TextUtils.isEmpty(function.signalBean.definition)
                            && function.signalBean.definition.length() > 80) {
                        LogUtils.e(function.code);
                    }
                }
                if (group.name.startsWith("P28") || group.name.startsWith("P29")) {
                    iterator.remove();
                }
            }
        }
        // Runs after the filtering, so removed groups are never checked.
        setCheckData();
        notifyDataSetChanged();
    }

    public List<FunctionGroup> getData() {
        return dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterAllFunctionGroupBinding viewBinding = AdapterAllFunctionGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title joins the group name, a resource string, the group's nameText and its function
        // count, for example ending in "  (3)" for three functions.
        FunctionGroup functionGroup = dataList.get(position);
        String title = functionGroup.name + holder.itemView.getContext().getString(R.string.app_286) + functionGroup.nameText +
                "  (" + functionGroup.functionList.size() + ")";
        holder.viewBinding.functionTitle.setText(title);
        // Child rows are rebuilt on every bind, because a recycled holder may still hold another
        // group's rows.
        holder.viewBinding.functionLayout.removeAllViews();
        // isCheck on the group stores expanded or collapsed, so scrolling away and back restores
        // the same state.
        holder.viewBinding.functionLayout.setVisibility(functionGroup.isCheck ? View.VISIBLE : View.GONE);
        holder.viewBinding.img.setImageResource(functionGroup.isCheck ? R.drawable.ic_028 : R.drawable.ic_027);
        for (Function function : functionGroup.functionList) {
            View convertView = createFunctionView(holder.viewBinding.functionLayout, function, position);
            holder.viewBinding.functionLayout.addView(convertView);
        }
        // Toggling reads the layout's current visibility and writes the result back to isCheck,
        // keeping view and model in step.
        holder.itemView.setOnClickListener(v -> {
            boolean isShow = holder.viewBinding.functionLayout.getVisibility() != View.VISIBLE;
            holder.viewBinding.functionLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                functionGroup.isCheck = true;
                holder.viewBinding.img.setImageResource(R.drawable.ic_028);
            } else {
                functionGroup.isCheck = false;
                holder.viewBinding.img.setImageResource(R.drawable.ic_027);
            }
        });
    }

    /**
     * Builds one function row; position is the group's adapter position, not the function's index
     * within the group.
     */
    private View createFunctionView(LinearLayout parent, Function function, int position) {
        AdapterAllFunctionItemBinding viewBinding = AdapterAllFunctionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        String text = function.code + "  " + function.name;
        viewBinding.functionName.setText(text);
        // The checked state is set before the listener is attached, so building a row never fires
        // the callback.
        viewBinding.checkbox.setChecked(function.check);
        viewBinding.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The check is written onto the shared Function object, which setCheckData and
            // cleanCheck also change.
            function.check = isChecked;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChange(function, isChecked);
            }
        });
        viewBinding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(function, position);
            }
        });
        return viewBinding.getRoot();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterAllFunctionGroupBinding viewBinding;

        public ViewHolder(AdapterAllFunctionGroupBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener<Function> checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * 设置我的功能码来对比
     */
    public void setMyFunction(List<Function> list) {
        myFunctionList = list;
        setCheckData();
        notifyDataSetChanged();
    }

    /**
     * For every function in every group, scans myFunctionList for an equal code and sets check to
     * true. It only ever sets true, so functions that don't match keep their current state. It
     * returns early if either list is null or empty.
     */
    public void setCheckData() {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        if (myFunctionList == null || myFunctionList.size() <= 0) {
            return;
        }
        for (FunctionGroup group : dataList) {
            for (Function function : group.functionList) {
                for (Function myFunction : myFunctionList) {
                    if (myFunction.code.equals(function.code)) {
                        function.check = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 重置check按钮
     */
    public void cleanCheck() {
        if (dataList != null && dataList.size() > 0) {
            for (FunctionGroup group : dataList) {
                for (Function function : group.functionList) {
                    function.check = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Function> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
