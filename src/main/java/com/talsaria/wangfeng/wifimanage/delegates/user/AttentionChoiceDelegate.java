/*
 * Screen that loads all persons, shows them in a select-mode list with the ones already cared-for
 * preselected, and on the confirm button sends the first selected person to the server as
 * cared-for and then closes. The list field, the adapter and the save path all work on the same
 * Person objects: the load callback refills the list in place, and saveCare reads the isSelected
 * flags on those objects. Both network calls are wrapped in registerCallback, so they are tied to
 * this delegate.
 */
package com.talsaria.wangfeng.wifimanage.delegates.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonAdapter;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择关注的成员：单选后点“确定”设为关注并返回，关注页在 onSupportVisible 中重新加载。
 */
public class AttentionChoiceDelegate extends LatteDelegate {
    public static final String TAG = AttentionChoiceDelegate.class.getSimpleName();

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_people)
    RecyclerView mRvPeople;

    /**
     * Created once in initViews and handed to the adapter; afterwards it is only cleared and
     * refilled, never reassigned, so the adapter and saveCare always see the same list.
     */
    private ArrayList<Person> mPersons;
    private PersonAdapter mAdapter;

    @Override
    public Object getLayout() {
        return R.layout.delegate_attention_choice;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("选择关注成员");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        mIcEdit.setText("确定");
        mIcEdit.setTextColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
        mIcEdit.setVisibility(View.VISIBLE);
        mIcEdit.setOnClickListener(v -> saveCare());

        mPersons = new ArrayList<>();
        mAdapter = new PersonAdapter(mPersons, this);
        mAdapter.enableSelectMode();
        mRvPeople.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPeople.setAdapter(mAdapter);
        mRvPeople.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.colorLine), 1));

        // Calls getPersons with all four arguments null; on success the whole list content is
        // replaced, not appended to.
        registerCallback(ApiFactory.getApi()
                .getPersons(null, null, null, null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Person>>>() {
                    @Override
                    public void onSuccess(Response<List<Person>> response) {
                        mPersons.clear();
                        mPersons.addAll(response.getData());
                        // 当前关注的成员显示为选中
                        for (Person person : mPersons) {
                            // The selection starts from the server's care flag, so a person who is
                            // already cared-for shows as checked; if several are, saveCare later
                            // sends only the first of them in list order.
                            person.setSelected(person.isCare());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Scans in list order and stops at the first selected person, so with several selected only
     * the earliest is saved; with none selected it shows a prompt and sends no request.
     */
    private void saveCare() {
        Person selected = null;
        for (Person person : mPersons) {
            if (person.isSelected()) {
                selected = person;
                break;
            }
        }
        if (selected == null) {
            MainApp.showToast("请选择关注的成员");
            return;
        }
        // The flag is set on the local object before sending because that same object is the
        // request body passed to setPersonCare.
        selected.setCare(true);
        registerCallback(ApiFactory.getApi()
                .setPersonCare(selected.getUid(), selected)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<String>>() {
                    // Only this save request overrides isLoadingEnabled to return true; the list
                    // load keeps the observer's default.
                    @Override
                    public boolean isLoadingEnabled() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        MainApp.showToast("关注成功");
                        // pop is called only from onSuccess, so the screen stays open unless the
                        // server answers successfully.
                        pop();
                    }
                }));
    }
}
