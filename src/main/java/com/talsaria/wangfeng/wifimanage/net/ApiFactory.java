/*
 * Builds the app's Retrofit clients once, inside a holder class. The JVM initialises ServiceHolder
 * on first access, such as the first getApi call, and class initialisation runs only once even
 * across threads. The remote client reads its base URL from the "api_url" preference and adds
 * default TLS checks, persisted cookies, a 10 MiB disk cache and an interceptor that switches
 * between network and cache by connectivity. The local client reads "local_url" and has only a
 * short connect timeout.
 */
package com.talsaria.wangfeng.wifimanage.net;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.util.NetUtil;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.net.converter.JsonConverterFactory;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.Cache;
import okhttp3.internal.tls.OkHostnameVerifier;

public class ApiFactory {
    public static AliApi getApi() {
        // The first call triggers both static blocks, which read preferences and touch the cache
        // directory, so it must run after the application context is available.
        return ServiceHolder.remoteApi;
    }

    private static class ServiceHolder{
        public static AliApi remoteApi;
        public static AliApiStub stubApi;
        static {
            // The base URL is read only once, here. Changing the "api_url" preference later has no
            // effect on this instance until the process restarts. Retrofit rejects a base URL
            // whose path does not end in "/".
            remoteApi = new Retrofit.Builder()
                    .client(createClient())
                    .baseUrl(LattePreference.getPreferences().getString("api_url", "https://203.0.113.10:8082/api/test/app/"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build()
                    .create(AliApi.class);
            stubApi = new AliApiStub();
        }
        /**
         * Built in a second static block that runs after the first. If createClient fails above,
         * this block never runs either.
         */
        public static LocalApi localApi;
        static {
            String url = LattePreference.getPreferences().getString("local_url", "http://192.168.168.112");
            // Only the connect timeout is shortened to 2 seconds; read and write timeouts keep
            // OkHttp's defaults. This client has no cookies, cache or interceptor.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .build();
            localApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build()
                    .create(LocalApi.class);
        }

        /**
         * Any failure during setup is wrapped in a RuntimeException. Because the caller is a
         * static initializer, that surfaces as ExceptionInInitializerError, and later uses of
         * ServiceHolder fail with NoClassDefFoundError.
         */
        private static OkHttpClient createClient(){
            try {
                // 证书和主机名按系统默认方式校验
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                // This takes the first trust manager and assumes it is an X509TrustManager. OkHttp
                // needs that same manager, together with the socket factory, in sslSocketFactory
                // below.
                final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;

                PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MainApp.getInstance()));
                File cacheFile = new File(Latte.getApplicationContext().getCacheDir(), "response");
                // 1024 * 1024 * 10 = 10,485,760 bytes for cached responses under the "response"
                // directory.
                Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);

                return new OkHttpClient.Builder()
                        .sslSocketFactory(sslSocketFactory, trustManager)
                        .hostnameVerifier(hostnameVerifier)
                        .cookieJar(cookieJar)
                        .cache(cache)
                        .addInterceptor(new Interceptor(){
                            @Override
                            public Response intercept(Interceptor.Chain chain) throws IOException {
                                Request request = chain.request();
                                boolean isNetworkConnected = NetUtil.isNetworkConnected(Latte.getApplicationContext());
                                // When connected, FORCE_NETWORK skips the cache for reading. When
                                // offline, FORCE_CACHE never touches the network, and OkHttp
                                // answers with a 504 response if nothing suitable is cached.
                                request = isNetworkConnected
                                        ? request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
                                        : request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                                Response response = chain.proceed(request);
                                if (!isNetworkConnected){
                                    int maxAge = 60*60*24*7; // 无网络时,保存七天
                                    response = response.newBuilder()
                                            .removeHeader("Pragma")
                                            .header("Cache-Control", "public, only-if-cached, max-stale="+maxAge)
                                            .build();
                                }
                                return response;
                            }
                        })
                        .build();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
