/*
 * Shows one push message passed in the launching Intent under "cl_message", marks it read on the
 * server and lets the user act on it through two buttons. For type 5 the buttons accept or reject
 * through setBoxAuthority or rejectUserBox. Types 6 and 7 relabel the confirm button and hide the
 * refuse button, and type 6 also submits a stored box. Subscriptions from the button handlers and
 * the read marker are kept in disposables and cleared in onDestroy. Back, the toolbar icon and
 * completed actions all go through onBackPressed, which starts MainActivity and finishes this
 * screen.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.notification;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.joanzapata.iconify.widget.IconTextView;

public class NotificationActivity extends AppCompatActivity {
    /**
     * Holds the view bindings made in onCreate; onDestroy releases them through it.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_btn_sure)
    TextView mTvBtnSure;
    @BindView(R.id.tv_btn_refuse)
    TextView mTvBtnRefuse;

    /**
     * Stays null when the Intent carries no "cl_message" extra; both click handlers then return at
     * once.
     */
    MessagePush message;

    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Sends the Box stored under "t_box" back through addUserBox. The user role changes only after
     * the server reports success.
     */
    private void submitBox(){
        // The box comes from local preferences, not from the message being shown.
        Box box = LattePreference.getObject("t_box", Box.class);
        // This subscription is not added to disposables, so clearing them in onDestroy does not
        // stop it.
        ApiFactory.getApi().addUserBox(box)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe(new BaseObserver<Response<String>>(){

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Sets role 291 as given; the response body is not read.
                        MainApp.setUserRole(291);
                    }
                });
    }

   @OnClick(R.id.tv_btn_refuse)
    void clickRefuse(){
        if(message == null) return;
        // Only type 5 has a reject action, so a refuse tap on any other type does nothing.
        if(message.getType() == 5){
            // Sends the uid and bid carried by the message. NotificationDelegate fills bid from
            // the extras JSON before it starts this screen.
            disposables.add(ApiFactory.getApi().rejectUserBox(message.getUid(), message.getBid())
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<String>>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // After the server confirms, a toast is shown and the screen leaves
                            // through onBackPressed.
                            Toast.makeText(NotificationActivity.this, "处理完成", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }));
        }
    }

    @OnClick(R.id.tv_btn_sure)
    void clickSure(){
        if(message == null) return;
        if(message.getType() == 5){
            // Same flow as the refuse path, but it calls setBoxAuthority with true instead of
            // rejecting.
            disposables.add(ApiFactory.getApi().setBoxAuthority(message.getUid(), message.getBid(), true)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<String>>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Toast.makeText(NotificationActivity.this, "处理完成", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    }));
        }else {
            // For any type other than 5, the confirm button just closes the screen.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of returning to whatever screen was below, then finishes so
        // this screen is not left on the stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must run after setContentView so that the views exist; the annotated fields stay null
        // until this call.
        unbinder = ButterKnife.bind(this);
        mToolbarTitle.setText("通知");
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> onBackPressed());
        if(getIntent() != null){
            // The key matches the one NotificationDelegate uses when it starts this activity.
            message = (MessagePush) getIntent().getSerializableExtra("cl_message");
            if(message != null){
                mTvTitle.setText(message.getTitle());
                mTvTime.setText(TimeUtil.formatDateTime(message.getCreatetime()));
                mTvDesc.setText(message.getBody());
                // Types other than 6 and 7, 5 among them, keep both buttons with their layout
                // labels.
                switch (message.getType()){
                    case 6:
                        // Type 6 calls submitBox as soon as the message opens, before any button
                        // is tapped.
                        submitBox();
                        mTvBtnSure.setText("我知道了");
                        mTvBtnRefuse.setVisibility(View.GONE);
                        break;
                    case 7:
                        mTvBtnSure.setText("我知道了");
                        mTvBtnRefuse.setVisibility(View.GONE);
                        break;
                }
                // Runs on every open whatever the type; the empty onSuccess ignores the response.
                disposables.add(ApiFactory.getApi().markPushRead(message.getId())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<String>>(){
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                }));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Nulls the bound view fields and detaches the button click listeners.
        unbinder.unbind();
        // Requests still in flight must not call back into the closed screen.
        disposables.clear();
        super.onDestroy();
    }
}
