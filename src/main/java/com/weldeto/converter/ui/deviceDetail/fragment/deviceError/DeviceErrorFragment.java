/*
 * Shows the current device error with its type, cause and remedy text, and lets the user attach up
 * to ten images and a remark before sending the locally stored error entries to the server. On
 * view creation it reads the controller's connection state and the error function's last response
 * value. An empty code or "0000" skips loading; any other code runs loadData, which fills in the
 * error text and the function readings. Image picking and preview go through PictureSelector and
 * change the list behind the grid adapter. Sending uploads any images first, then posts each
 * stored ErrorInfoReqBean and removes each one the server accepts.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceError;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tallevo.base.BaseFragment;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.BaseObserver;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.FragmentDeviceErrorBinding;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.DeviceErrorEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.ErrorEventBean;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.ui.deviceDetail.DeviceControllerListener;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.DeviceInfoViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.OnDeviceDataChangeListener;
import com.weldeto.converter.ui.errorHistory.ErrorHistoryActivity;
import com.weldeto.converter.ui.errorHistory.ErrorHistoryViewModel;
import com.weldeto.converter.utils.imagePicker.FullyGridLayoutManager;
import com.weldeto.converter.utils.imagePicker.GlideEngine;
import com.weldeto.converter.utils.imagePicker.ImagePickerHelper;
import com.weldeto.converter.utils.imagePicker.adapter.GridImageAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceErrorFragment extends BaseFragment implements OnDeviceDataChangeListener {
    /**
     * Local directory handed to DeviceErrorViewModel.sendImage together with the picked images;
     * built once per fragment instance from the external storage root.
     */
    String path = Environment.getExternalStorageDirectory().getPath() + "/DeviceVendor/image/";
    private FragmentDeviceErrorBinding viewBinding;
    /**
     * Set through setController; onViewCreated finishes the host activity if it is still null by
     * then.
     */
    private DeviceControllerListener deviceController;

    /**
     * 设备的连接状态
     */
    private boolean mIsConnect;

    private GridImageAdapter mAdapter;
    private static final int MAX_IMAGE_COUNT = 10;
    /**
     * List given to the adapter when it is created; later changes go through mAdapter.getData().
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    /**
     * Error code being shown: read from the function manager in onViewCreated and overwritten by
     * onDeviceErrorEvent. An empty value or "0000" makes onViewCreated and onReadData return
     * without loading anything.
     */
    private String mErrorCode;

    @Override
    protected boolean isOpenBus() {
        // Returning true goes with onDeviceErrorEvent, a @Subscribe method that receives
        // DeviceErrorEvent only while the fragment is registered on the event bus.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = FragmentDeviceErrorBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //当没有传入Controller，则直接退出当前界面
        if (deviceController == null) {
            getActivity().finish();
            return;
        }

        // Snapshot of the connection state; connectStateChange keeps it current afterwards.
        mIsConnect = deviceController.isConnect();
        mErrorCode = FunctionManage.getInstance().mErrorFunction.getValueResp();
        initView();

        // Returning here leaves the no-error layout that initView made visible, so nothing is
        // loaded for an empty code or "0000".
        if (TextUtils.isEmpty(mErrorCode) || "0000".equals(mErrorCode)) {
            return;
        }

        loadData();
    }

    private void initView() {
        // Starts in the no-error state; setView swaps these two layouts once error data is loaded.
        viewBinding.notErrorLayout.setVisibility(View.VISIBLE);
        viewBinding.mainScrollView.setVisibility(View.GONE);
        viewBinding.sendButton.setOnClickListener(v -> {
            List<ErrorInfoReqBean> list = DeviceErrorViewModel.getErrorInfoReqList();
            // A missing or empty stored list means there is nothing to send, so only a toast is
            // shown.
            if (list == null || list.size() == 0) {
                ToastUtils.showLong(R.string.app_217);
                return;
            }

            // Confirming runs sendImageAndError; the cancel button has no listener and only closes
            // the dialog.
            DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                            getString(R.string.app_144), getString(R.string.confirm),
                            (dialog, which) -> sendImageAndError(), getString(R.string.cancel), null)
                    .show();
        });

        viewBinding.errorListButton.setOnClickListener(this::openErrorListActivity);

        viewBinding.deleteButton.setOnClickListener(this::onDeleteButtonClick);

        // Four-column thumbnail grid, matched by the four-column spacing decoration below with 8
        // dp gaps.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        viewBinding.recycler.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = viewBinding.recycler.getItemAnimator();
        // The cast assumes the animator is a SimpleItemAnimator; turning off change animations
        // makes item updates redraw in place.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        viewBinding.recycler.addItemDecoration(new GridSpacingItemDecoration(4, ConvertUtils.dp2px(8), false));
        mAdapter = new GridImageAdapter(getContext(), mData);
        // At most 10 images can be picked.
        mAdapter.setSelectMax(MAX_IMAGE_COUNT);
        viewBinding.recycler.setAdapter(mAdapter);

        // Tapping a thumbnail opens the preview at that index; openPicture opens the gallery
        // picker.
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {//预览图片
                showImage(position);
            }

            @Override
            public void openPicture() {
                showImagePicker();
            }
        });
    }

    private void onDeleteButtonClick(View v) {
        // Clears the local error history but keeps the first stored entry: a stored list of four
        // entries is saved back holding only its old index 0.
        DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                getString(R.string.app_215), getString(R.string.confirm),
                (dialog, which) -> {
                    List<ErrorInfoReqBean> list = DeviceErrorViewModel.getErrorInfoReqList();
                    if (list != null && list.size() > 0) {
                        ErrorInfoReqBean bean = list.get(0);
                        list.clear();
                        list.add(bean);
                        DeviceErrorViewModel.saveErrorInfoReqList(list);
                    }
                    // The success toast appears even when the list was null or empty and nothing
                    // was saved.
                    ToastUtils.showLong(R.string.app_216);

                }, getString(R.string.cancel), null).show();
    }

    private void openErrorListActivity(View v) {
        // Needs at least two stored entries; with zero or one, only a toast is shown. The history
        // screen opens in its local mode.
        if (DeviceErrorViewModel.getErrorInfoReqList() == null
                || DeviceErrorViewModel.getErrorInfoReqList().size() < 2) {
            ToastUtils.showLong(R.string.app_218);
            return;
        }
        Intent intent = new Intent(getContext(), ErrorHistoryActivity.class);
        intent.putExtra("OpenType", ErrorHistoryViewModel.OPEN_TYPE_LOCAL);
        startActivity(intent);
    }

    private void sendImageAndError() {
        ArrayList<LocalMedia> list = mAdapter.getData();
        // With one or more images the upload runs first and its returned names go to sendAllError;
        // with none, the errors are sent at once with null photos.
        if (list.size() > 0) {
            DeviceErrorViewModel.sendImage(getContext(), list, path)
                    .subscribe(new Observer<List<String>>() {
                        private Dialog loadingDialog;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading dialog is created on subscription and dismissed on error
                            // or completion.
                            this.loadingDialog = DialogUtil.loadingDialog(getContext(), null);
                            loadingDialog.show();
                        }

                        @Override
                        public void onNext(List<String> list) {
                            // sendAllError runs only while the loading dialog is still showing, so
                            // a result that arrives after the dialog was closed sends nothing.
                            if (loadingDialog.isShowing()) {
                                sendAllError(list);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            // An upload failure shows the exception message and sends no error
                            // entries.
                            showDialog(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            loadingDialog.dismiss();
                        }
                    });
        } else {
            sendAllError(null);
        }
    }

    private void sendAllError(List<String> photos) {
        List<ErrorInfoReqBean> beans = DeviceErrorViewModel.getErrorInfoReqList();
        // Each stored entry is posted with its own subscription, one after another in list order.
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                ErrorInfoReqBean bean = beans.get(i);
                // Only the first entry carries the remark, the photos and the loading dialog. Each
                // entry's success removes it from the stored list, so a failed one stays there.
                if (i == 0) {
                    // The remark is read from the edit box at send time and may be empty.
                    bean.value.remark = viewBinding.remarkEdit.getText().toString();
                    if (photos != null) {
                        List<String> list = new ArrayList<>();
                        for (String photo : photos) {
                            // Each name returned by the upload is turned into a full download URL
                            // under this prefix (a setting).
                            list.add(SPStaticUtils.getString("SP_KEY_UPLOAD_URL", "http://cloud.device-vendor.example/resource/upload/") + photo);
                        }
                        // Photos are set only when the upload returned names; otherwise any photos
                        // already on the bean are kept as they were.
                        bean.value.photos = list;
                    }

                    DeviceErrorViewModel.sendDeviceError(bean)
                            .subscribe(new LoadingDialogObserver<ErrorInfoReqBean>() {
                                @Override
                                public void onOK(ErrorInfoReqBean value) {
                                    ToastUtils.showLong(R.string.app_063); //异常发送成功
                                    removeSentError(bean);
                                }

                                @Override
                                public void onHttpError(String msg, Throwable e) {
                                    showDialog(msg);
                                }
                            });
                } else {
                    // Other entries use a plain observer with no dialog, and their HTTP errors
                    // produce no message.
                    DeviceErrorViewModel.sendDeviceError(bean).subscribe(new BaseObserver<ErrorInfoReqBean>() {
                        @Override
                        public void onHttpError(String msg, Throwable e) {

                        }

                        @Override
                        public void onOK(ErrorInfoReqBean value) {
                            removeSentError(bean);
                        }
                    });
                }
            }
        }
    }

    /** Drops a sent entry, found by its key, from the stored list and keeps the rest. */
    private static void removeSentError(ErrorInfoReqBean sent) {
        // Reads the stored list again before removing, so the removal starts from whatever is
        // saved when this response arrives.
        List<ErrorInfoReqBean> beans = DeviceErrorViewModel.getErrorInfoReqList();
        // Walks from the end so a removal does not shift entries that are still to be checked.
        // Every entry with a matching key is dropped, duplicates included: keys [A, B, A] with A
        // sent leave [B].
        for (int i = beans.size() - 1; i >= 0; i--) {
            if (sent.key.equals(beans.get(i).key)) {
                beans.remove(i);
            }
        }
        DeviceErrorViewModel.saveErrorInfoReqList(beans);
    }


    private void loadData() {
        // Error text first, then the function readings; onReadData runs both again when the
        // matching read response arrives.
        loadDeviceErrorInfo();
        setView();
    }

    /**
     * 加载异常数据
     */
    private void loadDeviceErrorInfo() {
        // Looks the code up in the device template first; only when nothing matches is the error
        // info fetched from the server.
        ErrorEventBean eventBean = DeviceInfoViewModel.getErrorEventBeanByErrorCode(deviceController.getDeviceTemplate().template, mErrorCode);
        if (eventBean != null) {
            showError(eventBean);
        } else {
            DeviceInfoViewModel.getDeviceErrorInfo(deviceController.getDeviceTemplate().template)
                    .subscribe(new LoadingDialogObserver<ErrorEventBean>() {
                        @Override
                        public void onOK(ErrorEventBean value) {
                            showError(value);
                        }

                        @Override
                        public void onHttpError(String msg, Throwable e) {
                            // On failure, a retry dialog on the top activity calls this method
                            // again; cancel leaves the text fields unchanged.
                            DialogUtil.showTwoButtonDialog(ActivityUtils.getTopActivity(), getString(R.string.app_068), msg,
                                    getString(R.string.app_069), (dialog, which) -> loadDeviceErrorInfo(),
                                    getString(R.string.cancel), null).show();

                        }
                    });
        }
    }

    private void showError(ErrorEventBean bean) {
        // The bean's name, value and desc fill the type, cause and remedy fields.
        viewBinding.errorTypeTv.setText(bean.name);
        viewBinding.errorCauseTv.setText(bean.value);
        viewBinding.errorSchemeTv.setText(bean.desc);
    }

    //预览图片
    private void showImage(int position) {
        // Preview over the adapter's current list; deleting an image in the preview removes it
        // from the adapter and notifies only that position.
        PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(ImagePickerHelper.getSelectorStyle(getContext()))
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        mAdapter.remove(position);
                        mAdapter.notifyItemRemoved(position);
                    }

                    @Override
                    public boolean onLongPressDownload(android.content.Context context, LocalMedia media) {
                        return false;
                    }
                })
                .startActivityPreview(position, true, mAdapter.getData());
    }

    //打开相册
    private void showImagePicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(ImagePickerHelper.getSelectorStyle(getContext()))
                .setSelectedData(mAdapter.getData())
                .setMaxSelectNum(MAX_IMAGE_COUNT)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The result replaces the whole selection rather than adding to it, so
                        // images unchecked in the gallery disappear; a full refresh is used
                        // because any item may have changed.
                        mAdapter.getData().clear();
                        mAdapter.getData().addAll(result);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 接收到当前选中的异常码
     *
     * @param event 设备异常事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceErrorEvent(DeviceErrorEvent event) {
        // Only stores the code; the view is reloaded later, when a matching read response reaches
        // onReadData.
        mErrorCode = event.value;
    }

    @Override
    public void setController(DeviceControllerListener controller) {
        // Needs to be called before onViewCreated, which finishes the activity when no controller
        // is set.
        this.deviceController = controller;
    }

    @Override
    public void connectStateChange(boolean isConnect) {
        mIsConnect = isConnect;
    }


    @Override
    public void onDataChange(DataChangeEvent event) {
        // Only read responses are handled; other operations are ignored.
        switch (event.getOperation()) {
            case Function.OPERATION_READ:
                onReadData(event.getFunction(), event.getRespData());
                break;
            default:
                break;
        }
    }

    private void onReadData(Function function, String respData) {
        if (TextUtils.isEmpty(mErrorCode) || "0000".equals(mErrorCode)) {
            return;
        }

        // Reloads only when the responding function has the same code as getEndFunction3(); read
        // responses for other functions do nothing.
        if (DeviceErrorViewModel.getEndFunction3().code.equals(function.code)) {
            loadData();
        }
    }

    private void setView() {
        viewBinding.notErrorLayout.setVisibility(View.GONE);
        viewBinding.mainScrollView.setVisibility(View.VISIBLE);
        String[] functionCode3;
        // S1 devices use their own code array. Entry k of the array feeds child k + 1 of
        // errorInfoLayout.
        if (FunctionManage.getInstance().isS1Device()) {
            functionCode3 = this.getResources().getStringArray(R.array.s1_error_fragment_function_code_3);
        } else {
            functionCode3 = this.getResources().getStringArray(R.array.error_fragment_function_code_3);
        }
        String temp = "";
        // Starts at child 1, so child 0 never gets a value and the array index is i - 1. Children
        // that are not TextViews, children past the end of the array, and codes missing from
        // getFunctionMap3 are skipped.
        for (int i = 1; i < viewBinding.errorInfoLayout.getChildCount(); i++) {
            View child = viewBinding.errorInfoLayout.getChildAt(i);
            if (child instanceof TextView && (i - 1) < functionCode3.length) {
                Function f = DeviceErrorViewModel.getFunctionMap3().get(functionCode3[i - 1]);
                if (f != null) {

                    if (FunctionManage.getInstance().isS1Device()) {
                        // On S1 devices the last two codes share one TextView: the second-to-last
                        // value is held in temp and joined to the last value in the last child.
                        // With five codes, child 4 is left unchanged and child 5 gets value 4
                        // followed by value 5.
                        if ((i - 1) == (functionCode3.length - 2)) {
                            temp = f.getValueText();
                        } else if ((i - 1) == (functionCode3.length - 1)) {
                            temp += f.getValueText();
                            ((TextView) child).setText(temp);
                        } else {
                            ((TextView) child).setText(f.getValueText());

                        }
                    } else {
                        ((TextView) child).setText(f.getValueText());
                    }
                }
            }
        }
    }


}
