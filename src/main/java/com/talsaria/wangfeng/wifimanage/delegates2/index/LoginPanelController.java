/*
 * Shows the panel offered to users without the privileged role and wires its cards: scan or login,
 * guide, purchase and WeChat share. Each card opens its screen through the owning IndexDelegate.
 * The constructor builds everything at once, and hide is the only teardown.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.index;

import android.graphics.BitmapFactory;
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

public class LoginPanelController {
    private IndexDelegate indexDelegate;
    private View rootView;
    private View loginOutView;

    public LoginPanelController(IndexDelegate indexDelegate, View rootView) {
        this.indexDelegate = indexDelegate;
        this.rootView = rootView;
        bindViews();
    }

    private void bindViews() {
        ViewStub vsLogout = null;
        try {
            vsLogout = rootView.findViewById(R.id.vs_logout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first time, the stub is still in the tree and inflating it replaces it with the
        // panel layout. After that the stub is gone, so a later controller gets null and only
        // makes the existing panel visible again after hide set it to GONE. A lookup that throws
        // also ends up in this branch.
        if (vsLogout != null) {
            vsLogout.inflate();
            loginOutView = rootView.findViewById(R.id.delegate_index_loginout);
        } else {
            loginOutView = rootView.findViewById(R.id.delegate_index_loginout);
            loginOutView.setVisibility(View.VISIBLE);
        }
        TextView tvScan = rootView.findViewById(R.id.tv_scan);
        tvScan.setOnClickListener((view) -> {
            // Scanning needs a user role; without one the login screen opens instead.
            if (MainApp.hasUserRole()) {
                startScan();
            } else {
                indexDelegate.start(new LoginDelegate());
            }
        });
        rootView.findViewById(R.id.card_guide).setOnClickListener((view) -> indexDelegate.start(new GuideDelegate()));
        rootView.findViewById(R.id.card_buy).setOnClickListener((view) -> {
            PurchaseUtil.openPurchasePage(indexDelegate.getContext());
        });
        rootView.findViewById(R.id.card_share).setOnClickListener((view) -> {
            // The callback is set on the shared WeChatUtil instance before share is called, so the
            // toast shows whatever string that instance reports on success.
            WeChatUtil.getInstance().onCallback(new IWeChatCallback() {
                @Override
                public void onSuccess(String s) {
                    MainApp.showToast(s);
                }
            }).share(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.mipmap.img_share),
                    1);
        });
    }

    private void startScan() {
        indexDelegate.start(new ScanDelegate());
    }

    public void hide() {
        // Passing null replaces the callback the share card registered. The panel is hidden rather
        // than removed, and that is what lets the next controller find it already inflated.
        WeChatUtil.getInstance().onCallback(null);
        if (loginOutView != null) {
            loginOutView.setVisibility(View.GONE);
        }
    }

}
