/*
 * Adds a new member or edits an existing one, depending on the "mode" argument that newInstance
 * writes. In edit mode it works on a clone of the passed member, lists the member's devices with
 * an unlink action and offers deletion. In add mode it starts from a new Person and hides the
 * device section. The icon chooser returns through onFragmentResult into mPerson, and saveAndBack
 * copies the typed name into the same object, sends it with updatePerson or createPerson, then
 * pops back so the calling page reloads.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconChooseDelegate;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加（mode 1）或编辑（mode 2，参数 "person"）成员：头像、名字；编辑时还列出成员的设备（可解除关联），
 * 右上角可删除成员。
 */
public class PersonEditDelegate extends LatteDelegate {
    public static final String TAG = PersonEditDelegate.class.getSimpleName();

    /**
     * Values stored under "mode". initViews treats any value other than MODE_EDIT as adding.
     */
    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;
    /**
     * Request code that onFragmentResult matches to recognise the icon chooser's result.
     */
    private static final int REQUEST_ICON = 1;

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.cimg_icon)
    CircleImageView mCimgIcon;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.rv_devices)
    RecyclerView mRvDevices;
    @BindView(R.id.ll_devices)
    LinearLayout mLlDevices;

    private int mMode;
    /**
     * The object that is edited and sent on save: a clone in edit mode, a new Person in add mode.
     */
    private Person mPerson;
    private ArrayList<Device> mDevices;
    private DeviceEditAdapter mDevicesAdapter;

    /**
     * 只能有这一个 (引用, int) 的 newInstance：IndexDelegate 以未转型的 null 调用它
     */
    public static PersonEditDelegate newInstance(Bundle args, int mode) {
        PersonEditDelegate delegate = new PersonEditDelegate();
        // A null bundle is replaced by a new one; a bundle that is passed in is changed in place
        // by adding "mode".
        Bundle bundle = args == null ? new Bundle() : args;
        bundle.putInt("mode", mode);
        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_person_edit;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        mMode = getArguments().getInt("mode");
        if (mMode == MODE_EDIT) {
            mToolbarTitle.setText("编辑成员");
            // 改动在副本上，取消编辑时详情页的成员不受影响
            mPerson = ((Person) getArguments().getSerializable("person")).clone();
            mEtName.setText(mPerson.getNickname());
            // 删除成员
            mIcEdit.setText("{wf-delete}");
            mIcEdit.setVisibility(View.VISIBLE);
            mIcEdit.setOnClickListener(v -> confirmDelete());
            initDevices();
        } else {
            mToolbarTitle.setText("添加成员");
            mPerson = new Person();
            mLlDevices.setVisibility(View.GONE);
        }
        // Runs in both modes, so the icon shown always comes from mPerson's current uicon.
        mCimgIcon.setImage(IconItem.getIconResAt(mPerson.getUicon()));
    }

    private void initDevices() {
        mLlDevices.setVisibility(View.VISIBLE);
        mDevices = new ArrayList<>();
        mDevicesAdapter = new DeviceEditAdapter(mDevices);
        // 解除关联：设备的 pid 置 0，服务器成功后再从列表移除
        mDevicesAdapter.setDeleteListener((pos, device) -> {
            // The pid is cleared on the device object in the list before the request is sent. The
            // row is removed only in onSuccess, so after a failed request the device stays shown.
            device.setPid(0L);
            registerCallback(ApiFactory.getApi()
                    .updateDevice(device.getDmac(), device)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<Device>>() {
                        @Override
                        public boolean isLoadingEnabled() {
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<Device> response) {
                            // pos is the position captured when delete was tapped. remove(int)
                            // drops the element at that index, and notifyItemRemoved updates just
                            // that row.
                            mDevices.remove(pos);
                            mDevicesAdapter.notifyItemRemoved(pos);
                        }
                    }));
        });
        mRvDevices.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRvDevices.setAdapter(mDevicesAdapter);

        // Loads only the devices that match this member's uid into the list owned by the adapter.
        registerCallback(ApiFactory.getApi()
                .getDevices(null, null, null, null, mPerson.getUid(), null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Device>>>() {
                    @Override
                    public void onSuccess(Response<List<Device>> response) {
                        mDevices.clear();
                        mDevices.addAll(response.getData());
                        mDevicesAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void confirmDelete() {
        // Passing null as the negative listener means "取消" only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage("确定删除成员" + mPerson.getNickname() + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> deletePerson())
                .show();
    }

    private void deletePerson() {
        registerCallback(ApiFactory.getApi()
                .deletePerson(mPerson.getUid())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<String>>() {
                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        MainApp.showToast("已删除");
                        // 成员已不存在，连同详情页一起关闭，回到打开详情页之前的页面
                        popTo(PersonDetailDelegate.class, true);
                    }
                }));
    }

    @OnClick(R.id.rl_icon)
    void clickCimgIcon() {
        Bundle bundle = new Bundle();
        // The current icon is passed so the chooser can open on it.
        bundle.putInt("icon", mPerson.getUicon());
        startForResult(IconChooseDelegate.newInstance(bundle), REQUEST_ICON);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // 返回键退出时 data 为 null，不改头像
        if (requestCode == REQUEST_ICON && data != null) {
            mPerson.setUicon(data.getInt("icon"));
            mCimgIcon.setImage(IconItem.getIconResAt(mPerson.getUicon()));
        }
    }

    @OnClick(R.id.btn_save)
    void saveAndBack() {
        // The name is trimmed, so a name made only of spaces counts as empty and nothing is sent.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MainApp.showToast("名字不能为空");
            return;
        }
        // Written into mPerson before the request, so one object carries both the name and the
        // chosen icon to the server.
        mPerson.setNickname(name);
        // One observer serves both requests. On success it closes this page, and the page below
        // reloads in its onSupportVisible.
        BaseObserver<Response<Person>> observer = new BaseObserver<Response<Person>>() {
            @Override
            public boolean isLoadingEnabled() {
                return true;
            }

            @Override
            public void onSuccess(Response<Person> response) {
                MainApp.showToast("保存成功");
                pop();
            }
        };
        // Editing updates the member by its uid; adding posts the new Person.
        if (mMode == MODE_EDIT) {
            registerCallback(ApiFactory.getApi()
                    .updatePerson(mPerson.getUid(), mPerson)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(observer));
        } else {
            registerCallback(ApiFactory.getApi()
                    .createPerson(mPerson)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(observer));
        }
    }
}
