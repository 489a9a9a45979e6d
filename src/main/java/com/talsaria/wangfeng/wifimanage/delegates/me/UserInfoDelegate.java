/*
 * Shows and edits the signed-in user's profile. initViews loads the stored user into currentUser
 * and the views. onViewClicked opens an editor for one attribute, passing its current value and a
 * request code. onFragmentResult routes the editor's result bundle by that code to an update
 * method. Each update sets the new value on currentUser and sends the whole of currentUser to the
 * server. On success it refreshes the matching view and saves currentUser under "user", which
 * SetDelegate reads when it becomes visible.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconChooseDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

@SuppressLint("SetTextI18n")
public class UserInfoDelegate extends LatteDelegate {


    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.cimg_icon)
    CircleImageView mCimgIcon;
    @BindView(R.id.rl_icon)
    RelativeLayout mRlIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.rl_password)
    RelativeLayout mRlPassword;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout mRlPhone;

    /**
     * Shared by every handler. After initViews it is never null, because a new empty User is used
     * when nothing is stored.
     */
    User currentUser;

    @OnClick({R.id.rl_icon, R.id.rl_name, R.id.rl_password, R.id.rl_phone})
    public void onViewClicked(View view) {
        // Each editor receives the current value. Null is replaced by 0, an empty string or 1, so
        // the bundle always holds a value.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_icon:
                bundle.putInt("icon", currentUser.getUicon() == null ? 0 : currentUser.getUicon());
                // Request codes are 1 for the icon, 2 for the name, and 3 for both the password
                // and the phone. onFragmentResult maps these codes to the update methods.
                startForResult(IconChooseDelegate.newInstance(bundle), 1);
                break;
            case R.id.rl_name:
                bundle.putString("name", currentUser.getNickname() == null ? "" : currentUser.getNickname());
                startForResult(UserNameEditDelegate.newInstance(bundle), 2);
                break;
            case R.id.rl_password:
                bundle.putLong("userUid", currentUser.getUid() == null ? 1 : currentUser.getUid());
                startForResult(UserPasswordEditDelegate.newInstance(bundle), 3);
                break;
            case R.id.rl_phone:
                bundle.putString("phone", currentUser.getUmobile() == null ? "" : currentUser.getUmobile());
                startForResult(UserPhoneEditDelegate.newInstance(bundle), 3);
                break;
            default:
                break;
        }
    }

    /**
     * A null bundle leaves the user and the views unchanged.
     */
    private void updateName(Bundle args) {
        if (args != null) {
            String name = args.getString("name");
            User user = new User();
            user.setUid(currentUser.getUid());
            user.setNickname(name);
            // currentUser is changed before the request, so the name sent is the new one. The view
            // and the stored preference change only when the server replies with success.
            currentUser.setNickname(name);
            addDisposable(ApiFactory.getApi().updateUser(currentUser.getUid(), currentUser)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<User>>() {
                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<User> response) {
                            currentUser.setNickname(name);
                            mTvName.setText(name);
                            // Saving under "user" is what lets SetDelegate show the new name the
                            // next time it becomes visible.
                            LattePreference.putObject("user", currentUser);
                        }
                    }));

        }

    }

    /**
     * Uses the same order as updateName: change currentUser, send it, then refresh the phone view
     * and save it on success.
     */
    private void updatePhone(Bundle args) {
        if (args != null) {
            String phone = args.getString("phone");
            User user = new User();
            user.setUid(currentUser.getUid());
            user.setUmobile(phone);
            currentUser.setUmobile(phone);
            addDisposable(ApiFactory.getApi().updateUser(currentUser.getUid(), currentUser)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<User>>() {
                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<User> response) {
                            currentUser.setUmobile(phone);
                            mTvPhone.setText(phone);

                            LattePreference.putObject("user", currentUser);
                        }
                    }));

        }

    }

    private void updateIcon(Bundle args) {
        if (args != null) {
            // getInt returns 0 when the key is absent, so a bundle without "icon" sets icon 0.
            int icon = args.getInt("icon");
            User user = new User();
            user.setUid(currentUser.getUid());
            user.setUicon(icon);
            currentUser.setUicon(icon);
            addDisposable(ApiFactory.getApi().updateUser(currentUser.getUid(), currentUser)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<User>>() {
                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<User> response) {
                            currentUser.setUicon(icon);
                            // The stored number is turned into a drawable resource by
                            // IconItem.getIconResAt.
                            mCimgIcon.setImage(IconItem.getIconResAt(icon));
                            LattePreference.putObject("user", currentUser);
                        }
                    }));
        }

    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_user_info;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Dispatches on the request code chosen in onViewClicked and ignores resultCode. Any
        // bundle returned under code 3 is therefore handled by updatePhone.
        switch (requestCode) {
            case 1:
                updateIcon(data);
                break;
            case 2:
                updateName(data);
                break;
            case 3:
                updatePhone(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("个人信息");
        mIcBack.setVisibility(View.VISIBLE);
        // The back icon pops this delegate off the stack.
        mIcBack.setOnClickListener(v -> pop());

        User user = LattePreference.getObject("user", User.class);
        // When no user is stored, the views keep their layout defaults and edits start from an
        // empty User.
        if (user != null) {
            currentUser = user;
            if (user.getUicon() != null) {
                mCimgIcon.setImage(IconItem.getIconResAt(user.getUicon()));
            }
            mTvName.setText(user.getNickname() == null ? "" : user.getNickname());
            mTvPhone.setText(user.getUmobile() == null ? "" : user.getUmobile());

        } else {
            currentUser = new User();
        }
    }
}
