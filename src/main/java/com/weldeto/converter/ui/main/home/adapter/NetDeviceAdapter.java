/*
 * Lists configured network devices and shows each as online or offline from a state table kept
 * apart from the device list. setData replaces the list and reloads the network name table. The
 * two setDeviceState overloads merge status updates into deviceStateMap keyed by device serial,
 * either from a single notification or from a batch map, and each triggers a full rebind. During
 * binding the stored state is copied back into the bean, so click handlers receive a device whose
 * state field reflects the last status seen. Taps and long presses go to separate listeners.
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
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterNetDeviceItemBinding;
import com.weldeto.converter.net.bean.ConfigDeviceBean;
import com.weldeto.converter.net.bean.ConfigDeviceStateBean;
import com.weldeto.converter.net.bean.socket.DeviceNotifyBean;
import com.weldeto.converter.utils.DeviceNameUtil;
import com.weldeto.converter.utils.LoginHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetDeviceAdapter extends RecyclerView.Adapter<NetDeviceAdapter.ViewHolder> {
    private OnItemClickListener<ConfigDeviceBean> onItemClickListener;
    private OnItemLongClickListener<ConfigDeviceBean> onItemLongClickListener;
    private List<ConfigDeviceBean> dataList;
    private Map<String, String> mDeviceNameMap;
    /**
     * Holds the last known state per device serial; 1 means online. Entries are never removed and
     * survive setData, so a status received before the list arrives still applies to it.
     */
    private Map<String,Integer> deviceStateMap = new HashMap<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterNetDeviceItemBinding viewBinding = AdapterNetDeviceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConfigDeviceBean device = dataList.get(position);
        holder.viewBinding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(device, position);
        });
        holder.viewBinding.getRoot().setOnLongClickListener(v -> {
            if (onItemLongClickListener != null)
                onItemLongClickListener.onItemLongClick(device, position);
            // Consumed, so the click listener does not also run when the finger is released.
            return true;
        });
        holder.viewBinding.deviceNameTv.setText(getDeviceName(device.value.equipment));

        // The company description is shown only for admin users and hidden otherwise, so one row
        // layout serves both roles.
        if (LoginHelper.getInstance().isAdmin()) {
            holder.viewBinding.companyNameTv.setVisibility(View.VISIBLE);
            holder.viewBinding.companyNameTv.setText(device.value.desc);
        } else holder.viewBinding.companyNameTv.setVisibility(View.GONE);

        // Devices are matched by equipment against the serial keys; with no entry the row shows
        // offline, but device.state keeps whatever value it already had.
        Integer stateInteger = deviceStateMap.get(device.value.equipment);
        boolean connect = stateInteger != null && stateInteger == 1;
        if (stateInteger != null){
            device.state = stateInteger;
        }

        holder.viewBinding.stateTv.setText(connect ? holder.itemView.getContext().getString(R.string.app_311) : holder.itemView.getContext().getString(R.string.app_312));
        holder.viewBinding.stateTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), connect ? R.color.white : R.color.grey_9e9e9e));
        holder.viewBinding.stateTv.setBackgroundResource(connect ? R.drawable.shape_btn_blue_bg2 : R.drawable.shape_btn_white_bg2);
        holder.viewBinding.logoImage.setImageResource(connect ? R.drawable.ic_024 : R.drawable.ic_026);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<ConfigDeviceBean> dataList) {
        this.dataList = dataList;
        mDeviceNameMap = DeviceNameUtil.getNetDeviceNameMap();
        notifyDataSetChanged();
    }

    private String getDeviceName(String name) {
        // Uses the network name table loaded in setData; a missing or empty mapping shows the raw
        // equipment name.
        return TextUtils.isEmpty(mDeviceNameMap.get(name)) ? name : mDeviceNameMap.get(name);
    }

    public void setOnItemClickListener(OnItemClickListener<ConfigDeviceBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<ConfigDeviceBean> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 设置设备在线状态
     * @param bean
     */
    public void setDeviceState(DeviceNotifyBean bean) {
        // Any status other than exactly "online" stores 0; a later notification for the same
        // serial overwrites the earlier one.
        deviceStateMap.put(bean.data.serialNo,"online".equals(bean.data.status) ? 1 : 0);
        notifyDataSetChanged();
    }

    /**
     * 设置设备的在线状态
     * @param uuidConfigDeviceBeanMap
     */
    public void setDeviceState(Map<String,ConfigDeviceStateBean.DeviceInfo> uuidConfigDeviceBeanMap) {
        // Merges rather than replaces: serials absent from this map keep their previous state.
        for (Map.Entry<String,ConfigDeviceStateBean.DeviceInfo> entry : uuidConfigDeviceBeanMap.entrySet()){
            deviceStateMap.put(entry.getKey(), entry.getValue().online);
        }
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
