/*
 * Searches the phone's Wi-Fi subnet for one device by probing each host address in turn on a
 * background thread. The first response is reported through a callback. startScan appends 0 to 255
 * to the prefix from DeviceInfo and asks the subclass's probe about each host; it stops at the
 * first non-null result, or reports an error if no host answers. stopScan only clears the
 * callback, so a sweep already running keeps probing but its result is dropped.
 */
package com.talsaria.wangfeng.wifimanage.net.scan;

import android.util.Log;

import android.text.TextUtils;
import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.utils.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class IpScanner {
    public static final String TAG = IpScanner.class.getSimpleName();

    abstract Response<Box> probe(final String ip, int port);

    private ScanCallback callback;
    private ExecutorService executor;

    public IpScanner(ScanCallback scanCallback) {
        this.callback = scanCallback;
    }

    public void startScan() {
        if (callback == null) {
            Log.e(TAG, "未注册回调的扫描,无法执行");
            return;
        }
        final String ip = DeviceInfo.getWifiIpPrefix(Latte.getApplicationContext());
        if (TextUtils.isEmpty(ip)) {
            if (callback != null) {
                callback.onScanError("无法获取ip:未连接wifi");
            }
            return;
        }
        // A single-thread pool runs the whole sweep in order. Calling shutdown right after execute
        // lets the queued task finish but refuses any new work.
        executor = Executors.newFixedThreadPool(1);
        executor.execute(() -> {
            for (int i = 0; i < 256; i++) {
                String host = ip + i;
                // port the device service listens on
                Response<Box> boxResponse = probe(host, 21303);
                if (boxResponse == null) {
                    continue;
                }
                //回调是否处理通知
                ScanCallback foundCallback = callback;
                // The field is read once into a local, so a stopScan between the null check and
                // the call cannot make it null.
                if (foundCallback != null) {
                    foundCallback.onDeviceFound(boxResponse);
                }
                return;
            }
            // The same single read applies here; a scan stopped before the loop ends reports
            // nothing.
            ScanCallback errorCallback = callback;
            if (errorCallback != null) {
                errorCallback.onScanError("未发现设备");
            }
        });
        executor.shutdown();
    }

    public void stopScan() {
        callback = null;
    }

    /**
     * 扫描到活动设备回调
     */
    public interface ScanCallback {
        void onDeviceFound(Response<Box> response);

        void onScanError(String msg);
    }
}
