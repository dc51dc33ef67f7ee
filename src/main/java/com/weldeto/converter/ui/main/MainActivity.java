/*
 * Hosts the app's two main tabs and wires app-wide reactions around them. onCreate runs a fixed
 * sequence: it reuses fragments restored by the fragment manager, hooks the tab radio group, shows
 * the home tab, and prefetches the welcome image. It then loads device templates, checks
 * permissions when logged in, and attaches the message controller to the lifecycle. Event-bus
 * subscribers react to token failure, login changes and device error codes. onDestroy tears down
 * the oscilloscope managers, BLE and socket connections that other screens share.
 */
package com.weldeto.converter.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tallevo.base.BaseActivity;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.BaseObserver;
import com.tallevo.base.net.event.TokenFailureEvent;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.ble.BleHelper;
import com.weldeto.converter.databinding.ActivityMainBinding;
import com.weldeto.converter.event.DeviceErrorEvent;
import com.weldeto.converter.event.LoginStateChangeEvent;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.message.MessageController;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.AuthorityJudge;
import com.weldeto.converter.net.bean.WelcomeImageBean;
import com.weldeto.converter.ui.deviceDetail.DeviceViewModel;
import com.weldeto.converter.ui.main.home.HomeFragment;
import com.weldeto.converter.ui.main.home.HomeViewModel;
import com.weldeto.converter.ui.main.mine.MineFragment;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeFunctionManage;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreDeviceFunctionManage;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;
import com.weldeto.converter.wifip2plibrary.wlan.OKSocketManage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Cached tab fragments; created lazily by showFragment or recovered by findFragment, so each
     * tab is added to the manager at most once.
     */
    private ActivityMainBinding viewBinding;
    private HomeFragment homeFragment;//首页
    private MineFragment mineFragment;//我的

    @Override
    protected boolean isOpenBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // Recovery must run before showFragment(0); otherwise fresh fragments would be added on
        // top of the restored ones, leaving duplicates in the container.
        if (savedInstanceState != null) {
            findFragment();
        }
        initView();
        showFragment(0);

        loadWelcomeImage();

        initData();

        initMessageController();
    }

    private void initData() {
        DeviceViewModel.initDeviceTemplate();
        if (LoginHelper.getInstance().isLogin()) {
            authorityJudge();
        }
    }

    /**
     * 屏幕旋转时，FragmentActivity中的Fragment会自动销毁重建：保留Fragment并复用
     */
    private void findFragment() {
        // The lookup tag is the class name, the same tag showFragment uses when adding, which is
        // what makes recovery possible.
        Fragment homeFragment = FragmentUtils.findFragment(getSupportFragmentManager(), HomeFragment.class.getName());
        if (homeFragment instanceof HomeFragment) {
            this.homeFragment = (HomeFragment) homeFragment;
        }
        Fragment mineFragment = FragmentUtils.findFragment(getSupportFragmentManager(), MineFragment.class.getName());
        if (mineFragment instanceof MineFragment) {
            this.mineFragment = (MineFragment) mineFragment;
        }
    }

    private void initView() {
        // Only buttonTab1 and buttonTab3 switch tabs; any other checked id is ignored.
        viewBinding.radioLayout.setOnCheckedChangeListener((group, checkedId) -> {
            if (viewBinding.buttonTab1.getId() == checkedId) {
                showFragment(0);
            } else if (viewBinding.buttonTab3.getId() == checkedId) {
                showFragment(1);
            }
        });
    }

    /**
     * 显示Fragment
     */
    private void showFragment(int position) {
        // Position 0 is home with a white status bar, 1 is mine with a teal one; any other value
        // returns before touching the fragment manager.
        Fragment fragment = null;
        if (position == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            setStatusBar(R.color.white);
            fragment = homeFragment;
        } else if (position == 1) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            }
            setStatusBar(R.color.teal_700);
            fragment = mineFragment;
        }
        if (fragment == null) {
            return;
        }
        // Every fragment in the manager is hidden first, so after this exactly the chosen one is
        // visible whether it is newly added or re-shown.
        FragmentUtils.hide(getSupportFragmentManager());
        if (!fragment.isAdded()) {
            FragmentUtils.add(getSupportFragmentManager(), fragment, viewBinding.containerLayout.getId(), fragment.getClass().getName());
        } else {
            FragmentUtils.show(fragment);
        }
    }

    /*******************************消息中心*********************************/
    private MessageController messageController;

    private void initMessageController() {
        messageController = new MessageController(this);
        // Registered as a lifecycle observer, so the controller follows this activity's lifecycle
        // without explicit calls from here.
        getLifecycle().addObserver(messageController);
    }
    /*******************************消息中心*********************************/

    @Subscribe
    public void onTokenFailure(TokenFailureEvent event) {
        // Any token failure posted on the bus forces a logout.
        LoginHelper.getInstance().logOut();
    }

    /**
     * 登录状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginStateChange(LoginStateChangeEvent event) {
        // Delivered on a background thread. Device templates are reloaded on both login and
        // logout; the permission check and admin list fetch happen only when now logged in.
        DeviceViewModel.initDeviceTemplate();
        if (LoginHelper.getInstance().isLogin()) {
            authorityJudge();

            HomeViewModel.getAdminList();
        }
    }

    /**
     * Last error code seen, used to show each new code once.
     */
    private String mErrorCode;

    /**
     * 设备错误事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceErrorEvent(DeviceErrorEvent event) {
        // A dialog appears only for a non-empty code other than "0000" that differs from the
        // previous one. Because mErrorCode is overwritten below in every case, the sequence
        // "0102","0102","0000","0102" shows the dialog on the first and fourth events only.
        if (!TextUtils.isEmpty(event.value) && !"0000".equals(event.value) && !event.value.equals(mErrorCode)) {
            mErrorCode = event.value;
            // Shown on the top activity rather than this one, so the tip appears over whatever
            // screen is in front.
            DialogUtil.showTips(ActivityUtils.getTopActivity(), getString(R.string.app_056), getString(R.string.app_190));
        }
        mErrorCode = event.value;
    }

    /**
     * 再按一次退出程序
     */
    private long firstBackTime;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Exits only when the second press comes within 2000 ms of the recorded one. A press at
        // t=5000 records 5000 and toasts; one at t=6500 exits; one at t=7200 would toast again and
        // record 7200.
        if (secondTime - firstBackTime < 2000) {
            super.onBackPressed();
        } else {
            firstBackTime = secondTime;
            Toast.makeText(this, getString(R.string.app_058), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Shared singletons are stopped and reset before super.onDestroy, so background
        // oscilloscope work, BLE and socket connections do not outlive the main screen.
        OscilloscopeFunctionManage.getInstance().stop();
        OscilloscopeFunctionManage.getInstance().setIsRunBackground(false);
        OscilloscopeMoreDeviceFunctionManage.getInstance().stop();
        OscilloscopeMoreDeviceFunctionManage.getInstance().setIsRunBackground(false);
        FunctionManage.getInstance().setDeviceTemplate(null);
        BleHelper.close(this);
        OKSocketManage.getInstance().clean();
        super.onDestroy();
    }

    /**
     * 预加载欢迎界面图片
     */
    private void loadWelcomeImage() {
        // Both subscription and observation are on the io thread; the callback only writes
        // preferences and starts a Glide preload, so no main-thread hop is needed.
        RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .getWelcomeImage(Constant.getProjectsId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<WelcomeImageBean>() {
                    @Override
                    public void onOK(WelcomeImageBean bean) {
                        if (bean.value != null && !TextUtils.isEmpty(bean.value.url)) {
                            // The first character of the returned path is dropped before it is
                            // appended to the stored image host, which falls back to a built-in
                            // default. The full URL is saved so a later welcome screen can read
                            // it.
                            String url = SPStaticUtils.getString("SP_KEY_IMAGE_HOST", "http://server.example/") + bean.value.url.substring(1);
                            SPStaticUtils.put("SP_KEY_WELCOME_IMAGE", url);

                            // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk, so
                            // the image can later load without the network.
                            Glide.with(MainActivity.this)
                                    .load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .preload();
                        }
                    }

                    @Override
                    public void onHttpError(String errorMsg, Throwable throwable) {
                        // Failures are only printed; no stored URL is changed.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 运行时权限控制接口
     */
    private void authorityJudge() {
        // The request carries the fixed user and project values plus the logged-in user's id.
        AuthorityJudge authorityJudge = new AuthorityJudge();
        authorityJudge.parameters.user = "admin";
        authorityJudge.parameters.person = LoginHelper.getInstance().getUserId();
        authorityJudge.parameters.project = "conventor0207";
        RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .authorityJudge(authorityJudge)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AuthorityJudge>() {
                    @Override
                    public void onOK(AuthorityJudge authorityJudge) {
                        // The server's boolean is stored on LoginHelper. A false result also shows
                        // a blocking tip on the main thread, where this observer runs.
                        LoginHelper.getInstance().setAvailability(authorityJudge.data);
                        if (!authorityJudge.data) {
                            showDialog(getString(R.string.app_074));
                        }
                    }

                    // Network errors are ignored, so the previously stored availability stays as
                    // it was.
                    @Override
                    public void onHttpError(String errorMsg, Throwable throwable) {
                    }
                });
    }
}
