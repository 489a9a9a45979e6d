/*
 * Loads people and the latest presence event from the API and shows them in the rotating tag cloud
 * and the history line. While the screen is visible, a timer polls every five minutes. Each tick
 * fetches one person list and marks those entries online, then fetches a second list and appends
 * it. The cloud refreshes only when the combined list differs from what it shows. persons is what
 * the adapter displays, and fetchedPersons is the buffer the requests build.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.index;

import io.reactivex.Observable;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.index.person.PersonDetailDelegate;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.DensityUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Drives the tag cloud: onVisible colours the status bar and starts loading, onInvisible restores
 * the status bar and calls disposables.clear(). Every subscription made here is added to disposables.
 */
public class TagCloudController {
    LatteDelegate delegate;
    private View rootView;
    MyTagCloudView tagCloud;
    LottieAnimationView animView;
    TextView historyView;
    TextView titleView;

    private PersonTagAdapter adapter;
    /**
     * persons is shared by reference with the adapter and the tag click listener, so it is only
     * changed in place and never reassigned.
     */
    private ArrayList<Person> persons;
    //从网络返回的数据
    private ArrayList<Person> fetchedPersons;
    private long pausedAt;
    private CompositeDisposable disposables = new CompositeDisposable();

    public TagCloudController(LatteDelegate delegate, View rootView) {
        this.delegate = delegate;
        this.rootView = rootView;
        bindViews();
    }

    /**
     * Compares the lists by position with equals. Lists of different size count as changed at
     * once, and so do the same persons in a new order; for example, [A, B] against [B, A] returns
     * true at index 0.
     */
    private boolean hasChanged(ArrayList<Person> from, ArrayList<Person> to) {
        if (from.size() == to.size()) {
            for (int i = 0; i < from.size(); i++) {
                if (!from.get(i).equals(to.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void bindViews() {
        tagCloud = rootView.findViewById(R.id.tag_cloud);
        animView = rootView.findViewById(R.id.anim_main);
        titleView = rootView.findViewById(R.id.tv_home_title);
        historyView = rootView.findViewById(R.id.tv_history);

        persons = new ArrayList<>();
        fetchedPersons = new ArrayList<>();
        adapter = new PersonTagAdapter(persons);
        tagCloud.setAdapter(adapter);
        tagCloud.setOnTagClickListener((parent, view, position) -> {
            Bundle bundle = new Bundle();
            // The position comes from the cloud and indexes persons, the same list the adapter
            // built the tags from.
            bundle.putSerializable("person", persons.get(position));
            delegate.start(PersonDetailDelegate.newInstance(bundle));
        });
        tagCloud.setBaseSpeed(0.3f);

        animView.setImageAssetsFolder("images/");
        animView.setAnimation("star_run.json");
        animView.loop(true);

    }

    private void loadData() {
        // With no current person or no nickname, the title is a single space; otherwise it is the
        // nickname followed by a fixed suffix.
        titleView.setText(MainApp.currentPerson == null || MainApp.currentPerson.getNickname() == null ?
                " " : MainApp.currentPerson.getNickname() + "的家");
        // interval emits its first tick at once and then every five minutes, so the screen loads
        // as soon as it is shown. The timer and every request it starts go into disposables, so
        // onInvisible stops all of them.
        disposables.add(Observable.interval(0, 5, TimeUnit.MINUTES)
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        disposables.add(ApiFactory.getApi().getPersons(1, null, null, null)
                                .compose(SchedulerTransformers.applySchedulers())
                                .subscribeWith(new BaseObserver<Response<List<Person>>>() {
                                    @Override
                                    public void onSuccess(Response<List<Person>> response) {
                                        // fetchedPersons is cleared only here, so each tick
                                        // rebuilds it from this list before fetchPersons appends
                                        // the second one.
                                        fetchedPersons.clear();
                                        fetchedPersons.addAll(response.getData());
                                        for (Person p : fetchedPersons) {
                                            p.setOnline(true);
                                        }
                                        // fetchPersons starts only after this list has arrived, so
                                        // the entries marked online come first in the combined
                                        // list.
                                        fetchPersons();
                                    }
                                }));
                        disposables.add(ApiFactory.getApi()
                                .getPresents(null, 1, 0, null, null, null)
                                .compose(SchedulerTransformers.applySchedulers())
                                .subscribeWith(new BaseObserver<Response<List<Present>>>() {
                                    @Override
                                    public void onSuccess(Response<List<Present>> response) {
                                        // Only the first present in the response is shown, and an
                                        // empty response leaves the previous text in place.
                                        if (response.getData().size() > 0) {
                                            Present p = response.getData().get(0);
                                            // An onoff of 1 picks one label and any other value
                                            // picks the other. An empty nickname is replaced by a
                                            // placeholder, and the time is formatted as HH:mm:ss.
                                            historyView.setText("最近" + (p.getOnoff() == 1 ? "上线: " : "离线: ")
                                                    + (p.getNickname().isEmpty() ? "未知人员" : p.getNickname())
                                                    + "[" + p.getDname() + "] " + TimeUtil.formatTime(p.getTime(), "HH:mm:ss")
                                            );
                                        }
                                    }
                                })
                        );
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void fetchPersons() {
        //请求人员数据，有变化时刷新标签云
        disposables.add(ApiFactory.getApi().getPersons(2, null, null, null)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<Person>>>() {
                    @Override
                    public void onSuccess(Response<List<Person>> response) {
                        // The second list is appended without clearing, so its entries keep the
                        // online value they arrived with.
                        fetchedPersons.addAll(response.getData());
                        // The adapter is notified only when the combined list differs, so a poll
                        // with no change leaves the cloud as it is.
                        if (hasChanged(persons, fetchedPersons)) {
                            persons.clear();
                            persons.addAll(fetchedPersons);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
        );
    }

    public void onVisible() {
        //改变状态栏颜色
        DensityUtil.setStatusBarColor(delegate.getActivity(), ContextCompat.getColor(
                delegate.getActivity() == null ? MainApp.getInstance() : delegate.getActivity(),
                R.color.colorStarCloud));
        loadData();
        Log.i("screen", "onSupportVisible: " + delegate.getResources().getDisplayMetrics().widthPixels);
        Log.i("screen", "onSupportVisible: " + delegate.getResources().getDisplayMetrics().heightPixels);
    }

    public void onInvisible() {
        DensityUtil.setStatusBarColorWithMode(delegate.getActivity(), ContextCompat.getColor(
                delegate.getActivity() == null ? MainApp.getInstance() : delegate.getActivity(),
                R.color.colorPrimary), 2);
        pausedAt = System.currentTimeMillis();
        // clear disposes the timer and any pending requests but, unlike dispose, leaves the
        // container usable, so the next onVisible can add a new timer.
        disposables.clear();
    }
}
