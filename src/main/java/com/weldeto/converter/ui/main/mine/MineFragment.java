/*
 * Builds the account tab. It shows the signed-in user or a placeholder, and offers language
 * choice, an update check, error history, a website link and logout. onCreateView inflates the
 * binding, then onViewCreated wires the click handlers and paints the first login state. After
 * that the panel changes only through setViewState, which reruns on each LoginStateChangeEvent, so
 * a login or logout made on another screen shows up here.
 */
package com.weldeto.converter.ui.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallevo.base.BaseFragment;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.FragmentMineBinding;
import com.weldeto.converter.event.LoginStateChangeEvent;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.UpdateBean;
import com.weldeto.converter.net.bean.UserInfoBean;
import com.weldeto.converter.ui.errorHistory.ErrorHistoryActivity;
import com.weldeto.converter.ui.login.LoginActivity;
import com.weldeto.converter.ui.userInfo.UserInfoActivity;
import com.weldeto.converter.utils.LoginHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    private FragmentMineBinding viewBinding;

    @Override
    protected boolean isOpenBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment system adds the returned root to the
        // container itself.
        viewBinding = FragmentMineBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        viewBinding.languageTv.setOnClickListener(view -> onLanguageTvClick());
        // When signed in, this opens the profile screen, otherwise the login screen; the state is
        // checked at click time, not cached.
        viewBinding.loginLayout.setOnClickListener(view -> {
            if (LoginHelper.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        viewBinding.errorHistoryLayout.setOnClickListener(view -> onErrorHistoryLayoutClick());
        viewBinding.updateLayout.setOnClickListener(view -> onUpdateClick());
        viewBinding.webLayout.setOnClickListener(view -> onWebLayoutClick());
        viewBinding.logoutLayout.setOnClickListener(view -> logout());
        viewBinding.versionTv.setText(AppUtils.getAppVersionName());
        // Paints the initial login state; later changes arrive through onLoginStateChange.
        setViewState();
    }

    /**
     * Lists only choices that change something. An applied Chinese language (code zh) gives
     * follow-system plus English; any other applied language gives follow-system plus Chinese.
     * With none applied the app already follows the system, so only Chinese and English are
     * listed.
     */
    private void onLanguageTvClick() {
        List<String> strings = new ArrayList<>();
        if (LanguageUtils.getAppliedLanguage() != null) {
            strings.add(getString(R.string.app_301)); //跟随系统
            if (Locale.CHINA.getLanguage().equals(LanguageUtils.getAppliedLanguage().getLanguage())) {
                strings.add(getString(R.string.app_303)); //英文
            } else {
                strings.add(getString(R.string.app_302)); //中文
            }
        } else {
            strings.add(getString(R.string.app_302));
            strings.add(getString(R.string.app_303));
        }
        DialogUtil.showListDialog(getContext(), getString(R.string.app_300), strings, (selected, which) -> {
            // The cached device template is cleared before every switch, follow-system included.
            FunctionManage.getInstance().setDeviceTemplate(null);
            // The choice is matched by its display text, built from the same resources as the
            // list, so the follow-system entry falls to the last branch. The true argument asks
            // the library to relaunch the app so the new locale takes effect.
            if (getString(R.string.app_302).equals(selected)) {
                LanguageUtils.applyLanguage(Locale.CHINA, true);
            } else if (getString(R.string.app_303).equals(selected)) {
                LanguageUtils.applyLanguage(Locale.ENGLISH, true);
            } else {
                LanguageUtils.applySystemLanguage(true);
            }
        });
    }

    private void onWebLayoutClick() {
        Uri uri = Uri.parse("http://www.vendor.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void onUpdateClick() {
        // Runs the request on the IO scheduler and handles the result on the main thread, where
        // the dialogs are shown.
        RetrofitUtils.getInstance().getService(ServiceApi.class).checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingDialogObserver<UpdateBean>() {
                    @Override
                    public void onOK(@NonNull UpdateBean bean) {
                        // An update is offered only when the response has a value, its version
                        // text differs from the installed version name, and a url is present.
                        // Example: installed 1.0.3 and server 1.0.4 with a url shows the dialog;
                        // server 1.0.3, or an empty url, shows nothing.
                        if (bean.value != null && !AppUtils.getAppVersionName().equals(bean.value.version) && !TextUtils.isEmpty(bean.value.url)) {
                            //有更新
                            DialogUtil.showTwoButtonDialog(getContext(),
                                    getString(R.string.hint),
                                    getString(R.string.app_087, bean.value.version),
                                    getString(R.string.confirm),
                                    (dialog, which) -> {
                                        // Confirming hands the download url to any app that can
                                        // view it; cancel has no action attached.
                                        Uri uri = Uri.parse(bean.value.url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }, getString(R.string.cancel), null);
                        }
                    }

                    @Override
                    public void onHttpError(@NonNull String statusMsg, @Nullable Throwable e) {
                        // Failures show the status message in the base fragment's dialog.
                        MineFragment.this.showDialog(statusMsg);
                    }
                });
    }

    private void onErrorHistoryLayoutClick() {
        startActivity(new Intent(getActivity(), ErrorHistoryActivity.class));
    }

    private void logout() {
        // Only the confirm button calls logOut; this panel updates through setViewState once a
        // login change event arrives.
        DialogUtil.showTwoButtonDialog(getContext(),
                getString(R.string.hint),
                getString(R.string.app_038),
                getString(R.string.confirm),
                (dialog, which) -> LoginHelper.getInstance().logOut(),
                getString(R.string.cancel),
                null).show();
    }

    private void setViewState() {
        if (LoginHelper.getInstance().isLogin()) {
            // Relies on getUserInfo returning a user whenever isLogin is true.
            UserInfoBean userInfo = LoginHelper.getInstance().getUserInfo();
            viewBinding.userNameTv.setText(userInfo.name);
            viewBinding.tipsTv.setVisibility(View.VISIBLE);
            viewBinding.errorHistoryLayout.setVisibility(View.VISIBLE);
            viewBinding.logoutLayout.setVisibility(View.VISIBLE);
        } else {
            // When signed out, a placeholder replaces the name and the account-only rows are
            // removed with GONE.
            viewBinding.userNameTv.setText(R.string.app_039);
            viewBinding.tipsTv.setVisibility(View.GONE);
            viewBinding.errorHistoryLayout.setVisibility(View.GONE);
            viewBinding.logoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread because setViewState changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateChangeEvent event) {
        setViewState();
    }
}
