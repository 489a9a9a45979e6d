/*
 * Shows an about screen whose version text and toolbar title are set in initViews, with the back
 * icon popping this screen. Four rows are clickable, and their clicks are wired by the generated
 * binding class. Two rows place a phone call, but only after a runtime CALL_PHONE permission
 * request. One row opens a chat through a custom URI scheme if a given package is installed. The
 * last row pushes the protocol screen.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

@SuppressLint("SetTextI18n")
public class AboutHboxDelegate extends LatteDelegate {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    public Object getLayout() {
        return R.layout.delegate_about_hbox;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("关于家小盒");
        mIcBack.setVisibility(View.VISIBLE);
        // The back icon returns to the previous screen by popping this delegate rather than
        // finishing the activity.
        mIcBack.setOnClickListener(view -> pop());

        mTvVersion.setText("家小盒 v2.0.3");
    }

    @OnClick(R.id.rl_phone)
    void phone() {
        // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE must be
        // granted before startActivity runs; on denial only a toast is shown.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "13800000001"));
        AndPermission.with(getActivity())
            .runtime()
            .permission("android.permission.CALL_PHONE")
            .onGranted(permissions -> startActivity(intent))
            .onDenied(permissions -> MainApp.showToast("未授予权限，无法拨打电话"))
            .start();

    }

    /**
     * 判断指定包名的应用是否已安装
     * @param pkgName 要判断应用的包名
     * @return boolean
     */
    private boolean isAppInstalled(String pkgName) {
        // Flags 0 fetches the full installed-package list with no extra metadata; the loop is
        // linear in its size and falls through to false when no entry's packageName matches.
        List<PackageInfo> pInfo = MainApp.getInstance().getPackageManager().getInstalledPackages(0);

        for (PackageInfo aPInfo : pInfo) {
            if (aPInfo.packageName.equals(pkgName))
                return true;
        }
        return false;
    }

    @OnClick(R.id.rl_qq)
    void callQQ() {
        if (isAppInstalled("com.tencent.mobileqq")) {
            String qq = "100000001";
            Uri uri = new Uri.Builder().scheme("mqqwpa").path("//im/chat")
                    .appendQueryParameter("chat_type", "wpa")
                    .appendQueryParameter("uin", qq)
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            // Without the package installed, no intent is launched; only a toast tells the user.
            MainApp.showToast("未安装QQ");
        }
    }

    @OnClick(R.id.rl_phone_business)
    void callPhoneBusiness() {
        // This follows the same permission-gated flow as phone(), with a different number; the
        // lambda captures the intent and starts it only in onGranted.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "13800000002"));
        AndPermission.with(getActivity())
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .onGranted(permissions -> startActivity(intent))
                .onDenied(permissions -> MainApp.showToast("未授予权限，无法拨打电话"))
                .start();
    }

    @OnClick(R.id.rl_protocol)
    void goProtocol() {
        // The protocol screen is pushed on top of this one, so its back icon pops back here.
        start(new ProtocolDelegate());
    }
}
