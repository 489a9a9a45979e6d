/*
 * Receives push-service broadcasts and branches on the intent action. Registration,
 * custom-message, notification-received, rich-push and connection events are only logged. A
 * notification being opened is the one case that acts: its JSON extra is turned into a MessagePush
 * and NotificationActivity is started with it. The whole dispatch sits inside one try/catch, so a
 * missing bundle or bad JSON is printed and dropped instead of crashing the receiver.
 */
package com.talsaria.wangfeng.wifimanage.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.talsaria.wangfeng.wifimanage.bean.MessagePush;
import com.talsaria.wangfeng.wifimanage.delegates2.notification.NotificationActivity;
import com.orhanobut.logger.Logger;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

	private static String extrasToString(Bundle bundle) {
		return null;
	}

	private void startNotificationActivity(Context context, Bundle bundle) {
        // The EXTRA value is a JSON object whose "extra" field holds a second JSON string, and
        // that string is what becomes the MessagePush. Any exception while parsing goes up to
        // onReceive's catch, and then no activity is opened.
        JSONObject joExtra = JSONObject.parseObject(bundle.getString("cn.jpush.android.EXTRA"));
        MessagePush messagePush = JSONObject.parseObject(joExtra.getString("extra"), MessagePush.class);
        Intent intent = new Intent(context,NotificationActivity.class);
        intent.putExtra("cl_message", messagePush);
        // A receiver's context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
            // getExtras() can be null. Every branch except CONNECTION and the fallback then throws
            // a NullPointerException on its bundle read, which the outer catch swallows.
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));

            // Because equals is called on the constant, a null action cannot throw here; it falls
            // through to the "Unhandled intent" log.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the ID key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                startNotificationActivity(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The flag is read from the intent, not the bundle, and defaults to false, so a
                // missing extra is logged as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            // All failures end here, printed to stderr with nothing reported back to the push
            // service.
            e.printStackTrace();
        }
	}
}
