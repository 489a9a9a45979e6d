/*
 * Lists the user's boxes from the server and lets the user bind one. Each time the screen becomes
 * visible, loadBoxes reads the stored "t_box" (or an empty Box), keeps a clone in mOriginalBox,
 * fetches all boxes and marks the one whose bmac matches. Tapping a different box opens a confirm
 * dialog whose positive button calls addUserBox, stores the box under "t_box", sets role 291 and
 * goes to the main tabs. The save button calls the server only when mSelectedBox differs from
 * mOriginalBox, and Back goes to BottomTabsDelegate instead of popping.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.BottomTabsDelegate;
import com.talsaria.wangfeng.wifimanage.delegates2.scan.ScanDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.MacAddressUtil;
import com.joanzapata.iconify.widget.IconTextView;
import me.yokeyword.fragmentation.ISupportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 家小盒选择
 */

@SuppressLint("SetTextI18n")
public class HboxChoiceDelegate extends LatteDelegate {

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_hbox)
    RecyclerView mRvHbox;
    private BoxListAdapter mAdapter;
    /**
     * The same list instance is held by mAdapter, so it is changed in place and then the adapter
     * is notified.
     */
    private ArrayList<Box> mBoxes;
    /**
     * Never null once loadBoxes has run, because a missing stored box is replaced by an empty Box.
     */
    private Box mSelectedBox;
    /**
     * Shown by the adapter when the server returns no boxes.
     */
    private View mEmptyView;
    /**
     * Snapshot taken at load time that saveAndBack compares against to decide whether a request is
     * needed.
     */
    private Box mOriginalBox;

    public static HboxChoiceDelegate newInstance() {
        return new HboxChoiceDelegate();
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_hbox_choice;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("选择家小盒");
        mIcBack.setVisibility(View.VISIBLE);
        // SINGLETASK mode in the fragmentation library returns to an existing BottomTabsDelegate
        // in the stack instead of stacking a second one.
        mIcBack.setOnClickListener(v -> start(BottomTabsDelegate.newInstance(), ISupportFragment.SINGLETASK));
        mIcEdit.setText("{wf-add}");
        mIcEdit.setVisibility(View.VISIBLE);
        // startWithPop removes this screen, so it is built fresh after scanning.
        mIcEdit.setOnClickListener(v -> startWithPop(new ScanDelegate()));
        initRecyclerView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloading on each visible pass keeps the list current after a return from scanning or
        // adding a box.
        loadBoxes();
    }

    @Override
    public boolean onBackPressedSupport() {
        start(BottomTabsDelegate.newInstance(), ISupportFragment.SINGLETASK);
        // Returning true consumes Back so the default pop does not also run.
        return true;
    }

    private void loadBoxes() {
        mSelectedBox = LattePreference.getObject("t_box", Box.class);
        if (mSelectedBox == null) {
            mSelectedBox = new Box();
        }
        // The clone keeps the snapshot apart from the stored object, so later changes to the
        // selected box cannot alter it.
        mOriginalBox = mSelectedBox.clone();
        registerCallback(ApiFactory.getApi()
                .getAllBoxes()
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Box>>>() {
                    @Override
                    public void onSuccess(Response<List<Box>> listResponse) {
                        // Null or empty data clears the list and swaps in the empty view.
                        if (listResponse.getData() == null || listResponse.getData().size() == 0) {
                            mBoxes.clear();
                            mAdapter.setEmptyView(mEmptyView);
                            return;
                        }
                        mBoxes.clear();
                        mBoxes.addAll(listResponse.getData());
                        // Only the first box with a matching bmac is marked; the loop stops there.
                        for (Box box : mBoxes) {
                            if (box.getBmac().equals(mSelectedBox.getBmac())) {
                                box.setSelected(true);
                                break;
                            }
                        }
                        // A full refresh is needed because the list was replaced in place.
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void initRecyclerView() {
        mBoxes = new ArrayList<>();
        mAdapter = new BoxListAdapter(mBoxes);
        // A tap opens the dialog when no box is selected yet or when the tapped bmac differs
        // (compared as long values); for example, selected 5 and tapped 5 give 0, so nothing
        // happens.
        mAdapter.setItemClickListener(box -> {
            if (mSelectedBox.getBmac() == null || mSelectedBox.getBmac() != null && (mSelectedBox.getBmac().longValue() - box.getBmac().longValue()) != 0L) {
                confirmBoxSelection(box);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRvHbox.setLayoutManager(mLayoutManager);
        mRvHbox.setAdapter(mAdapter);
        mRvHbox.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.bgFir), 1));
        mAdapter.bindToRecyclerView(mRvHbox);
        // Inflated against the RecyclerView's parent to get layout params but not attached
        // (false), so the adapter can place it itself.
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_hboxes, (ViewGroup) mRvHbox.getParent(), false);

        // start keeps this screen under the scan screen, unlike the toolbar add icon, which
        // replaces it.
        mEmptyView.findViewById(R.id.btn_search).setOnClickListener(v -> start(new ScanDelegate()));
    }

    private void confirmBoxSelection(final Box box) {
        FragmentActivity activity = getActivity();
        // getActivity is null when the fragment is detached; in that case the user only sees a
        // toast.
        if (activity == null) {
            MainApp.showToast("系统异常,请重启程序");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择家小盒")
                .setMessage("路由器： " + box.getEssid() +
                        "\n路由器MAC: " + MacAddressUtil.formatMacAddress(box.getRmac()) +
                        "\n盒子MAC：" + MacAddressUtil.formatMacAddress(box.getBmac()))
                .setPositiveButton("确认", (dialog, which) -> registerCallback(ApiFactory.getApi()
                        .addUserBox(box)
                        .compose(SchedulerTransformers.applySchedulers())
                        .subscribeWith(new BaseObserver<Response<String>>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                MainApp.showToast("选择家小盒成功");
                                // The selection changes only after the server accepts the box, so
                                // a failed request leaves the old choice and its stored "t_box" in
                                // place.
                                mSelectedBox = box;
                                MainApp.setUserRole(291);
                                LattePreference.putObject("t_box", box);
                                HboxChoiceDelegate.this.start(BottomTabsDelegate.newInstance(), ISupportFragment.SINGLETASK);
                                mAdapter.selectBox(box);
                            }

                            @Override
                            public void handleError(Throwable e) {
                                MainApp.showToast(e.getMessage());
                            }
                        }))).setNegativeButton("取消", (dialog, which) -> dialog.cancel()).show();
    }

    @OnClick(R.id.btn_save)
    void saveAndBack() {

        // Box.isEqual checks the current choice against the load-time snapshot; when nothing
        // changed, no request is sent.
        if (Box.isEqual(mSelectedBox, mOriginalBox)) {
            // Unchanged with no bmac means no box was ever chosen, so there is nothing to save.
            if (mSelectedBox == null || mSelectedBox.getBmac() == null) {
                MainApp.showToast("未选择家小盒");
            } else {
                start(BottomTabsDelegate.newInstance(), ISupportFragment.SINGLETASK);
            }
            return;
        }

        registerCallback(ApiFactory.getApi()
                .addUserBox(mSelectedBox)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MainApp.showToast("选择家小盒成功");
                        // Stores the box only after the server accepts it, keeping "t_box" in line
                        // with the server.
                        LattePreference.putObject("t_box", mSelectedBox);
                        HboxChoiceDelegate.this.start(BottomTabsDelegate.newInstance(), ISupportFragment.SINGLETASK);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        MainApp.showToast(e.getMessage());
                    }
                }));
    }
}
