// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not served): a device
// service whose fix comes from a setting, the app's default SharedPreferences strings "location_lat"
// and "location_lng" (default "0"). start() reports on the main thread, then every scan span
// (>= 1000 ms) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            // The fix is read from these preferences rather than from GPS, Wi-Fi or cell data as
            // in the Baidu SDK. The option's coordinate type is ignored, so the values are passed
            // on unconverted.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(prefs.getString("location_lat", "0")));
            location.setLongitude(Double.parseDouble(prefs.getString("location_lng", "0")));
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mHandler.removeCallbacks(mReport);
    }
}
