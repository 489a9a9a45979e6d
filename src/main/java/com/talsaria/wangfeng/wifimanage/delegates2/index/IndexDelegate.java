package com.talsaria.wangfeng.wifimanage.delegates2.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.bottom.BottomItemDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.delegates.history.HistoryDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonEditDelegate;

public class IndexDelegate extends BottomItemDelegate {
    TagCloudController cloudController;
    LoginPanelController loginPanel;
    View rootView;

    @Override
    public Object getLayout() {
        return R.layout.delegate_index_v2;
    }

    /**
     * initViews only stores the root. Both controllers look up their views in it, so it must be
     * set before onSupportVisible builds either one.
     */
    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View view) {
        //进行初始化操作
        rootView = view;
    }

    @OnClick(R.id.img_person_add)
    void clickAddPerson() {
        start(PersonEditDelegate.newInstance(null, PersonEditDelegate.MODE_ADD));
    }

    @OnClick(R.id.tv_history)
    void clickHistory() {
        start(new HistoryDelegate());
    }

    @Override
    public void onSupportVisible() {
        // The cloud controller is built once and reused. The login panel is hidden and dropped, so
        // a later non-privileged pass builds a new one, which shows the panel again.
        if (MainApp.isPrivilegedRole()) {
            if (cloudController == null) {
                cloudController = new TagCloudController(this, rootView);
            }
            cloudController.onVisible();
            if (loginPanel != null) {
                loginPanel.hide();
                loginPanel = null;
            }
        } else {
            if (loginPanel == null) {
                loginPanel = new LoginPanelController(this, rootView);
            }
        }
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        // The cloud is only stopped if onSupportVisible ever created it.
        if (cloudController != null) {
            cloudController.onInvisible();
        }
        super.onSupportInvisible();
    }

    @Override
    public void onDestroyView() {
        // hide clears the share callback that the shared WeChat helper would otherwise keep.
        if (loginPanel != null) {
            loginPanel.hide();
            loginPanel = null;
        }
        super.onDestroyView();
    }

}
