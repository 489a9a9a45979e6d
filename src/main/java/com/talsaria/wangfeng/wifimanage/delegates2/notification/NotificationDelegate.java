/*
 * Lists the user's push messages in a RecyclerView and opens NotificationActivity for a tapped
 * one. The list is reloaded from getPushHistory each time the fragment becomes visible, refilling
 * the same messages list that the adapter reads. Before launching, the tap handler copies the box
 * id from the message's JSON extras into bid so the detail screen can send it with its requests.
 * It then marks the message read locally.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.BaseDecoration;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationDelegate extends LatteDelegate {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.rv_messages)
    RecyclerView mRvMessages;

    private MessageAdapter adapter;

    /**
     * The adapter holds this same list object, so it has to be changed in place, never replaced.
     */
    private ArrayList<MessagePush> messages;

    @Override
    public Object getLayout() {
        return R.layout.delegate_notification;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("通知");
        mIcBack.setVisibility(View.VISIBLE);
        // The toolbar back icon pops this fragment instead of finishing the activity.
        mIcBack.setOnClickListener(v -> pop());
        mRvMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        messages = new ArrayList<>();
        adapter = new MessageAdapter(messages);
        adapter.setClickListener(message -> {
            Intent intent = new Intent(getActivity(), NotificationActivity.class);
            // Null or empty extras are skipped, and bid keeps whatever value the message already
            // had.
            if(message.getExtras()!=null && message.getExtras().length()>0){
                try{
                    // For extras such as {"extra":{"bid":12}} this sets bid to 12. A missing
                    // "extra" object or text that cannot be parsed ends in the catch below,
                    // leaving bid unchanged.
                    message.setBid(JSONObject.parseObject(message.getExtras()).getJSONObject("extra").getLongValue("bid"));
                }catch (Exception e){
                    Log.e("FAST_JSON","解析异常");
                }
            }
            // The key must match the one NotificationActivity reads.
            intent.putExtra("cl_message", message);
            startActivity(intent);
            // The read flag is set locally without notifying the adapter. The unread dot
            // disappears only when the row is bound again, for example after onSupportVisible.
            message.setReaded(true);
        });
        mRvMessages.setAdapter(adapter);
        // Adds a divider decoration between rows, colored bgFir, with a size argument of 1.
        mRvMessages.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(MainApp.getInstance(), R.color.bgFir), 1));
    }

    @Override
    public void onSupportVisible(){
        // Requests with arguments 100 and 0 on every call, so coming back from
        // NotificationActivity reloads the list and its read flags from the server.
        registerCallback(ApiFactory.getApi().getPushHistory(100, 0)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new BaseObserver<Response<List<MessagePush>>>(){
                    @Override
                    public void onSuccess(Response<List<MessagePush>> response) {
                        // Cleared and refilled in place because the adapter holds this same list;
                        // notifyDataSetChanged then rebinds every row.
                        messages.clear();
                        messages.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }));
        super.onSupportVisible();
    }
}
