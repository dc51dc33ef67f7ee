/*
 * Lists Wi-Fi configured devices and gives the state string last passed to setConnectState only to
 * rows whose IP equals the IP passed with it. Every other row is reset to the app_022 text on each
 * bind. A row counts as connected only when its state equals the app_021 text, and that choice
 * drives the colours and logo. The state text is written into each WifiConfigDevice during
 * binding, so the list returned by getData carries the states last drawn.
 */
package com.weldeto.converter.ui.main.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.view.OnItemClickListener;
import com.tallevo.base.view.OnItemLongClickListener;
import com.weldeto.converter.MyApplication;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterNetDeviceItemBinding;
import com.weldeto.converter.net.bean.wifi.WifiConfigDevice;
import com.weldeto.converter.utils.DeviceNameUtil;

import java.util.List;
import java.util.Map;

public class WifiDeviceAdapter extends RecyclerView.Adapter<WifiDeviceAdapter.ViewHolder> {
    private OnItemClickListener<WifiConfigDevice> onItemClickListener;
    private OnItemLongClickListener<WifiConfigDevice> onItemLongClickListener;
    private List<WifiConfigDevice> dataList;
    private Map<String, String> mDeviceNameMap;
    /**
     * IP and state of the single tracked device, set together by setConnectState; a null or empty
     * IP leaves every row on the app_022 text.
     */
    private String deviceIp;
    private String deviceStateString;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterNetDeviceItemBinding viewBinding = AdapterNetDeviceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WifiConfigDevice device = dataList.get(position);
        holder.viewBinding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(device, position);
        });
        holder.viewBinding.getRoot().setOnLongClickListener(v -> {
            if (onItemLongClickListener != null)
                onItemLongClickListener.onItemLongClick(device, position);
            // Consumed, so the click listener does not also run when the finger is released.
            return true;
        });
        holder.viewBinding.deviceNameTv.setText(getDeviceName(device.name));

        // The shared network row layout has a company line that this list never uses.
        holder.viewBinding.companyNameTv.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(deviceIp) && device.ip.equals(deviceIp)) {
            device.state = deviceStateString;
        } else {
            device.state = MyApplication.getApplication().getString(R.string.app_022);
        }

        // Connection is read back from the text, so any state string other than the app_021 text
        // is displayed but styled as not connected.
        boolean connect = MyApplication.getApplication().getString(R.string.app_021).equals(device.state);

        holder.viewBinding.stateTv.setText(device.state);
        holder.viewBinding.stateTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), connect ? R.color.white : R.color.grey_9e9e9e));
        holder.viewBinding.stateTv.setBackgroundResource(connect ? R.drawable.shape_btn_blue_bg2 : R.drawable.shape_btn_white_bg2);
        holder.viewBinding.logoImage.setImageResource(connect ? R.drawable.ic_024 : R.drawable.ic_026);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<WifiConfigDevice> dataList) {
        this.dataList = dataList;
        // Loads the general device name table, the same one DeviceAdapter uses, not the network
        // table.
        mDeviceNameMap = DeviceNameUtil.getDeviceNameMap();
        notifyDataSetChanged();
    }

    public List<WifiConfigDevice> getData() {
        return dataList;
    }

    private String getDeviceName(String name) {
        // Falls back to device.name when the table has no mapping or an empty one.
        return TextUtils.isEmpty(mDeviceNameMap.get(name)) ? name : mDeviceNameMap.get(name);
    }

    public void setOnItemClickListener(OnItemClickListener<WifiConfigDevice> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<WifiConfigDevice> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    /**
     * 设置连接状态
     *
     * @param stateString 连接状态
     */
    public void setConnectState(String deviceIp, String stateString) {
        // Replaces the previous device and state, so only one device is tracked at a time; the
        // full refresh checks every row against the new IP.
        this.deviceIp = deviceIp;
        deviceStateString = stateString;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final AdapterNetDeviceItemBinding viewBinding;

        public ViewHolder(AdapterNetDeviceItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
}
