package com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that return their own type from every chained call.
 */
public final class CryptoRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each override narrows the return type so chained calls keep CryptoRequestOptions. A cast
     * throws ClassCastException if the parent returns an object of another class.
     */
    @Override
    public CryptoRequestOptions F() {
        // Returns this and ignores the parent's result, unlike the casting overrides below.
        super.F();
        return this;
    }

    @Override
    public CryptoRequestOptions G() {
        return (CryptoRequestOptions) super.G();
    }

    @Override
    public CryptoRequestOptions H() {
        return (CryptoRequestOptions) super.H();
    }

    @Override
    public CryptoRequestOptions I() {
        return (CryptoRequestOptions) super.I();
    }

    /**
     * The cast relies on the parent's clone keeping this runtime class.
     */
    @Override
    public CryptoRequestOptions clone() {
        return (CryptoRequestOptions) super.clone();
    }

    @Override
    public CryptoRequestOptions b(boolean value) {
        return (CryptoRequestOptions) super.b(value);
    }

    @Override
    public CryptoRequestOptions b(int value) {
        return (CryptoRequestOptions) super.b(value);
    }

    @Override
    public CryptoRequestOptions b() {
        return (CryptoRequestOptions) super.b();
    }

    @Override
    public CryptoRequestOptions sizeMultiplier(float multiplier) {
        return (CryptoRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public CryptoRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CryptoRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public CryptoRequestOptions priority(Priority priority) {
        return (CryptoRequestOptions) super.priority(priority);
    }

    @Override
    public CryptoRequestOptions a(int value) {
        return (CryptoRequestOptions) super.a(value);
    }

    @Override
    public CryptoRequestOptions a(boolean value) {
        return (CryptoRequestOptions) super.a(value);
    }

    @Override
    public CryptoRequestOptions override(int width, int height) {
        return (CryptoRequestOptions) super.override(width, height);
    }

    @Override
    public CryptoRequestOptions signature(Key key) {
        return (CryptoRequestOptions) super.signature(key);
    }

    /**
     * Y ties the option's type to the value's type at compile time.
     */
    @Override
    public <Y> CryptoRequestOptions set(Option<Y> option, Y value) {
        return (CryptoRequestOptions) super.set(option, value);
    }

    @Override
    public CryptoRequestOptions decode(Class<?> resourceClass) {
        return (CryptoRequestOptions) super.decode(resourceClass);
    }

    @Override
    public CryptoRequestOptions downsample(DownsampleStrategy strategy) {
        return (CryptoRequestOptions) super.downsample(strategy);
    }

    @Override
    public CryptoRequestOptions a(Transformation<Bitmap> transformation) {
        return (CryptoRequestOptions) super.a(transformation);
    }

    @Override
    public CryptoRequestOptions apply(BaseRequestOptions<?> options) {
        return (CryptoRequestOptions) super.apply(options);
    }

    @Override
    public CryptoRequestOptions a() {
        return (CryptoRequestOptions) super.a();
    }
}
