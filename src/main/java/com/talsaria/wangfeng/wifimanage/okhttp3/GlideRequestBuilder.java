/*
 * Narrows Glide's RequestBuilder so chained calls keep returning GlideRequestBuilder through copy,
 * option and load steps. Each named method calls the matching parent method and casts the result.
 * The short-named overrides send the parent's own entry points back to these named methods, so
 * both signatures reach the same code.
 */
package com.talsaria.wangfeng.wifimanage.okhttp3;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * The constructor is package-private, so only classes in this package, such as
     * GlideRequests.asType, create these builders.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy()
    {
        // Must call super.clone and not clone: clone is overridden to call copy, so a plain
        // clone() would recurse until the stack overflows.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> applyOptions(@NonNull RequestOptions options)
    {
        // The cast holds only if the parent returns a GlideRequestBuilder; any other
        // RequestBuilder throws ClassCastException here.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadResourceId(@DrawableRes @Nullable @RawRes Integer resId)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(resId);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadModel(@Nullable Object model)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadUrl(@Nullable String model)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * These overrides take the parent's signatures and forward to the named methods, so the
     * parent's chained calls also return this type.
     */
    @Override
    @CheckResult
    public RequestBuilder b()
    {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@NonNull RequestOptions options)
    {
        return applyOptions(options);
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
    public RequestBuilder b(@Nullable Object model)
    {
        return loadModel(model);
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
    public Object clone()
    {
        return copy();
    }
}
