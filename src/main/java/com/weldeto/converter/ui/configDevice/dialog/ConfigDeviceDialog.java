/*
 * Dialog in which the user picks a Wi-Fi network from a spinner and enters its password. The owner
 * supplies scan results through setWifiData and reacts to the search button and to a checked
 * confirm through ConfigDialogListener. The spinner's names and the stored ScanResult list are
 * filled in the same order, so one selected position indexes both. Confirm is refused with a tip
 * when nothing is selected, when the network is in the 5 GHz band, or when the password is empty.
 */
package com.weldeto.converter.ui.configDevice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.tallevo.base.myUtils.DialogUtil;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.DialogConfigDeviceDetailBinding;

import java.util.ArrayList;
import java.util.List;

public class ConfigDeviceDialog extends Dialog {

    private final DialogConfigDeviceDetailBinding viewBinding;
    /**
     * Backing list of the spinner's ArrayAdapter. setWifiData clears and refills this same
     * instance rather than replacing it, so the adapter keeps seeing the current names.
     */
    private List<String> wifiNameList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ConfigDialogListener listener;
    private List<ScanResult> scanResults;

    public ConfigDeviceDialog(Context context) {
        super(context);
        viewBinding = DialogConfigDeviceDetailBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        //设置宽
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The dialog is 90% of the screen width, so a 1080 px wide screen gives 972 px. It is
        // centered and its height wraps the content.
        params.width = (int) (metrics.widthPixels * 0.9);
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setAttributes(params);
        //触摸弹窗外面不关闭弹窗
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        viewBinding.closeImg.setOnClickListener(v -> {
            dismiss();
        });
        viewBinding.searchTv.setOnClickListener(v -> {
            searchWifi();
        });
        viewBinding.pwdEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //设置密码可见
                viewBinding.pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                //设置密码不可见
                viewBinding.pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        viewBinding.cancelButton.setOnClickListener(v -> {
            dismiss();
        });
        viewBinding.confirmButton.setOnClickListener(v -> {
            onConfirm();
        });
        // Rows use the adapter_spinner_item layout with the name bound to its R.id.text view. The
        // adapter shares wifiNameList, so it must be created before setWifiData is called.
        adapter = new ArrayAdapter<>(getContext(), R.layout.adapter_spinner_item, R.id.text, wifiNameList);
        viewBinding.wifiSpinner.setAdapter(adapter);
    }

    public void setTitleText(String title) {
        viewBinding.titleTv.setText(title);
    }

    private void onConfirm() {
        // The spinner returns -1 when it has no selection, for example before any scan results
        // have arrived.
        int position = viewBinding.wifiSpinner.getSelectedItemPosition();
        if (position == -1) {
            DialogUtil.showTips(getContext(), R.string.hint, R.string.app_279);
            return;
        }
        // ScanResult.frequency is in MHz. The band is checked before the password, so a 5 GHz
        // choice is reported even when the password is also empty.
        if (is5GHz(scanResults.get(position).frequency)) {
            DialogUtil.showTips(getContext(), R.string.hint, R.string.app_285);
            return;
        }
        String pwd = viewBinding.pwdEdt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            DialogUtil.showTips(getContext(), R.string.hint, R.string.app_035);
            return;
        }
        if (listener != null) {
            // Passes the SSID shown at the chosen position, not the ScanResult itself.
            listener.onConfirm(wifiNameList.get(position), pwd);
        }
    }

    private void searchWifi() {
        if (listener != null) {
            listener.searchWifi();
        }
    }

    public void setConfigDialogListener(ConfigDialogListener listener) {
        this.listener = listener;
    }

    public String getTitleText() {
        return viewBinding.titleTv.getText().toString();
    }

    public void setWifiData(List<ScanResult> results) {
        // Names are copied into wifiNameList in result order. A null list leaves the spinner
        // empty.
        scanResults = results;
        wifiNameList.clear();
        if (results != null) {
            for (ScanResult scanResult : results) {
                wifiNameList.add(scanResult.SSID);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否是5GHz
     */
    private boolean is5GHz(int frequency) {
        // Both bounds are open and in MHz. For example, 5180 gives true, while a 2.4 GHz channel
        // such as 2437 gives false.
        return frequency > 4900 && frequency < 5900;
    }

    public interface ConfigDialogListener {
        void searchWifi();

        void onConfirm(String wifiName, String pwd);
    }

}
