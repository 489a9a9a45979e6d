/*
 * Application class that sets up the app's libraries at startup and keeps process-wide state: the
 * instance, the user's role and the current person. onCreate stores the instance first, since
 * showToast and JPush initialisation read it, and configures Latte before LattePreference is
 * touched, because that class reads Latte's context when it loads. It then restores the saved user
 * and registers the push alias. setUserRole drives currentPerson: a privileged role triggers an
 * asynchronous fetch that fills it, and any other role clears it.
 */
package com.talsaria.wangfeng.wifimanage;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.icon.IconFontProvider;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.bean.User;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.OuiVendorUtil;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.baidu.mapapi.SDKInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.facebook.stetho.Stetho;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

public class MainApp extends MultiDexApplication
{
    public static final String TAG = MainApp.class.getSimpleName();

    public static MainApp sInstance;

    /**
     * 0 means no role has been set; see hasUserRole.
     */
    private static int userRole = 0;

    public static MainApp sAppContext;

    public static long startTime;

    /**
     * Stays null until the fetch started by setUserRole succeeds, and also after that fetch fails.
     */
    public static Person currentPerson;

    public static MainApp getInstance()
    {
        return sInstance;
    }

    /**
     * Relies on sInstance, so it must not be called before onCreate has run.
     */
    public static void showToast(String message)
    {
        Toast.makeText(sInstance, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(@StringRes int res)
    {
        Toast.makeText(sInstance, res, Toast.LENGTH_SHORT).show();
    }

    //设置极光别名
    public static void setJpushAlias(User user)
    {
        if (user == null)
            return;
        //设置中的推送开关
        boolean open_push = LattePreference.getPreferences().getBoolean("open_jpush", true);
        if (open_push)
        {
            Log.i(TAG, "setJpushALias: " + user.getUid());
            // The same fixed sequence number is passed with every alias request.
            int sequence = 1;
            JPushInterface.setAlias(MainApp.getInstance(),
                    sequence, String.valueOf(user.getUid()));
        }
    }

    public static void setUserRole(int role)
    {
        userRole = role;
        if (isPrivilegedRole())
        {
            // Cleared first so callers never see the previous person while the new one loads.
            currentPerson = null;
            ApiFactory.getApi().getManager()
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribe(new BaseObserver<Response<Person>>()
                    {
                        @Override
                        public void onSuccess(Response<Person> personResponse)
                        {
                            currentPerson = personResponse.getData();
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            Log.i(TAG, "onFailure: " + e.getMessage());
                        }
                    });
        } else
        {
            currentPerson = null;
        }
    }

    public static boolean hasUserRole()
    {
        return userRole != 0;
    }

    public static boolean isPrivilegedRole()
    {
        return userRole == 291;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // In LeakCanary's analysis process everything below is skipped, so sInstance stays null
        // there.
        if (LeakCanary.isInAnalyzerProcess(this))
            return;
        LeakCanary.install(this);

        sInstance = this;
        sAppContext = this;

        Latte.init(this)
                .withIcon(new FontAwesomeModule())
                .withIcon(new IconFontProvider())
                .configure();
        //使用stetho进行调试
        Stetho.initializeWithDefaults(this);

        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(this);

        TimeUtil.setUnitMillis(1000L);   // 设置时间精度为秒

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false,
                new CrashReport.UserStrategy(this).setAppChannel(WalleChannelReader.getChannel(this)));   //设置渠道

        //加载OUI表
        OuiVendorUtil.loadOuiMap();

        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(getInstance());

        // Restores the user saved as JSON under "user"; if it parses to null, setJpushAlias
        // returns without effect.
        User user = LattePreference.getObject("user", User.class);
        MainApp.setJpushAlias(user);
    }

}
