/*
 * Shows scanned BLE devices as a list of rows, each with the device name and a signal-strength
 * icon picked from the device's RSSI. The owner passes in a list through setBLEData, which swaps
 * the reference and redraws everything. The owner also registers an OnItemClickListener, which
 * receives the tapped device and its position. Until a list is set, the adapter reports zero rows.
 */
package com.weldeto.converter.ui.configDevice.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.tallevo.base.view.OnItemClickListener;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterConfigDeviceItemBinding;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. It stays null until setBLEData is called, and getItemCount
     * treats null as an empty list.
     */
    private List<BluetoothLeDevice> mBleDataList;
    private OnItemClickListener<BluetoothLeDevice> onItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterConfigDeviceItemBinding binding = AdapterConfigDeviceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BluetoothLeDevice bluetoothLeDevice = mBleDataList.get(position);
        // The listener is read when the row is clicked, so a listener set after binding still
        // receives clicks. With no listener set, taps do nothing.
        holder.viewBinding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(bluetoothLeDevice, position);
            }
        });
        holder.viewBinding.deviceNameTv.setText(bluetoothLeDevice.getName());
        int rssi = bluetoothLeDevice.getRssi();
        // Five RSSI bands of 10 dBm each, checked from strongest down. The bounds are exclusive,
        // so -65 and exactly -60 both give ic_signal4, while -100 or lower gives ic_signal0.
        if (rssi > -60) {
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal5);
        } else if (rssi > -70) {
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal4);
        } else if (rssi > -80) {
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal3);
        } else if (rssi > -90) {
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal2);
        } else if (rssi > -100) {
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal1);
        } else {
            holder.viewBinding.signalImage.setImageResource(R.drawable.ic_signal0);
        }
    }

    @Override
    public int getItemCount() {
        return mBleDataList == null ? 0 : mBleDataList.size();
    }

    public void setBLEData(List<BluetoothLeDevice> bleDataList) {
        mBleDataList = bleDataList;
        // Redraws all rows because the whole list may have been replaced.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<BluetoothLeDevice> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final AdapterConfigDeviceItemBinding viewBinding;

        public ViewHolder(AdapterConfigDeviceItemBinding binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
        }

    }

}
