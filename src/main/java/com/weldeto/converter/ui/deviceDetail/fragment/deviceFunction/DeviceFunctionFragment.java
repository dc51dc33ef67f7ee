/*
 * Shows a device's functions in two lists: a two-column grid of the user's shortcut functions, and
 * a grouped list of every function for the device template, taken from the view model's cache or
 * from the server. Tapping an entry resolves its full definition, opens a FunctionDialog and sends
 * read or write commands through the controller. Responses come back through onDataChange and go
 * either to the open dialog or to the bulk-download progress dialog. Functions that need a
 * password first write the password function, and a successful write opens a 60-second window kept
 * in mPWDTime. Shortcut lists are synced to the server, and shortcut and written values can be
 * saved as named projects for each template.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.BaseFragment;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.BaseObserver;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.FragmentDeviceFuncrionBinding;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.LoginStateChangeEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.FunctionGroup;
import com.weldeto.converter.net.bean.FunctionInfoConvenienceBean;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.ui.customFunction.CustomFunctionActivity;
import com.weldeto.converter.ui.customFunction.CustomFunctionViewModel;
import com.weldeto.converter.ui.customFunction.bean.FunctionProject;
import com.weldeto.converter.ui.deviceDetail.DeviceControllerListener;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.adapter.AllFunctionAdapter;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.adapter.MyFunctionAdapter;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.dialog.FunctionDialog;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.OnDeviceDataChangeListener;
import com.weldeto.converter.ui.login.LoginActivity;
import com.weldeto.converter.utils.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFunctionFragment extends BaseFragment implements OnDeviceDataChangeListener {

    /**
     * Supplied by the host through setController. Reads, writes, connection state, serial number
     * and the device template all come from it.
     */
    private DeviceControllerListener controller;

    private FragmentDeviceFuncrionBinding viewBinding;

    /**
     * Starts as the controller's state in onViewCreated and is then kept current by
     * connectStateChange. Every send from the function dialog checks it first.
     */
    private boolean mIsConnect;

    /**
     * Backs the shortcut grid. Its data list is what saveProject stores, what showFunctionDialog
     * checks to set isMyFunction, and what sendConvenienceFunction uploads.
     */
    private MyFunctionAdapter mMyFunctionAdapter;

    /**
     * Backs the grouped list of all functions. The check flag on each Function in its data marks a
     * shortcut selection, and addFunction collects those flags.
     */
    private AllFunctionAdapter mAllFunctionAdapter;

    /**
     * The full grouped list for the current template, or null until initAllFunctionList resolves
     * it. Search and bulk download read from this list, not from the adapter, so a search filter
     * does not shrink what they see.
     */
    private List<FunctionGroup> mAllFunctionGroupList;

    /**
     * Functions written successfully from the dialog, keyed by code, so a second write of the same
     * code replaces the first. Password-protected functions are never added. saveProject merges
     * these entries into a project's otherFunctionList.
     */
    private final HashMap<String, Function> allFunctionMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentDeviceFuncrionBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null controller means setController was not called before the view was created. Every
        // later step dereferences it, so the host activity is closed instead.
        if (controller == null) {
            getActivity().finish();
            return;
        }

        // The launcher is registered here, while the view is being created, and onLoadButtonClick
        // uses it; its result goes to onActivityForResult.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                onActivityForResult);

        // Takes the connection state once at start; later changes arrive through
        // connectStateChange.
        mIsConnect = controller.isConnect();

        initView();
    }

    /**
     * The server record of this user's shortcuts for this template. It is set by
     * initMyFunctionList or by the last successful upload, and sendConvenienceFunction reuses its
     * key.
     */
    private FunctionInfoConvenienceBean mFunctionInfo;


    private void initView() {
        viewBinding.addFunctionButton.setOnClickListener(this::addFunction);
        viewBinding.saveButton.setOnClickListener(this::onSaveButtonClick);
        viewBinding.loadButton.setOnClickListener(this::onLoadButtonClick);
        viewBinding.searchButton.setOnClickListener(this::onSearchButtonClick);
        viewBinding.loadAllButton.setOnClickListener(this::onLoadAllButtonClick);
        viewBinding.saveAllButton.setOnClickListener(this::onSaveAllButtonClick);
        viewBinding.moreImg.setOnClickListener(this::onMoreImgClick);

        //我的功能界面
        mMyFunctionAdapter = new MyFunctionAdapter();
        mMyFunctionAdapter.setOnItemClickListener(this::onMyFunctionItemClick);
        mMyFunctionAdapter.setOnItemLongClickListener(this::onMyFunctionItemLongClick);
        viewBinding.myFunctionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        viewBinding.myFunctionRecyclerView.setAdapter(mMyFunctionAdapter);

        //所有功能界面
        mAllFunctionAdapter = new AllFunctionAdapter();
        mAllFunctionAdapter.setOnCheckedChangeListener(this::onFunctionSelect);
        mAllFunctionAdapter.setOnItemClickListener(this::onAllFunctionItemClick);

        // Vertical scrolling is turned off on the layout manager, and nested scrolling is turned
        // off below, so the all-function list does not scroll on its own inside its parent.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        viewBinding.allFunctionRecyclerView.setLayoutManager(linearLayoutManager);

        viewBinding.allFunctionRecyclerView.setNestedScrollingEnabled(false);
        viewBinding.allFunctionRecyclerView.setHasFixedSize(true);
        viewBinding.allFunctionRecyclerView.setFocusable(false);

        viewBinding.allFunctionRecyclerView.setAdapter(mAllFunctionAdapter);

        //初始化所有功能
        new Handler(Looper.getMainLooper()).postDelayed(this::initAllFunctionList, 200);

        //初始化常用功能
        if (LoginHelper.getInstance().isLogin()) {
            initMyFunctionList();
        }

    }

    private void onMoreImgClick(View v) {

        // Toggles the panel of extra buttons and sets the icon to match its new visibility.
        if (viewBinding.moreBtnLayout.getVisibility() == View.VISIBLE) {
            viewBinding.moreBtnLayout.setVisibility(View.GONE);
            viewBinding.moreImg.setImageResource(R.drawable.ic_027);
        } else {
            viewBinding.moreBtnLayout.setVisibility(View.VISIBLE);
            viewBinding.moreImg.setImageResource(R.drawable.ic_028);
        }

    }

    //下载全部功能
    private void onSaveAllButtonClick(View v) {
        // Bulk download sends a user who is not logged in to the login screen and stops on a
        // failed availability check. Otherwise it asks for confirmation before downloadAllFunction
        // runs.
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        if (!LoginHelper.getInstance().isAvailability()) {
            ToastUtils.showLong(getString(R.string.app_074));
            return;
        }

        DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint), getString(R.string.app_128)
                , getString(R.string.confirm), (dialog, which) -> {
                    downloadAllFunction();
                }, getString(R.string.cancel), null);
    }

    /**
     * Functions queued for a bulk read. onReadData finds each response's position in this list to
     * drive the progress bar.
     */
    private List<Function> mRunFunctionList;

    /**
     * Values read during a bulk download, keyed by code and kept in arrival order.
     * saveAllFunctionProject merges them over the project's earlier entries.
     */
    private LinkedHashMap<String, Function> mRunFunctionMap;

    //下载所有功能
    private void downloadAllFunction() {
        // The group list must already be loaded; without it there is nothing to queue.
        if (mAllFunctionGroupList == null || mAllFunctionGroupList.size() == 0) {
            showDialog(getString(R.string.app_126));
            return;
        }
        // Both collections are recreated on every run, so values from an earlier run are not
        // carried over.
        mRunFunctionList = new ArrayList<>();
        mRunFunctionMap = new LinkedHashMap<>();
        for (FunctionGroup temp : mAllFunctionGroupList) {
            for (Function function : temp.functionList) {
                // Only writable functions that need no password are queued. Example: a group
                // holding one read-only, one password-protected and one plain writable function
                // queues only the third.
                if (function.canWrite) {
                    if (!function.isNeedPassword()) {
                        mRunFunctionList.add(function);
                    }
                }
            }
        }

        // The maximum of the horizontal progress dialog equals the number of queued functions.
        // onReadData moves it to index + 1 for each response and finishes when the last queued
        // function is answered.
        mLoadingDialog = DialogUtil.loadingDialog(getContext(), null);
        mLoadingDialog.setTitle(R.string.app_129);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mLoadingDialog.setMax(mRunFunctionList.size());
        mLoadingDialog.show();

        // All reads are sent at once, without waiting for replies. Each reply returns through
        // onDataChange to onReadData.
        for (Function function : mRunFunctionList) {
            controller.readData(function);
        }
    }

    /**
     * While this dialog is showing and no function dialog is, read responses are treated as
     * bulk-download results.
     */
    private ProgressDialog mLoadingDialog;

    private void downloadAllFunctionOk() {
        // Runs after the last bulk read. It lists the saved all-function projects after a "new
        // project" entry, and that entry is recognised by comparing the picked item with the same
        // string resource.
        List<FunctionProject> projectList =
                DeviceFunctionViewModel.getAllFunctionProject(controller.getDeviceTemplate().template);
        if (projectList.size() > 0) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.app_100));
            for (FunctionProject project : projectList) {
                list.add(project.name);
            }

            DialogUtil.showListDialog(getContext(), getString(R.string.app_099), list, (item, position) -> {
                if (getString(R.string.app_100).equals(item)) {//新建方案
                    showNewProjectDialog(true);
                } else {
                    // Picking an existing project asks for confirmation, then merges the
                    // downloaded values into it with isNew set to false.
                    DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                            getString(R.string.app_101) + item, getString(R.string.confirm),
                            (dialog, which) -> {
                                saveAllFunctionProject(item, false);
                            }, getString(R.string.cancel), null);
                }
            });

        } else {//没有方案
            // With no saved projects, the user goes straight to naming a new one.
            showNewProjectDialog(true);
        }
    }

    /**
     * Launches CustomFunctionActivity for a result. A FunctionProject picked there comes back
     * through onActivityForResult.
     */
    private ActivityResultLauncher<Intent> launcher;

    //加载保存的方案
    private void onLoadAllButtonClick(View v) {
        // Same login and availability checks as bulk download.
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        if (!LoginHelper.getInstance().isAvailability()) {
            ToastUtils.showLong(getString(R.string.app_074));
            return;
        }


        // Opens the project screen in all-function mode with startActivity rather than the
        // launcher, so no result comes back to this fragment.
        Intent intent = new Intent(getContext(), CustomFunctionActivity.class);
        intent.putExtra("DeviceTemplate", controller.getDeviceTemplate());
        intent.putExtra("OpenType", CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION);
        startActivity(intent);
    }

    /**
     * Time in milliseconds of the last password write that the user triggered. It starts at 0, so
     * the first isPwdTimeOut check always reports a timeout.
     */
    private long mPWDTime;

    //设置密码
    private void setPWD() {
        // Writes the password function using its signalBean value parsed as a decimal int. An
        // empty value shows a dialog, and an unparsable one is only logged. needPWDFunction and
        // needUpdatePWDTime are cleared first, so the write's response neither restarts the
        // timeout window nor reopens a waiting function.
        Function function = FunctionManage.getInstance().mPWDFunction;
        String temp = function.signalBean.value;

        if (TextUtils.isEmpty(temp)) {
            showDialog(getString(R.string.app_140));
            return;
        }

        try {
            function.value = Integer.parseInt(temp);
            needPWDFunction = null;
            needUpdatePWDTime = false;
            controller.writeData(function);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMyFunctionList() {
        // Fetches all shortcut records and uses the first one whose person equals the current user
        // id and whose template equals the device template. Its codes become Function objects that
        // fill the grid and mark shortcuts in the all-function adapter.
        DeviceFunctionViewModel.getConvenienceFunctionList().subscribe(new
               LoadingDialogObserver<List<FunctionInfoConvenienceBean>>() {
            @Override
            public void onOK(List<FunctionInfoConvenienceBean> beans) {
                // An empty or null response leaves both lists as they are.
                if (beans == null || beans.size() <= 0) {
                    return;
                }

                List<Function> list = new ArrayList<>();
                for (FunctionInfoConvenienceBean temp : beans) {
                    if (temp.value.person.equals(LoginHelper.getInstance().getUserId()) &&
                            temp.value.template.equals(controller.getDeviceTemplate().template)) {
                        mFunctionInfo = temp;
                        // A matching record with no codes is still kept in mFunctionInfo, so its
                        // key is reused by the next upload, but the lists are not changed.
                        if (mFunctionInfo.value.codes == null || mFunctionInfo.value.codes.size() <= 0) {
                            return;
                        }
                        for (FunctionInfoConvenienceBean.CodesDTO codesDTO :
                                mFunctionInfo.value.codes) {
                            list.add(new Function(codesDTO.name, codesDTO.signal, codesDTO.divisor, codesDTO.unit));
                        }

                        viewBinding.noFunctionTv.setVisibility(View.GONE);
                        mMyFunctionAdapter.setData(list);
                        mAllFunctionAdapter.setMyFunction(list);
                        // Returns after the first match, so any later matching record is ignored.
                        return;
                    }
                }
            }

            @Override
            public void onHttpError(String message, Throwable tr) {
                showDialog(message);
            }
        });
    }

    /**
     * A non-null group list from the view model is shown at once and no request is made. Only a
     * null result falls back to the server.
     */
    private void initAllFunctionList() {

        //先从缓存中请求数据
        List<FunctionGroup> temp =
                DeviceFunctionViewModel.getAllFunctionGroupList(controller.getDeviceTemplate().template);
        mAllFunctionGroupList = temp;
        if (temp != null) {
            mAllFunctionAdapter.setData(mAllFunctionGroupList);
            return;
        }
        DeviceFunctionViewModel.getAllFunction(controller.getDeviceTemplate().template)
                .subscribe(new BaseObserver<List<SignalBean>>() {
                    @Override
                    public void onOK(List<SignalBean> beans) {
                        // The server's signals are grouped, then stored as JSON under
                        // "SP_KEY_ALL_FUNCTION_LIST" followed by the template.
                        mAllFunctionGroupList = DeviceFunctionViewModel.signalToFunctionGroupList(beans);
                        //把所有功能缓存到缓存中
                        Gson gson = new Gson();
                        String json = gson.toJson(mAllFunctionGroupList);
                        SPStaticUtils.put("SP_KEY_ALL_FUNCTION_LIST" +
                                controller.getDeviceTemplate().template, json);

                        // The adapter is filled, on the main thread, only while it is still empty,
                        // so data it already shows is not replaced.
                        if (mAllFunctionAdapter.getItemCount() == 0) {
                            new Handler(Looper.getMainLooper()).post(() -> mAllFunctionAdapter.setData(mAllFunctionGroupList));
                        }
                    }

                    @Override
                    public void onHttpError(String message, Throwable tr) {
                        // Failures are only logged. mAllFunctionGroupList stays null, so search
                        // does nothing and bulk download shows a dialog.
                        tr.printStackTrace();
                    }
                });
    }

    //搜索功能
    private void onSearchButtonClick(View v) {
        if (mAllFunctionGroupList == null || mAllFunctionGroupList.size() == 0) {
            return;
        }
        String search = viewBinding.searchEdit.getText().toString();
        // An empty query restores the full list and clears every group's isCheck flag.
        if (TextUtils.isEmpty(search)) {
            for (FunctionGroup temp : mAllFunctionGroupList) {
                temp.isCheck = false;
            }
            mAllFunctionAdapter.setData(mAllFunctionGroupList);
        } else {
            List<Function> searchFunctionList = new ArrayList<>();
            for (FunctionGroup functionGroup : mAllFunctionGroupList) {
                for (Function function : functionGroup.functionList) {
                    // Matches are case-sensitive substrings of the name or the code. Example: the
                    // query "0A" matches code "P0A1". Hits are regrouped through
                    // functionToFunctionGroupList, and mAllFunctionGroupList itself is unchanged
                    // apart from its cleared isCheck flags.
                    if (function.name.contains(search) ||
                            (function.code.length() >= search.length() && function.code.contains(search))) {
                        searchFunctionList.add(function);
                    }
                }
                functionGroup.isCheck = false;
            }
            List<FunctionGroup> list = DeviceFunctionViewModel.functionToFunctionGroupList(searchFunctionList);
            mAllFunctionAdapter.setData(list);
        }
    }

    /**
     * The dialog now or last shown. onReadData and onWriteData pass responses to it only while it
     * is showing.
     */
    private FunctionDialog functionDialog;

    private void onLoadButtonClick(View v) {
        // Needs login and a passing availability check. The project screen is opened through the
        // launcher, so the chosen project returns to onActivityForResult.
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        if (!LoginHelper.getInstance().isAvailability()) {
            ToastUtils.showLong(getString(R.string.app_074));
            return;
        }

        Intent intent = new Intent(getContext(), CustomFunctionActivity.class);
        intent.putExtra("DeviceTemplate", controller.getDeviceTemplate());
        launcher.launch(intent);

    }

    private void onSaveButtonClick(View v) {
        // Saving needs login and something to save, either shortcut entries or written values in
        // allFunctionMap.
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        if ((mMyFunctionAdapter.getData() == null || mMyFunctionAdapter.getData().size() == 0)
                && allFunctionMap.isEmpty()) {
            showDialog(getString(R.string.app_141));
            return;
        }

        //保存当前数据
        List<FunctionProject> projectList = DeviceFunctionViewModel.getFunctionProject(controller.getDeviceTemplate().template);
        if (projectList.size() > 0) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.app_100));

            for (FunctionProject project : projectList) {
                list.add(project.name);
            }

            DialogUtil.showListDialog(getContext(), getString(R.string.app_099), list, (item, position) -> {
                if (getString(R.string.app_100).equals(item)) {//新建方案
                    showNewProjectDialog(false);
                } else {
                    DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                            getString(R.string.app_101) + item, getString(R.string.confirm),
                            (dialog, which) -> {
                                saveProject(item, false);

                            }, getString(R.string.cancel), null);
                }
            });
        } else {//没有方案
            showNewProjectDialog(false);
        }
    }

    private void showNewProjectDialog(boolean isAllFunction) {
        // An empty name shows a toast and saves nothing. A typed name is saved as a new project,
        // either an all-function project or a regular one.
        DialogUtil.showInputEditTextDialog(getContext(), getString(R.string.hint), getString(R.string.app_081)
                , getString(R.string.confirm), result -> {
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showLong(R.string.app_106);
                        return;
                    }
                    if (isAllFunction) {
                        saveAllFunctionProject(result, true);
                    } else {
                        saveProject(result, true);
                    }
                }, getString(R.string.cancel), null);
    }

    //保存全部功能方案
    private void saveAllFunctionProject(String item, boolean isNew) {
        // Looks up the project by name. Creating a new project under a name that already exists
        // shows a toast and stops, so new projects never repeat a name.
        List<FunctionProject> projectList =
                DeviceFunctionViewModel.getAllFunctionProject(controller.getDeviceTemplate().template);
        FunctionProject tempProject = new FunctionProject();

        if (projectList.size() > 0) {
            for (FunctionProject project : projectList) {
                if (project.name.equals(item)) {
                    tempProject = project;

                    if (isNew) {
                        ToastUtils.showLong(R.string.app_130);
                        return;
                    }

                    break;
                }
            }
        }

        tempProject.name = item;
        LinkedHashMap<String, Function> map = new LinkedHashMap<>();

        // Existing entries go in first by code, then the bulk-read values overwrite them. Example:
        // old A=1, B=2 and read B=5, C=7 give A=1, B=5, C=7 in the order A, B, C, since replacing
        // a key keeps its place.
        if (!isNew && tempProject.otherFunctionList != null) {
            for (FunctionGroup temp : tempProject.otherFunctionList) {
                for (Function function : temp.functionList) {
                    map.put(function.code, function);
                }
            }
        }

        map.putAll(mRunFunctionMap);
        tempProject.otherFunctionList = DeviceFunctionViewModel.functionToFunctionGroupList(new ArrayList<>(map.values()));

        // Only a new project is appended. A project found by name was edited in place inside
        // projectList.
        if (isNew) {
            projectList.add(tempProject);
        }
        // The whole list is written back for this template, which stores the edits made to the
        // found project.
        DeviceFunctionViewModel.saveAllFunctionProject(controller.getDeviceTemplate().template, projectList);
        ToastUtils.showLong(R.string.app_082);
    }

    //保存方案
    private void saveProject(String item, boolean isNew) {
        // Same lookup and duplicate-name rule as saveAllFunctionProject, applied to the regular
        // project list.
        List<FunctionProject> projectList =
                DeviceFunctionViewModel.getFunctionProject(controller.getDeviceTemplate().template);
        FunctionProject tempProject = new FunctionProject();

        if (projectList.size() > 0) {
            for (FunctionProject project : projectList) {
                if (project.name.equals(item)) {
                    tempProject = project;

                    if (isNew) {
                        ToastUtils.showLong(R.string.app_130);
                        return;
                    }

                    break;
                }
            }
        }

        tempProject.name = item;

        // The shortcut list is replaced by the adapter's current data, or left empty when the grid
        // is empty.
        tempProject.MyFunctionList = new ArrayList<>();

        if (mMyFunctionAdapter.getData() != null && mMyFunctionAdapter.getData().size() > 0) {
            tempProject.MyFunctionList = mMyFunctionAdapter.getData();
        }

        // The other functions change only when values have been written. Otherwise an existing
        // project keeps its otherFunctionList as it was.
        if (!allFunctionMap.isEmpty()) {
            LinkedHashMap<String, Function> map = new LinkedHashMap<>();

            if (!isNew && tempProject.otherFunctionList != null) {
                for (FunctionGroup temp : tempProject.otherFunctionList) {
                    for (Function function : temp.functionList) {
                        map.put(function.code, function);
                    }
                }
            }

            // Same code-keyed merge as the all-function save: written values override a project's
            // earlier entries with the same code.
            map.putAll(allFunctionMap);
            tempProject.otherFunctionList = DeviceFunctionViewModel.functionToFunctionGroupList(new ArrayList<>(map.values()));
        }

        if (isNew) {
            projectList.add(tempProject);
        }
        DeviceFunctionViewModel.saveFunctionProject(controller.getDeviceTemplate().template, projectList);
        ToastUtils.showLong(R.string.app_082);

    }

    //添加功能到我的功能功能列表
    private void addFunction(View v) {
        // A logged-out user is sent to the login screen. The selection is every function with its
        // check flag set in the adapter's current data, which may be a search result. It replaces
        // the grid and is uploaded.
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        List<FunctionGroup> allFunctionList = mAllFunctionAdapter.getData();
        if (allFunctionList == null || allFunctionList.size() <= 0) {
            return;
        }

        List<Function> list = new ArrayList<>();
        for (FunctionGroup functionGroup : allFunctionList) {
            for (Function function : functionGroup.functionList) {
                if (function.check) {
                    list.add(function);
                }
            }
        }

        // The empty hint shows exactly when the selection is empty.
        if (list.size() > 0) {
            viewBinding.noFunctionTv.setVisibility(View.GONE);
        } else {
            viewBinding.noFunctionTv.setVisibility(View.VISIBLE);
        }

        mMyFunctionAdapter.setData(list);

        sendConvenienceFunction(list);
    }

    //添加便捷功能
    private void sendConvenienceFunction(List<Function> list) {
        String key = "QU" + System.currentTimeMillis();
        // Reuses the key of the loaded or last stored record. Without one, a new key is made from
        // "QU" plus the current time in milliseconds. A null list is sent as empty.
        if (mFunctionInfo != null && !TextUtils.isEmpty(mFunctionInfo.key)) {
            key = mFunctionInfo.key;
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        // The upload carries the device serial number, connection type and template together with
        // the list. Errors are shown in a dialog.
        DeviceFunctionViewModel.sendConvenienceFunction(key, controller.getDeviceSerialNumber(),
                controller.getConnectType(), controller.getDeviceTemplate(), list)
                .subscribe(new LoadingDialogObserver<FunctionInfoConvenienceBean>() {
                    @Override
                    public void onOK(FunctionInfoConvenienceBean bean) {
                        // Kept so the next send reuses the key of the record just stored.
                        mFunctionInfo = bean;
                        ToastUtils.showLong(R.string.app_131);
                    }

                    @Override
                    public void onHttpError(String message, Throwable tr) {
                        showDialog(message);
                    }
                });
    }

    private void onMyFunctionItemClick(Function function, int position) {
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        // A password-protected function prompts for the password once the 60-second window has
        // passed; otherwise its detail opens directly.
        if (function.isNeedPassword() && isPwdTimeOut()) {
            showPWDDialog(function);
        } else {
            getFunctionDetail(function, true);
        }
    }

    private void onMyFunctionItemLongClick(Function function, int position) {

        // After confirmation, the entry is removed from the adapter's list and the shortcut check
        // marks are rebuilt. The shortened list is then uploaded.
        DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint), getString(R.string.app_096)
                , getString(R.string.confirm), (dialog, which) -> {
                    List<Function> list = mMyFunctionAdapter.getData();
                    list.remove(function);
                    mMyFunctionAdapter.notifyItemRemoved(position);
                    setConvenienceFunction(list);

                    sendConvenienceFunction(list);
                }, getString(R.string.cancel), null);

    }

    private void onAllFunctionItemClick(Function function, int position) {
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        // Same password gate as a shortcut click, applied to an entry in the all-function list.
        if (function.isNeedPassword() && isPwdTimeOut()) {
            showPWDDialog(function);
        } else {
            getFunctionDetail(function, false);
        }

    }

    //查询功能详情
    private void getFunctionDetail(Function function, boolean isMyFunction) {
        // The definition is looked up locally by template and code first. The server is asked only
        // when no local definition is found, and the dialog is then built from the returned
        // SignalBean.
        Function tempFunction = DeviceFunctionViewModel.getFunctionByCode(controller.getDeviceTemplate().template, function.code);

        if (tempFunction != null) {
            showFunctionDialog(tempFunction);
            return;
        }
        DeviceFunctionViewModel.getFunctionDetail(controller.getDeviceTemplate().template, function.code)
                .subscribe(new LoadingDialogObserver<SignalBean>() {
                    @Override
                    public void onOK(SignalBean signalBean) {
                        Function function = new Function(signalBean);
                        showFunctionDialog(function);
                    }

                    @Override
                    public void onHttpError(String message, Throwable tr) {
                        showDialog(message);
                    }
                });
    }

    /**
     * The function waiting for the password. When the password write succeeds with no dialog
     * showing, onWriteData opens this function's detail; null means nothing is reopened.
     */
    private Function needPWDFunction;

    //显示密码对话框
    private void showPWDDialog(Function function) {
        // The input must parse as an int. Empty or non-numeric input shows a toast and writes
        // nothing. Valid input becomes the password function's value, with needUpdatePWDTime set
        // so the write's response starts the window.
        this.needPWDFunction = function;
        DialogUtil.showPWDInputEditTextDialog(getContext(), getString(R.string.hint), getString(R.string.app_086)
                , getString(R.string.input_pwd), getString(R.string.confirm), result -> {
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showLong(R.string.app_035);
                        return;
                    }

                    int password;
                    try {
                        password = Integer.parseInt(result);
                    } catch (Exception e) {
                        ToastUtils.showLong(R.string.app_142);
                        return;
                    }

                    needUpdatePWDTime = true;
                    Function needWriteFunction = FunctionManage.getInstance().mPWDFunction;
                    needWriteFunction.value = password;
                    controller.writeData(needWriteFunction);

                }, getString(R.string.cancel), null);
    }

    //判断密码功能是否过期
    private boolean isPwdTimeOut() {
        // The window is 60,000 ms. Example: a password written at t=100,000 lets functions open
        // without a prompt until t=160,000, and at 160,001 the prompt returns.
        return System.currentTimeMillis() - mPWDTime > 60_000;
    }

    //记录密码设置到设备的时间
    private void setPWDTime() {
        mPWDTime = System.currentTimeMillis();
    }

    private void showFunctionDialog(Function function) {

        // A function counts as a shortcut when its code matches any entry in the grid.
        boolean isMyFunction = false;
        if (mMyFunctionAdapter.getData() != null && mMyFunctionAdapter.getData().size() > 0) {
            for (Function temp : mMyFunctionAdapter.getData()) {
                if (temp.code.equals(function.code)) {
                    isMyFunction = true;
                    break;
                }
            }
        }

        // The device-state function is read each time a dialog opens. Its reply is stored through
        // FunctionManage.setReadData in onReadData.
        controller.readData(FunctionManage.getInstance().mDeviceStateFunction);

        // For a dynamic-data function, the linked function is read so its value can be shown in
        // the dialog, and setPWD runs first when that link needs a password. The reply is handled
        // by the dynamic branch of onReadData.
        if (function.isDynamicDataFunction()) {
            Function tempFunction = DeviceFunctionViewModel.getFunctionByCode(controller.getDeviceTemplate().template, function.getDynamicDataFunctionCode());
            if (tempFunction != null) {
                if (tempFunction.isNeedPassword()) {
                    setPWD();
                }
                controller.readData(tempFunction);
            }
        }

        functionDialog = new FunctionDialog(getActivity());
        functionDialog.setData(function);
        functionDialog.setIsMyFunction(isMyFunction);

        // A send checks, in this order: connection, availability, then the password window. The
        // password prompt gets null, so no detail is reopened afterwards; then the read or write
        // is sent.
        functionDialog.setOnSendFunctionListener((dialogFunction, isRead) -> {
            if (!mIsConnect) {
                ToastUtils.showLong(R.string.app_009);
                return;
            }

            if (!LoginHelper.getInstance().isAvailability()) {
                ToastUtils.showLong(getString(R.string.app_074));
                return;
            }

            if (dialogFunction.isNeedPassword() && isPwdTimeOut()) {
                showPWDDialog(null);
                return;
            }

            if (isRead) {
                controller.readData(dialogFunction);
            } else {//发送写指令

                // A function that may only be written while the device is stopped is refused
                // unless FunctionManage reports the device stopped.
                if (dialogFunction.isStopCanWrite() && !FunctionManage.getInstance().isStopDevice()) {
                    showDialog(getString(R.string.app_143));
                    return;
                }

                // The confirmation shows the value formatted by createValueString.
                DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint), getString(R.string.app_091) +
                                createValueString(dialogFunction), getString(R.string.confirm),
                        (dialog, which) -> controller.writeData(dialogFunction),
                        getString(R.string.cancel), null);
            }
        });

        functionDialog.show();
    }

    /**
     * Replaces the grid, then rebuilds the check flags: all are cleared, then each one whose code
     * matches a shortcut is set. A code that appears in two groups is checked in both.
     */
    private void setConvenienceFunction(List<Function> list) {
        mMyFunctionAdapter.setData(list);

        List<FunctionGroup> allFunctionList = mAllFunctionAdapter.getData();

        if (allFunctionList != null) {
            for (FunctionGroup functionGroup : allFunctionList) {
                for (Function function : functionGroup.functionList) {
                    function.check = false;
                }
            }

            for (Function function : list) {
                for (FunctionGroup functionGroup : allFunctionList) {
                    for (Function tempFunction : functionGroup.functionList) {
                        if (tempFunction.code.equals(function.code)) {
                            tempFunction.check = true;
                        }
                    }
                }
            }
        }

        // A full refresh is needed because the flags were changed in place on the adapter's
        // objects.
        mAllFunctionAdapter.notifyDataSetChanged();
        if (list.size() > 0) {
            viewBinding.noFunctionTv.setVisibility(View.GONE);
        } else {
            viewBinding.noFunctionTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only RESULT_OK with data is used. The returned project's shortcut list replaces the grid and
     * is uploaded.
     */
    private final ActivityResultCallback<ActivityResult> onActivityForResult = result -> {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }

        FunctionProject project = (FunctionProject) data.getSerializableExtra("FunctionProject");
        setConvenienceFunction(project.MyFunctionList);

        sendConvenienceFunction(project.MyFunctionList);
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateChangeEvent event) {
        // Logging in reloads the shortcuts from the server. Logging out clears the grid, the
        // shortcut marks and every check flag.
        if (LoginHelper.getInstance().isLogin()) {
            initMyFunctionList();
        } else {
            viewBinding.noFunctionTv.setVisibility(View.VISIBLE);
            mMyFunctionAdapter.setData(new ArrayList<>());
            mAllFunctionAdapter.setMyFunction(new ArrayList<>());
            mAllFunctionAdapter.cleanCheck();
        }
    }

    @Override
    public void setController(DeviceControllerListener controller) {
        // Must be called before onViewCreated, which closes the activity when no controller is
        // set.
        this.controller = controller;
    }

    @Override
    public void connectStateChange(boolean isConnect) {
        this.mIsConnect = isConnect;
    }

    @Override
    public void onDataChange(DataChangeEvent event) {

        // Responses are ignored while the fragment is hidden, so a bulk download's progress does
        // not advance then.
        if (isHidden()) {
            return;
        }
        // Single and multiple writes share one handler; other operations are ignored.
        switch (event.getOperation()) {
            case Function.OPERATION_READ:
                onReadData(event.getFunction(), event.getRespData());
                break;
            case Function.OPERATION_WRITE_ONE:
            case Function.OPERATION_WRITE_MORE:
                onWriteData(event.getFunction());
                break;

        }
    }

    private void onWriteData(Function writeFunction) {
        // With a dialog showing for the same code, the value is formatted, stored on the function
        // and shown as a write response. A non-password function is also recorded in
        // allFunctionMap. With no dialog, a password write restarts the window if requested and
        // reopens the waiting function.
        String code = writeFunction.code;

        if (functionDialog != null && functionDialog.isShowing()) {
            Function function = functionDialog.getData();

            if (code.equals(function.code)) {
                ToastUtils.showLong(R.string.app_131);
                String writeValueString = createValueString(function);
                function.writeValueString = writeValueString;
                functionDialog.addWriteRespString(writeValueString);

                if (!function.isNeedPassword()) {
                    allFunctionMap.put(function.code, function);
                }
            } else if (needUpdatePWDTime && FunctionManage.getInstance().mPWDFunction.code.equals(code)) {
                // A password typed for a send from the open dialog opens the same 60-second window.
                setPWDTime();
            }
        } else if (FunctionManage.getInstance().mPWDFunction.code.equals(code)) {
            if (needUpdatePWDTime) {
                setPWDTime();
            }

            if (needPWDFunction != null) {
                getFunctionDetail(needPWDFunction, false);
            }
        }
    }

    /**
     * 创建写入数据的描述
     *
     * @return 字符串
     */
    private String createValueString(Function function) {
        String writeValueString;
        // Enum values start as the value text, which is replaced by "value: name" from the entry
        // whose value equals the decimal value. Example: value 2 with entry {2, "Auto"} gives "2:
        // Auto".
        if ("enum".equals(function.getDataType())) {
            writeValueString = function.getValueText();
            List<SignalBean.FormatDTO> list = function.getEnumValueList();
            if (list != null) {
                for (SignalBean.FormatDTO temp : list) {
                    if (temp.value.equals(String.valueOf(function.value))) {
                        writeValueString = temp.value + ": " + temp.name;
                        break;
                    }
                }
            }
        } else if (function.isHexCode()) {//Hex格式
            // Hex values are lowercase and left-padded with zeros to four digits. Example: 26
            // gives "1a", then "001a"; 0x12345 stays "12345".
            String hex = Integer.toHexString(function.value);
            if (hex.length() < 4) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 4 - hex.length(); i++) {
                    sb.append("0");
                }
                sb.append(hex);
                writeValueString = sb.toString();
            } else {
                writeValueString = hex;
            }
        } else {
            int temp = function.value;
            // Signed values above 0x7fff are read as 16-bit two's complement. Example: 65534
            // becomes -65534, whose last 16 binary digits are 0000000000000010, so temp = -2.
            if (function.isSignedNumberCode() && temp > 0x7fff) {
                String tempString = Integer.toBinaryString(-temp);
                temp = -Integer.parseInt(tempString.substring(tempString.length() - 16), 2);
            }

            int divisor = function.getDivisor();
            // A non-zero divisor gives a float result; zero keeps the integer. Example: -2 with
            // divisor 10 gives "-0.2", and a unit "V" is appended without a space as "-0.2V".
            if (divisor != 0) {
                writeValueString = String.valueOf((float) temp / divisor);
            } else {
                writeValueString = String.valueOf(temp);
            }
            String unit = function.getUnit();
            if (!TextUtils.isEmpty(unit)) {
                writeValueString = writeValueString + unit;
            }
        }

        return writeValueString;
    }

    private void onReadData(Function readFunction, String hexValue) {
        //保存查询值
        FunctionManage.getInstance().setReadData(readFunction, hexValue);

        if (functionDialog != null && functionDialog.isShowing()) {
            Function function = functionDialog.getData();

            if (readFunction.code.equals(function.code)) {
                // The hex reply is stored on the dialog's function. For enums the reply is parsed
                // as hex and matched against the entries, so "000A" becomes 10 and matches entry
                // "10".
                function.setValueResp(hexValue);
                String readValueString = function.getValueText();
                if ("enum".equals(function.getDataType())) {
                    List<SignalBean.FormatDTO> list = function.getEnumValueList();
                    if (list != null) {
                        int temp = Integer.parseInt(function.getValueResp(), 16);
                        for (SignalBean.FormatDTO t : list) {
                            if (t.value.equals(String.valueOf(temp))) {
                                readValueString = t.value + ": " + t.name;
                                break;
                            }
                        }
                    }
                }

                functionDialog.addReadRespString(readValueString);
            } else if (function.isDynamicDataFunction()) {//如果有动态功能联查
                // A reply for the linked code is formatted and set as the dynamic value, and the
                // dialog is refreshed with setData.
                if (readFunction.code.equals(function.getDynamicDataFunctionCode())) {
                    readFunction.setValueResp(hexValue);
                    function.setDynamicDataFunctionValue(readFunction.getValueText());
                    functionDialog.setData(function);
                }
            }
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {

            // Replies for functions not found by indexOf in the queue are ignored. Each accepted
            // reply is stored by code, its value is parsed from hex and formatted, and its code
            // and name are shown.
            if (mRunFunctionList == null) {
                return;
            }
            int index = mRunFunctionList.indexOf(readFunction);
            if (index == -1) {
                return;
            }
            mRunFunctionMap.put(readFunction.code, readFunction);
            readFunction.value = Integer.parseInt(hexValue, 16);
            readFunction.setValueResp(hexValue);
            readFunction.writeValueString = createValueString(readFunction);

            String message = readFunction.code + readFunction.name;
            mLoadingDialog.setMessage(message);
            mLoadingDialog.setProgress(index + 1);

            // Completion is detected when the reply for the last queued function arrives. Example:
            // with 5 queued, the reply for the 5th sets progress to 5, which equals the maximum,
            // so the dialog closes and the project choice opens.
            if (mLoadingDialog.getMax() == index + 1) {
                mLoadingDialog.dismiss();
                downloadAllFunctionOk();
            }
        }
    }

    /**
     * Set when the user types a password, so that onWriteData restarts the window on the password
     * write's response; setPWD clears it.
     */
    private boolean needUpdatePWDTime;

    private void onFunctionSelect(Function function, boolean isCheck) {

    }

    @Override
    protected boolean isOpenBus() {
        return true;
    }
}
