/*
 * Drives one RecyclerView list that shows either Bluetooth LE scan results or Wi-Fi scan results,
 * switched by isBLE. The screen hands in each list through setBLEData or setWIFIData and changes
 * the mode with setIsBLE. Both lists are kept, so switching back redraws the other list without
 * new data. Binding goes to BleOnBindViewHolder or wifiOnBindViewHolder, which map raw names
 * through a lookup table and ask the injected BleHelper or WifiWLANHelper2 whether each device is
 * connected, then pick the state text, colours and logo from that. Row taps go to one listener
 * typed as Object, so the receiver must check whether it got a BluetoothLeDevice or a ScanResult.
 */
package com.weldeto.converter.ui.main.home.adapter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.tallevo.base.view.OnItemClickListener;
import com.weldeto.converter.R;
import com.weldeto.converter.ble.BleHelper;
import com.weldeto.converter.databinding.AdapterDeviceItemBinding;
import com.weldeto.converter.utils.DeviceNameUtil;
import com.weldeto.converter.wifip2plibrary.wlan.WifiWLANHelper2;

import java.util.List;
import java.util.Map;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    private List<BluetoothLeDevice> mBleDataList;
    private List<ScanResult> mWifiList;
    /**
     * Starts in BLE mode; getItemCount and onBindViewHolder both read this flag, so they agree on
     * which list is current.
     */
    private boolean isBLE = true;
    private OnItemClickListener<Object> onItemClickListener;
    private final WifiWLANHelper2 mWifiWLANHelper;
    private final BleHelper mBleHelper;
    /**
     * Display-name lookup, reloaded on each setBLEData or setWIFIData call; getDeviceName reads
     * it, so one of those setters must run before any row is bound.
     */
    private Map<String, String> mDeviceNameMap;


    public DeviceAdapter(BleHelper manager, WifiWLANHelper2 wifiWLANHelper) {
        mWifiWLANHelper = wifiWLANHelper;
        mBleHelper = manager;
    }


    public void setBLEData(List<BluetoothLeDevice> bleDataList) {
        mBleDataList = bleDataList;
        mDeviceNameMap = DeviceNameUtil.getDeviceNameMap();
        notifyDataSetChanged();
    }


    public void setWIFIData(List<ScanResult> list) {
        mWifiList = list;
        mDeviceNameMap = DeviceNameUtil.getDeviceNameMap();
        notifyDataSetChanged();
    }


    /**
     * Only the flag changes; the full refresh makes RecyclerView re-query getItemCount and rebind
     * every row from the other list.
     */
    public void setIsBLE(boolean isBLE) {
        this.isBLE = isBLE;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterDeviceItemBinding viewBinding = AdapterDeviceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isBLE) {
            BleOnBindViewHolder(holder, position);
        } else wifiOnBindViewHolder(holder, position);
    }

    private void wifiOnBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScanResult scanResult = mWifiList.get(position);
        // The listener is set on each bind because holders are reused; getAdapterPosition gives
        // the row's position at tap time rather than at bind time.
        holder.viewBinding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(scanResult, holder.getAdapterPosition());
        });
        holder.viewBinding.deviceNameTv.setText(getDeviceName(scanResult.SSID));
        // Connection is checked by SSID alone, so scan results sharing an SSID show the same
        // state.
        boolean connect = mWifiWLANHelper.isConnect(scanResult.SSID);

        // app_021 when connected, app_022 otherwise; the BLE branch repeats the same styling.
        holder.viewBinding.stateTv.setText(connect ? holder.itemView.getContext().getString(R.string.app_021) : holder.itemView.getContext().getString(R.string.app_022));
        holder.viewBinding.stateTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), connect ? R.color.white : R.color.grey_9e9e9e));
        holder.viewBinding.stateTv.setBackgroundResource(connect ? R.drawable.shape_btn_blue_bg2 : R.drawable.shape_btn_white_bg2);
        holder.viewBinding.logoImage.setImageResource(connect ? R.drawable.ic_024 : R.drawable.ic_026);
    }

    private void BleOnBindViewHolder(@NonNull ViewHolder holder, int position) {
        BluetoothLeDevice device = mBleDataList.get(position);
        holder.viewBinding.getRoot().setOnClickListener(v -> {
            // This branch passes the position captured when the row was bound.
            if (onItemClickListener != null) onItemClickListener.onItemClick(device, position);
        });
        holder.viewBinding.deviceNameTv.setText(getDeviceName(device.getName()));
        boolean connect = mBleHelper.isConnect(device);

        holder.viewBinding.stateTv.setText(connect ? holder.itemView.getContext().getString(R.string.app_021) : holder.itemView.getContext().getString(R.string.app_022));
        holder.viewBinding.stateTv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), connect ? R.color.white : R.color.grey_9e9e9e));
        holder.viewBinding.stateTv.setBackgroundResource(connect ? R.drawable.shape_btn_blue_bg2 : R.drawable.shape_btn_white_bg2);
        holder.viewBinding.logoImage.setImageResource(connect ? R.drawable.ic_024 : R.drawable.ic_026);

        // RSSI in dBm is sorted in 10 dB steps into six icons, each test strict: -65 fails > -60
        // but passes > -70, giving ic_signal4; exactly -100 fails every test and gets ic_signal0.
        int rssi = device.getRssi();
        if (rssi > -60) holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal5);
        else if (rssi > -70)
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal4);
        else if (rssi > -80)
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal3);
        else if (rssi > -90)
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal2);
        else if (rssi > -100)
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal1);
        else holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal0);
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty, so the adapter can be attached before
        // any data arrives.
        if (isBLE) return mBleDataList != null ? mBleDataList.size() : 0;
        return mWifiList != null ? mWifiList.size() : 0;
    }

    private String getDeviceName(String name) {
        // Falls back to the raw name when the table has no entry or maps it to an empty string.
        return TextUtils.isEmpty(mDeviceNameMap.get(name)) ? name : mDeviceNameMap.get(name);
    }

    public void setOnItemClickListener(OnItemClickListener<Object> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the stored reference itself, the same list passed to setBLEData.
     */
    public List<BluetoothLeDevice> getBLEData() {
        return mBleDataList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterDeviceItemBinding viewBinding;

        public ViewHolder(@NonNull AdapterDeviceItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }
    }
}
