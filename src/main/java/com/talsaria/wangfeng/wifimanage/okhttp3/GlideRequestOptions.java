/*
 * Subclasses Glide's RequestOptions so every option setter returns GlideRequestOptions and chains
 * stay in this type. Each named final method calls the parent implementation and casts the result
 * back. The short-named overrides send the parent's entry points to those named methods. Two
 * pairs, copy with clone and freeze with g, would loop forever; only the direct super call inside
 * the named method breaks each loop.
 */
package com.talsaria.wangfeng.wifimanage.okhttp3;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable{

    @CheckResult
    public final GlideRequestOptions copy()
    {
        // Calls super.clone directly because clone and l both forward here; a plain clone() would
        // loop until the stack overflows.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0, to = 1) float value)
    {
        // The annotation limits the value to 0 through 1; for example, 0.5 asks Glide to load the
        // image at half its target size.
        return (GlideRequestOptions) super.sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions overrideSize(int width, int height)
    {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull RequestOptions options)
    {
        // Merges another options object into this one through the parent. GlideRequests uses this
        // to wrap plain RequestOptions.
        return (GlideRequestOptions) super.apply(options);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions priority(@NonNull Priority priority)
    {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(
            @NonNull DiskCacheStrategy strategy)
    {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull Key signature)
    {
        return (GlideRequestOptions) super.signature(signature);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions setOption(@NonNull Option<T> option, @NonNull T value)
    {
        // The raw b(Option, Object) override forwards here, so on that path the value's type is
        // not checked against the option's type at compile time.
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy)
    {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions decodeType(@NonNull Class<?> type)
    {
        return (GlideRequestOptions) super.decode(type);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions useAnimationPool(boolean flag)
    {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions lock()
    {
        return (GlideRequestOptions) super.lock();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCache(boolean skip)
    {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * Each short-named override below takes a parent signature and forwards to the named method.
     * The parent's chained calls therefore end in the same casting code.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@FloatRange(from = 0, to = 1) float value)
    {
        return sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(int width, int height)
    {
        return overrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull RequestOptions options)
    {
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Priority priority)
    {
        return priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull DiskCacheStrategy strategy)
    {
        return diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Key signature)
    {
        return signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Option option, @NonNull Object value)
    {
        return setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Transformation transformation)
    {
        // A raw Transformation is passed on as Transformation<Bitmap>, so its element type is not
        // checked here.
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull DownsampleStrategy downsampleStrategy)
    {
        return downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Class type)
    {
        return decodeType(type);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop()
    {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions c(boolean skip)
    {
        return skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    public Object clone()
    {
        // clone and l both end in copy, and copy calls super.clone; neither calls back into the
        // other.
        return copy();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter()
    {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions d(boolean flag)
    {
        return useAnimationPool(flag);
    }

    @NonNull
    public final GlideRequestOptions autoClone()
    {
        return (GlideRequestOptions) super.autoClone();
    }

    @NonNull
    public final GlideRequestOptions freeze()
    {
        // Calls super.g and not g: g is overridden to call freeze, so a plain g() would recurse
        // without end.
        return (GlideRequestOptions) super.g();
    }

    @Override
    @NonNull
    public RequestOptions g()
    {
        // When the parent's g entry point is reached, it forwards to freeze, which then runs the
        // parent's own g.
        return freeze();
    }

    @Override
    @NonNull
    public RequestOptions h()
    {
        return autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions i()
    {
        return fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions j()
    {
        return centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions k()
    {
        return lock();
    }

    @Override
    @CheckResult
    public RequestOptions l()
    {
        return copy();
    }
}
