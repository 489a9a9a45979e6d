/*
 * Lists the users of the box stored under "t_box" and lets the caller grant or revoke each user's
 * authority. initViews builds the list and adapter, registers the row callback and then calls
 * loadUsers. loadUsers reads the box, fetches its users and marks each one selected when its
 * authority is 1 or more. A row tap sends setBoxAuthority with the negated flag; on success the
 * flag is flipped and that row redrawn. The box field is set in loadUsers and read by the tap
 * callback, so taps assume a box was found. Subscriptions are passed to registerCallback.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me.users;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class UsersDelegate extends LatteDelegate {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.rv_users)
    RecyclerView mRvUsers;

    /**
     * users is the very list given to the adapter, so changing it in place and notifying the
     * adapter updates the display.
     */
    UsersAdapter adapter;
    List<User> users;
    private Box box;

    @Override
    public Object getLayout() {
        return R.layout.delegate_users;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("账号管理");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(view -> pop());

        users = new ArrayList<>();
        adapter = new UsersAdapter(users);
        adapter.setListener(user -> {
            // The request asks for the opposite of the current state. The local flag flips only in
            // onSuccess, so a request that does not succeed leaves the row as it was.
            registerCallback(ApiFactory.getApi().setBoxAuthority(user.getUid(), box.getBid(), !user.isSelected())
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<String>>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            user.setSelected(!user.isSelected());
                            // Only the changed row is redrawn; its position comes from indexOf on
                            // the list that adapter.getData() returns.
                            adapter.notifyItemChanged(adapter.getData().indexOf(user));
                            // The toast reads the flag after it was flipped, so it reports the new
                            // state.
                            if (user.isSelected()) {
                                MainApp.showToast("授权成功");
                            } else {
                                MainApp.showToast("取消授权成功");
                            }
                        }

                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }
                    }));
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvUsers.setLayoutManager(linearLayoutManager);
        mRvUsers.setAdapter(adapter);

        mRvUsers.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.colorLine), 1));
        // Binding must come before loadUsers, since setEmptyView with a layout id inflates against
        // the bound RecyclerView.
        adapter.bindToRecyclerView(mRvUsers);

        loadUsers();
    }

    private void loadUsers() {
        // The box may be absent from preferences; the null branch then shows the empty view and
        // makes no request.
        box = LattePreference.getObject("t_box", Box.class);
        if (box == null) {
            adapter.setEmptyView(R.layout.empty_view);
        } else {
            registerCallback(ApiFactory.getApi().getUserBoxes(box.getBid())
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<List<User>>>() {
                        @Override
                        public void onSuccess(Response<List<User>> response) {
                            // Only a non-null, non-empty list replaces the contents; otherwise the
                            // empty view is set and the current items are left untouched.
                            if (response.getData() != null && response.getData().size() > 0) {
                                users.clear();
                                users.addAll(response.getData());
                                for (User user : users) {
                                    // An authority of 1 or more counts as authorized: for example,
                                    // 0 gives an unselected row and 2 a selected one.
                                    if (user.getAuthority() >= 1) {
                                        user.setSelected(true);
                                    } else {
                                        user.setSelected(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setEmptyView(R.layout.empty_view);
                            }
                        }

                        @Override
                        public void handleResponse(Response<List<User>> response) {
                            // Status 400 is read as the caller lacking admin rights: an empty view
                            // with that message goes to adapter.setEmptyView and the base handling is
                            // skipped.
                            if (response.getStatusCode() == 400) {
                                // Inflating with the RecyclerView's parent supplies layout params
                                // without attaching the view, leaving it to the adapter to attach
                                // as the empty view.
                                View inflate = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRvUsers.getParent(), false);
                                TextView tvMessage = inflate.findViewById(R.id.tv_message);
                                tvMessage.setText("无管理员权限");
                                adapter.setEmptyView(inflate);
                            } else {
                                super.handleResponse(response);
                            }
                        }

                        // every result goes through handleResponse so the 400 case is caught first
                        @Override
                        public void onNext(Object response) {
                            handleResponse((Response<List<User>>) response);
                        }
                    }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
