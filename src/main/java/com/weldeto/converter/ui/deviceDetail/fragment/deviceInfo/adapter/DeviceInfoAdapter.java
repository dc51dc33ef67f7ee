/*
 * Binds a list of Function entries into title/value rows and reports row taps through
 * OnItemClickListener. Each row shows either the read value or the write string, depending on
 * showWrite. The setters only store two flags and a duration; rows pick up the flags on their next
 * bind. startValueAnimator uses the duration to animate a value between the last two responses.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.adapter;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterDeviceInfoItemBinding;
import com.weldeto.converter.message.Function;

import java.util.List;

public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.ViewHolder> {
    private List<Function> mDeviceInfoList;
    private OnItemClickListener<Function> onItemClickListener;
    /**
     * Switches rows between write mode (writeValueString, 14 sp, grey background) and read mode
     * (getValueText, 20 sp, white background).
     */
    private boolean showWrite = false;
    private boolean isShowCode;
    private long mCirculationDelayedTime;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterDeviceInfoItemBinding binding = AdapterDeviceInfoItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Function function = mDeviceInfoList.get(position);
        String title = function.name;
        // The code is placed directly before the name, with no separator.
        if (isShowCode) {
            title = function.code + title;
        }
        holder.viewBinding.deviceInfoTitle.setText(title);
        String value = showWrite ? function.writeValueString : function.getValueText();
        holder.viewBinding.deviceInfoValue.setText(value);
        holder.viewBinding.deviceInfoValue.setTextSize(showWrite ? 14 : 20);
        // A textColor of 0 falls back to blue_007cc1. Any other value is used as a colour resource
        // id.
        int color = ContextCompat.getColor(holder.itemView.getContext(),function.textColor == 0 ? R.color.blue_007cc1 : function.textColor);
        holder.viewBinding.deviceInfoValue.setTextColor(color);
        holder.viewBinding.bgLayout.setBackgroundResource(showWrite ? R.drawable.shape_grey_bg : R.drawable.shape_white_bg);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(function, position);
            }
        });
    }

    /**
     * Animates from the second-to-last entry of the response list to the current response, both
     * read as hexadecimal. Example: list ["0a","14"] with response "14" animates 10 to 20 over
     * mCirculationDelayedTime, and each frame is turned back into hex for buildValueText. A
     * single-entry list starts from 0, and equal values skip the animation. A parse failure or an
     * empty list throws inside the try and is only printed.
     */
    private void startValueAnimator(TextView textView, Function function) {
        List<String> list = function.getValueRespList();
        //提取循环传输的最新于上一条消息的数据
        try {
            int send_int = 0;
            if (list.size() != 1) {
                send_int = Integer.parseInt(list.get(list.size() - 2), 16);
            }
            int backInt = Integer.parseInt(function.getValueResp(), 16);
            if (send_int == backInt) {
                return;
            }
            ValueAnimator valueAnimator = ValueAnimator.ofInt(send_int, backInt);
            valueAnimator.setDuration(mCirculationDelayedTime);
            valueAnimator.addUpdateListener(animation -> {
                String text = function.buildValueText(Integer.toHexString((int) animation.getAnimatedValue()));
                textView.setText(text);
            });
            valueAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCirculationDelayedTime(long mCirculationDelayedTime) {
        this.mCirculationDelayedTime = mCirculationDelayedTime;
    }

    @Override
    public int getItemCount() {
        return mDeviceInfoList != null ? mDeviceInfoList.size() : 0;
    }

    public void setData(List<Function> deviceInfoList) {
        mDeviceInfoList = deviceInfoList;
        notifyDataSetChanged();
    }

    public List<Function> getData() {
        return mDeviceInfoList;
    }

    public void setOnItemClickListener(OnItemClickListener<Function> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list before existing rows
     * change.
     */
    public void setShowWriteString(boolean showWrite) {
        this.showWrite = showWrite;
    }

    public void setShowCodeString(boolean showCode) {
        this.isShowCode = showCode;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterDeviceInfoItemBinding viewBinding;

        public ViewHolder(AdapterDeviceInfoItemBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }
    }
}
