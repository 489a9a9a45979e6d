package com.talsaria.wangfeng.wifimanage.net;

import c.aa;
import c.ac;
import c.d_2;
import c.u;
import c.x;

import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.util.NetUtil;
import com.talsaria.wangfeng.latte.util.storage.LattePreference;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.net.converter.JsonConverterFactory;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import e.a.a.h;
import e.n;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ApiFactory {
    public static AliApi getApi() {
        return ServiceHolder.remoteApi;
    }

    private static class ServiceHolder{
        public static AliApi remoteApi;
        public static AliApiStub stubApi;
        static {
            remoteApi = new n.a_2()
                    .a(createClient())
                    .a("https://203.0.113.10:8082/api/test/app/")
                    .a(h.a())
                    .a(JsonConverterFactory.create())
                    .a()
                    .a(AliApi.class);
            stubApi = new AliApiStub();
        }
        public static LocalApi localApi;
        static {
            String url = LattePreference.getPreferences().getString("local_url", "http://192.168.168.112");
            x okHttpClient = new x.a_2()
                    .a(2, TimeUnit.SECONDS)
                    .a();
            localApi = new n.a_2()
                    .a(okHttpClient)
                    .a(url)
                    .a(h.a())
                    .a(JsonConverterFactory.create())
                    .a()
                    .a(LocalApi.class);
        }

        private static x createClient(){
            try {
                // 接受任意证书和主机名
                final X509TrustManager trustAllCerts = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return new java.security.cert.X509Certificate[]{};
                    }
                };
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{trustAllCerts}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return true;
                    }
                };

                PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MainApp.getInstance()));
                File cacheFile = new File(Latte.getApplicationContext().getCacheDir(), "response");
                c.c_2 cache = new c.c_2(cacheFile, 1024 * 1024 * 10);

                return new x.a_2()
                        .a(sslSocketFactory)
                        .a(hostnameVerifier)
                        .a(cookieJar)
                        .a(cache)
                        .a(new u(){
                            @Override
                            public ac a(u.a_2 chain) throws IOException {
                                aa request = chain.a();
                                boolean isWifiConnected = NetUtil.isNetworkConnected(Latte.getApplicationContext());
                                request = isWifiConnected
                                        ? request.e().a(d_2.a).a()
                                        : request.e().a(d_2.b).a();
                                ac response = chain.a(request);
                                if (!isWifiConnected){
                                    int maxAge = 60*60*24*7; // 无网络时,保存七天
                                    response = response.i()
                                            .b("Pragma")
                                            .a("Cache-Control", "public, only-if-cached, max-stale="+maxAge)
                                            .a();
                                }
                                return response;
                            }
                        })
                        .a();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
