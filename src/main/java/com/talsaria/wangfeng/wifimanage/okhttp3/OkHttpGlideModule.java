/*
 * Registers a Glide app module that fetches GlideUrl models through an OkHttp client instead of
 * Glide's default loader. buildClient uses one trust manager, backed by the platform's default key
 * store, for both the SSL context and OkHttp. It adds OkHttp's hostname verifier and a ten-second
 * connect timeout. Glide calls registerComponents while it builds its registry, and that call
 * replaces the GlideUrl-to-InputStream loader with the OkHttp-backed factory.
 */
package com.talsaria.wangfeng.wifimanage.okhttp3;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpGlideModule extends AppGlideModule {

    private static OkHttpClient buildClient()
    {
        // The same trust manager object goes both into the SSL context and to OkHttp, which is
        // given the factory and the manager as a pair.
        final X509TrustManager trustManager = createTrustManager();
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(createSslSocketFactory(trustManager), trustManager)
                .hostnameVerifier(createHostnameVerifier())
                .build();
    }

    // 系统默认的证书校验
    private static X509TrustManager createTrustManager()
    {
        try
        {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default set of trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            // Only the first manager is taken, and it is cast to X509TrustManager; any other type
            // would throw here and be rethrown as unchecked.
            return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        }
        catch (Exception e)
        {
            // Setup failures are wrapped as unchecked exceptions, so buildClient declares none.
            // They surface when Glide calls registerComponents.
            throw new RuntimeException(e);
        }
    }

    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager)
    {
        try
        {
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{ trustManager }, new SecureRandom());
            return sslContext.getSocketFactory();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    // 系统默认的主机名校验
    private static HostnameVerifier createHostnameVerifier()
    {
        return OkHostnameVerifier.INSTANCE;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(buildClient()));
    }
}
