/*
 * Extends Glide's RequestManager so the requests it starts use GlideRequestBuilder and the default
 * options it stores are GlideRequestOptions. asType creates builders directly. The as and load
 * methods call the parent and cast its result, and the short-named overrides send the parent's
 * entry points to these methods. Options set on the manager go through setRequestOptions, where a
 * plain RequestOptions is first copied into a fresh GlideRequestOptions.
 */
package com.talsaria.wangfeng.wifimanage.okhttp3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        if(options instanceof GlideRequestOptions) {
            // Options that are already the subclass are stored as they are, without a copy.
            super.setRequestOptions((GlideRequestOptions) options);
        } else {
            // Wrap plain options so that GlideRequestOptions are always stored.
            super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
        }
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        // The builder is created here, not through the parent, so it is always a
        // GlideRequestBuilder of the class asked for: asType(Bitmap.class) gives
        // GlideRequestBuilder<Bitmap>. It receives this manager, along with the manager's glide
        // and context fields.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);

    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> asDrawable()
    {
        // The cast succeeds only if the parent's result is a GlideRequestBuilder; otherwise it
        // throws ClassCastException. The same holds for asBitmap and both load methods.
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadResourceId(@DrawableRes @Nullable @RawRes Integer resId)
    {
        return (GlideRequestBuilder<Drawable>) super.load(resId);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadUrl(@Nullable String model)
    {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * The raw Class parameter accepts any class. Forwarding it to asType means builders requested
     * through the parent's signature are GlideRequestBuilders as well.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@NonNull Class resourceClass)
    {
        return asType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@DrawableRes @Nullable @RawRes Integer resId)
    {
        return loadResourceId(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable String model)
    {
        return loadUrl(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder c()
    {
        return asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder d()
    {
        return asBitmap();
    }

}
