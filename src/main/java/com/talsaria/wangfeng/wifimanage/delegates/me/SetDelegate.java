/*
 * Drives the "me" tab. initViews asks the server for the latest app version and wires the push
 * switch. onSupportVisible refills the profile card from stored preferences each time the tab
 * becomes visible. The click handlers open other delegates or run logout, sharing and the APK
 * download. The hasUpdate flag set by the version check decides what clickVersion does, and
 * downloading keeps a second download from starting while one runs. The preference keys "user",
 * "t_box", "open_jpush" and "auto_login" connect this screen to the rest of the app through
 * LattePreference.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.talsaria.wangfeng.latte.delegates.bottom.BottomItemDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.AppVersion;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.NewDeviceDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonListDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.about.AboutHboxDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.me.users.UsersDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.plan.PlanDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.notification.NotificationDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.ApkDownloadSubscriber;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.maple.wangfeng.otherlogin.WeChatUtil;
import com.maple.wangfeng.otherlogin.callback.IWeChatCallback;
import com.yanzhenjie.permission.AndPermission;
import me.yokeyword.fragmentation.ISupportFragment;
import io.reactivex.schedulers.Schedulers;

public class SetDelegate extends BottomItemDelegate {
    public static final String TAG = SetDelegate.class.getSimpleName();
    @BindView(R.id.tv_aboutus)
    TextView mTvAbout;
    @BindView(R.id.cimg_icon)
    CircleImageView mCimgIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_hbox)
    TextView mTvHbox;
    @BindView(R.id.tv_version_value)
    TextView mTvVersionValue;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.tv_update_flag)
    TextView mTvUpdateFlag;
    @BindView(R.id.sc_jpush)
    SwitchCompat mScJpush;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_unLogin)
    TextView mTvUnLogin;
    @BindView(R.id.img_king)
    ImageView mImgKing;
    /**
     * Only the version check in initViews sets this. It stays false until that request succeeds,
     * so tapping the version row before then reports that the app is current.
     */
    boolean hasUpdate;
    /**
     * Guards clickVersion against starting a second download while one is still running.
     */
    boolean downloading = false;

    @Override
    public Object getLayout() {
        return R.layout.delegate_me;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("我的");
        mTvAbout.setText(R.string.about_us);

        // The request is registered through addDisposable. The update flag is shown only when the
        // call succeeds with data whose version code is above 15.
        addDisposable(ApiFactory.getApi().getLatestAppVersion()
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<AppVersion>>() {
                    @Override
                    public void onSuccess(Response<AppVersion> response) {
                        if (response.getData() != null) {
                            // Example: a reported code of 16 sets hasUpdate and shows the flag. A
                            // code of 15 or lower, or a null data body, falls through to the
                            // branch below that hides it.
                            if (response.getData().getVersioncode() > 15) {
                                hasUpdate = true;
                                mTvUpdateFlag.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        // Reached for null data or a version that is not newer, so the flag stays
                        // hidden and clickVersion reports no update.
                        hasUpdate = false;
                        mTvUpdateFlag.setVisibility(View.GONE);
                    }
                }));

        // The switch starts checked when the preference has never been written.
        mScJpush.setChecked(LattePreference.getPreferences().getBoolean("open_jpush", true));
        // Turning the switch on stores true and registers the stored user as the push alias.
        // Turning it off removes the alias with sequence number 1 before storing false.
        mScJpush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                User user = LattePreference.getObject("user", User.class);
                Log.i(TAG, "onBindView: " + user);
                // commit writes synchronously, so the flag is on disk before setJpushAlias runs.
                // The off branch uses the asynchronous apply instead.
                LattePreference.getPreferences().edit().putBoolean("open_jpush", true).commit();
                MainApp.setJpushAlias(user);
            } else {
                JPushInterface.deleteAlias(MainApp.getInstance(), 1);
                LattePreference.getPreferences().edit().putBoolean("open_jpush", false).apply();
            }
        });
    }

    @OnClick(R.id.tv_aboutus)
    void clickAbout() {
        start(new AboutHboxDelegate());
    }

    @OnClick(R.id.rl_user)
    void clickRlUser() {
        // Without a user role, a tap on the profile row opens login instead of the profile editor.
        if (MainApp.hasUserRole()) {
            start(new UserInfoDelegate());
        } else {
            start(new LoginDelegate());
        }
    }

    @OnClick({R.id.img_hbox,R.id.tv_hbox})
    void clickHbox() {
        // SINGLETASK makes the Fragmentation stack reuse an existing HboxChoiceDelegate instead of
        // pushing a duplicate.
        start(HboxChoiceDelegate.newInstance(), ISupportFragment.SINGLETASK);
    }

    @OnClick({R.id.img_plan,R.id.tv_plan})
    void clickPlan() {
        start(new PlanDelegate());
    }

    @OnClick(R.id.tv_logout)
    @SuppressLint("ApplySharedPref")
    void logout() {
        // Local state changes only after the server accepts the logout. Auto-login is turned off,
        // the role is reset to 0, and login is started from the parent delegate rather than from
        // this tab. A failed request leaves all of this untouched.
        addDisposable(ApiFactory.getApi().logout()
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LattePreference.getPreferences().edit().putBoolean("auto_login", false).commit();
                        MainApp.setUserRole(0);
                        getParentDelegate().start(new LoginDelegate());
                    }
                }));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        User user = LattePreference.getObject("user", User.class);
        // The card is filled only when a stored user exists and MainApp reports a user role.
        // Otherwise every field is blanked, the default avatar is set and the not-logged-in label
        // is shown.
        if (user != null&&MainApp.hasUserRole()) {
            mTvUnLogin.setVisibility(View.GONE);
            if (user.getUicon() != null) {
                mCimgIcon.setImage(IconItem.getIconResAt(user.getUicon()));
            }
            // The ids are compared by subtracting, which unboxes them to numbers. The crown image
            // appears only when the current person is the logged-in user.
            if(MainApp.currentPerson !=null && user.getUid()-MainApp.currentPerson.getUid()==0){
                mImgKing.setVisibility(View.VISIBLE);
            }else {
                mImgKing.setVisibility(View.GONE);
            }
            mTvName.setText(user.getNickname() != null ? user.getNickname() : "");
            mTvAccount.setText(user.getUname() != null ? "账号: " + user.getUname() : "");
            Box box = LattePreference.getObject("t_box", Box.class);
            // Shows the ESSID of the box stored under "t_box", or a fixed placeholder when none
            // has been chosen.
            mTvDesc.setText(box == null ? "未选择家小盒" : box.getEssid());
        } else {
            mImgKing.setVisibility(View.GONE);
            mCimgIcon.setImage(R.mipmap.p_null);
            mTvName.setText("");
            mTvDesc.setText("");
            mTvAccount.setText("");
            mTvUnLogin.setVisibility(View.VISIBLE);
        }
        // The suffix is appended only when the Walle channel read from the installed APK equals
        // "instant".
        String version = "v2.0.3"
                + ("instant".equals(com.meituan.android.walle.WalleChannelReader.getChannel(MainApp.getInstance())) ? "  内测版" :"");
        mTvVersionValue.setText(version);
    }

    @OnClick(R.id.tv_account_manage)
    void clickAccountManage() {
        if (MainApp.hasUserRole()) {
            start(new UsersDelegate());
        } else {
            start(new LoginDelegate());
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the callback on the WeChat singleton stops it from holding the anonymous
        // callback from clickShare, which refers to this delegate after its view is gone.
        WeChatUtil.getInstance().onCallback(null);
        super.onDestroyView();
    }

    @OnClick(R.id.tv_share)
    void clickShare() {
        // The share image is decoded again on each tap and passed to the WeChat helper with the
        // argument 1. On success the callback toasts whatever text the helper reports.
        Bitmap mBitmap =
                BitmapFactory.decodeResource(getResources(), R.mipmap.img_share);
        IWeChatCallback weChatCallback = new IWeChatCallback() {
            @Override
            public void onSuccess(String value) {
                MainApp.showToast(value);
            }
        };
        WeChatUtil.getInstance().onCallback(weChatCallback).share(mBitmap, 1);
    }

    @OnClick(R.id.tv_message)
    void clickMessages() {
        start(new NotificationDelegate());
    }

    @OnClick(R.id.rl_version)
    void clickVersion() {
        // There are three outcomes. With no known update, a toast says the app is current. While a
        // download runs, a toast says it is downloading. Otherwise, storage write permission is
        // requested, and the download starts only if it is granted.
        if (hasUpdate) {
            if (downloading) {
                MainApp.showToast("正在下载");
            } else {
                AndPermission
                        .with(this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .onGranted(records -> {
                            // Set before subscribing, so a quick end cannot be overwritten.
                            // onApkReady and onError set it back to false.
                            downloading = true;
                            // Both subscription and observation run on the io scheduler, so the
                            // subscriber's callbacks run off the main thread. That is why the
                            // notification work in doOnComplete is posted with runOnUiThread.
                            addDisposable(ApiFactory.getApi().downloadLatestApk()
                                    .observeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .doOnComplete(() -> {
                                        // getActivity returns null once the delegate is detached,
                                        // and in that case the notification is left as it is.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                NotificationManager mNotificationManager =
                                                        (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                                if (mNotificationManager != null) {
                                                    // Cancels notification id 1 once the download stream
                                                    // completes.
                                                    mNotificationManager.cancel(1);
                                                }
                                            });
                                        }
                                    })
                                    .subscribeWith(new ApkDownloadSubscriber(getActivity()) {
                                        @Override
                                        public void onApkReady() {
                                            downloading = false;
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            downloading = false;
                                            super.onError(throwable);
                                        }
                                    }));
                            // This toast appears right after subscribing, not when the download
                            // finishes.
                            MainApp.showToast("开始下载");
                        })
                        .onDenied(records -> MainApp.showToast("未设置权限"))
                        .start();
            }
        } else {
            MainApp.showToast("已经是最新版本");
        }
    }

    @OnClick(R.id.tv_people)
    void clickPeople() {
        start(PersonListDelegate.newInstance(null));
    }

    @OnClick(R.id.tv_devices)
    void clickDevices() {
        start(NewDeviceDelegate.newInstance(null));
    }

    @OnClick(R.id.tv_back)
    void clickBack() {
        start(new HelpDelegate());
    }
}
