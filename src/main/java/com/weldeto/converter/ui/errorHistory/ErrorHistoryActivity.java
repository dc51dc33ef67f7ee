/*
 * Shows a list of fault records in one of two modes chosen by the "OpenType" intent extra: the
 * locally saved list from DeviceErrorViewModel, or the server's fault list narrowed to the
 * logged-in user and sorted newest first. Both paths hand their list to the single
 * ErrorHistoryAdapter created in initView, so initView must run before either load. Tapping a row
 * opens ErrorDeatilActivity with that record. Long presses act only in local mode, where a
 * confirmed deletion edits the adapter's list in place and hands it back for local saving.
 */
package com.weldeto.converter.ui.errorHistory;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.ActionBarBaseActivity;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityErrorHistoryBinding;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceError.DeviceErrorViewModel;
import com.weldeto.converter.ui.errorHistory.adapter.ErrorHistoryAdapter;
import com.weldeto.converter.ui.errorHistory.errorDeatil.ErrorDeatilActivity;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Description: 故障历史记录
 */

public class ErrorHistoryActivity extends ActionBarBaseActivity {
    private ActivityErrorHistoryBinding viewBinding;
    private ErrorHistoryAdapter errorAdapter;
    /**
     * Raw "OpenType" extra, compared with ErrorHistoryViewModel.OPEN_TYPE_LOCAL both at load time
     * and on every long press; a null or any other value means server mode, with long presses
     * ignored.
     */
    private String mOpenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityErrorHistoryBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        mOpenType = getIntent().getStringExtra("OpenType");
        setTitleText(R.string.app_065);
        // initView has to come first because both loaders call setData on errorAdapter, which is
        // still null until initView assigns it.
        initView();
        if (ErrorHistoryViewModel.OPEN_TYPE_LOCAL.equals(mOpenType)) {
            loadLocalData();
        } else {
            loadData();
        }
    }

    private void initView() {
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        errorAdapter = new ErrorHistoryAdapter();
        errorAdapter.setOnItemClickListener((item, pos) -> {
            Intent intent = new Intent(this, ErrorDeatilActivity.class);
            // The key must match the one ErrorDeatilActivity reads with getSerializableExtra.
            intent.putExtra("ErrorInfoReqBean", item);
            startActivity(intent);
        });
        errorAdapter.setOnItemLongClickListener((item, pos) -> {
            if (ErrorHistoryViewModel.OPEN_TYPE_LOCAL.equals(mOpenType)) {
                // The row at position 0 is never offered for deletion; only a message dialog is
                // shown for it.
                if (pos == 0) {
                    showDialog(getString(R.string.app_270));
                } else {
                    DialogUtil.showTwoButtonDialog(this, getString(R.string.hint), getString(R.string.app_219), getString(R.string.confirm), (dialog, which) -> {
                        deleteLocalErrorInfo(pos);
                    }, getString(R.string.cancel), null);
                }
            }
        });
        viewBinding.recyclerView.setAdapter(errorAdapter);
    }

    private void deleteLocalErrorInfo(int pos) {
        List<ErrorInfoReqBean> list = errorAdapter.getData();
        // getData returns the same list object the adapter holds, so removing here also removes
        // the row from what the adapter displays; the notify calls then bring the views in line.
        list.remove(pos);
        errorAdapter.notifyItemRemoved(pos);
        // 重新绑定后续条目，使其点击时的位置与数据一致
        errorAdapter.notifyItemRangeChanged(pos, list.size() - pos);
        // The shortened list goes to DeviceErrorViewModel for saving only after the views have
        // been updated.
        DeviceErrorViewModel.saveErrorInfoReqList(list);
    }

    private void loadData() {
        // Fetches the project's fault records, passing a JSON filter argument of type fault, then
        // filters and sorts them on an io thread before switching to the main thread to fill the
        // adapter.
        RetrofitUtils.getInstance().getService(ServiceApi.class)
                .getErrorInfoList(Constant.getProjectsId(), "{\"type\":\"fault\"}")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<ErrorInfoReqBean>, ObservableSource<List<ErrorInfoReqBean>>>() {
                    @Override
                    public ObservableSource<List<ErrorInfoReqBean>> apply(List<ErrorInfoReqBean> errorInfoReqBeans) throws Exception {
                        // 接口查询所有的故障 需要在客户端筛选只有自己记录的
                        CollectionUtils.filter(errorInfoReqBeans, item -> LoginHelper.getInstance().getUserId().equals(item.value.person));
                        // 按照时间重新排序一下
                        Collections.sort(errorInfoReqBeans, (o1, o2) -> {
                            long time1 = TimeUtils.string2Millis(o1.value.starttime, "yyyy/MM/dd HH:mm:ss");
                            long time2 = TimeUtils.string2Millis(o2.value.starttime, "yyyy/MM/dd HH:mm:ss");
                            // The arguments are reversed so that later start times sort first:
                            // time1 = 1000 and time2 = 2000 gives a positive result, which places
                            // o2 before o1.
                            return Long.compare(time2, time1);
                        });
                        // fromArray with a single list argument emits that whole list as one item,
                        // so onOK receives it once.
                        return Observable.fromArray(errorInfoReqBeans);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingDialogObserver<List<ErrorInfoReqBean>>() {
            @Override
            public void onOK(List<ErrorInfoReqBean> errorInfoReqBeans) {
                if (errorInfoReqBeans == null) {
                    return;
                }
                errorAdapter.setData(errorInfoReqBeans);
            }

            @Override
            public void onHttpError(String error, Throwable throwable) {
                showDialog(error);
            }
        });
    }

    private void loadLocalData() {
        // Read on the main thread; the returned list becomes the adapter's backing list and is the
        // same object deleteLocalErrorInfo later edits.
        List<ErrorInfoReqBean> errorInfoReqList = DeviceErrorViewModel.getErrorInfoReqList();
        errorAdapter.setData(errorInfoReqList);
    }


}
