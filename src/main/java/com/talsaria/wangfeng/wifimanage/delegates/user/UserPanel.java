/*
 * Wires the entries of a user tab: the toolbar title, a scan entry whose target depends on the
 * user's role, and cards for the guide, purchase and WeChat sharing. It also shows a logout view,
 * inflating it from its ViewStub the first time. release clears the share callback and hides that
 * view, so it pairs with the constructor's setup.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.delegates.launch.LoginDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.GuideDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.scan.ScanDelegate;
import com.talsaria.wangfeng.wifimanage.utils.PurchaseUtil;
import com.maple.wangfeng.otherlogin.WeChatUtil;
import com.maple.wangfeng.otherlogin.callback.IWeChatCallback;

public class UserPanel {
    private UserDelegate delegate;
    private View rootView;
    private View logoutView;

    public UserPanel(UserDelegate delegate, View view) {
        this.delegate = delegate;
        this.rootView = view;
        initViews();
    }

    /**
     * After the first inflate the ViewStub removes itself from the layout, so a later lookup finds
     * no stub and the already inflated view is just made visible again.
     */
    private void initViews() {
        ViewStub vs = null;
        try {
            vs = rootView.findViewById(R.id.vs_logout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != vs) {
            vs.inflate();
            logoutView = rootView.findViewById(R.id.delegate_user_loginout);
        } else {
            logoutView = rootView.findViewById(R.id.delegate_user_loginout);
            logoutView.setVisibility(View.VISIBLE);
        }

        ((TextView) rootView
                .findViewById(R.id.toolbar_title))
                .setText("关注");
        ((TextView) rootView
                .findViewById(R.id.tv_scan))
                .setOnClickListener(v -> {
                    // Privileged roles go to the attention choice screen, plain users to the
                    // scanner, and anyone with neither role to login.
                    if (MainApp.isPrivilegedRole()) {
                        openAttention();
                    } else if (MainApp.hasUserRole()) {
                        openScan();
                    } else {
                        delegate.start(new LoginDelegate());
                    }
                });

        ((CardView) rootView
                .findViewById(R.id.card_guide))
                .setOnClickListener((v) -> delegate.start(new GuideDelegate()));

        ((CardView) rootView
                .findViewById(R.id.card_buy))
                .setOnClickListener((v) -> PurchaseUtil.openPurchase(delegate.getContext()));

        ((CardView) rootView
                .findViewById(R.id.card_share))
                .setOnClickListener((v) -> WeChatUtil
                        .getInstance()
                        .onCallback(new IWeChatCallback() {
                            @Override
                            public void onSuccess(String statusResp) {
                                // The share result text is shown as a toast.
                                MainApp.showToast(statusResp);
                            }
                        })
                        .share(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.mipmap.img_share),
                                1));
    }

    private void openAttention() {
        delegate.start(new AttentionChoiceDelegate());
    }

    private void openScan() {
        delegate.start(new ScanDelegate());
    }

    public void release() {
        // Clearing the shared WeChatUtil callback drops the anonymous listener set in initViews,
        // which refers back to this panel.
        WeChatUtil.getInstance().onCallback(null);
        if (logoutView != null) {
            logoutView.setVisibility(View.GONE);
        }
    }
}
